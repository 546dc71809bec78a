/*
 * Drives the contacts tab end to end under Robolectric. Each test first stores a logged-in account
 * so the app opens on the calls screen, then clicks through contact rows and their phone number
 * rows while the service answers on another thread. The helpers find the contact list and force a
 * layout so that rows exist. They step through the assign flow by waiting on visible signs of each
 * reply, such as a filled spinner or a visible delete button, rather than on fixed delays.
 */
package com.obratec.apps.android.vomozflex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.obratec.apps.android.vomozflex.service.dto.Contact;
import com.obratec.apps.android.vomozflex.service.dto.PhoneNumber;
import com.obratec.apps.android.vomozflex.ui.call.ContactFragment;
import com.obratec.apps.android.vomozflex.ui.call.MyContactPhoneNumberRecyclerViewAdapter;
import com.obratec.apps.android.vomozflex.ui.call.MyContactRecyclerViewAdapter;

import io.realm.Realm;
import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTestSupport {

    private static RecyclerView contactList(MainActivity activity) {
        // Searches only the activity's own fragment manager, which is where the pager adapter
        // places the tab fragments; the fragment's view is the RecyclerView itself.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ContactFragment) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError("no contacts tab");
    }

    private static View row(RecyclerView list, int position) {
        // Idling first lets posted adapter updates run. The measure and layout at a fixed 1080 by
        // 1920 then make the list bind its rows, since a RecyclerView that was never laid out has
        // no view holders and the lookup would return null.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Opens the contact's dialog and gives its first phone number's row. */
    private static View openPhoneRow(MainActivity activity, int contactPosition) {
        // The contact's numbers are then looked up as R.id.list through the activity, and their
        // first row is laid out the same way.
        row(contactList(activity), contactPosition).performClick();
        return row(activity.findViewById(R.id.list), 0);
    }

    /** The stored first phone number of the first contact, Alan Turing (+1 202-555-0121). */
    private static PhoneNumber storedPhone() {
        return Realm.getDefaultInstance().where(Contact.class).equalTo("contactId", "1").findFirst().getPhoneNumbers().get(0);
    }

    @Test
    public void listsContactsInNameOrderAndOpensTheirNumbers() {
        loggedInAs("100001");
        MainActivity activity = launch();
        RecyclerView list = contactList(activity);
        // Three contacts come from the provider registered in AppTestSupport; the rows must come
        // back in name order, and the third must show a letter icon.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Alan Turing", text(row(list, 0), R.id.contact_name));
        assertEquals("Edsger Dijkstra", text(row(list, 1), R.id.contact_name));
        assertEquals("Grace Hopper", text(row(list, 2), R.id.contact_name));
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.contact_material_letter_icon).getVisibility());

        MyContactRecyclerViewAdapter adapter = (MyContactRecyclerViewAdapter) list.getAdapter();
        // There is one section per first letter; section 2 is the third letter and starts at
        // position 2.
        assertArrayEquals(new String[]{"A", "E", "G"}, adapter.getSections());
        assertEquals(2, adapter.getPositionForSection(2));

        row(list, 2).performClick();
        assertEquals("Grace Hopper", text(activity.getWindow().getDecorView(), R.id.contactName_TextView));
        RecyclerView phones = activity.findViewById(R.id.list);
        // The third contact has two numbers, expected as Mobile then Home, and a number without a
        // local number reads Unassigned.
        assertEquals(2, phones.getAdapter().getItemCount());
        assertEquals("Mobile", text(row(phones, 0), R.id.phoneType_TextView));
        assertEquals("Home", text(row(phones, 1), R.id.phoneType_TextView));
        assertEquals("Unassigned", text(row(phones, 0), R.id.localNumber_TextView));
    }

    @Test
    public void sectionIndexSkipsContactWithoutName() {
        loggedInAs("100001");
        // A contact with an empty name is added to the three. The sections must stay the same, and
        // section 0 now starting at position 1 shows that the nameless contact is sorted first.
        Contact nameless = new Contact();
        nameless.setContactId("9");
        nameless.setDisplayName("");
        nameless.setPhoneNumbers(new RealmList<>());
        Realm.getDefaultInstance().beginTransaction();
        Realm.getDefaultInstance().copyToRealmOrUpdate(nameless);
        Realm.getDefaultInstance().commitTransaction();
        MyContactRecyclerViewAdapter adapter = (MyContactRecyclerViewAdapter) contactList(launch()).getAdapter();
        assertArrayEquals(new String[]{"A", "E", "G"}, adapter.getSections());
        assertEquals(1, adapter.getPositionForSection(0));
    }

    @Test
    public void favouriteButtonFlipsAndStoresFavourite() {
        loggedInAs("100001");
        MainActivity activity = launch();
        row(contactList(activity), 2).performClick();
        ImageButton favourite = activity.findViewById(R.id.contactFavorite_ImageButton);
        // The drawable's resource id tells the outline icon, meaning not a favourite, apart from
        // the filled one.
        assertEquals(R.drawable.ic_favorite_border_black_24dp, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        // Each click must flip both the icon and the flag stored in Realm for contact id 3.
        assertTrue(Realm.getDefaultInstance().where(Contact.class).equalTo("contactId", "3").findFirst().isFavorite());
        assertEquals(R.drawable.ic_favorite_black_24dp, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        assertFalse(Realm.getDefaultInstance().where(Contact.class).equalTo("contactId", "3").findFirst().isFavorite());
    }

    /** Opens the first contact's number and presses Assign: gives its row once the service's numbers fill the spinner. */
    private static View offeredNumbers(MainActivity activity) {
        return offeredNumbers(openPhoneRow(activity, 0));
    }

    private static View offeredNumbers(View phoneRow) {
        phoneRow.findViewById(R.id.assignLocalNumber_MaterialButton).performClick();
        Spinner spinner = phoneRow.findViewById(R.id.available_numbers_spinner);
        // The spinner's first entry is a prompt, so more than one entry means the service's
        // numbers have arrived.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
        return phoneRow;
    }

    /** Picks the first offered number and presses Set: returns once the service has assigned it. */
    private static View setFirstOffered(View phoneRow) {
        ((Spinner) phoneRow.findViewById(R.id.available_numbers_spinner)).setSelection(1);
        // Position 1, chosen just above, is the first real number past the prompt; the delete
        // button becoming visible is the sign that the assignment succeeded.
        phoneRow.findViewById(R.id.setLocalNumber_MaterialButton).performClick();
        waitFor(() -> phoneRow.findViewById(R.id.deleteLocalNumber_ImageButton).getVisibility() == View.VISIBLE);
        return phoneRow;
    }

    @Test
    public void assignStoresLocalNumberAndKeepsItWhenTabOpensAgain() {
        loggedInAs("100001");
        MainActivity activity = launch();
        View phoneRow = offeredNumbers(activity);
        Spinner spinner = phoneRow.findViewById(R.id.available_numbers_spinner);
        // Ten entries: the prompt plus the numbers the service offered.
        assertEquals(10, spinner.getAdapter().getCount());
        assertEquals("Select Number", spinner.getAdapter().getItem(0));

        // Pressing Set while the prompt is still selected must be refused with a dialog rather
        // than sent to the service.
        phoneRow.findViewById(R.id.setLocalNumber_MaterialButton).performClick();
        assertEquals("No local number was selected. Please select a local number", dialogMessage());
        latestDialog().dismiss();

        setFirstOffered(phoneRow);
        String localNumber = storedPhone().getLocalPhoneNumber();
        // The stored local number has 11 characters, and the message pairs it with the contact's
        // number written in digits only.
        assertEquals(11, localNumber.length());
        assertEquals(View.VISIBLE, phoneRow.findViewById(R.id.editLocalNumber_ImageButton).getVisibility());
        assertEquals("The local number " + localNumber + " now calls 12025550121", text(activity.getWindow().getDecorView(), R.id.message_textView));

        // A second launch reads the assignment back from Realm and shows it formatted by
        // PhoneNumberUtils, together with the delete button.
        MainActivity reopened = launch();
        View reopenedRow = openPhoneRow(reopened, 0);
        assertEquals(PhoneNumberUtils.formatNumber(localNumber), text(reopenedRow, R.id.localNumber_TextView));
        assertEquals(View.VISIBLE, reopenedRow.findViewById(R.id.deleteLocalNumber_ImageButton).getVisibility());
    }

    @Test
    public void setAssignsTheNumberPickedInItsOwnRow() {
        loggedInAs("100001");
        MainActivity activity = launch();
        row(contactList(activity), 2).performClick();
        // Both rows of the third contact load their offered numbers, the second row last; Set in
        // the first row must still assign the number picked in that row.
        View firstRow = offeredNumbers(row(activity.findViewById(R.id.list), 0));
        offeredNumbers(row(activity.findViewById(R.id.list), 1));
        Object picked = ((Spinner) firstRow.findViewById(R.id.available_numbers_spinner)).getAdapter().getItem(1);
        assertEquals(picked, text(setFirstOffered(firstRow), R.id.localNumber_TextView));
    }

    @Test
    public void offeredNumbersWithServiceErrorShowsFailure() {
        loggedInAs("100001");
        MainActivity activity = launch();
        View phoneRow = openPhoneRow(activity, 0);
        // Swaps the root handler for one that answers 500 with no body, so every request fails
        // from here on.
        service.removeContext("/");
        service.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        phoneRow.findViewById(R.id.assignLocalNumber_MaterialButton).performClick();
        assertEquals("Network Failure: The available local numbers were not received", dialogMessage());
    }

    @Test
    public void assignRefusedShowsErrorInRed() {
        loggedInAs("100001");
        MainActivity activity = launch();
        View phoneRow = offeredNumbers(activity);
        ((Spinner) phoneRow.findViewById(R.id.available_numbers_spinner)).setSelection(1);
        // Changing the stored userGlobalId after the numbers have loaded makes the assign request
        // name an unknown account.
        Realm.getDefaultInstance().beginTransaction();
        config().setUserGlobalId("999999");
        Realm.getDefaultInstance().commitTransaction();
        phoneRow.findViewById(R.id.setLocalNumber_MaterialButton).performClick();
        TextView message = activity.findViewById(R.id.message_textView);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals("Unknown user 999999", message.getText().toString());
        // The service's refusal text is shown in red, nothing is stored, and the row stays ready
        // to Set again.
        assertEquals(activity.getResources().getColor(R.color.red), message.getCurrentTextColor());
        assertNull(storedPhone().getLocalPhoneNumber());
        assertEquals(View.VISIBLE, phoneRow.findViewById(R.id.setLocalNumber_MaterialButton).getVisibility());
    }

    @Test
    public void deleteReleasesLocalNumber() {
        loggedInAs("100001");
        MainActivity activity = launch();
        View phoneRow = setFirstOffered(offeredNumbers(activity));
        phoneRow.findViewById(R.id.deleteLocalNumber_ImageButton).performClick();
        // Delete asks for confirmation; pressing the positive button sends the release.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both stored fields are cleared, and the row returns to its unassigned state.
        waitFor(() -> storedPhone().getLocalPhoneNumber() == null);
        assertNull(storedPhone().getMagicoId());
        assertEquals("Unassigned", text(phoneRow, R.id.localNumber_TextView));
        assertEquals(View.VISIBLE, phoneRow.findViewById(R.id.assignLocalNumber_MaterialButton).getVisibility());
        assertEquals(View.GONE, phoneRow.findViewById(R.id.editLocalNumber_ImageButton).getVisibility());
        assertTrue(text(activity.getWindow().getDecorView(), R.id.message_textView).endsWith("was released"));

        MyContactRecyclerViewAdapter contacts = (MyContactRecyclerViewAdapter) contactList(activity).getAdapter();
        // After a release, the contact adapter's list of numbers reaches 12 entries, and the open
        // phone adapter must share that very list rather than a copy.
        waitFor(() -> contacts.getMagicoNumbers().size() == 12);
        RecyclerView phones = activity.findViewById(R.id.list);
        assertSame(contacts.getMagicoNumbers(), ((MyContactPhoneNumberRecyclerViewAdapter) phones.getAdapter()).getMagicoNumbers());
    }

    @Test
    public void editPutsRowBackInAssignMode() {
        loggedInAs("100001");
        MainActivity activity = launch();
        View phoneRow = setFirstOffered(offeredNumbers(activity));
        phoneRow.findViewById(R.id.editLocalNumber_ImageButton).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Edit needs no service reply, so idling the main looper is enough before the row is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, phoneRow.findViewById(R.id.assignLocalNumber_MaterialButton).getVisibility());
        assertEquals(View.GONE, phoneRow.findViewById(R.id.editLocalNumber_ImageButton).getVisibility());
        assertEquals(View.GONE, phoneRow.findViewById(R.id.deleteLocalNumber_ImageButton).getVisibility());
    }

    @Test
    public void callButtonCallsLocalNumber() {
        loggedInAs("100001");
        MainActivity activity = launch();
        View phoneRow = setFirstOffered(offeredNumbers(activity));
        phoneRow.findViewById(R.id.callPhone_ImageButton).performClick();
        // With CALL_PHONE granted in AppTestSupport, the call starts directly and dials the stored
        // local number.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + storedPhone().getLocalPhoneNumber(), call.getDataString());
    }

    /** Assigns the first contact a local number, takes CALL_PHONE away and presses call: gives Dexter's permission screen. */
    private static DexterActivity callWithoutPermission(MainActivity activity) {
        View phoneRow = setFirstOffered(offeredNumbers(activity));
        // Revoking the permission after the number is set makes the call button go through Dexter,
        // which starts its own activity. Building that activity from the started intent lets the
        // test deliver the permission result by hand.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        phoneRow.findViewById(R.id.callPhone_ImageButton).performClick();
        Intent dexter = shadowOf(activity.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
    }

    @Test
    public void callDeniedExplainsWhy() {
        loggedInAs("100001");
        MainActivity activity = launch();
        DexterActivity permissionScreen = callWithoutPermission(activity);
        permissionScreen.onRequestPermissionsResult(42, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result must be explained in a dialog.
        assertTrue(dialogMessage().startsWith("Call permission was denied."));
    }

    @Test
    public void callAfterRationaleAsksPermissionAndCalls() {
        loggedInAs("100001");
        MainActivity activity = launch();
        // With the rationale flag set, a dialog explaining the request appears before the system
        // request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        DexterActivity permissionScreen = callWithoutPermission(activity);
        assertEquals("VomozFlex requires your permission before this call can be placed.", dialogMessage());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming that dialog must lead to an actual permission request; granting it then
        // places the call.
        assertNotNull(shadowOf(permissionScreen).getLastRequestedPermission());
        permissionScreen.onRequestPermissionsResult(42, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
