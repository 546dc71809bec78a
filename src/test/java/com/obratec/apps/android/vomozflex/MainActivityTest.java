package com.obratec.apps.android.vomozflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.obratec.apps.android.vomozflex.ui.signup.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    private static Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startCreatesConfigAndShowsLogin() {
        MainActivity activity = launch();
        assertNotNull(config());
        assertTrue(screen(activity) instanceof LoginFragment);
    }
}
