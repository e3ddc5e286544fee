/*
 * Drives a USB ID-card reader picked by a fixed vendor and product ID, returning the card's fields
 * as a CardInfo through a callback. A shared instance, created by getReadCard, builds the reader,
 * registers a USB broadcast receiver and asks permission for any matching attached device.
 * getSecondCardInfo runs the reader steps in order: open, find card, select card, read, then
 * convert with setIDCardInfo; find, select and read all depend on the bopen flag set by
 * openDevice. closeDevice closes the reader, unregisters the receiver and drops the shared
 * instance, and an attach broadcast also triggers it.
 */
package com.dorsanix.zyhealth.readcardlibrary.KZTreadcard;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.dorsanix.zyhealth.readcardlibrary.bean.CardInfo;
import com.dorsanix.zyhealth.readcardlibrary.callback.IDCardInfoCallback;
import com.precision.utils.Utils;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.module.idcard.IDCardReader;
import com.quanetia.android.biometric.module.idcard.IDCardReaderFactory;
import com.quanetia.android.biometric.module.idcard.exception.IDCardReaderException;
import com.quanetia.android.biometric.module.idcard.meta.IDCardInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class KZTReadCard {
    private IDCardReader idCardReader = null;
    /**
     * True once open(0) has succeeded; the find, select, read and SAM calls skip the device and
     * return failure values while it is false.
     */
    private boolean bopen = false;
    /**
     * Holds the result of the latest conversion; each conversion assigns a new object here.
     */
    private CardInfo cardInfo;
    private Bitmap photo;
    private Context context;
    /**
     * Shared instance; the Context passed on first creation is kept for the receiver and
     * permission intents until closeDevice clears this.
     */
    private static KZTReadCard readCard;
    private UsbManager mUsbManager;

    // 身份证读卡器的USB厂商ID和产品ID
    private static final int VID=0x400;
    private static final int PID=50010;

    /**
     * Private action for the permission result broadcast, also registered with mUsbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.dorsanix.zyhealth.readcardlibrary.KZTreadcard.USB_PERMISSION";

    private KZTReadCard(Context context) {
        this.context = context;
        changeDevice();
        mUsbManager = (UsbManager) this.context.getSystemService(Context.USB_SERVICE);
        // The receiver is registered before reqPermission so the permission result broadcast has a
        // listener; mUsbReceiver is already assigned because field initializers run before the
        // constructor body.
        registerUSBReceiver();
        reqPermission();
    }

    public static KZTReadCard getReadCard(Context context) {
        // Later calls ignore their context and return the existing instance until closeDevice sets
        // readCard back to null.
        if (readCard == null) {
            readCard = new KZTReadCard(context);
        }
        return readCard;
    }

    void reqPermission(){
        // Requests permission for every attached device matching VID and PID; with none attached
        // nothing is requested and no permission broadcast follows.
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        while (iterator.hasNext()) {
            UsbDevice device = iterator.next();
            Log.e("ContentValues", "vid: "+device.getVendorId()+" pid:"+device.getProductId());
            if (VID == device.getVendorId() && PID==device.getProductId()) {
                Intent intent = new Intent(ACTION_USB_PERMISSION);
                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                mUsbManager.requestPermission(device, mPermissionIntent);
            }
        }
    }

    private void changeDevice() {
        LogHelper.setLevel(Log.VERBOSE);
        Map<String, Object> idparams = new HashMap<String, Object>();
        // The reader factory receives the target device's IDs under these parameter keys.
        idparams.put("param.key.vid", VID);
        idparams.put("param.key.pid", PID);
        idCardReader = IDCardReaderFactory.createIDCardReader(context, TransportType.USB, idparams);
    }

    public void getSecondCardInfo(IDCardInfoCallback iDCardInfoCallback){
        try {
            // Each stage runs only if the previous one succeeded; a failed stage reports errorInfo
            // with code 100 and a message naming that stage, and an exception anywhere reports the
            // read-failure message.
            if (openDevice()){
                if (isfindCard()){
                    if (selectDevice()){
                        IDCardInfo idCardInfo =readCard();
                        // A null read result skips conversion, and setIDCardInfo returns null when
                        // conversion throws, so both end in the read-failure callback.
                        CardInfo info = null!=idCardInfo ? setIDCardInfo(idCardInfo) : null;
                        if (null!=info){
                            iDCardInfoCallback.getIDCardInfo(info);
                        }else {
                            iDCardInfoCallback.errorInfo(100,"读卡失败");
                        }
                    }else {
                        iDCardInfoCallback.errorInfo(100,"选卡失败");
                    }
                }else {
                    iDCardInfoCallback.errorInfo(100,"寻卡失败");
                }
            }else {
                iDCardInfoCallback.errorInfo(100,"设备打卡失败");
            }
         }catch (Exception e){
             iDCardInfoCallback.errorInfo(100,"读卡失败");
         }
    }

    private CardInfo setIDCardInfo(IDCardInfo info) {
        if (info != null) {
            try {
                cardInfo = null;
                cardInfo = new CardInfo();
                cardInfo.setName(info.getName());//姓名
                cardInfo.setId(info.getId());//证件号码
                cardInfo.setAgency(info.getDepart());//签发机关
                cardInfo.setAddress(info.getAddress());//联系地址
                // Turns a birth string shaped like YYYY年MM月DD日 into YYYY-MM-DD.
                cardInfo.setBirthday(info.getBirth().replace("年","-").replace("月","-").replace("日",""));//生日
                cardInfo.setValiditytime(info.getValidityTime());//有效期限
                // The validity text is split on '-', the first part as start and the second as
                // end; text without '-' throws at index 1 below, which the catch turns into a null
                // result.
                cardInfo.setExpireStart(info.getValidityTime().split("-")[0]);//有效开始日期
                cardInfo.setExpireEnd(info.getValidityTime().split("-")[1]);//有效结束日期
                cardInfo.setFingerPrint(info.getFplength());//指纹信息
                cardInfo.setFolk(info.getNation());//民族
                cardInfo.setGender(info.getSex());//性别
                cardInfo .setPhoto(getBitmap(info));
                cardInfo.setReadDevice(1);

            } catch (Exception e) {
                cardInfo = null;
                Log.e("-----", "获取信息异常");
            }
        }
        return cardInfo;
    }

    /**
     * 打开设备
     */
    public boolean openDevice() {
        try {
            // Opening is skipped once bopen is set, so repeated calls return true without touching
            // the reader.
            if (!bopen) {
                idCardReader.open(0);
                bopen = true;
            }
        } catch (IDCardReaderException e) {
            LogHelper.d("连接设备失败, 错误码：" + e.getErrorCode() + "\n错误信息：" + e.getMessage()
                    + "\n" + " 内部错误码=" + e.getInternalErrorCode());
        }
        // Stays false if open(0) threw, so callers see a failure value instead of the exception.
        return bopen;
    }

    public boolean closeDevice() {
        try {
            // Clearing the singleton first makes the next getReadCard build a fresh instance even
            // if the steps below throw.
            readCard = null;
            if (bopen) {
                // bopen is cleared before close(0), so it reads false even if the close throws.
                bopen = false;
                idCardReader.close(0);
            }
            if(mUsbReceiver!=null){
                context.unregisterReceiver(mUsbReceiver);
            }
        } catch (Exception e) {
            readCard = null;
            LogHelper.d("关闭设备错误");
        }
        // bopen is false on every path that reaches here, so this returns true.
        return !bopen;
    }

    public String getSAM() {
        // Stays null when the device is not open or the SAM ID query throws.
        String Samid = null;
        try {
            if (bopen) {
                Samid = idCardReader.getSAMID(0);
            }
        } catch (IDCardReaderException e) {
            LogHelper.d("获取SAM模块失败, 错误码：" + e.getErrorCode() + "\n错误信息：" + e.getMessage()
                    + "\n" + " 内部错误码=" + e.getInternalErrorCode());
        }
        return Samid;
    }

    /**
     * 寻卡
     *
     * @return true - 成功 ；false - 失败
     */
    public boolean isfindCard() {
        boolean bfind = false;
        try {
            if (bopen) {
                idCardReader.findCard(0);
                // true only means findCard(0) returned without throwing.
                bfind = true;
            }
        } catch (IDCardReaderException e) {
            LogHelper.d("寻卡失败, 错误码：" + e.getErrorCode() + "\n错误信息：" + e.getMessage()
                    + "\n" + " 内部错误码=" + e.getInternalErrorCode());
        }
        return bfind;
    }

    public boolean selectDevice() {
        boolean bselect = false;
        try {
            if (bopen) {
                idCardReader.selectCard(0);
                bselect = true;
            }

        } catch (IDCardReaderException e) {
            LogHelper.d("选卡失败, 错误码：" + e.getErrorCode() + "\n错误信息：" + e.getMessage()
                    + "\n" + " 内部错误码=" + e.getInternalErrorCode());
        }
        return bselect;
    }

    public IDCardInfo readCard() {
        IDCardInfo idCardInfo = null;
        try {
            if (bopen) {
                // A new IDCardInfo is filled in place by readCard; a false return discards it so
                // callers get null.
                idCardInfo = new IDCardInfo();
                if (!idCardReader.readCard(0, 1, idCardInfo))
                    idCardInfo = null;
            }

        } catch (IDCardReaderException e) {
            LogHelper.d("读卡失败, 错误码：" + e.getErrorCode() + "\n错误信息：" + e.getMessage()
                    + "\n" + " 内部错误码=" + e.getInternalErrorCode());
        }
        return idCardInfo;
    }

    public Bitmap getBitmap(IDCardInfo info) {
        // Called during conversion in setIDCardInfo, where an exception here makes the whole
        // CardInfo null.
        return Utils.decodeWlt(info.getPhoto());
    }


    public void registerUSBReceiver() {
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(ACTION_USB_PERMISSION);
        // Attach broadcasts reach the same receiver, where any action other than the permission
        // result closes the device.
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);

        context.registerReceiver(mUsbReceiver, usbFilter);
    }

    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("=======",action);
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A grant with a device only logs; a grant without a device asks for
                    // permission again; a denial only logs and is not retried.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            Log.e("KZTReadCard", "usb device: 已授权");
                        } else {
                            Log.e("KZTReadCard", "usb device: 授权失败");
                            reqPermission();
                        }
                    } else {
                        Log.e("KZTReadCard", "usb device: 未授权");
                    }
                }

            }else {
                // A device attach therefore closes the reader, unregisters this receiver and
                // clears the singleton, so the next getReadCard rebuilds everything and asks
                // permission again.
                closeDevice();
            }
        }
    };
}
