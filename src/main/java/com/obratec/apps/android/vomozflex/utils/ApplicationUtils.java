/*
 * Static helpers shared by the screens: hiding the keyboard, showing a message, checking e-mail,
 * password and phone input, hashing text to hex, and swapping a form for its progress view.
 */
package com.obratec.apps.android.vomozflex.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApplicationUtils {

    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MIN_PHONE_DIGITS = 10;
    private static final int MAX_PHONE_DIGITS = 15;

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the message in a dialog on an activity; any other context (the application's) can't
     * hold a dialog, so there the message is shown as a toast.
     */
    public static void showMessage(Context context, String message, String title) {
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    public static boolean isValidEmailAddress(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
        // Null fails; only the length decides, so any six characters pass.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    /**
     * The country code and the typed number together, separators aside, are 10 to 15 digits.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        String digits = cleanPhoneNumber(phoneNumber);
        // Example: "123-456-7890" becomes 10 digits and passes. A leading + is kept by
        // cleanPhoneNumber and fails the digits-only pattern, as do null and anything over 15
        // digits.
        return digits != null && digits.matches("[0-9]{" + MIN_PHONE_DIGITS + "," + MAX_PHONE_DIGITS + "}");
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number. BigInteger drops leading zero bytes,
            // so %032x pads the result back to the full 32 hex characters of a 16-byte digest.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static void showProgress(boolean show, View formView, View progressView, Context context) {
        // Exactly one of the two views is visible at a time; GONE also frees the hidden view's
        // space.
        formView.setVisibility(show ? View.GONE : View.VISIBLE);
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops the separators (spaces, dashes, brackets, dots) that formatting puts in a number.
     */
    public static String cleanPhoneNumber(String phoneNumber) {
        return phoneNumber == null ? null : phoneNumber.replaceAll("[\\s\\-().]", "");
    }
}
