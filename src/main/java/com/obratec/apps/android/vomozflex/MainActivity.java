/*
 * Routes the user from the sign-in screens to the calls screen and keeps the outcome in the single
 * Config row stored in Realm. onCreate makes sure that row exists and reads its login status to
 * pick the first screen. The login and phone callbacks swap fragments in the container. A finished
 * login and a finished phone activation both end in onCompleteMobilePhoneActivation, which marks
 * the row logged in and shows the calls screen. The options menu depends on whether the calls
 * layout is visible, so showCalls rebuilds it.
 */
package com.obratec.apps.android.vomozflex;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obratec.apps.android.vomozflex.service.dto.SendPhoneNumberVerificationCodeResponse;
import com.obratec.apps.android.vomozflex.service.model.Config;
import com.obratec.apps.android.vomozflex.service.model.LoginStatus;
import com.obratec.apps.android.vomozflex.service.model.User;
import com.obratec.apps.android.vomozflex.ui.call.ContactFragment;
import com.obratec.apps.android.vomozflex.ui.call.CustomDialPadFragment;
import com.obratec.apps.android.vomozflex.ui.call.SectionsPagerAdapter;
import com.obratec.apps.android.vomozflex.ui.profile.MyProfileFragment;
import com.obratec.apps.android.vomozflex.ui.refer.ReferFriendFragment;
import com.obratec.apps.android.vomozflex.ui.signup.ConfirmMobilePhoneFragment;
import com.obratec.apps.android.vomozflex.ui.signup.LoginFragment;
import com.obratec.apps.android.vomozflex.ui.signup.MobilePhoneFragment;

import io.realm.Realm;

/**
 * The launcher: hosts the sign-in screens, then the calls screen (Contacts and Dial pad tabs)
 * whose menu opens My profile and Refer a friend.
 */
public class MainActivity extends AppCompatActivity implements LoginFragment.OnLoginFragmentInteractionListener,
        MobilePhoneFragment.OnMobileFragmentInteractionListener, CustomDialPadFragment.OnFragmentInteractionListener,
        ContactFragment.OnContactListFragmentListener {

    /**
     * Menu.FIRST is 1, so the two items get ids 1 and 2, which onOptionsItemSelected switches on.
     */
    private static final int MENU_MY_PROFILE = Menu.FIRST;
    private static final int MENU_REFER_FRIEND = Menu.FIRST + 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The Config row keyed "1" is the one every later findFirst in this class reads and
        // writes; it is created here on first start so the login callbacks can update it without a
        // null check.
        Realm realm = Realm.getDefaultInstance();
        Config config = realm.where(Config.class).findFirst();
        if (config == null) {
            config = new Config();
            config.setConfigId("1");
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(config);
            realm.commitTransaction();
        }

        // The status is stored as the enum's name, so it is compared as a string; a row created
        // just above is read through its unmanaged copy, and any other stored value, or none,
        // leads to the login screen.
        if (LoginStatus.LOGGED_IN.name().equals(config.getLoginStatus())) {
            showCalls();
        } else {
            show(LoginFragment.newInstance());
        }
    }

    private void show(Fragment fragment) {
        // replace drops whatever screen the container held, and no back-stack entry is added, so
        // Back does not step through earlier sign-in screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private void showCalls() {
        // Removes the current sign-in fragment, if there is one; on a start that is already logged
        // in the container is empty and nothing is removed.
        Fragment signInScreen = getSupportFragmentManager().findFragmentById(R.id.container);
        if (signInScreen != null) {
            getSupportFragmentManager().beginTransaction().remove(signInScreen).commit();
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new SectionsPagerAdapter(this, getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        findViewById(R.id.calls_layout).setVisibility(View.VISIBLE);
        // Makes the framework call onCreateOptionsMenu again, which now adds the items because
        // calls_layout has just become visible.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // During sign-in the menu stays empty, and returning true still lets that empty menu be
        // shown.
        if (findViewById(R.id.calls_layout).getVisibility() == View.VISIBLE) {
            menu.add(Menu.NONE, MENU_MY_PROFILE, Menu.NONE, R.string.my_profile);
            menu.add(Menu.NONE, MENU_REFER_FRIEND, Menu.NONE, R.string.refer_friend);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_MY_PROFILE:
                showOverCalls(new MyProfileFragment());
                return true;
            case MENU_REFER_FRIEND:
                showOverCalls(new ReferFriendFragment());
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens a screen over the calls screen; Back returns to it.
     */
    private void showOverCalls(Fragment fragment) {
        // Unlike replace in show, add leaves fragments already in the container in place, and the
        // back-stack entry lets Back undo this transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onLoginCompleted(User user) {
        Realm realm = Realm.getDefaultInstance();
        // Relies on onCreate having stored the Config row; the user's fields are written in one
        // transaction before the status change that follows.
        Config config = realm.where(Config.class).findFirst();
        realm.beginTransaction();
        config.setUserGlobalId(user.getUserGlobalId());
        config.setFirstName(user.getUserFirstName());
        config.setLastName(user.getUserLastName());
        config.setEmail(user.getUserEmail());
        config.setTelephone(user.getUserPhoneNumber());
        realm.commitTransaction();
        // Takes the same path as a finished phone activation, so both end logged in on the calls
        // screen.
        onCompleteMobilePhoneActivation();
    }

    @Override
    public void onSignUpSelected() {
        // Sign-up, a forgotten password and a restarted activation all start again from the phone
        // number screen.
        show(MobilePhoneFragment.newInstance());
    }

    /**
     * Verifying the number again returns the account's pin.
     */
    @Override
    public void onForgotPasswordSelected() {
        show(MobilePhoneFragment.newInstance());
    }

    @Override
    public void onMobilePhoneValidated(SendPhoneNumberVerificationCodeResponse sendPhoneNumberVerificationCodeResponse) {
        show(ConfirmMobilePhoneFragment.newInstance());
    }

    @Override
    public void onCompleteMobilePhoneActivation() {
        Realm realm = Realm.getDefaultInstance();
        Config config = realm.where(Config.class).findFirst();
        realm.beginTransaction();
        // Stored as the enum's name, the form that onCreate compares against on the next start.
        config.setLoginStatus(LoginStatus.LOGGED_IN.name());
        realm.commitTransaction();
        showCalls();
    }

    @Override
    public void onReStartMobilePhoneActivation() {
        show(MobilePhoneFragment.newInstance());
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
