package com.obratec.apps.android.vomozflex.service.model;

/**
 * One record of a user's call history (GetCallHistoryResponse).
 */
public class CallHistory {
}
