/*
 * Runs the app's local HTTP server inside Robolectric and checks its answers through an OkHttp
 * client whose cookie jar keeps every cookie it receives, so the session cookie set by the login
 * request goes out with each later request. Each test starts the server by running the serve job's
 * work directly in runServeJob, which also builds the base URL from the configured PORT. execute()
 * retries while the server is still coming up, and call() asserts the status code and parses the
 * body as a JSON object. The file test unpacks a package fetched from the shared backend and
 * expects the server to return its index page unchanged. The other tests check the serviceResult
 * of each /user/ handler and the 400 answer for a missing parameter.
 */
package com.dorsanix.union;

import android.app.Application;
import android.content.Intent;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.server.JobServeService;
import com.dorsanix.client.component.utils.FileUtils;

import org.json.JSONObject;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app's local web server (AndServer), started by the serve job the app enqueues at start.
 * The server keeps the context (files dir) of its first start, so the file test runs first (name order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocalServerTest {
    /**
     * Media type for the jsonBody and listBody request bodies; its charset parameter makes OkHttp
     * encode the string as UTF-8.
     */
    private static final MediaType JSON = MediaType.get("application/json;charset=utf-8");
    /**
     * Cookie store for every call made by this test instance, and JUnit creates a new instance for
     * each test method; nothing is ever removed from it.
     */
    private final List<Cookie> cookies = new ArrayList<>();
    /**
     * The jar ignores the URL in both directions, so any cookie from any response is sent back on
     * every later request; this is how /user/userInfo receives the session made by /user/login.
     */
    private final OkHttpClient http = new OkHttpClient.Builder().cookieJar(new CookieJar() {
        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            // Appends without replacing cookies of the same name; with one login per test the list
            // holds that login's cookies.
            cookies.addAll(list);
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            // Returns the live list itself, the same list for every host.
            return cookies;
        }
    }).build();

    /**
     * The job scheduler runs the work of the serve job the app enqueues when it starts
     * (DorsanixCloudApplication.startMyService; JobIntentService keeps its first scheduler, so the
     * pending job can't be looked up reliably in a later test).
     */
    private static String runServeJob() {
        // The Robolectric application, used as the context of the work intent.
        Application app = RuntimeEnvironment.getApplication();
        // An anonymous subclass is needed because onHandleWork is protected; its instance
        // initializer calls it on the test thread, so the serve work runs without any job
        // scheduler.
        new JobServeService() {
            {
                onHandleWork(new Intent(app, JobServeService.class));
            }
        };
        return "http://127.0.0.1:" + DorsanixCloudApplication.getAppConfigDataBean().PORT;
    }

    /**
     * Retries only ConnectException, every 100 ms; i runs from 0 to 50, so there are 51 attempts
     * over about 5 seconds. Other I/O errors propagate at once, and the caller must close the
     * returned Response.
     */
    private Response execute(Request.Builder request) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return http.newCall(request.build()).execute();
            } catch (java.net.ConnectException e) {
                // On the 51st failed attempt the exception is rethrown instead of sleeping again.
                if (i == 50) throw e;
                Thread.sleep(100); // the server is still starting
            }
        }
    }

    /**
     * The status is asserted before parsing, so a wrong code fails with both codes shown rather
     * than as a JSON error; try-with-resources closes the response after its body is read.
     */
    private JSONObject call(Request.Builder request, int status) throws Exception {
        try (Response response = execute(request)) {
            assertEquals(status, response.code());
            // The body must be a JSON object; an array or plain text makes JSONObject throw.
            return new JSONObject(response.body().string());
        }
    }

    @Test
    public void appServesFileOfUnzippedPackage() throws Exception {
        // The shared backend serves the package zip, and this test stops it again at the end.
        BackendServer backend = TestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        // The zip is downloaded with a plain call, not execute(), and saved in the cache dir.
        File zip = new File(app.getCacheDir(), "manage.zip");
        try (Response r = http.newCall(new Request.Builder().url(backend.baseUrl() + "/zip/manage.zip").build()).execute()) {
            Files.write(zip.toPath(), r.body().bytes());
        }
        // Unpacks into files/App/manage/1.2.281, the directory the server has to serve for the URL
        // path /manage/1.2.281/ requested below.
        assertEquals("", FileUtils.unzipH5File(zip.getPath(), app.getFilesDir() + "/App/manage/1.2.281"));

        // The server is first started only here, after the files are in place.
        Response r = execute(new Request.Builder().url(runServeJob() + "/manage/1.2.281/index.html"));
        assertEquals(200, r.code());
        // Compares the answer with the source index.html under BackendServer.DIR, both read as
        // UTF-8, so the page must come back unchanged after the zip and unzip round trip.
        assertEquals(new String(Files.readAllBytes(new File(BackendServer.DIR, "h5/manage/index.html").toPath()), "UTF-8"), r.body().string());
        TestSupport.stopBackend();
    }

    @Test
    public void handlersAnswerTheirRequests() throws Exception {
        // Every handler path below is relative to /user/ on the local server.
        String u = runServeJob() + "/user/";
        // The path segment 7 comes back as the string "7".
        assertEquals("7", call(new Request.Builder().url(u + "get/7"), 200).getString("serviceResult"));
        // user info needs the login (session) and its cookie
        assertEquals(401, http.newCall(new Request.Builder().url(u + "userInfo").build()).execute().code());
        // A form login with account "a" and password "p"; the cookies of its response land in
        // cookies.
        assertEquals("Login successful.", call(new Request.Builder().url(u + "login")
                .post(new FormBody.Builder().add("account", "a").add("password", "p").build()), 200).getString("serviceResult"));
        // The expected userId "a=p" combines the account and password sent at login, so this
        // request must carry that session.
        assertEquals("a=p", call(new Request.Builder().url(u + "userInfo"), 200).getJSONObject("serviceResult").getString("userId"));
        // A multipart upload of the three bytes "png" in part "header"; serviceResult is a local
        // path to the saved file.
        String saved = call(new Request.Builder().url(u + "upload").post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("header", "h.png", RequestBody.create("png", MediaType.get("image/png"))).build()), 200).getString("serviceResult");
        // Reading that path back checks that the server stored the uploaded bytes unchanged.
        assertEquals("png", new String(Files.readAllBytes(new File(saved).toPath()), "UTF-8"));
        assertEquals("Produce is successful", call(new Request.Builder().url(u + "produce"), 200).getString("serviceResult"));
        // The query parameter name=123 is echoed back.
        assertEquals("123", call(new Request.Builder().url(u + "include?name=123"), 200).getString("serviceResult"));
        assertEquals("g", call(new Request.Builder().url(u + "getName?name=g"), 200).getString("serviceResult"));
        // Here the name is read from a form body, not from the query string.
        assertEquals("m", call(new Request.Builder().url(u + "mustKey").post(new FormBody.Builder().add("name", "m").build()), 200).getString("serviceResult"));
        assertEquals("NoName is successful.", call(new Request.Builder().url(u + "noName"), 200).getString("serviceResult"));
        // One JSON user is sent in three bindings: as a multipart form part, as a JSON body and
        // inside a JSON array.
        String user = "{\"userId\":\"1\",\"userName\":\"n\"}";
        // The expected text is the parsed object's toString; matching it in every binding shows
        // that both fields were read.
        String shown = "UserInfo{userId='1', userName='n'}";
        assertEquals(shown, call(new Request.Builder().url(u + "formPart").post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user", user).build()), 200).getString("serviceResult"));
        assertEquals(shown, call(new Request.Builder().url(u + "jsonBody").post(RequestBody.create(user, JSON)), 200).getString("serviceResult"));
        // The list holds the same object once, so the answer is that text inside list brackets.
        assertEquals("[" + shown + "]", call(new Request.Builder().url(u + "listBody").post(RequestBody.create("[" + user + "]", JSON)), 200).getString("serviceResult"));
    }

    @Test
    public void missingRequiredParameterGetsResolverError() throws Exception {
        // A login without a password; the expected 400 comes from the server's parameter check,
        // not from the login handler.
        JSONObject answer = call(new Request.Builder().url(runServeJob() + "/user/login")
                .post(new FormBody.Builder().add("account", "a").build()), 400);
        // The error answer has opFlag false and names the missing parameter; the message also
        // serves as the assertion text, so it is shown if the check fails.
        assertFalse(answer.getBoolean("opFlag"));
        assertTrue(answer.getString("error"), answer.getString("error").contains("password"));
    }
}
