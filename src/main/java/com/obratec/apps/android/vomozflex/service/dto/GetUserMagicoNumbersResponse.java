/*
 * Pairs an error string and a user's global id with the list of MagicoNumber records returned for
 * that user.
 */
package com.obratec.apps.android.vomozflex.service.dto;

import java.util.List;

public class GetUserMagicoNumbersResponse {
    private String error;
    private String userGlobalId;
    /**
     * MagicoNumber is resolved from this same package, and the list is stored and returned by
     * reference, not copied.
     */
    private List<MagicoNumber> returnedRecords;

    public String getError() {
        return error;
    }

    public void setError( String error ) {
        this.error = error;
    }

    public String getUserGlobalId() {
        return userGlobalId;
    }

    public void setUserGlobalId ( String userGlobalId ) {
        this.userGlobalId = userGlobalId;
    }

    public List<MagicoNumber> getReturnedRecords() {
        return returnedRecords;
    }

    public void setReturnedRecords ( List<MagicoNumber> returnedRecords ) {
        this.returnedRecords = returnedRecords;
    }
}
