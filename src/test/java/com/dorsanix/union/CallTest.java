/*
 * Runs call-related bridge commands from a signed-in main screen's tab and follows them into the
 * screens they open. These are the call window with its keep-alive service, picture-in-picture and
 * screen sharing, the in-call chat page handing off to recorded videos, and chat files opened in
 * the reader. Each test builds its page through mainPage, which grants the needed permissions
 * before sign-in. ChatTest.call and ChatTest.send carry each command with a request id, and
 * LiveTest.open launches a started intent. ChatTest.closeAll runs after each test, and a screen
 * built directly is added to ChatTest.opened.
 */
package com.dorsanix.union;

import android.Manifest;
import android.app.Activity;
import android.widget.TextView;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.PermissionRequest;
import android.webkit.WebView;

import com.dorsanix.client.component.activity.ImWebActivity;
import com.dorsanix.client.component.activity.LRTCWebActivity;
import com.dorsanix.client.component.activity.ReaderActivity;
import com.dorsanix.client.component.activity.SmallVideoRecordActivity;
import com.dorsanix.client.component.service.AppKeepAliveService;
import com.dorsanix.client.component.service.MediaService;
import com.dorsanix.client.component.webrtc.ScreenSharingManager;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.io.File;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @After
    public void closeScreens() {
        ChatTest.closeAll();
    }

    static WebView mainPage(BackendServer backend) throws Exception {
        // Granted before sign-in, so whatever the main screen sets up as it opens already sees
        // these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Signs in as user h1 and returns the tab WebView of the resulting main screen; h1 later
        // appears as the prefix of message ids.
        return BridgeHost.tabWebView(ChatTest.signIn(backend, "13800000001", "123456", "h1").get());
    }

    @Test
    public void callWindowCommandsAnswerAndKeepTheCallAlive() throws Exception {
        WebView page = mainPage(TestSupport.backend());
        // Picture-in-picture support is switched on in the package manager before the window
        // status command is sent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // windowStatus 2 is answered with a status of 1 in the reply text.
        assertTrue(ChatTest.call(page, "cmdLrtcWindowStatus", "w1", "{\"windowStatus\":2}").contains("{\"status\":1}"));
        assertTrue(ChatTest.call(page, "cmdLrtcH5NotifyApp", "n1", "{\"type\":\"callStatus\",\"data\":{\"callStatus\":\"1\"}}").contains("\"opFlag\":true"));
        // isKeepAlive true starts the keep-alive service, with the title and description as extras
        // and the call window class as its target.
        ChatTest.call(page, "cmdAppKeepAlive", "k1", "{\"title\":\"t\",\"description\":\"d\",\"isKeepAlive\":true}");
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppKeepAliveService.class.getName(), service.getComponent().getClassName());
        assertEquals("t", service.getStringExtra("extra_title"));
        assertEquals("d", service.getStringExtra("extra_desc"));
        assertEquals(LRTCWebActivity.class.getName(), service.getStringExtra("extra_target_class"));
    }

    @Test
    public void callWindowCommandsWithoutTheirArgumentsAnswerErrors() throws Exception {
        WebView page = mainPage(TestSupport.backend());
        // A missing key fails with the org.json message No value for <key>, prefixed by the
        // command name and error:, and with opFlag false.
        assertTrue(ChatTest.call(page, "cmdLrtcWindowStatus", "w2", "{}").contains("\"opFlag\":false,\"error\":\"cmdLrtcWindowStatus error:No value for windowStatus\""));
        // Here title is the missing key, even though description and isKeepAlive are present.
        assertTrue(ChatTest.call(page, "cmdAppKeepAlive", "k2", "{\"description\":\"d\",\"isKeepAlive\":true}").contains("\"opFlag\":false,\"error\":\"cmdAppKeepAlive error:No value for title\""));
    }

    @Test
    public void callWindowSharesTheScreenOverWebRtc() throws Exception {
        WebView page = mainPage(TestSupport.backend());
        ChatTest.call(page, "cmdLrtcOpenMainWindow", "m1", "{\"url\":\"http://127.0.0.1/call\",\"title\":\"Consult\"}");
        Intent intent = TestSupport.nextStarted();
        assertEquals(LRTCWebActivity.class.getName(), intent.getComponent().getClassName());
        // The started intent is launched as a real screen so that its own WebView can take bridge
        // commands.
        Activity lrtc = LiveTest.open(intent);
        WebView call = BridgeHost.webView(lrtc);
        // Category 1 with openStream makes the window ask for screen capture for a result and also
        // start MediaService.
        ChatTest.call(call, "cmdGetWebRTCVideoStream", "s1", "{\"videoStreamCategory\":1,\"type\":\"openStream\",\"dataSource\":{\"isOpen\":1,\"FPS\":15}}");
        ShadowActivity.IntentForResult ask = shadowOf(lrtc).getNextStartedActivityForResult();
        assertEquals(ScreenSharingManager.REQUEST_CODE_SCREEN_CAPTURE, ask.requestCode);
        // MediaService is started before the capture request has been answered.
        assertEquals(MediaService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Answering the capture request with RESULT_OK lets the stream open, and both answers
        // checked below follow from it.
        shadowOf(lrtc).receiveResult(ask.intent, Activity.RESULT_OK, new Intent());
        // The page is told that the stream is open with dataSource 1.
        assertTrue(ChatTest.answer(call, "cmdAppPushWebRTCVideoStream").contains("{\"videoStreamCategory\":1,\"type\":\"openStream\",\"dataSource\":1}"));
        assertTrue(ChatTest.answer(call, "\"type\":\"offer\"").contains("m\\u003dvideo"));
        cameraAndMicrophoneGoOnlyToTheOpenedPage(call);
    }

    /** Camera and microphone go to the call page the screen opened (the view's first page), not to other origins. */
    static void cameraAndMicrophoneGoOnlyToTheOpenedPage(WebView call) {
        // Records the call page as the view's first history entry, which is the page that origins
        // are compared against.
        shadowOf(call).pushEntryToHistory("http://127.0.0.1/call"); // the page load a WebView records
        // One request comes from the call page's own origin and one from an unrelated origin.
        MediaRequest own = new MediaRequest("http://127.0.0.1"), other = new MediaRequest("https://other.example");
        // The screen's WebChromeClient answers each request by calling grant or deny on it, and
        // either call sets answer.
        shadowOf(call).getWebChromeClient().onPermissionRequest(own);
        shadowOf(call).getWebChromeClient().onPermissionRequest(other);
        assertEquals("granted", own.answer);
        assertEquals("denied", other.answer);
    }

    /** A page's camera and microphone request, as the WebView hands it over. */
    static final class MediaRequest extends PermissionRequest {
        /**
         * Parsed once in the constructor and returned as is by getOrigin.
         */
        private final Uri origin;
        /**
         * Stays null until the chrome client grants or denies, and a later answer overwrites an
         * earlier one.
         */
        String answer;

        MediaRequest(String origin) {
            this.origin = Uri.parse(origin);
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            // Asks for both camera and microphone, as a call page does.
            return new String[]{RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            answer = "granted";
        }

        @Override
        public void deny() {
            answer = "denied";
        }
    }

    @Test
    public void callWindowGoesPictureInPictureWhenTheUserLeavesAndEndsTheKeepAlive() throws Exception {
        WebView page = mainPage(TestSupport.backend());
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        ChatTest.call(page, "cmdLrtcOpenMainWindow", "m1", "{\"url\":\"http://127.0.0.1/call\",\"title\":\"Consult\"}");
        // Built directly with Robolectric so the test can drive lifecycle steps itself, and put
        // into ChatTest.opened alongside the screens LiveTest opens.
        ActivityController<LRTCWebActivity> lrtc = Robolectric.buildActivity(LRTCWebActivity.class, TestSupport.nextStarted()).setup();
        ChatTest.opened.add(lrtc);
        // userLeaving delivers onUserLeaveHint, and with picture-in-picture supported the window
        // enters that mode.
        lrtc.userLeaving();
        assertTrue(lrtc.get().isInPictureInPictureMode());
        // Tearing the call window down stops the keep-alive service, which is checked as the next
        // stopped service.
        lrtc.pause().stop().destroy();
        assertEquals(AppKeepAliveService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void imCallPageRunsTheChatAndHandsOffToTheRecordedVideos() throws Exception {
        BackendServer backend = TestSupport.backend();
        WebView page = mainPage(backend);
        // Config type call opens the in-call chat page, whereas type web opens a WebActivity.
        ChatTest.send(page, "cmdAppOpenUrl", "c1", "{\"url\":\"http://127.0.0.1/call\",\"config\":{\"type\":\"call\"}}");
        Intent intent = TestSupport.nextStarted();
        assertEquals(ImWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity im = LiveTest.open(intent);
        WebView call = BridgeHost.webView(im);
        // The text message answer carries a msgId that starts with the signed-in user id h1
        // followed by a dash.
        assertTrue(ChatTest.call(call, "sendC2CTextMessage", "c2", "{\"text\":\"in call\",\"userID\":\"h2\"}").contains("\"msgId\":\"h1-"));
        cameraAndMicrophoneGoOnlyToTheOpenedPage(call);

        // recordList here is a JSON array of id and url pairs served by the test backend, with v2
        // as the current video.
        ChatTest.call(call, "cmdAppOpenRecordVideo", "r1", "{\"currentVideoId\":\"v2\",\"recordList\":[{\"id\":\"v1\",\"url\":\"" + backend.baseUrl() + "/h5/v1.mp4\"},{\"id\":\"v2\",\"url\":\"" + backend.baseUrl() + "/h5/v2.mp4\"}]}");
        Intent videos = TestSupport.nextStarted();
        assertEquals(SmallVideoRecordActivity.class.getName(), videos.getComponent().getClassName());
        Activity record = LiveTest.open(videos);
        // Back on the chat page closes both it and the video screen, and the wait polls until both
        // are finishing.
        im.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TestSupport.waitFor("the videos to close with the call page", () -> record.isFinishing() && im.isFinishing());
    }

    @Test
    public void chatFileIsDownloadedAndOpensInTheReader() throws Exception {
        WebView page = mainPage(TestSupport.backend());
        // A file that is on disk and recorded in preferences against its url opens in the reader
        // straight away.
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "r.pdf");
        assertTrue(cached.createNewFile());
        // Maps the remote url to the local path, which is the same mapping checked after a real
        // download below.
        SharedPreferencesUtil.saveStringData("http://files.example/r.pdf", cached.getPath());
        ChatTest.send(page, "openChatFile", "f1", "{\"type\":3,\"fileUrl\":\"http://files.example/r.pdf\"}");
        Intent intent = TestSupport.nextStarted();
        assertEquals(ReaderActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(LiveTest.open(intent).isFinishing()); // the reader engine took the file (the stand-in has no reader UI)

        // a file not yet on the device is downloaded by the download service (Robolectric binds no service by itself)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Builds the separate-process download service and registers its binder for that
        // component, so the app's bind request reaches this service.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get().onBind(bind));
        // A page that the test backend serves, so the download has something to fetch.
        String url = TestSupport.backend().baseUrl() + "/h5/captcha.html";
        ChatTest.send(page, "openChatFile", "f3", "{\"type\":3,\"fileUrl\":\"" + url + "\"}");
        Activity downloading = LiveTest.open(TestSupport.nextStarted());
        TestSupport.waitFor("the download to open in the reader", downloading::isFinishing);
        // After the download, the url maps in preferences to the saved file, and that file exists.
        assertTrue(new File(SharedPreferencesUtil.getStringData(url, "")).isFile());
        // A url the backend does not serve ends in a dialog showing the deleted-file message.
        ChatTest.send(page, "openChatFile", "f4", "{\"type\":3,\"fileUrl\":\"" + url + ".gone\"}");
        LiveTest.open(TestSupport.nextStarted());
        TestSupport.waitFor("the deleted-file message", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该文件已被删除", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // An ftp address ends in a dialog with a different message.
        ChatTest.send(page, "openChatFile", "f2", "{\"type\":3,\"fileUrl\":\"ftp://x\"}");
        LiveTest.open(TestSupport.nextStarted());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("文件地址无法下载", message.getText().toString());
    }
}
