package com.obratec.apps.android.vomozflex.service;

/**
 * Envelope of every service reply: status.code is "1000" on success and "9999" when the request
 * was refused, in which case responseData carries the error.
 */
public class BaseServiceResponse<T> {
    /**
     * Gson sets these fields by reflection; any field absent from the reply stays null, so status
     * can be null.
     */
    private String transactionId;
    private Status status;
    /**
     * Its type is the call's type argument, read from the ApiInterface method's declared return
     * type.
     */
    private T responseData;

    public String getTransactionId() {
        return transactionId;
    }

    public Status getStatus() {
        return status;
    }

    public T getResponseData() {
        return responseData;
    }

    public static class Status {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
