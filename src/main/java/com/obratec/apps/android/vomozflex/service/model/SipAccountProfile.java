/*
 * Carries one SIP account's settings as received inside a User: login credentials, the switch's
 * address and port, the user's numbers and name, a call privilege, and forwarding choices for
 * unanswered calls and follow-me. Every field is a String with a plain getter and setter, so no
 * value is parsed, checked or defaulted here, and each one is null until it is set.
 */
package com.obratec.apps.android.vomozflex.service.model;

public class SipAccountProfile {
    /**
     * Kept as free text; the class defines no set of allowed values.
     */
    private String status;
    private String sipUsername;
    private String sipPassword;
    /**
     * switchIP and switchDNS are separate fields, and nothing here derives one from the other or
     * picks between them, so the caller chooses which address to use.
     */
    private String switchIP;
    private String switchDNS;
    /**
     * The port is held as text, so a caller that needs a number must parse it; for example,
     * Integer.parseInt("5060") gives 5060, while a null or non-numeric value throws
     * NumberFormatException.
     */
    private String sipPort;
    private String userPhoneNumber;
    private String userGlobalExtensionNumber;
    private String userIntercomNumber;
    /**
     * Text as given; no mapping to permissions is made here.
     */
    private String outboundCallPrivilege;
    private String extensionOrEmployeeName;
    /**
     * The Option and FinalValue fields come in pairs, one pair for unanswered calls and one for
     * follow-me; each field is set and read on its own, so nothing keeps a pair consistent.
     */
    private String ifDontPickUpDestOption;
    private String ifDontPickUpDestFinalValue;
    /**
     * A single String, so any splitting into individual phones is left to the code that reads it.
     */
    private String followMeGsmLandlinesPhones;
    private String followMeDestinationOption;
    private String followMeDestinationFinalValue;

    public String getSipUsername() {
        return sipUsername;
    }

    public void setSipUsername(String sipUsername) {
        this.sipUsername = sipUsername;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public void setSipPassword(String sipPassword) {
        this.sipPassword = sipPassword;
    }

    public String getSwitchIP() {
        return switchIP;
    }

    public void setSwitchIP(String switchIP) {
        this.switchIP = switchIP;
    }

    public String getSwitchDNS() {
        return switchDNS;
    }

    public void setSwitchDNS(String switchDNS) {
        this.switchDNS = switchDNS;
    }

    public String getSipPort() {
        return sipPort;
    }

    public void setSipPort(String sipPort) {
        this.sipPort = sipPort;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public void setUserPhoneNumber(String userPhoneNumber) {
        this.userPhoneNumber = userPhoneNumber;
    }

    public String getUserGlobalExtensionNumber() {
        return userGlobalExtensionNumber;
    }

    public void setUserGlobalExtensionNumber(String userGlobalExtensionNumber) {
        this.userGlobalExtensionNumber = userGlobalExtensionNumber;
    }

    public String getUserIntercomNumber() {
        return userIntercomNumber;
    }

    public void setUserIntercomNumber(String userIntercomNumber) {
        this.userIntercomNumber = userIntercomNumber;
    }

    public String getOutboundCallPrivilege() {
        return outboundCallPrivilege;
    }

    public void setOutboundCallPrivilege(String outboundCallPrivilege) {
        this.outboundCallPrivilege = outboundCallPrivilege;
    }

    public String getExtensionOrEmployeeName() {
        return extensionOrEmployeeName;
    }

    public void setExtensionOrEmployeeName(String extensionOrEmployeeName) {
        this.extensionOrEmployeeName = extensionOrEmployeeName;
    }

    public String getIfDontPickUpDestOption() {
        return ifDontPickUpDestOption;
    }

    public void setIfDontPickUpDestOption(String ifDontPickUpDestOption) {
        this.ifDontPickUpDestOption = ifDontPickUpDestOption;
    }

    public String getIfDontPickUpDestFinalValue() {
        return ifDontPickUpDestFinalValue;
    }

    public void setIfDontPickUpDestFinalValue(String ifDontPickUpDestFinalValue) {
        this.ifDontPickUpDestFinalValue = ifDontPickUpDestFinalValue;
    }

    public String getFollowMeGsmLandlinesPhones() {
        return followMeGsmLandlinesPhones;
    }

    public void setFollowMeGsmLandlinesPhones(String followMeGsmLandlinesPhones) {
        this.followMeGsmLandlinesPhones = followMeGsmLandlinesPhones;
    }

    public String getFollowMeDestinationOption() {
        return followMeDestinationOption;
    }

    public void setFollowMeDestinationOption(String followMeDestinationOption) {
        this.followMeDestinationOption = followMeDestinationOption;
    }

    public String getFollowMeDestinationFinalValue() {
        return followMeDestinationFinalValue;
    }

    public void setFollowMeDestinationFinalValue(String followMeDestinationFinalValue) {
        this.followMeDestinationFinalValue = followMeDestinationFinalValue;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
