/*
 * Carries the result of assigning a number to a user: a message and an error string, the user's
 * global id, and a destination paired with a local number.
 */
package com.obratec.apps.android.vomozflex.service.dto;

public class AssignMagicoNumberResponse {
    private String messageToShow;
    /**
     * Set independently of messageToShow, and the class never decides which of the two is filled,
     * so callers should check both.
     */
    private String error;
    private String userGlobalId;
    /**
     * No relation between theDestination and localNumber is checked here.
     */
    private String theDestination;
    private String localNumber;

    public String getMessageToShow() {
        return messageToShow;
    }

    public void setMessageToShow ( String messageToShow ) {
        this.messageToShow = messageToShow;
    }

    public String getUserGlobalId() {
        return userGlobalId;
    }

    public void setUserGlobalId ( String userGlobalId ) {
        this.userGlobalId = userGlobalId;
    }

    public String getTheDestination() {
        return theDestination;
    }

    public void setTheDestination ( String theDestination ) {
        this.theDestination = theDestination;
    }

    public String getLocalNumber() {
        return localNumber;
    }

    public void setLocalNumber ( String localNumber ) {
        this.localNumber = localNumber;
    }

    public String getError() {
        return error;
    }

    public void setError ( String error ) {
        this.error = error;
    }
}
