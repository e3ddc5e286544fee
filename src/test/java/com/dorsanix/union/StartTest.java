/*
 * Checks the first two screens of a cold start with nothing stored. The splash screen finishes and
 * starts WelcomeActivity, and the welcome screen, with no privacy consent saved, shows a
 * PrivacyDialog.
 */
package com.dorsanix.union;

import android.app.Dialog;
import android.content.Intent;

import com.dorsanix.union.activity.SplashActivity;
import com.dorsanix.union.activity.WelcomeActivity;
import com.dorsanix.union.view.view.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensWelcomeWhichAsksForPrivacyConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        // getNextStartedActivity takes the intent off Robolectric's queue, so it is read once and
        // handed straight to the welcome screen with its extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(WelcomeActivity.class, next).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog);
        assertTrue(dialog.isShowing());
    }
}
