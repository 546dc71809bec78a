package com.obratec.apps.android.vomozflex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obratec.apps.android.vomozflex.service.ApiClient;
import com.obratec.apps.android.vomozflex.service.model.Config;
import com.obratec.apps.android.vomozflex.service.model.LoginStatus;
import com.sun.net.httpserver.HttpServer;

import io.realm.Realm;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.ServiceStub;

/**
 * Gives each test a running service stand-in, the phone's contacts and the permissions the app
 * asks for, and the means to wait for the service's replies.
 */
public abstract class AppTestSupport {

    public static final String EMAIL = "ada.lovelace@example.com";
    public static final String PASSWORD = "engine1843";

    protected HttpServer service;

    @Before
    public void startPhoneAndService() throws IOException {
        // A fresh ServiceStub server starts for each test and is stopped after it, which frees the
        // port for the next test.
        service = ServiceStub.start(ServiceStub.DEFAULT_PORT);
        Application application = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so that Dexter goes straight to its granted path.
        // callWithoutPermission takes CALL_PHONE away when a test needs the permission screen.
        shadowOf(application).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // PhoneContacts answers the contacts authority, so readPhoneContacts reads its rows.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void stopService() {
        service.stop(0);
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Stores the data file's account as logged in, as a login does, so that the app starts on its calls screen. */
    protected static void loggedInAs(String userGlobalId) {
        Realm realm = Realm.getDefaultInstance();
        // The same id "1" as MainActivity's row, so copyToRealmOrUpdate replaces that row instead
        // of adding a second one.
        Config config = new Config();
        config.setConfigId("1");
        config.setUserGlobalId(userGlobalId);
        config.setLoginStatus(LoginStatus.LOGGED_IN.name());
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(config);
        realm.commitTransaction();
    }

    protected static Config config() {
        return Realm.getDefaultInstance().where(Config.class).findFirst();
    }

    /** Runs the main looper until the condition holds: the service replies on another thread first. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is 30 seconds, polling every 20 milliseconds.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            // Idling runs the main-thread work that is queued, including Retrofit callbacks posted
            // by ApiClient's executor.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the service has answered every request sent, and the app has had the answers. */
    protected static void waitForReplies() {
        // Retrofit built without a call factory of its own uses an OkHttpClient, so this cast
        // holds for ApiClient's instance.
        Dispatcher dispatcher = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        // No running calls means the replies are in, but their callbacks may still be queued on
        // the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog to show, and gives its message. */
    protected static String dialogMessage() {
        // This requires an AlertDialog that is showing, so a dismissed earlier dialog does not
        // count.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && latestDialog().isShowing());
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
