/*
 * Generic reply shape with an error string, a user-facing message and the user's global id, each
 * set and read through plain accessors with no validation.
 */
package com.obratec.apps.android.vomozflex.service.dto;

public class BasicServiceResponse {
    /**
     * Stays null until setError is called.
     */
    private String error;
    private String userGlobalId;
    private String messageToShow;

    public String getError() {
        return error;
    }

    public void setError ( String error ) {
        this.error = error;
    }

    public String getUserGlobalId() {
        return userGlobalId;
    }

    public void setUserGlobalId ( String userGlobalId ) {
        this.userGlobalId = userGlobalId;
    }

    public String getMessageToShow() {
        return messageToShow;
    }

    public void setMessageToShow ( String messageToShow ) {
        this.messageToShow = messageToShow;
    }
}
