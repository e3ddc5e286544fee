/*
 * Robolectric tests of ID card reader support, through the page bridge (device status, open,
 * close) and through ReadCardUtils.getInfo. CardReaders supplies shadows that record USB
 * permission requests and give a KZT connection the card text a test sets. A reader is attached by
 * adding a USB device to the shadow UsbManager, with permission granted or not. The callback
 * stores a read's outcome in result: a CardInfo in slot 0, or an error code in slot 0 and its
 * message in slot 1. Before each test the static reader fields and shadow state are reset, because
 * statics would otherwise carry a reader from one test into the next.
 */
package com.dorsanix.union;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.webkit.WebView;

import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.zyhealth.readcardlibrary.KZTreadcard.KZTReadCard;
import com.dorsanix.zyhealth.readcardlibrary.bean.CardInfo;
import com.dorsanix.zyhealth.readcardlibrary.callback.IDCardInfoCallback;
import com.dorsanix.zyhealth.readcardlibrary.jl_readcard.JLReadCard;
import com.dorsanix.zyhealth.readcardlibrary.readcardutils.ReadCardUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CardReaders.PermissionAskingUsbManager.class, CardReaders.KztReaderConnection.class})
public class IdCardTest {
    // JUnit builds a new instance for each test, so both slots start null.
    private final Object[] result = new Object[2];
    private final IDCardInfoCallback callback = new IDCardInfoCallback() {
        @Override
        public void getIDCardInfo(CardInfo cardInfo) {
            // A success leaves slot 1 null.
            result[0] = cardInfo;
        }

        @Override
        public void errorInfo(int errorCode, String errorMsg) {
            result[0] = errorCode;
            result[1] = errorMsg;
        }
    };

    @Before
    public void noReaderYet() {
        // Both libraries keep their reader in a static field named readCard; it is set to null
        // here.
        ReflectionHelpers.setStaticField(KZTReadCard.class, "readCard", null);
        ReflectionHelpers.setStaticField(JLReadCard.class, "readCard", null);
        // Shadow state is static too: no card on the KZT reader, no permission requests recorded.
        CardReaders.KztReaderConnection.card = null;
        CardReaders.PermissionAskingUsbManager.requests.clear();
    }

    /** No reader attached: the page hears idCard 0; open/close answer the page. */
    @Test
    public void withoutReaderDeviceStatusIsZero() throws Exception {
        // The backend is started, but no one signs in for these tests.
        TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        // With no device attached the status is 0, yet open and close still answer opFlag true.
        assertEquals(0, BridgeHost.call(page, "cmdGetDeviceStatus", "{}").getJSONObject("serviceResult").getInt("idCard"));
        assertEquals(true, BridgeHost.call(page, "cmdIDCardReaderOpen", "{}").getBoolean("opFlag"));
        assertEquals(true, BridgeHost.call(page, "cmdIDCardReaderClose", "{}").getBoolean("opFlag"));
    }

    /** KZT: the reader is found and opened, permission is asked with the KZT action, and a read fills a CardInfo from the card on it. */
    @Test
    public void kztReaderIsFoundAndReadsTheCard() throws Exception {
        TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        UsbManager usb = (UsbManager) main.getSystemService(Context.USB_SERVICE);
        // The boolean passed to addOrUpdateUsbDevice grants permission for this device.
        shadowOf(usb).addOrUpdateUsbDevice(CardReaders.device(1024, 50010, false), true);
        CardReaders.KztReaderConnection.card = CardReaders.cardText("张三", "1", "01", "19900101", "北京市东城区", "110101199001011234",
                "北京市公安局", "20200101", "20300101");

        // The status check finds the KZT reader and reports 1, and exactly one permission request
        // is made, with the KZT action string.
        assertEquals(1, BridgeHost.call(page, "cmdGetDeviceStatus", "{}").getJSONObject("serviceResult").getInt("idCard"));
        assertEquals(Collections.singletonList("com.dorsanix.zyhealth.readcardlibrary.KZTreadcard.USB_PERMISSION"),
                CardReaders.PermissionAskingUsbManager.requestedActions());

        // The assertions read result right after this call, so the read must report through the
        // callback before getInfo returns.
        ReadCardUtils.getInfo(main, callback);
        CardInfo card = (CardInfo) result[0];
        // The raw card text is turned into display values: gender "1" becomes "男", folk "01"
        // becomes "汉", "19900101" becomes "1990-01-01", and the validity dates "20200101" and
        // "20300101" become "2020.01.01" and "2030.01.01".
        assertEquals(Arrays.asList("张三", "男", "汉", "1990-01-01", "北京市东城区", "110101199001011234", "北京市公安局", "2020.01.01", "2030.01.01"),
                Arrays.asList(field(card, "name"), field(card, "gender"), field(card, "folk"), field(card, "birthday"), field(card, "address"),
                        field(card, "id"), field(card, "agency"), field(card, "expireStart"), field(card, "expireEnd")));
        assertNotNull(field(card, "photo"));
    }

    /** KZT with no card on the reader: the read reports the code's "card not found". */
    @Test
    public void kztReaderWithoutCardFailsToFindIt() throws Exception {
        TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UsbManager usb = (UsbManager) main.getSystemService(Context.USB_SERVICE);
        // The reader is attached with permission, but no card text is set.
        shadowOf(usb).addOrUpdateUsbDevice(CardReaders.device(1024, 50010, false), true);

        ReadCardUtils.getInfo(main, callback);
        // Arrays.asList on the array gives [errorCode, errorMsg], here 100 and the code's own
        // message.
        assertEquals(Arrays.asList(100, "寻卡失败"), Arrays.asList(result));
    }

    /** JL: the HID reader is found and permission asked with the JL action; until it is open the page hears 0 and a read says "insert the reader". */
    @Test
    public void jlReaderAsksPermissionAndReadsNeedItOpen() throws Exception {
        TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView page = BridgeHost.slideWebView(main);
        UsbManager usb = (UsbManager) main.getSystemService(Context.USB_SERVICE);
        // The JL device is attached without permission.
        shadowOf(usb).addOrUpdateUsbDevice(CardReaders.device(1061, 33113, true), false);

        // The JL reader is found and permission is asked with the JL action, but without
        // permission it is not opened and the status stays 0.
        assertEquals(0, BridgeHost.call(page, "cmdGetDeviceStatus", "{}").getJSONObject("serviceResult").getInt("idCard"));
        assertEquals(Collections.singletonList("com.dorsanix.zyhealth.readcardlibrary.jl_readcard.USB_PERMISSION"),
                CardReaders.PermissionAskingUsbManager.requestedActions());

        ReadCardUtils.getInfo(main, callback);
        // The read fails with code 10 and the code's own message.
        assertEquals(Arrays.asList(10, "请插入读卡器！"), Arrays.asList(result));
    }

    // Reads a CardInfo field by name through reflection.
    private static Object field(CardInfo card, String name) {
        return ReflectionHelpers.getField(card, name);
    }
}
