package com.dorsanix.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in (one per test JVM), and waiting as a user would. */
public final class TestSupport {
    private static BackendServer backend;

    private TestSupport() {
    }

    /** The backend stand-in, started on the port the test settings name (fresh state for each call). */
    public static synchronized BackendServer backend() throws Exception {
        if (backend != null) backend.stop();
        backend = new BackendServer(Integer.getInteger("backend.port", 18080)).start();
        return backend;
    }

    public static synchronized void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    /** Forgets the preferences of an earlier test's application (utilcodex keeps the app and them in statics). */
    public static void freshPrefs() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(com.blankj.utilcode.util.SPUtils.class, "SP_UTILS_MAP")).clear();
    }

    /** Runs the main looper (and its clock) until the condition holds, while background work goes on. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The next activity the app started, waiting for it. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        waitFor("a started activity", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds, creates and shows the activity the intent names. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
