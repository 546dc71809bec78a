/*
 * Names four modes in which a PIN step is used.
 */
package com.obratec.apps.android.vomozflex.service.model;

public enum  PinStatus {
    SET, LOGIN, REGISTER, VALIDATE_PHONE
}
