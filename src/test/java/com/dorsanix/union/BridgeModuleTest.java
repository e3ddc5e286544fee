package com.dorsanix.union;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.idst.nui.CommonUtils;
import com.alibaba.idst.nui.NativeNui;
import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.activity.SmallVideoRecordActivity;
import com.dorsanix.client.component.bean.event.H5ControlScreenEvent;
import com.dorsanix.client.component.bean.event.H5TakeControlEvent;
import com.dorsanix.client.component.utils.SpUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Other modules through CC, video recording, H5 control, voice, audio device, pay, custom messages. */
@RunWith(RobolectricTestRunner.class)
public class BridgeModuleTest {

    /** Another module's component as the bus would find it: records what it was asked. */
    private static final class OtherModule implements IComponent {
        final Map<String, Object> asked = new ConcurrentHashMap<>();

        @Override
        public String getName() {
            return "AppComponent";
        }

        @Override
        public boolean onCall(CC cc) {
            asked.put(cc.getActionName(), String.valueOf((Object) cc.getParamItem("drugId")));
            CC.sendCCResult(cc.getCallId(), CCResult.success());
            return false;
        }
    }

    /** What the H5 control commands tell the rest of the app. */
    public static final class Events {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void on(H5ControlScreenEvent e) {
            seen.add(e);
        }

        @Subscribe
        public void on(H5TakeControlEvent e) {
            seen.add(e);
        }
    }

    /** cmdAppDrugDetail asks the app component for the drug page; the inquiry call without args answers the data error. */
    @Test
    public void delegatedToOtherModules() throws Exception {
        OtherModule module = new OtherModule();
        CC.registerComponent(module);
        try {
            WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
            assertTrue(BridgeHost.call(tab, "cmdAppDrugDetail", "{\"drugId\":\"d1\"}").getBoolean("opFlag"));
            TestSupport.waitFor("the drug page request", () -> "d1".equals(module.asked.get("jumpToDrugDetailPage")));
            String dataError = RuntimeEnvironment.getApplication().getString(R.string.txt_js_data_error);
            assertTrue(BridgeHost.call(tab, "cmdSendCloudInquiryVideoCall", null).getString("error").startsWith(dataError));
        } finally {
            // the bus lives as long as the process: take this module off again
            Field components = CC.class.getDeclaredField("COMPONENTS");
            components.setAccessible(true);
            ((Map<?, ?>) components.get(null)).remove("AppComponent", module);
        }
    }

