/*
 * Drives MainActivity under Robolectric through login, sign-up, forgot-password and menu flows. It
 * asserts which fragment fills R.id.container, the errors set on the form fields, the dialogs
 * shown and the values kept in config(). The helpers read the current screen after flushing
 * pending fragment transactions, fill in and submit the login form, and take the
 * phone-verification steps as far as the confirm screen. Tests that need a logged-in start call
 * loggedInAs before launch, and the others begin on the login screen.
 */
package com.obratec.apps.android.vomozflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.hbb20.CountryCodePicker;
import com.obratec.apps.android.vomozflex.service.model.LoginStatus;
import com.obratec.apps.android.vomozflex.ui.profile.MyProfileFragment;
import com.obratec.apps.android.vomozflex.ui.refer.ReferFriendFragment;
import com.obratec.apps.android.vomozflex.ui.signup.ConfirmMobilePhoneFragment;
import com.obratec.apps.android.vomozflex.ui.signup.LoginFragment;
import com.obratec.apps.android.vomozflex.ui.signup.MobilePhoneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import android.view.Menu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /**
     * Pending transactions are executed first so that a fragment committed by the last click is
     * already attached; otherwise the previous screen could be returned. A null result means the
     * container is empty, which the tests pair with the calls layout being visible.
     */
    private static Fragment screen(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static EditText field(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Both fields are filled before the click, so a single submit validates them together.
     */
    private static void logIn(MainActivity activity, String email, String password) {
        field(activity, R.id.email_InputEditText).setText(email);
        field(activity, R.id.password_InputEditText).setText(password);
        activity.findViewById(R.id.login_MaterialButton).performClick();
    }

    /**
     * The calls screen is a layout inside the activity, not a fragment in the container, so it is
     * detected by its visibility.
     */
    private static boolean showsCalls(MainActivity activity) {
        return activity.findViewById(R.id.calls_layout).getVisibility() == View.VISIBLE;
    }

    /** From the login screen to the confirm screen, through the phone screen. */
    private static void verifyNumber(MainActivity activity, int buttonId, String number) {
        activity.findViewById(buttonId).performClick();
        assertTrue(screen(activity) instanceof MobilePhoneFragment);
        ((CountryCodePicker) activity.findViewById(R.id.telephone_CountryCodePicker)).setCountryForPhoneCode(1);
        field(activity, R.id.telephone_InputEditText).setText(number);
        activity.findViewById(R.id.continue_MaterialButton).performClick();
        waitFor(() -> screen(activity) instanceof ConfirmMobilePhoneFragment);
    }

    @Test
    public void startCreatesConfigAndShowsLogin() {
        MainActivity activity = launch();
        assertNotNull(config());
        assertTrue(screen(activity) instanceof LoginFragment);
    }

    @Test
    public void startWhenLoggedInShowsCallsScreen() {
        loggedInAs("100001");
        MainActivity activity = launch();
        assertTrue(showsCalls(activity));
        assertNull(screen(activity));
    }

    @Test
    public void loginMarksBadEmailAndShortPassword() {
        MainActivity activity = launch();
        // "ada.lovelace@" has no domain and "short" is five characters. Both errors appear after
        // one submit, so validation checks every field rather than stopping at the first failure.
        logIn(activity, "ada.lovelace@", "short");
        assertEquals(activity.getString(R.string.error_invalid_email), field(activity, R.id.email_InputEditText).getError().toString());
        assertEquals(activity.getString(R.string.error_invalid_password), field(activity, R.id.password_InputEditText).getError().toString());
        logIn(activity, "", PASSWORD);
        assertEquals(activity.getString(R.string.error_invalid_email), field(activity, R.id.email_InputEditText).getError().toString());
        // The password error set by the previous submit must now be null, so a valid field has its
        // old error cleared.
        assertNull(field(activity, R.id.password_InputEditText).getError());
    }

    @Test
    public void loginKeepsUserAndOpensCalls() {
        MainActivity activity = launch();
        logIn(activity, EMAIL, PASSWORD);
        // The login reply arrives asynchronously, so the test waits for the calls layout before
        // reading the config.
        waitFor(() -> showsCalls(activity));
        assertEquals(LoginStatus.LOGGED_IN.name(), config().getLoginStatus());
        assertEquals("100001", config().getUserGlobalId());
        assertEquals("Ada", config().getFirstName());
        assertEquals("Lovelace", config().getLastName());
        assertEquals(EMAIL, config().getEmail());
        // The telephone is kept as digits only, with the country code first.
        assertEquals("12025550143", config().getTelephone());
    }

    @Test
    public void loginWithWrongPasswordShowsRefusal() {
        MainActivity activity = launch();
        logIn(activity, EMAIL, "engine1842");
        // The dialog text ends with the refusal's status message and its error, joined by a
        // newline; endsWith allows for any text in front.
        assertTrue(dialogMessage().endsWith("Login refused\nThe password is wrong"));
        assertTrue(screen(activity) instanceof LoginFragment);
    }

    @Test
    public void loginWithoutServiceShowsNetworkFailure() {
        // Stopping the service before launch leaves the login request without an answer, and the
        // expected result is a "Network Failure" dialog.
        service.stop(0);
        MainActivity activity = launch();
        logIn(activity, EMAIL, PASSWORD);
        assertEquals("Network Failure", dialogMessage());
        // The form stays visible after the failure, so the user can submit again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.form_linearLayout).getVisibility());
    }

    @Test
    public void answersToScreensLeftBeforeThemAreDropped() {
        // Built through a controller instead of launch() so the test can recreate the activity
        // while a request is in flight.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        logIn(controller.get(), EMAIL, PASSWORD);
        // Recreating while the login reply is pending, then letting replies arrive, must leave the
        // new activity on the login screen. A reply meant for the old screen must not move the new
        // one to calls.
        controller.recreate();
        waitForReplies();
        assertTrue(screen(controller.get()) instanceof LoginFragment);

        MainActivity activity = controller.get();
        activity.findViewById(R.id.signUp_MaterialButton).performClick();
        assertTrue(screen(activity) instanceof MobilePhoneFragment);
        ((CountryCodePicker) activity.findViewById(R.id.telephone_CountryCodePicker)).setCountryForPhoneCode(1);
        field(activity, R.id.telephone_InputEditText).setText("202-555-0199");
        activity.findViewById(R.id.continue_MaterialButton).performClick();
        // The same check for the phone-verification reply: the new activity stays on login instead
        // of showing the confirm screen.
        controller.recreate();
        waitForReplies();
        assertTrue(screen(controller.get()) instanceof LoginFragment);
    }

    @Test
    public void signUpVerifiesNumberAndConfirmsCode() {
        MainActivity activity = launch();
        activity.findViewById(R.id.signUp_MaterialButton).performClick();
        assertTrue(screen(activity) instanceof MobilePhoneFragment);
        // With the default country, 555-01 is rejected as an invalid phone before any request is
        // made.
        field(activity, R.id.telephone_InputEditText).setText("555-01");
        activity.findViewById(R.id.continue_MaterialButton).performClick();
        assertEquals(activity.getString(R.string.error_invalid_phone), field(activity, R.id.telephone_InputEditText).getError().toString());

        ((CountryCodePicker) activity.findViewById(R.id.telephone_CountryCodePicker)).setCountryForPhoneCode(1);
        field(activity, R.id.telephone_InputEditText).setText("202-555-0199");
        activity.findViewById(R.id.continue_MaterialButton).performClick();
        waitFor(() -> screen(activity) instanceof ConfirmMobilePhoneFragment);
        assertEquals("12025550199", config().getTelephone());
        assertEquals(LoginStatus.CONFIRM_MOBILE_PHONE.name(), config().getLoginStatus());
        String code = config().getActivationCode();
        // Six digits long, which matches the %06d code that ServiceStub sends.
        assertEquals(6, code.length());

        EditText codeField = field(activity, R.id.telephone_confirm_InputEditText);
        // An empty code is rejected first.
        activity.findViewById(R.id.activeTelephone_Confirm_MaterialButton).performClick();
        assertEquals(activity.getString(R.string.error_invalid_activation_code), codeField.getError().toString());
        // The wrong code is chosen to differ from the real one. If the real code is 000000, 000001
        // is entered instead, so this submit always fails.
        codeField.setText(code.equals("000000") ? "000001" : "000000");
        activity.findViewById(R.id.activeTelephone_Confirm_MaterialButton).performClick();
        assertEquals(activity.getString(R.string.error_invalid_activation_code), codeField.getError().toString());
        assertTrue(screen(activity) instanceof ConfirmMobilePhoneFragment);

        codeField.setText(code);
        activity.findViewById(R.id.activeTelephone_Confirm_MaterialButton).performClick();
        // This is asserted without waiting: a matching code is accepted at once, and the login
        // status becomes LOGGED_IN.
        assertTrue(showsCalls(activity));
        assertEquals(LoginStatus.LOGGED_IN.name(), config().getLoginStatus());
    }

    @Test
    public void reEnterGoesBackToPhoneScreen() {
        MainActivity activity = launch();
        verifyNumber(activity, R.id.signUp_MaterialButton, "202-555-0199");
        activity.findViewById(R.id.activeTelephone_ReEnter_MaterialButton).performClick();
        assertTrue(screen(activity) instanceof MobilePhoneFragment);
    }

    @Test
    public void forgotPasswordVerifiesNumberAndReturnsPin() {
        MainActivity activity = launch();
        // 202-555-0143 is the number of the account that loginKeepsUserAndOpensCalls stores as
        // 12025550143. Verifying it therefore loads that account's id and PIN into the config.
        verifyNumber(activity, R.id.forgot_Password_MaterialButton, "202-555-0143");
        assertEquals("100001", config().getUserGlobalId());
        assertEquals("4821", config().getPin());
    }

    @Test
    public void menuOpensProfileAndReferScreensOverCalls() {
        loggedInAs("100001");
        MainActivity activity = launch();
        // A RoboMenu lets the test call onCreateOptionsMenu directly and read the items by id,
        // Menu.FIRST and Menu.FIRST + 1.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(activity.getString(R.string.my_profile), menu.findItem(Menu.FIRST).getTitle().toString());
        assertEquals(activity.getString(R.string.refer_friend), menu.findItem(Menu.FIRST + 1).getTitle().toString());

        shadowOf(activity).clickMenuItem(Menu.FIRST);
        assertTrue(screen(activity) instanceof MyProfileFragment);
        // Back removes the profile fragment and leaves the container empty, returning to the calls
        // screen rather than closing the activity.
        activity.onBackPressed();
        assertNull(screen(activity));

        shadowOf(activity).clickMenuItem(Menu.FIRST + 1);
        assertTrue(screen(activity) instanceof ReferFriendFragment);
        activity.onBackPressed();
        assertNull(screen(activity));
        assertTrue(showsCalls(activity));
    }
}
