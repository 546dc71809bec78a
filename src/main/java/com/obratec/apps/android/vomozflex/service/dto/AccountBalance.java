/*
 * Holds one user's balance figures as plain mutable fields: the account balance, the reward points
 * and the currency code, tied to the user's global id.
 */
package com.obratec.apps.android.vomozflex.service.dto;

public class AccountBalance {
    private String userGlobalId;
    /**
     * Kept as text rather than a number, so callers must parse it before doing arithmetic, and no
     * format is enforced here.
     */
    private String userAccountBalance;
    /**
     * Nothing checks that the value is actually three letters long.
     */
    private String currency3Letters;
    private String userRewardPointsBalance;

    public String getUserGlobalId() {
        return userGlobalId;
    }

    public void setUserGlobalId ( String userGlobalId ) {
        this.userGlobalId = userGlobalId;
    }

    public String getUserAccountBalance () {
        return userAccountBalance;
    }

    public void setUserAccountBalance ( String userAccountBalance ) {
        this.userAccountBalance = userAccountBalance;
    }

    public String getCurrency3Letters () {
        return currency3Letters;
    }

    public void setCurrency3Letters ( String currency3Letters ) {
        this.currency3Letters = currency3Letters;
    }

    public String getUserRewardPointsBalance () {
        return userRewardPointsBalance;
    }

    public void setUserRewardPointsBalance ( String userRewardPointsBalance ) {
        this.userRewardPointsBalance = userRewardPointsBalance;
    }
}
