/*
 * Tests MainActivity's dial pad. The digit and back keys edit the number shown, the call button
 * asks which local number to use and then starts a dial intent for that local number, and a
 * refused request ends up as a toast.
 */
package com.obratec.apps.android.vomozflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DialPadTest extends AppTestSupport {

    /**
     * The clicks run in the order given, so a back press removes whatever the earlier presses in
     * the same call typed.
     */
    private static void press(MainActivity activity, int... buttonIds) {
        for (int id : buttonIds) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void callAssignsLocalNumberToTypedNumberAndDialsIt() {
        loggedInAs("100001");
        MainActivity activity = launch();
        press(activity, R.id.button_call);
        // Runs the tasks posted to the main looper, so any dialog that the empty-number call opens
        // is already showing before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // Trace: 5,5,5 then two backs leaves "5". The nine digits make "5123467890", and the final
        // back drops the 0, giving 512346789.
        press(activity, R.id.button_five, R.id.button_five, R.id.button_five, R.id.button_back, R.id.button_back,
                R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four, R.id.button_six,
                R.id.button_seven, R.id.button_eight, R.id.button_nine, R.id.button_zero, R.id.button_back);
        TextView number = activity.findViewById(R.id.phoneNumber_TextView);
        // Everything but digits is stripped, so any formatting the text view adds does not affect
        // the comparison.
        assertEquals("512346789", number.getText().toString().replaceAll("[^0-9]", ""));

        press(activity, R.id.button_call);
        // Group 1 captures the local number the dialog offers, and the dial intent is expected to
        // call that number rather than the typed one.
        Matcher question = Pattern.compile("Call 512346789 using (\\d+) \\? ").matcher(dialogMessage());
        assertTrue(question.matches());
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + question.group(1), dial.getDataString());
    }

    @Test
    public void callRefusedShowsServiceError() {
        loggedInAs("999999");
        MainActivity activity = launch();
        press(activity, R.id.button_seven, R.id.button_call);
        // The toast appears only after the reply, so the test waits for it instead of asserting at
        // once. ServiceStub gives this error text for an id that is missing from its accounts.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Unknown user 999999", ShadowToast.getTextOfLatestToast());
    }
}
