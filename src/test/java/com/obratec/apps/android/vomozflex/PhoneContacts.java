/*
 * A content provider that answers every query with the same four phone rows and ignores the uri,
 * projection, selection and sort order. Its write methods change nothing and report nothing done.
 */
package com.obratec.apps.android.vomozflex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * The phone's contacts for the app's host, which has none: three people, one with two numbers.
 */
public class PhoneContacts extends ContentProvider {

    /**
     * Each row's values follow the column order built in query, and CONTACT_ID is a string. The
     * two rows with contact id "3" are one person with two numbers. The rows are not sorted by
     * name.
     */
    private static final Object[][] PHONES = {
            {1, "3", "Grace Hopper", null, "+1 202-555-0111", Phone.TYPE_MOBILE, null},
            {2, "3", "Grace Hopper", null, "+1 202-555-0112", Phone.TYPE_HOME, null},
            {3, "1", "Alan Turing", null, "+1 202-555-0121", Phone.TYPE_MOBILE, null},
            {4, "2", "Edsger Dijkstra", null, "+1 202-555-0131", Phone.TYPE_WORK, null}};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Adding a column here needs a value added, at the same position, to every row of PHONES.
        MatrixCursor cursor = new MatrixCursor(new String[]{Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME,
                Phone.PHOTO_URI, Phone.NUMBER, Phone.TYPE, Phone.LABEL});
        for (Object[] phone : PHONES) {
            cursor.addRow(phone);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // No row is ever added, and the insert, delete and update calls return null or 0.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
