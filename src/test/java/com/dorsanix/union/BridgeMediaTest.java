/*
 * Robolectric tests for the media bridge commands on the main screen's first tab. The choose tests
 * answer the picker started for result with a file written to the cache dir, then fetch the
 * returned fileUrl to compare its contents. The other tests check that the viewer, reader or
 * player starts with the right extras, that a re-created viewer keeps its list, and the error
 * answers for missing args.
 */
package com.dorsanix.union;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import androidx.viewpager2.widget.ViewPager2;

import com.dorsanix.client.component.activity.ImageViewActivity;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.activity.PlayerActivity;
import com.dorsanix.client.component.activity.ReaderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose and upload media, the full-screen viewer, chat files. */
@RunWith(RobolectricTestRunner.class)
public class BridgeMediaTest {

    /** cmdChooseMedia opens the picker; the picked file is signed and uploaded to the storage stand-in. */
    @Test
    public void chooseMediaUploadsThePickedFile() throws Exception {
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        // The args carry the upload target (bucketName, basePath), the allowed media types and the
        // product ids.
        String sn = BridgeHost.send(tab, "cmdChooseMedia",
                "{\"bucketName\":\"b1\",\"basePath\":\"chat\",\"mediaType\":[\"image\"],\"manageProductId\":\"m1\",\"productId\":\"p1\"}");
        // The picker is started for result with ACTION_CHOOSER and request code 3003;
        // cmdChooseFile below uses 3004.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        assertEquals(3003, picker.requestCode);

        // The picked item is a file written to the cache dir and handed back as a file: URI in the
        // picker's result.
        File picked = new File(main.getCacheDir(), "photo.png");
        Files.write(picked.toPath(), "picture-bytes".getBytes(StandardCharsets.UTF_8));
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Delivering the result completes the pending answer for sn; its serviceResult is an array
        // with one entry per file.
        JSONObject file = BridgeHost.answer(tab, sn).getJSONArray("serviceResult").getJSONObject(0);
        assertEquals("photo.png", file.getString("fileName"));
        // The fileUrl is fetched back to show the content reached storage unchanged.
        try (InputStream in = new URL(file.getString("fileUrl")).openStream()) {
            assertEquals("picture-bytes", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A file picked for cmdChooseFile reads back from its fileUrl byte for byte. */
    @Test
    public void chooseFileUploadsTheFileAsIs() throws Exception {
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        String sn = BridgeHost.send(tab, "cmdChooseFile",
                "{\"bucketName\":\"b1\",\"basePath\":\"docs\",\"extension\":[\"pdf\"],\"manageProductId\":\"m1\",\"productId\":\"p1\"}");
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3004, picker.requestCode);

        // Each value 0 to 255 appears once, so any text conversion would alter bytes 0x80 to 0xFF,
        // which are not valid single UTF-8 bytes.
        byte[] bytes = new byte[256];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        File picked = new File(main.getCacheDir(), "report.pdf");
        Files.write(picked.toPath(), bytes);
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        JSONObject file = BridgeHost.answer(tab, sn).getJSONArray("serviceResult").getJSONObject(0);
        try (InputStream in = new URL(file.getString("fileUrl")).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    /** Without bucketName/basePath the page gets the code's error and no picker opens. */
    @Test
    public void chooseMediaWithoutBucketAnswersError() throws Exception {
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        // Only mediaType is given, so the check fails before any picker starts.
        JSONObject r = BridgeHost.call(tab, "cmdChooseMedia", "{\"mediaType\":[\"image\"]}");
        assertEquals("缺少必要参数 bucketName 或 basePath", r.getString("error"));
        // null means no activity was started for result.
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    /** cmdFullScreenShowMedia hands the list to the viewer and opens it; no args answers the code's error. */
    @Test
    public void fullScreenMedia() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        // Earlier starts are dropped so nextStarted returns the viewer.
        BridgeHost.clearStarted();
        // One image with backgroundAlpha 0.5, expected on the viewer intent as a float extra.
        JSONObject r = BridgeHost.call(tab, "cmdFullScreenShowMedia", "{\"type\":\"image\",\"source\":[\"https://example.org/a.png\"],\"backgroundAlpha\":0.5}");
        assertTrue(r.getBoolean("opFlag"));
        Intent viewer = TestSupport.nextStarted();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0.5f, viewer.getFloatExtra("backgroundAlpha", 0f), 1e-6);
        // The list is read from the static LOCAL_MEDIA_LIST, which must hold the one source sent.
        assertEquals(1, ImageViewActivity.LOCAL_MEDIA_LIST.size());
        // a viewer the system re-creates (a changed setting) still shows the picture
        ActivityController<ImageViewActivity> shown = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().recreate();
        // After recreate the pager still has one item, so the list outlives the re-created
        // activity.
        assertEquals(1, ((ViewPager2) shown.get().findViewById(R.id.view_pager)).getAdapter().getItemCount());

        // No args answers the code's data-is-null error.
        assertEquals("cmdFullScreenShowMedia error:data is null", BridgeHost.call(tab, "cmdFullScreenShowMedia", null).getString("error"));
    }

    /** openChatFile opens documents in the reader and audio/video in the player. */
    @Test
    public void openChatFile() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        BridgeHost.clearStarted();
        // type 3 must open ReaderActivity with the fileUrl as an extra.
        BridgeHost.send(tab, "openChatFile", "{\"type\":3,\"fileUrl\":\"https://example.org/a.pdf\"}");
        Intent reader = TestSupport.nextStarted();
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("https://example.org/a.pdf", reader.getStringExtra("fileUrl"));

        BridgeHost.send(tab, "openChatFile", "{\"type\":1,\"fileUrl\":\"https://example.org/a.mp4\"}");
        // type 1 must open PlayerActivity or a subclass of it, hence isAssignableFrom instead of
        // an exact name.
        assertTrue(PlayerActivity.class.isAssignableFrom(Class.forName(TestSupport.nextStarted().getComponent().getClassName())));

        // No args answers opFlag false.
        assertFalse(BridgeHost.call(tab, "openChatFile", null).getBoolean("opFlag"));
    }
}
