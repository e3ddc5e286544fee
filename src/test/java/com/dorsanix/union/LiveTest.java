/*
 * Robolectric tests of the live room screens. mainPage grants camera, microphone and storage
 * permissions, signs h1 in through ChatTest.signIn and creates the AVChatRoom group live100. Each
 * test then opens a live screen from a page command or a deep link and follows room membership
 * through TRTCLocalRoom join and leave and the backend's liveViewers. Screens built with open go
 * into ChatTest.opened, and the After hook leaves the anchor's room before ChatTest.closeAll
 * closes them.
 */
package com.dorsanix.union;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.activity.LiveAnchorActivity;
import com.dorsanix.client.component.activity.LiveAudienceActivity;
import com.dorsanix.client.component.activity.LiveAudienceActivityForPIPMode;
import com.tencent.trtc.TRTCLocalRoom;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import com.dorsanix.client.component.utils.SharedPreferencesUtil;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * %s is the room owner: String.format(ROOM, "ca-anchor") gives ..."roomOwner":"ca-anchor"...
     * The roomId 100 is the room number used with TRTCLocalRoom, and live100 is the group mainPage
     * creates.
     */
    static final String ROOM = "{\"roomId\":\"100\",\"roomName\":\"Ward round\",\"avChatRoomId\":\"live100\",\"roomOwner\":\"%s\",\"id\":\"L1\"}";

    @After
    public void closeScreens() {
        // Leaves ca-anchor's membership of room 100, so a test that ends with the anchor still
        // joined does not pass it on to the next.
        TRTCLocalRoom.leave(100, "ca-anchor");
        ChatTest.closeAll();
    }

    /** The chat page of h1 (organisation caId org1), with the live's IM room as the backend sets it up. */
    static WebView mainPage(BackendServer backend) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebView page = BridgeHost.tabWebView(ChatTest.signIn(backend, "13800000001", "123456", "h1").get());
        // The answer is ignored; only the group live100 has to exist for the live screens.
        ChatTest.call(page, "createGroup", "room", "{\"info\":{\"groupID\":\"live100\",\"groupType\":\"AVChatRoom\",\"groupName\":\"Ward round\"},\"memberList\":[]}");
        return page;
    }

    /** Opens the screen the intent names, as the system would (closed after the test). */
    static Activity open(Intent intent) throws Exception {
        // The intent is passed to the controller so its extras reach the screen, as a system
        // launch would.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        // Registered before setup, so closeAll closes the screen even if setup throws.
        ChatTest.opened.add(c);
        return c.setup().get();
    }

    @Test
    public void liveOpenStartsThePictureInPictureAudienceScreen() throws Exception {
        WebView page = mainPage(TestSupport.backend());
        // flag 1 opens the picture-in-picture audience screen; the tests below use flag 0.
        ChatTest.call(page, "liveOpen", "l1", "{\"url\":\"index.html#/live\",\"flag\":1,\"config\":" + String.format(ROOM, "ca-anchor") + "}");
        Intent live = TestSupport.nextStarted();
        assertEquals(LiveAudienceActivityForPIPMode.class.getName(), live.getComponent().getClassName());
        assertEquals("100", live.getStringExtra("roomId"));
        assertEquals("L1", live.getStringExtra("liveId"));
        assertTrue(live.getBooleanExtra("isLivePictureWithinPicture", false));
        // args null is answered with the app's data error message.
        assertTrue(ChatTest.call(page, "liveOpen", "l2", "null").contains("\"msg\":\"" + RuntimeEnvironment.getApplication().getString(R.string.txt_js_data_error)));
    }

    @Test
    public void audienceSeesTheAnchorUntilTheAnchorLeaves() throws Exception {
        BackendServer backend = TestSupport.backend();
        WebView page = mainPage(backend);
        // The anchor is joined before the audience screen opens, so it has a picture to show.
        TRTCLocalRoom.join(100, "ca-anchor", true);
        ChatTest.call(page, "liveOpen", "l1", "{\"url\":\"index.html#/live\",\"flag\":0,\"config\":" + String.format(ROOM, "ca-anchor") + "}");
        Activity audience = open(TestSupport.nextStarted());
        View noLive = audience.findViewById(R.id.layout);
        // The empty-room layout is hidden once the anchor's picture shows.
        TestSupport.waitFor("the anchor's picture", () -> noLive.getVisibility() == View.GONE);
        // The backend records exactly one viewer for room 100.
        assertEquals(1, backend.liveViewers.get("100").size());
        TRTCLocalRoom.leave(100, "ca-anchor");
        TestSupport.waitFor("the empty-room picture", () -> noLive.getVisibility() == View.VISIBLE);
    }

    @Test
    public void deepLinkToMyOwnRoomClosesTheAudienceScreen() throws Exception {
        mainPage(TestSupport.backend());
        // roomOwner org1 is the caId of h1's organisation, so the audience screen must be
        // finishing right after setup.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dorsanix://live?roomId=100&avChatRoomId=live100&roomOwner=org1&liveID=L1&urlStr=x"));
        link.setClass(RuntimeEnvironment.getApplication(), LiveAudienceActivity.class);
        assertTrue(open(link).isFinishing());
    }

    @Test
    public void anchorHostsTheRoomAndAnswersItsSettings() throws Exception {
        BackendServer backend = TestSupport.backend();
        WebView page = mainPage(backend);
        // ROOM holds one "}", its last character, so the replace appends "type":"live" to the
        // config. The command goes through send because its answer is not awaited.
        ChatTest.send(page, "cmdAppOpenUrl", "o1", "{\"url\":\"http://127.0.0.1/live\",\"flag\":0,\"config\":" + String.format(ROOM, "org1").replace("}", ",\"type\":\"live\"}") + "}");
        Intent intent = TestSupport.nextStarted();
        assertEquals(LiveAnchorActivity.class.getName(), intent.getComponent().getClassName());
        LiveAnchorActivity anchor = (LiveAnchorActivity) open(intent);
        // Commands below go through the anchor screen's own WebView, not the main page.
        WebView overlay = BridgeHost.webView(anchor);
        // the base settings follow the room's state (camera, microphone), which changes as the anchor enters it
        String settings = ChatTest.call(overlay, "cmdLiveDefaultConfig", "a1", "{}");
        for (String key : new String[]{"openLocalVideo", "openCDNPublishing", "openLocalAudio", "shareScreen"}) {
            // cmdBaseSettings is a JSON string inside the answer, so its keys appear with escaped
            // quotes; the pattern matches, e.g., \"openLocalVideo\":true. The settings text is the
            // failure message.
            assertTrue(settings, settings.matches("(?s).*\"cmdBaseSettings\":\"\\{.*\\\\\"" + key + "\\\\\":(true|false).*"));
        }
        // Waits until the backend counts the anchor as the single member of room 100.
        TestSupport.waitFor("the anchor in the room", () -> backend.liveViewers.containsKey("100") && backend.liveViewers.get("100").size() == 1);
        assertTrue(ChatTest.call(overlay, "inviteLiveLink", "a2", "{\"toUserId\":\"h2\",\"toUserName\":\"B\",\"reason\":\"join\"}").contains("msgId"));
        assertTrue(ChatTest.call(overlay, "kickoutUser", "a3", "{\"userId\":\"h2\",\"reason\":\"noise\"}").contains("msgId"));

        View coHost = anchor.findViewById(R.id.live_cloud_view_1);
        // A second user joining room 100 must show in the co-host view, and leaving must hide it
        // again.
        TRTCLocalRoom.join(100, "ca-guest", true);
        TestSupport.waitFor("the co-host's picture", () -> coHost.getVisibility() == View.VISIBLE);
        TRTCLocalRoom.leave(100, "ca-guest");
        TestSupport.waitFor("the co-host gone", () -> coHost.getVisibility() != View.VISIBLE);
    }

    @Test
    public void liveWithoutRoomIdTellsTheSignInFailedAndEntersNoRoom() throws Exception {
        BackendServer backend = TestSupport.backend();
        WebView page = mainPage(backend);
        // Removing the org1 key leaves no sign kept from an earlier visit.
        SharedPreferencesUtil.removeByKey("org1"); // no live sign kept from an earlier visit
        // The config has no roomId.
        ChatTest.call(page, "liveOpen", "l1", "{\"url\":\"index.html#/live\",\"flag\":0,\"config\":{\"avChatRoomId\":\"live100\",\"roomOwner\":\"x\",\"id\":\"L1\"}}");
        Activity audience = open(TestSupport.nextStarted());
        // The audience screen shows the live sign error as a toast.
        TestSupport.waitFor("the error", () -> RuntimeEnvironment.getApplication().getString(R.string.live_sign_error).equals(ShadowToast.getTextOfLatestToast()));
        // The empty-room layout stays visible, and the backend records no viewers.
        assertEquals(View.VISIBLE, audience.findViewById(R.id.layout).getVisibility());
        assertTrue(backend.liveViewers.isEmpty());
    }
}
