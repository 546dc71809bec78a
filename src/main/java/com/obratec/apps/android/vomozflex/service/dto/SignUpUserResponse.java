/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.obratec.apps.android.vomozflex.service.dto;

public class SignUpUserResponse {
}
