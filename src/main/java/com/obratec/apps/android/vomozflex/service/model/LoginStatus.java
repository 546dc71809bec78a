/*
 * States a login flow can be in, stored by name in Config, with UNKNOWN as the fallback.
 */
package com.obratec.apps.android.vomozflex.service.model;

public enum LoginStatus {
    LOGGED_IN, LOGIN, LOGGED_OUT, SET_PIN, RESET_PASSWORD, CHOOSE_DONATION_CENTER, SIGN_UP_PASSWORD, CONFIRM_MOBILE_PHONE, SIGN_UP, CONFIRM_RESET_PIN_CODE, CHANGE_PIN, UNKNOWN
}
