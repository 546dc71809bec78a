/*
 * Runs the app's launcher screen under Robolectric from a plain main method and reports what it
 * shows. main hands its arguments to the start test through a system property, runs that test with
 * JUnit and turns the result into the exit code. start finds and launches the launcher activity,
 * then prints and pictures its window. When given exactly two words, it fills in the login form,
 * clicks login and pictures whichever screen came next.
 */
package com.obratec.apps.android.vomozflex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in its host, as the README says: Robolectric launches the launcher activity that
 * the manifest names, with the service stand-in running and the phone's contacts given. It prints
 * the texts the first screen shows and saves a picture of it as target/start.png. Given an e-mail
 * and a password, it then logs in and does the same for the screen that follows (target/login.png).
 * Not a test: the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {

    public static void main(String[] args) {
        // With no arguments the property is empty, which start treats as no login.
        System.setProperty("start.login", String.join(" ", args).trim());
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with 0 only when the run passed, so a calling script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The launcher activity is looked up from the manifest through the package manager instead
        // of being named here.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String activityName = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        // setup drives the activity through create, start and resume; visible attaches its window
        // so the views get a size to draw.
        Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(activityName), launcher)
                .setup().visible().get();
        show(activity.getWindow().getDecorView(), "start");

        // An empty property splits into one empty string, so the login runs only when there are
        // two words, an e-mail and a password.
        String[] login = System.getProperty("start.login", "").split("\\s+");
        if (login.length == 2) {
            ((TextView) activity.findViewById(R.id.email_InputEditText)).setText(login[0]);
            ((TextView) activity.findViewById(R.id.password_InputEditText)).setText(login[1]);
            activity.findViewById(R.id.login_MaterialButton).performClick();
            // A login either shows a dialog, such as an error, or reveals the calls layout;
            // waiting for either one covers both outcomes.
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    || activity.findViewById(R.id.calls_layout).getVisibility() == View.VISIBLE);
            Dialog dialog = ShadowDialog.getLatestDialog();
            show(dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView(), "login");
        }
    }

    private static void show(View screen, String name) throws IOException {
        System.out.println("== " + name + " ==");
        printTexts(screen);
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: target/" + name + ".png)");
    }

    private static void printTexts(View view) {
        // Skips hidden views and everything under them, so only texts on screen are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty fields print their hint instead.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
