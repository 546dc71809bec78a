/*
 * Carries the reply to a verification-code request: the phone number, the code, the account
 * status, a login PIN, the user's global id and a send counter, all held as strings.
 */
package com.obratec.apps.android.vomozflex.service.dto;

public class SendPhoneNumberVerificationCodeResponse {
    private String userPhone;
    /**
     * Like loginPin, this is held as a plain string for the object's lifetime and returned
     * unchanged by its getter.
     */
    private String verificationCode;
    private String accountStatus;
    private String loginPin;
    private String userGlobalId;
    /**
     * A count kept as text, so callers must parse it to compare or increment it, and nothing here
     * bounds it.
     */
    private String sendCounter;

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone ( String userPhone ) {
        this.userPhone = userPhone;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode ( String verificationCode ) {
        this.verificationCode = verificationCode;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus ( String accountStatus ) {
        this.accountStatus = accountStatus;
    }

    public String getLoginPin() {
        return loginPin;
    }

    public void setLoginPin ( String loginPin ) {
            this.loginPin = loginPin;
    }

    public String getUserGlobalId() {
        return userGlobalId;
    }

    public void setUserGlobalId ( String userGlobalId ) {
        this.userGlobalId = userGlobalId;
    }

    public String getSendCounter() {
        return sendCounter;
    }

    public void setSendCounter ( String sendCounter ) {
        this.sendCounter = sendCounter;
    }
}
