/*
 * Holds one user's account data as a plain bean: an error text, identity and contact fields,
 * balance and currency, billing and reward fields, service details, and a list of
 * SipAccountProfile entries. Every member is a plain getter or setter, so nothing is derived or
 * defaulted here, and any field left unset reads as null.
 */
package com.obratec.apps.android.vomozflex.service.model;

import java.util.List;

public class User {
    /**
     * A separate field; nothing here ties its presence to whether the other fields are filled.
     */
    private String error;
    /**
     * The getter returns the stored list itself, so changes made through it alter this User; the
     * field is null until it is set.
     */
    private List<SipAccountProfile> sipAccountProfiles;
    /**
     * Shares its name with Config's userGlobalId, but the two classes are not linked here; copying
     * values between them is up to callers.
     */
    private String userGlobalId;
    private String userAccountStatus;
    private String userFirstName;
    private String userLastName;
    private String userPhoneNumber;
    private String userEmail;
    /**
     * Boxed Double: it is null when absent, and unboxing it to a double then throws
     * NullPointerException. It is read together with currency3Letters, for example 12.5 with
     * "EUR".
     */
    private Double userAccountBalance;
    private String currency3Letters;
    private String userBillingGroupType;
    /**
     * Unlike the account balance this is a String, so it must be parsed before any arithmetic.
     */
    private String userRewardPointsBalance;
    /**
     * A String, not a char, so it may hold more than one character; nothing here enforces its
     * length.
     */
    private String userServiceIdFirstDigit;
    private String userServiceProvider;


    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<SipAccountProfile> getSipAccountProfiles() {
        return sipAccountProfiles;
    }

    public void setSipAccountProfiles(List<SipAccountProfile> sipAccountProfiles) {
        this.sipAccountProfiles = sipAccountProfiles;
    }

    public String getUserGlobalId() {
        return userGlobalId;
    }

    public void setUserGlobalId(String userGlobalId) {
        this.userGlobalId = userGlobalId;
    }

    public String getUserAccountStatus() {
        return userAccountStatus;
    }

    public void setUserAccountStatus(String userAccountStatus) {
        this.userAccountStatus = userAccountStatus;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public void setUserFirstName(String userFirstName) {
        this.userFirstName = userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public void setUserLastName(String userLastName) {
        this.userLastName = userLastName;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public Double getUserAccountBalance() {
        return userAccountBalance;
    }

    public void setUserAccountBalance(Double userAccountBalance) {
        this.userAccountBalance = userAccountBalance;
    }

    public String getCurrency3Letters() {
        return currency3Letters;
    }

    public void setCurrency3Letters(String currency3Letters) {
        this.currency3Letters = currency3Letters;
    }

    public String getUserBillingGroupType() {
        return userBillingGroupType;
    }

    public void setUserBillingGroupType(String userBillingGroupType) {
        this.userBillingGroupType = userBillingGroupType;
    }

    public String getUserRewardPointsBalance() {
        return userRewardPointsBalance;
    }

    public void setUserRewardPointsBalance(String userRewardPointsBalance) {
        this.userRewardPointsBalance = userRewardPointsBalance;
    }

    public String getUserServiceIdFirstDigit() {
        return userServiceIdFirstDigit;
    }

    public void setUserServiceIdFirstDigit(String userServiceIdFirstDigit) {
        this.userServiceIdFirstDigit = userServiceIdFirstDigit;
    }

    public String getUserServiceProvider() {
        return userServiceProvider;
    }

    public void setUserServiceProvider(String userServiceProvider) {
        this.userServiceProvider = userServiceProvider;
    }
}
