package com.dorsanix.union;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.utils.SpUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the backend stand-in (one per test JVM), signing in, and waiting as a user would. */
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

    /**
     * Between tests of one class: points utilcodex at this test's application and forgets the earlier
     * test's preferences (utilcodex keeps the app and them in statics): the app as it starts, nobody signed in.
     */
    public static void freshPrefs() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(com.blankj.utilcode.util.SPUtils.class, "SP_UTILS_MAP")).clear();
    }

    /** Signs the seeded doctor in at the backend stand-in (see signIn(backend, phone, password)). */
    public static void signIn(BackendServer backend) throws Exception {
        signIn(backend, "13800000001", "123456");
    }

    /** Signs in at the backend stand-in as the login screen does and keeps the token (and its time) where the app keeps them. */
    public static void signIn(BackendServer backend, String phone, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/uaapi/user/pwdDologin").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(("{\"userName\":\"" + phone + "\",\"password\":\"" + BackendServer.md5(password) + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            SpUtils.put("token", new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("serviceResult").getString("token"));
            SpUtils.put("curTimeMillis", String.valueOf(System.currentTimeMillis()));
        }
    }

    /** The screen (the main screen, a variant or a shell of it) as the signed-in doctor opens it. */
    public static <T extends Activity> ActivityController<T> signedInScreen(BackendServer backend, Class<T> screen) throws Exception {
        signIn(backend);
        return Robolectric.buildActivity(screen).setup();
    }

    /** The main screen of the signed-in doctor, on a fresh backend stand-in. */
    public static MainActivity mainScreen() throws Exception {
        return signedInScreen(backend(), MainActivity.class).get();
    }

    /** Runs the main looper (and its clock) until the condition holds, while background work goes on (at least 20 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        for (int i = 0; i < 150 || System.currentTimeMillis() < deadline; i++) {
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
