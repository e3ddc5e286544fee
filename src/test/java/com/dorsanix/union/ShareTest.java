/*
 * Robolectric tests of the share commands that the web page sends through the bridge. They cover
 * saving an image to the album, the share panel leading to WeChat Moments, an error reply when
 * data is missing, WeChat mini-program cards, QQ and Weibo image shares whose results come back
 * through onActivityResult, and camera recording for a face-verification page. pngBase64 builds
 * the image argument the commands take, and installApp makes the target apps look installed.
 * Results are read from reply JSON, toasts, started intents, saved files and the last request or
 * message fields on the SDK factory classes.
 */
package com.dorsanix.union;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.activity.ImWebActivity;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.utils.FileUtils;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses the default graphics mode except in the album test, which switches to native graphics.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Compresses a 4 × 4 ARGB bitmap to PNG and prefixes "data:image/png;base64,", giving the
     * data-URL form the share commands take as their image.
     */
    private static String pngBase64() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the Base64 on one line; a line break would be invalid inside the JSON
        // string literal this value is spliced into.
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Registers a bare package with the shadow package manager, so lookups for that package name
     * find it as installed.
     */
    private static void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * "Save to phone" writes the page's image to the pictures folder, registers it in the album and answers status 1.
     * (The album decodes the file with ImageDecoder: real graphics. That runs in its own sandbox, so no backend stand-in here.)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareImageDataToPhoneSavesTheImageToTheAlbum() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        // The reply's serviceResult status must be 1.
        assertEquals(1, BridgeHost.call(page, "cmdShareImageData", "{\"platform\":\"phone\",\"image\":\"" + pngBase64() + "\"}")
                .getJSONObject("serviceResult").getInt("status"));
        // The saved file has a .jpg name although the input is PNG, and exactly one such file must
        // exist.
        File[] saved = FileUtils.getExternalFilesDir(main, Environment.DIRECTORY_PICTURES).listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Another platform opens the share panel; "Moments" hands WeChat the title, text and link. */
    @Test
    public void shareToOtherAppThroughThePanelSendsTheLinkToMoments() throws Exception {
        TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        // Platform "more" opens the app's own share panel rather than sharing directly.
        BridgeHost.send(page, "shareToOtherApp", "{\"platform\":\"more\",\"shareType\":\"web\",\"webpageUrl\":\"http://127.0.0.1/a\","
                + "\"title\":\"Clinic\",\"description\":\"Open hours\"}");

        // A one-element array lets the lambda store the popup it finds, since a lambda may only
        // capture effectively final locals.
        PopupWindow[] panel = new PopupWindow[1];
        TestSupport.waitFor("the share panel", () -> (panel[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        // Picks the Moments entry in the panel.
        panel[0].getContentView().findViewById(R.id.pengyouquan).performClick();

        Intent share = TestSupport.nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", share.getComponent().getClassName());
        // Title, description and link are joined with newlines into the shared text.
        assertEquals("Clinic\nOpen hours\nhttp://127.0.0.1/a", share.getStringExtra(Intent.EXTRA_TEXT));
        // Choosing a target also closes the panel.
        assertFalse(panel[0].isShowing());
    }

    /** A share command without its data answers the page with the code's error. */
    @Test
    public void shareImageWithoutDataAnswersTheError() throws Exception {
        TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        // Passing the JSON literal null as arguments leaves the command without data, so it fails.
        JSONObject reply = BridgeHost.call(page, "cmdShareImage", "null");
        assertFalse(reply.getBoolean("opFlag"));
        // The error text begins with the command name followed by " error:".
        assertTrue(reply.getString("error").startsWith("cmdShareImage error:"));
    }

    /** The mini-program card goes to WeChat with the page's user name, path and title. */
    @Test
    public void miniProgramShareHandsTheCardToWeChat() throws Exception {
        TestSupport.backend();
        // Makes the WeChat package look installed before the card is sent.
        installApp("com.tencent.mm");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        assertTrue(BridgeHost.call(page, "cmdAppShareMiniProgram", "{\"webpageUrl\":\"http://127.0.0.1/m\",\"miniprogramType\":0,"
                + "\"userName\":\"gh_clinic\",\"path\":\"pages/index\",\"title\":\"Book a visit\",\"description\":\"d\"}").getBoolean("opFlag"));
        // WXAPIFactory.lastRequest holds the last request handed to WeChat.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        WXMiniProgramObject card = (WXMiniProgramObject) req.message.mediaObject;
        assertEquals("gh_clinic", card.userName);
        assertEquals("pages/index", card.path);
        assertEquals("Book a visit", req.message.title);
        // The card must also carry a non-empty thumbnail.
        assertTrue(req.message.thumbData.length > 0);
    }

    /** QQ and Weibo get the image; their answers come back through the host's onActivityResult to the share callbacks. */
    @Test
    public void qqAndWeiboShareResultsReachTheirCallbacks() throws Exception {
        TestSupport.backend();
        // These fields live on the shared app config, so the finally block empties them again even
        // when the share fails, and later tests do not inherit them.
        DorsanixCloudApplication.getAppConfigDataBean().QQ_APP_ID = "1000";
        DorsanixCloudApplication.getAppConfigDataBean().WEIBO_APP_KEY = "2000";
        try {
            shareToQqAndWeibo();
        } finally {
            DorsanixCloudApplication.getAppConfigDataBean().QQ_APP_ID = "";
            DorsanixCloudApplication.getAppConfigDataBean().WEIBO_APP_KEY = "";
        }
    }

    private void shareToQqAndWeibo() throws Exception {
        installApp("com.tencent.mobileqq");
        installApp("com.sina.weibo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);

        BridgeHost.call(page, "cmdShareImageData", "{\"platform\":\"qq\",\"image\":\"" + pngBase64() + "\"}");
        // The QQ share points at a local file, so the image data must have been written to a file
        // that exists.
        assertTrue(new File(Tencent.lastShareParams.getString("imageLocalUrl")).isFile());
        // Delivers QQ's answer through the bridge's onActivityResult with QQ's share request code.
        BridgeHost.api(page).onActivityResult(Tencent.REQUEST_QQ_SHARE, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        BridgeHost.call(page, "cmdShareImageData", "{\"platform\":\"weibo\",\"image\":\"" + pngBase64() + "\"}");
        assertNotNull(WBAPIFactory.lastMessage.imageObject.imageData);
        // Weibo's answer arrives with request code 1 and an error code of 0 in its extra, which
        // counts as success.
        BridgeHost.api(page).onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("_weibo_resp_errcode", 0));
        assertEquals("微博分享成功", ShadowToast.getTextOfLatestToast());
    }

    /** A Tencent H5 face page asking for a video gets the camera permission asked, then the front-camera recording. */
    @Test
    public void faceVerifyPageGetsCameraPermissionThenTheRecording() throws Exception {
        TestSupport.signIn(TestSupport.backend());
        // The face page's address is passed to the activity as its "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImWebActivity.class).putExtra("url", "http://127.0.0.1/face");
        ImWebActivity activity = Robolectric.buildActivity(ImWebActivity.class, intent).setup().get();
        // Reads the activity's private web view by reflection to reach its chrome client.
        WebView webView = ReflectionHelpers.getField(activity, "myWebView");
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        Uri[][] toPage = new Uri[1][];
        // Keeps whatever URIs the activity hands back to the page.
        ValueCallback<Uri[]> pageCallback = uris -> toPage[0] = uris;

        // Only the mode, the "video/webank" accept type and the enabled capture flag carry values;
        // the chooser must claim the request by returning true.
        assertTrue(chrome.onShowFileChooser(webView, pageCallback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"video/webank"}; }
            public boolean isCaptureEnabled() { return true; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        }));
        // The first step is a camera permission request, not the recording.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivers the grant with request code 902, after which the activity starts the recording.
        activity.onRequestPermissionsResult(902, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent record = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.getAction());
        // A CAMERA_FACING extra of 1 asks for the front camera; the default of 0 makes a missing
        // extra fail the check.
        assertEquals(1, record.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
    }
}
