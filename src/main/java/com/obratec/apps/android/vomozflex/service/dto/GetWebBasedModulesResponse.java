/*
 * Holds a user's global id plus three string values for the buy-credit, refer-a-friend and
 * marketplace modules, each read and written through its own accessor pair.
 */
package com.obratec.apps.android.vomozflex.service.dto;

public class GetWebBasedModulesResponse {
    private String userGlobalId;
    /**
     * All three module values are opaque strings here, and nothing parses or checks them.
     */
    private String buyCredit;
    private String referAFriend;
    private String marketPlace;

    public String getUserGlobalId() {
        return userGlobalId;
    }

    public void setUserGlobalId ( String userGlobalId ) {
        this.userGlobalId = userGlobalId;
    }

    public String getBuyCredit() {
        return buyCredit;
    }

    public void setBuyCredit ( String buyCredit ) {
        this.buyCredit = buyCredit;
    }

    public String getReferAFriend () {
        return referAFriend;
    }

    public void setReferAFriend ( String referAFriend ) {
        this.referAFriend = referAFriend;
    }

    public String getMarketPlace () {
        return marketPlace;
    }

    public void setMarketPlace ( String marketPlace ) {
        this.marketPlace = marketPlace;
    }
}
