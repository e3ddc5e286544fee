package com.dorsanix.union;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import com.dorsanix.union.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric, its host here (README: "Start the program"): the backend
 * stand-in, then the launcher SplashActivity; prints each screen it reaches and accepts the privacy
 * dialog as a user would. Not a test: Surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() throws Exception {
        BackendServer backend = TestSupport.backend();
        System.out.println("backend stand-in on " + backend.baseUrl());
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Dialog seen = null;
        for (int screens = 0; next != null && screens < 10; screens++) {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(cls, next).setup();
            System.out.println("screen: " + cls.getName());
            next = null;
            for (int wait = 0; wait < 100 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d != seen && d.isShowing()) {
                    seen = d;
                    System.out.println("  dialog: " + d.getClass().getSimpleName());
                    View agree = d.findViewById(R.id.button);
                    if (d instanceof com.dorsanix.union.view.view.PrivacyDialog && agree != null) {
                        System.out.println("  accepting the privacy dialog");
                        agree.performClick();
                    }
                }
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) Thread.sleep(100);
            }
        }
        TestSupport.stopBackend();
    }
}
