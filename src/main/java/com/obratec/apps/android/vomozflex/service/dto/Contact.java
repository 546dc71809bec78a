/*
 * Realm-persisted contact with name parts, a photo URL, a favorite flag and a linked list of phone
 * numbers, identified by contactId. Instances order by displayName through compareTo, so a list of
 * contacts can be sorted with Collections.sort.
 */
package com.obratec.apps.android.vomozflex.service.dto;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Contact extends RealmObject implements Comparable<Contact> {

    /**
     * Realm primary key, so each stored Contact needs a distinct contactId.
     */
    @PrimaryKey
    private String contactId;
    private String displayName;
    private String givenName;
    private String familyName;
    private String nickName;
    /**
     * Realm-managed link list, and each PhoneNumber in it is also stored as its own Realm record
     * keyed by its phone number.
     */
    private RealmList<PhoneNumber> phoneNumbers;
    private String photoUrl;
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public RealmList<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }

    public void setPhoneNumbers(RealmList<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId( String contactId ) {
        this.contactId = contactId;
    }
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName( String displayName ) {
        this.displayName = displayName;
    }
    public String getGivenName() {
        return givenName;
    }

    public void setGivenName( String givenName ) {
        this.givenName = givenName;
    }
    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName( String familyName ) {
        this.familyName = familyName;
    }
    public String getNickName() {
        return nickName;
    }

    public void setNickName( String nickName ) {
        this.nickName = nickName;
    }
    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl( String photoUrl ) {
        this.photoUrl = photoUrl;
    }

    /**
     * Uses case-sensitive lexicographic order of display names, so "Zoe" sorts before "adam"
     * because uppercase code points are lower. A null display name on either side throws
     * NullPointerException.
     */
    public int compareTo ( Contact contact ) {
        return this.getDisplayName().compareTo( contact.getDisplayName() );
    }
}