    /** cmdAppOpenRecordVideo opens the recorder with the page's videos; no args answers the code's error. */
    @Test
    public void recordVideo() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        BridgeHost.clearStarted();
        assertTrue(BridgeHost.call(tab, "cmdAppOpenRecordVideo", "{\"currentVideoId\":\"v1\",\"recordList\":\"[]\"}").getBoolean("opFlag"));
        Intent rec = TestSupport.nextStarted();
        assertEquals(SmallVideoRecordActivity.class.getName(), rec.getComponent().getClassName());
        assertEquals("v1", rec.getStringExtra("currentVideoId"));
        TestSupport.launch(rec);
        assertTrue(BridgeHost.call(tab, "cmdAppOpenRecordVideo", null).getString("error").startsWith("cmdAppOpenRecordVideo error():"));
    }

    /** Sliding starts at once, two stops within 500 ms give one stop; cmdSetH5TakeControl hands over the web view. */
    @Test
    public void h5Control() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            BridgeHost.call(tab, "cmdSetH5ControlScreen", "{\"isSliding\":true}");
            assertTrue(((H5ControlScreenEvent) events.seen.get(0)).isSliding());
            BridgeHost.send(tab, "cmdSetH5ControlScreen", "{\"isSliding\":false}");
            BridgeHost.call(tab, "cmdSetH5ControlScreen", "{\"isSliding\":false}");
            TestSupport.waitFor("the debounced stop", () -> events.seen.size() > 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(2, events.seen.size());
            assertFalse(((H5ControlScreenEvent) events.seen.get(1)).isSliding());

            BridgeHost.call(tab, "cmdSetH5TakeControl", "{\"h5ControlGoBack\":true}");
            H5TakeControlEvent take = (H5TakeControlEvent) events.seen.get(2);
            assertTrue(take.isH5ControlGoBack());
            assertSame(tab, take.getMyWebView());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    /** A tab opened without the microphone permission never set the speech engine up: voice input answers the code's init failure. */
    @Test
    public void voiceInputWithoutEngine() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals("语音识别SDK初始化失败", BridgeHost.call(tab, "cmdStartRecord", null).getString("error"));
    }

    /** With the microphone allowed, the tab sets the engine up with the backend's speech token; cmdEndRecord answers what was said. */
    @Test
    public void voiceInputAnswersTheText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = TestSupport.mainScreen();
        WebView tab = BridgeHost.tabWebView(main);
        File workspace = new File(CommonUtils.getModelPath(main));
        TestSupport.waitFor("the speech engine set up", workspace::isDirectory);
        NativeNui.setResult("blood pressure normal");
        BridgeHost.send(tab, "cmdStartRecord", null);
        assertEquals("blood pressure normal", BridgeHost.call(tab, "cmdEndRecord", null).getJSONObject("serviceResult").getString("text"));
    }

    /** selectAudioPlaybackDevice switches between earpiece and speaker. */
    @Test
    public void audioDevice() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        assertTrue(BridgeHost.call(tab, "selectAudioPlaybackDevice", "{\"deviceType\":0}").getBoolean("opFlag"));
        assertTrue(audio.isSpeakerphoneOn());
        BridgeHost.call(tab, "selectAudioPlaybackDevice", "{\"deviceType\":1}");
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    }

    /** The page learns no pay app is installed; a mini-program payment opens WeChat with the token and, back without a result, the page is told so. */
    @Test
    public void miniProgramPayWithoutResult() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.signedInScreen(TestSupport.backend(), MainActivity.class);
        WebView tab = BridgeHost.tabWebView(controller.get());
        JSONObject device = BridgeHost.call(tab, "appPay", "{\"type\":\"getDeviceInfo\"}").getJSONObject("serviceResult");
        assertFalse(device.getBoolean("isWXAppInstalled"));
        assertFalse(device.getBoolean("isAlipayAppInstalled"));

        String sn = BridgeHost.send(tab, "appPay", "{\"type\":\"pay\",\"payType\":\"5\",\"userName\":\"gh_shop\",\"path\":\"pages/pay?order=o1\"}");
        WXLaunchMiniProgram.Req req = (WXLaunchMiniProgram.Req) WXAPIFactory.lastRequest;
        assertEquals("gh_shop", req.userName);
        assertEquals("pages/pay?order=o1&token=" + SpUtils.get("token", ""), req.path);
        controller.pause().resume();
        assertEquals("暂未获取到支付结果,正为您刷新页面...", BridgeHost.answer(tab, sn).getString("error"));
    }

    /** A shop payment through WeChat without WeChat answers "no pay way". */
    @Test
    public void wechatPayWithoutWechatAnswersNoPayWay() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        JSONObject paid = BridgeHost.call(tab, "pay", "{\"payChannel\":1,\"payData\":{\"orderId\":\"o1\"}}");
        assertFalse(paid.getBoolean("opFlag"));
        assertTrue(paid.getJSONObject("args").getBoolean("noPayWay"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_activity_wx_no_install), paid.getString("error"));
    }

    /** sendCustomMessage comes back to the page as recivedCustomMessage. */
    @Test
    public void customMessageEchoes() throws Exception {
        WebView tab = BridgeHost.tabWebView(TestSupport.mainScreen());
        BridgeHost.send(tab, "sendCustomMessage", "{\"text\":\"hi\"}");
        JSONObject pushed = BridgeHost.awaitPushed(tab, "recivedCustomMessage");
        assertEquals("hi", pushed.getJSONObject("serviceResult").getJSONObject("args").getString("text"));
    }
}
