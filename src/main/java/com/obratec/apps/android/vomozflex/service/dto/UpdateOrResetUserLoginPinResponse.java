/*
 * Reply to a PIN update or reset, holding the login PIN, a message for the user and the user's
 * global id as plain strings.
 */
package com.obratec.apps.android.vomozflex.service.dto;

public class UpdateOrResetUserLoginPinResponse {
    /**
     * Stays null until setLoginPin is called, and the getter returns exactly what was set.
     */
    private String loginPin;
    private String userGlobalId;
    private String messageToShow;

    public String getUserGlobalId() {
        return userGlobalId;
    }

    public void setUserGlobalId ( String userGlobalId ) {
        this.userGlobalId = userGlobalId;
    }

    public String getLoginPin() {
        return loginPin;
    }

    public void setLoginPin ( String loginPin ) {
        this.loginPin = loginPin;
    }

    public String getMessageToShow() {
        return messageToShow;
    }

    public void setMessageToShow ( String messageToShow ) {
        this.messageToShow = messageToShow;
    }
}
