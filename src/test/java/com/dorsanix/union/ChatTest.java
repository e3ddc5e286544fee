/*
 * Robolectric tests that drive the app's chat features the way its web pages do: a test signs an
 * account in to the main screen, waits for the IM login, sends a JSON command through the page's
 * bridge and then waits for the script the app runs back in that page. PageLog shadows every
 * WebView and records each evaluated script and each javascript: URL under the identity hash of
 * its view, which is how answer tells the scripts of one page from another's. Screens built by
 * signIn go into opened and are torn down by closeAll after each test, which also empties the
 * script log and logs the IM user out. LiveTest reuses signIn, send, call, opened and closeAll, so
 * changes to them affect both classes.
 */
package com.dorsanix.union;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.activity.WebActivity;
import com.dorsanix.client.component.databases.bean.MsgGroupsEntity;
import com.dorsanix.client.component.databases.tabutils.GroupMessageUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMLocalService;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /** Web views that keep every script the app runs in them (the pages' view of the app's answers; robolectric.properties sets it for all tests). */
    @Implements(WebView.class)
    public static class PageLog extends ShadowWebView {
        /**
         * Synchronized because the app may run scripts on other threads while answer scans the
         * list; scanning must hold the list's lock. Each entry has the form "<identity hash of the
         * view> <script>".
         */
        static final List<String> scripts = Collections.synchronizedList(new ArrayList<>());
        /**
         * The WebView this shadow belongs to; its identity hash is the key that separates the
         * pages' records.
         */
        @RealObject
        WebView real;

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // The hash, then one space, is the exact prefix answer builds to pick this page's
            // scripts.
            scripts.add(System.identityHashCode(real) + " " + script);
            super.evaluateJavascript(script, callback);
        }

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Only javascript: URLs are recorded, still URL-encoded (answer decodes them); any
            // other URL is passed on without a record.
            if (url != null && url.startsWith("javascript:")) scripts.add(System.identityHashCode(real) + " " + url);
            super.loadUrl(url);
        }
    }

    /** Screens opened by a test, closed after it (EventBus and the IM stand-in outlive a test). */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        // Closes in the order pause, stop, destroy, skipping screens already destroyed, such as
        // the one the c2c test destroys itself.
        for (ActivityController<?> c : opened) {
            try {
                if (!c.get().isDestroyed()) c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that closed itself half-way
            }
        }
        // Runs after the loop so every screen opened in the test is closed first.
        opened.clear();
        // The log is static; left filled, a later test could match an old script whose page
        // happens to have the same identity hash.
        PageLog.scripts.clear();
        // The IM manager is a single instance, so a login left here would still be active in the
        // next test.
        if (V2TIMManager.getInstance().getLoginUser() != null) V2TIMManager.getInstance().logout(null);
    }

    /** The main screen signed in with this account, its IM login done. */
    static ActivityController<MainActivity> signIn(BackendServer backend, String phone, String password, String imUser) throws Exception {
        // The previous user is logged out first, so the wait below succeeds only once this account
        // is logged in, e.g. h2 after h1 in the c2c test.
        if (V2TIMManager.getInstance().getLoginUser() != null) V2TIMManager.getInstance().logout(null);
        // the IM sign-in data the app keeps (SpUtils.setObject) belongs to the signed-out user
        RuntimeEnvironment.getApplication().getSharedPreferences(SpUtils.FILE_NAME, Context.MODE_PRIVATE).edit().remove("imLoginInfo").commit();
        TestSupport.signIn(backend, phone, password);
        // setup() runs the screen through create, start and resume, as a launch would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Registered at once, so closeAll closes it even if a later assertion fails.
        opened.add(main);
        // The test never logs in to IM itself; it waits until the IM manager reports imUser as the
        // login user.
        TestSupport.waitFor("IM login " + imUser, () -> imUser.equals(V2TIMManager.getInstance().getLoginUser()));
        return main;
    }

    /** The page calls the app through its bridge object. */
    static void send(WebView page, String command, String sn, String args) {
        // The JSON is built by concatenation: command and sn go inside quotes without escaping, so
        // they must not contain quotes, and args goes in raw and must be JSON text. Example:
        // ("getTotalUnreadMessageCount", "s4", "{}") gives
        // {"command":"getTotalUnreadMessageCount","sn":"s4","args":{}}.
        BridgeHost.api(page).webCallApp("{\"command\":\"" + command + "\",\"sn\":\"" + sn + "\",\"args\":" + args + "}");
    }

    /** The page calls the app; returns the answer the app evaluates for sn in the page. */
    static String call(WebView page, String command, String sn, String args) {
        send(page, command, sn, args);
        // Looks for the sn in single quotes, so 's1' does not match 's10'. Each sn must be unique
        // per page within a test, because the log is only emptied after the test.
        return answer(page, "'" + sn + "'");
    }

    /** Waits until the app runs a script in the page that (decoded) contains the text; returns it. */
    static String answer(WebView page, String text) {
        // A one-slot array lets the lambda hand the matching script back.
        String[] js = new String[1];
        String prefix = System.identityHashCode(page) + " ";
        // Each check scans the whole log from the start, so the oldest matching script of this
        // page is the one returned.
        TestSupport.waitFor("the page to get " + text, () -> {
            // Iterating a synchronized list needs its lock; an add from another thread during the
            // loop could otherwise throw ConcurrentModificationException.
            synchronized (PageLog.scripts) {
                for (String s : PageLog.scripts) {
                    if (!s.startsWith(prefix)) continue;
                    try {
                        // "+" becomes "%2B" before decoding so a literal plus stays a plus instead
                        // of turning into a space: "a+b%20c" decodes to "a+b c". If decoding
                        // throws, e.g. on a "%" without two hex digits, the raw record is searched
                        // instead, prefix included.
                        js[0] = URLDecoder.decode(s.substring(prefix.length()).replace("+", "%2B"), "UTF-8");
                    } catch (Exception e) {
                        js[0] = s;
                    }
                    if (js[0].contains(text)) return true;
                }
            }
            return false;
        });
        return js[0];
    }

    /**
     * h1 sends h2 a text and closes its screen; h2 then signs in on the same backend and must see
     * the message unread from the other side in history, in the conversation list and in the total
     * unread count.
     */
    @Test
    public void c2cMessageReachesTheOtherUsersHistoryConversationsAndUnreadCount() throws Exception {
        BackendServer backend = TestSupport.backend();
        ActivityController<MainActivity> one = signIn(backend, "13800000001", "123456", "h1");
        // The message id of a message h1 sends starts with "h1-".
        assertTrue(call(BridgeHost.tabWebView(one.get()), "sendC2CTextMessage", "s1", "{\"text\":\"hello two\",\"userID\":\"h2\"}").contains("\"msgId\":\"h1-"));
        one.pause().stop().destroy();

        ActivityController<MainActivity> two = signIn(backend, "13800000002", "weak", "h2");
        WebView page = BridgeHost.tabWebView(two.get());
        // (?s) lets .* run across line breaks; status 2, isSelf false and isRead false are h2's
        // view of h1's message.
        assertTrue(call(page, "getC2CHistoryMessageList", "s2", "{\"userId\":\"h1\",\"count\":20,\"lastMsg\":{}}")
                .matches("(?s).*\"sender\":\"h1\",\"userId\":\"h1\",\"seq\":\\d+,\"status\":2,\"isRevoked\":false,\"isSelf\":false,\"isRead\":false,.*\"textElem\":\\{\"text\":\"hello two\"}.*"));
        assertTrue(call(page, "getConversationList", "s3", "{\"nextSeq\":0,\"count\":20}")
                .contains("\"conversationId\":\"c2c_h1\",\"userId\":\"h1\",\"showName\":\"h1\",\"unreadCount\":1"));
        // The total count is found by the event name in its script, not by sn, so send is used
        // instead of call.
        send(page, "getTotalUnreadMessageCount", "s4", "{}");
        assertTrue(answer(page, "recivedTotalUnreadMessageCount").contains("\"count\":1"));
    }

    /** The stand-in delivers a message that another user (on another device) sends to h1. */
    static void otherUserSends(String from, String text) {
        // The message is delivered to h1 through V2TIMLocalService, not through a second signed-in
        // screen.
        V2TIMLocalService.get().sendMessage(from, V2TIMManager.getMessageManager().createTextMessage(text), "h1", null, false, null, null);
    }

    /**
     * With the main screen resumed, an incoming message goes to the page as a script and posts no
     * notification.
     */
    @Test
    public void messageReceivedInTheForegroundIsPushedToTheChatPage() throws Exception {
        ActivityController<MainActivity> one = signIn(TestSupport.backend(), "13800000001", "123456", "h1");
        WebView page = BridgeHost.tabWebView(one.get());
        otherUserSends("h3", "are you there");
        assertTrue(answer(page, "recivedC2CTextMessage").contains("\"sender\":\"h3\",\"userId\":\"h3\""));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // a custom message keeps its description and its extension (Base64, as in the history lists)
        V2TIMLocalService.get().sendMessage("h3", V2TIMManager.getMessageManager().createCustomMessage(
                "{\"k\":1}".getBytes(UTF_8), "card", "ext".getBytes(UTF_8)), "h1", null, false, null, null);
        // The bytes "ext" show up as "ZXh0" in the page.
        assertTrue(answer(page, "customElem").contains("\"desc\":\"card\",\"extension\":\"ZXh0\""));
    }

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * With the screen stopped and the process reported as cached, two incoming messages become two
     * notifications; tapping each must open WebActivity on the chat with its own sender.
     */
    @Test
    public void tappedNotificationsOfBackgroundMessagesOpenTheirOwnChats() throws Exception {
        BackendServer backend = TestSupport.backend();
        JsonObject chat = JsonParser.parseString("{\"title\":\"聊天\",\"bottombar\":{\"id\":\"tab3\",\"form_id\":\"f3\",\"name\":\"聊天\",\"type\":\"2\","
                + "\"web_app_id\":\"s1\",\"url_path\":\"index.html#/chat\",\"align\":\"2\",\"toolbar_type\":\"1\"}}").getAsJsonObject();
        // The chat tab is added to the backend's toolbar forms before signIn builds the main
        // screen.
        backend.data().getAsJsonObject("toolbar").getAsJsonArray("forms").add(chat);
        ActivityController<MainActivity> one = signIn(backend, "13800000001", "123456", "h1");
        // Stopped but not destroyed, so the same controller can take the notification intents
        // below.
        one.pause().stop();
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // IMPORTANCE_CACHED makes this process look like it runs in the background to anything
        // reading ActivityManager's process list.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));

        otherUserSends("h5", "see you");
        otherUserSends("h6", "on my way");
        // The two notifications may arrive in either order.
        TestSupport.waitFor("two notifications", () -> shadowOf(notifications()).getAllNotifications().size() == 2);
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            // The sender is worked out from the notification text because of that.
            String from = "see you".equals(n.extras.getString(Notification.EXTRA_TEXT)) ? "h5" : "h6";
            // The notification's saved content intent is given to the stopped main screen, which
            // is then restarted and resumed in the foreground.
            one.newIntent(shadowOf(n.contentIntent).getSavedIntent()).restart().resume();
            Intent web = TestSupport.nextStarted();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // For h5 the URL is "/index.html#/main/chat?id=h5&userId=h5&groupId=&name=有人", with an
            // empty groupId for a one-to-one chat.
            assertEquals("/index.html#/main/chat?id=" + from + "&userId=" + from + "&groupId=&name=有人", web.getStringExtra("url"));
            // Stopped again so the next notification is tapped from the same background state.
            one.pause().stop();
        }
    }

    /**
     * Creates a work group with h3, sends an @ message, revokes it, and checks the history, the
     * member list and a kick of h3.
     */
    @Test
    public void groupWithAtMessageRevokeMembersAndKick() throws Exception {
        WebView page = BridgeHost.tabWebView(signIn(TestSupport.backend(), "13800000001", "123456", "h1").get());
        String created = call(page, "createGroupWithMemberList", "g1", "{\"info\":{\"groupType\":\"Work\",\"groupName\":\"Ward 3\"},\"memberList\":[{\"userId\":\"h3\",\"role\":0}]}");
        // The greedy leading .* makes the replacement keep the last "groupId" value in the answer;
        // the msgId below is taken the same way.
        String group = created.replaceAll("(?s).*\"groupId\":\"([^\"]+)\".*", "$1");
        String at = call(page, "createAtSignedGroupMessage", "g2", "{\"groupID\":\"" + group + "\",\"text\":\"@h3 round at 9\",\"atUserList\":[\"h3\"]}");
        String msgId = at.replaceAll("(?s).*\"msgId\":\"([^\"]+)\".*", "$1");
        assertTrue(call(page, "revokeMessage", "g3", "{\"msgId\":\"" + msgId + "\"}").contains("\"opFlag\":true"));
        // A revoked message stays in the history with its text, marked isRevoked.
        assertTrue(call(page, "getGroupHistoryMessageList", "g4", "{\"groupID\":\"" + group + "\",\"count\":20,\"lastMsg\":{}}")
                .contains("\"isRevoked\":true,\"isSelf\":true,\"isRead\":true,\"isPeerRead\":false,\"elemType\":1,\"textElem\":{\"text\":\"@h3 round at 9\"}"));
        // h3, added with role 0, is listed with role 200.
        assertTrue(call(page, "getGroupMemberList", "g5", "{\"groupID\":\"" + group + "\",\"nextSeq\":0,\"filter\":0}").contains("\"userId\":\"h3\",\"role\":200"));
        assertTrue(call(page, "kickGroupMember", "g6", "{\"groupID\":\"" + group + "\",\"memberList\":[\"h3\"]}").contains("{\"userId\":\"h3\",\"result\":1}"));
        // After the kick, "h3" appears nowhere in the member list answer.
        assertFalse(call(page, "getGroupMemberList", "g7", "{\"groupID\":\"" + group + "\",\"nextSeq\":0,\"filter\":0}").contains("h3"));
    }

    /**
     * Each bad call still answers its sn, with the error code and message the app produces.
     */
    @Test
    public void unknownGroupAndMissingIdsAnswerTheCodesErrors() throws Exception {
        WebView page = BridgeHost.tabWebView(signIn(TestSupport.backend(), "13800000001", "123456", "h1").get());
        // An unknown group gives opFlag false, an error text naming the group and code 10010 in
        // serviceResult.
        assertTrue(call(page, "sendGroupTextMessage", "e1", "{\"text\":\"hi\",\"groupID\":\"no-such-group\"}").contains("\"opFlag\":false,\"error\":\"group not found or dismissed: no-such-group\",\"serviceResult\":{\"code\":10010"));
        assertTrue(call(page, "revokeMessage", "e2", "{}").contains("{\"code\":400,\"desc\":\"msgId 为空\"}"));
        assertTrue(call(page, "revokeMessage", "e3", "{\"msgId\":\"gone\"}").contains("{\"code\":400,\"desc\":\"消息不存在或已被删除\"}"));
        assertTrue(call(page, "createAtSignedGroupMessage", "e4", "{\"text\":\"x\"}").contains("{\"code\":400,\"desc\":\"groupID 为空\"}"));
        // args is the JSON literal null, not an empty object.
        assertTrue(call(page, "setImLocalSetting", "e5", "null").contains("{\"code\":400,\"desc\":\"setImLocalSetting args 为空\"}"));
    }

    /**
     * Three messages are stored for group ward3 while h1 is signed in.
     */
    @Test
    public void legacyImCacheKeepsGroupMessagesPerSignedInUser() throws Exception {
        signIn(TestSupport.backend(), "13800000001", "123456", "h1");
        GroupMessageUtils cache = GroupMessageUtils.getInstance();
        for (int i = 1; i <= 3; i++) {
            MsgGroupsEntity m = new MsgGroupsEntity();
            m.setGroupID("ward3");
            m.setMsgID("m" + i);
            m.setText("t" + i);
            m.setTimMessage(i);
            cache.insert(m);
        }
        // With t1 to t3 stored, arguments 1 and 3 return exactly one entry, t2, while
        // queryByGroupId below returns all three.
        List<MsgGroupsEntity> page = cache.queryDeviceByTypeId("ward3", 1, 3);
        assertEquals(1, page.size());
        assertEquals("t2", page.get(0).getText());
        assertEquals(3, cache.queryByGroupId("ward3").size());
    }
}
