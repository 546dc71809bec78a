/*
 * Holds the app's locally stored account record as a Realm-managed object: identity and contact
 * fields, credentials, a PIN, login and account state, and a few flags. Every accessor is a plain
 * getter or setter except getLoginStatus, which turns a missing value into the name of
 * LoginStatus.UNKNOWN, so readers never get null for that field.
 */
package com.obratec.apps.android.vomozflex.service.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Config extends RealmObject {
    /**
     * Realm keeps configId unique among stored Config rows, which lets a row be found or replaced
     * by this id.
     */
    @PrimaryKey
    private String configId;
    private String activationCode;
    private String firstName;
    private String lastName;
    private String email;
    private String telephone;
    private String password;
    /**
     * Boxed, so it stays null until first set; unboxing it to an int before then throws
     * NullPointerException.
     */
    private Integer countFailures;
    /**
     * Holds a LoginStatus constant by its name rather than as the enum, because the field is
     * stored as text.
     */
    private String loginStatus;
    /**
     * Starts false for new objects, but as a Boolean it can still be set to null.
     */
    private Boolean pinUpdated = false;
    private String pin;
    private String accountStatus;
    private boolean tokenUpdated;
    private String userGlobalId;
    private boolean isFavoriteOn;

    /**
     * Realm needs a public no-argument constructor to build instances when reading rows.
     */
    public Config() {
    }

    public boolean isFavoriteOn() {
        return isFavoriteOn;
    }

    public void setFavoriteOn(boolean favoriteOn) {
        isFavoriteOn = favoriteOn;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setActivationCode(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getUserGlobalId() {
        return userGlobalId;
    }

    public void setUserGlobalId(String userGlobalId) {
        this.userGlobalId = userGlobalId;
    }

    public boolean isTokenUpdated() {
        return tokenUpdated;
    }

    public void setTokenUpdated(boolean tokenUpdated) {
        this.tokenUpdated = tokenUpdated;
    }

    public Integer getCountFailures() {
        return countFailures;
    }

    public void setCountFailures(Integer countFailures) {
        this.countFailures = countFailures;
    }

    public Boolean getPinUpdated() {
        return pinUpdated;
    }

    public void setPinUpdated(Boolean pinUpdated) {
        this.pinUpdated = pinUpdated;
    }

    public String getLoginStatus() {
        // Null becomes "UNKNOWN", so a new record reads as UNKNOWN until a status is saved; any
        // other stored text is returned unchanged, even one that names no constant.
        return loginStatus == null ? LoginStatus.UNKNOWN.name() : loginStatus;
    }

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
