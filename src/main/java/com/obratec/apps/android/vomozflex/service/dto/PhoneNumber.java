/*
 * Realm-persisted phone number belonging to a contact, with its type, a local form of the number
 * and a magicoId, also mapped to and from JSON through a Gson annotation.
 */
package com.obratec.apps.android.vomozflex.service.dto;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class PhoneNumber extends RealmObject {

    /**
     * Gson reads and writes this field under the JSON key "id", while the other fields use their
     * own names under Gson's default naming.
     */
    @SerializedName("id")
    private String phoneNumberId;
    private String contactId;
    private String phoneType;
    /**
     * The full phone number is the Realm primary key, so two stored entries cannot share a number
     * even under different contacts. The contactId field is a plain string, not a link.
     */
    @PrimaryKey
    private String phoneNumber;
    private String localPhoneNumber;
    private String magicoId;

    public String getPhoneNumberId() {
        return phoneNumberId;
    }

    public void setPhoneNumberId( String phoneNumberId ) {
        this.phoneNumberId = phoneNumberId;
    }
    public String getContactId() {
        return contactId;
    }

    public void setContactId( String contactId ) {
        this.contactId = contactId;
    }
    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType( String phoneType ) {
        this.phoneType = phoneType;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber( String phoneNumber ) {
        this.phoneNumber = phoneNumber;
    }
    public String getLocalPhoneNumber() {
        return localPhoneNumber;
    }

    public void setLocalPhoneNumber( String localPhoneNumber ) {
        this.localPhoneNumber = localPhoneNumber;
    }
    public String getMagicoId() {
        return magicoId;
    }

    public void setMagicoId( String magicoId ) {
        this.magicoId = magicoId;
    }
}
