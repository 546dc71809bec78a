/*
 * Shows the phone's contacts from Realm in a RecyclerView that is the fragment's whole view. When
 * the view is created the fragment asks for READ_CONTACTS. If the permission is granted, new phone
 * contacts are copied into Realm first. In either case the list is filled from Realm, sorted, and
 * handed to MyContactRecyclerViewAdapter together with the host, which must be the listener. The
 * column count from newInstance chooses a list or a grid.
 */
package com.obratec.apps.android.vomozflex.ui.call;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.obratec.apps.android.vomozflex.service.dto.Contact;
import com.obratec.apps.android.vomozflex.service.dto.PhoneNumber;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment listing the phone's contacts, kept in Realm.
 * Activities containing this fragment must implement the {@link OnContactListFragmentListener}
 * interface.
 */
public class ContactFragment extends Fragment {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when no arguments were set, which gives a single-column list.
     */
    private int mColumnCount = 1;
    private OnContactListFragmentListener mListener;
    private RecyclerView recyclerView;

    public ContactFragment() {
    }

    public static ContactFragment newInstance(int columnCount) {
        ContactFragment fragment = new ContactFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key yields 0, which onCreateView treats as one column.
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Context context = inflater.getContext();
        recyclerView = new RecyclerView(context);
        // Any count of 1 or less, including 0, gives a vertical list; 2 or more gives a grid with
        // that many columns.
        if (mColumnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }

        // showContacts sets the adapter on recyclerView, so the view is assigned before the
        // permission check runs its callbacks.
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.READ_CONTACTS)
                .withListener(new PermissionListener() {
                    @Override public void onPermissionGranted(PermissionGrantedResponse response) {
                        readPhoneContacts();
                        showContacts();
                    }
                    // Without the permission, only contacts already in Realm are shown.
                    @Override public void onPermissionDenied(PermissionDeniedResponse response) {
                        showContacts();
                    }
                    @Override public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues straight to the system request instead of showing an
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
        return recyclerView;
    }

    /**
     * Stores each phone contact not stored yet, with its phone numbers; a stored contact keeps its
     * phone numbers and the local numbers assigned to them.
     */
    private void readPhoneContacts() {
        Realm realm = Realm.getDefaultInstance();
        Cursor cursor = getActivity().getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.PHOTO_URI, Phone.NUMBER, Phone.TYPE, Phone.LABEL},
                null, null, null);
        // With no cursor nothing is stored; the granted callback still calls showContacts
        // afterwards.
        if (cursor == null) {
            return;
        }
        // The Phone table has one row per phone number, so a contact with two numbers appears
        // twice. This map groups the rows by contact id and keeps the order in which the cursor
        // returned them.
        Map<String, Contact> newContacts = new LinkedHashMap<>();
        while (cursor.moveToNext()) {
            String contactId = cursor.getString(cursor.getColumnIndex(Phone.CONTACT_ID));
            // Checked against Realm on every row, so each row of an already stored contact is
            // skipped.
            if (realm.where(Contact.class).equalTo("contactId", contactId).findFirst() != null) {
                continue;
            }
            Contact contact = newContacts.get(contactId);
            // The first row of a contact supplies its name and photo; later rows only add numbers.
            if (contact == null) {
                contact = new Contact();
                contact.setContactId(contactId);
                contact.setDisplayName(cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)));
                contact.setPhotoUrl(cursor.getString(cursor.getColumnIndex(Phone.PHOTO_URI)));
                contact.setPhoneNumbers(new RealmList<>());
                newContacts.put(contactId, contact);
            }
            PhoneNumber phoneNumber = new PhoneNumber();
            phoneNumber.setPhoneNumberId(cursor.getString(cursor.getColumnIndex(Phone._ID)));
            phoneNumber.setContactId(contactId);
            phoneNumber.setPhoneNumber(cursor.getString(cursor.getColumnIndex(Phone.NUMBER)));
            // getTypeLabel turns the numeric type into display text such as Mobile or Home, and
            // uses LABEL for a custom type.
            phoneNumber.setPhoneType(Phone.getTypeLabel(getResources(), cursor.getInt(cursor.getColumnIndex(Phone.TYPE)),
                    cursor.getString(cursor.getColumnIndex(Phone.LABEL))).toString());
            contact.getPhoneNumbers().add(phoneNumber);
        }
        cursor.close();
        // All new contacts are written in one transaction, after the cursor is closed.
        realm.beginTransaction();
        for (Contact contact : newContacts.values()) {
            realm.copyToRealmOrUpdate(contact);
        }
        realm.commitTransaction();
    }

    private void showContacts() {
        // Copied out of the Realm results into a list that Collections.sort can reorder, using
        // Contact's own ordering.
        List<Contact> contacts = new ArrayList<>(Realm.getDefaultInstance().where(Contact.class).findAll());
        Collections.sort(contacts);
        recyclerView.setAdapter(new MyContactRecyclerViewAdapter(getActivity(), getActivity(), contacts,
                new ArrayList<>(), mListener, new HashMap<>()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked here, so a host that does not implement the interface fails as soon
        // as the fragment attaches.
        if (context instanceof OnContactListFragmentListener) {
            mListener = (OnContactListFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnContactListFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Implemented by the host: a contact's row opens its phone numbers only with a listener.
     */
    public interface OnContactListFragmentListener {
    }
}
