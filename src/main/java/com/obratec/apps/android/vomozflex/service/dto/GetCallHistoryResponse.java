/*
 * Wraps a user's call history: the user's global id, a currency code and a list of CallHistory
 * records, with no logic beyond the accessors.
 */
package com.obratec.apps.android.vomozflex.service.dto;

import com.obratec.apps.android.vomozflex.service.model.CallHistory;

import java.util.List;

public class GetCallHistoryResponse {
    private String userGlobalId;
    private String currency3Letters;
    /**
     * May be null if never set, and the getter returns the stored list itself, so changes made
     * through it affect this object.
     */
    private List<CallHistory> recordHistory;

    public String getUserGlobalId() {
        return userGlobalId;
    }

    public void setUserGlobalId(String userGlobalId) {
        this.userGlobalId = userGlobalId;
    }

    public String getCurrency3Letters() {
        return currency3Letters;
    }

    public void setCurrency3Letters(String currency3Letters) {
        this.currency3Letters = currency3Letters;
    }

    public List<CallHistory> getRecordHistory() {
        return recordHistory;
    }

    public void setRecordHistory(List<CallHistory> recordHistory) {
        this.recordHistory = recordHistory;
    }
}
