/*
 * Drives one USB ID-card reader through the iDRHIDDev library, kept as a lazily built singleton.
 * Construction registers a broadcast receiver and then scans attached USB devices, asking for
 * permission on the matching reader. When the permission result arrives, the receiver opens the
 * device and records it in mDevice. getSecondCardInfo only works once mDevice is set: it checks
 * the SAM module, authenticates the card, reads its data, signals with beep and light, and hands a
 * filled CardInfo to the callback on the calling thread. close() releases the device, unregisters
 * the receiver and clears the singleton.
 */
package com.dorsanix.zyhealth.readcardlibrary.jl_readcard;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.Evtator.iDRHIDLib.iDRHIDDev;
import com.Evtator.iDRHIDLib.iDRHIDDev.MoreAddrInfo;
import com.Evtator.iDRHIDLib.iDRHIDDev.SamIDInfo;
import com.Evtator.iDRHIDLib.iDRHIDDev.SecondIDInfo;
import com.dorsanix.zyhealth.readcardlibrary.bean.CardInfo;
import com.dorsanix.zyhealth.readcardlibrary.callback.IDCardInfoCallback;
import com.dorsanix.zyhealth.readcardlibrary.readcardutils.FormatDateUtils;

import java.util.HashMap;

public class JLReadCard {
    private UsbManager mUsbManager;
    private static JLReadCard readCard;
    private UsbDevice mDevice;
    private static final String TAG = "JLReadCard";
    /**
     * Custom action carried by the permission PendingIntent; the receiver tells permission results
     * apart from attach events by this value.
     */
    private static final String ACTION_USB_PERMISSION =
            "com.dorsanix.zyhealth.readcardlibrary.jl_readcard.USB_PERMISSION";
    private CardInfo idCardInfo;
    private Context context;
    /**
     * Beep, light and duration settings passed to BeepLed after each successful read;
     * setOpenVoiceAndLamp replaces them.
     */
    private boolean voice=false;
    private boolean lamp=true;
    private int time=500;
    private SecondIDInfo sIDInfo;

    /**
     * Handles both registered actions: it opens the device on a granted permission result, and on
     * an attach event it rescans the bus.
     */
    private BroadcastReceiver mUsbReceiver = new  BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("=======",action);
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // Any device opened earlier is closed before the result is examined, so a
                    // denied or failed request leaves mDevice null.
                    if(mDevice != null){
                        mHIDDev.closeDevice();
                        mDevice = null;
                    }
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if(device != null){
                            //调用openDevice打开设备
                            int ret = mHIDDev.openDevice(mUsbManager,device);
                            Log.i(TAG, "open device:" + ret);
                            if(0 == ret) {
                                mDevice = device;
                                Log.e(TAG,"usb device: 已授权");
                            }
                            else {
                                mDevice = null;
                                Log.e(TAG,"usb device: 授权失败");
                            }
                        }
                    }else {
                        Log.e(TAG,"usb device: 未授权");
                    }
                }
            }else {
                // With the registered filter, only USB_DEVICE_ATTACHED reaches this branch, so
                // plugging in a reader starts a new permission request.
                changeDevice();
            }
        }
    };
    private iDRHIDDev mHIDDev = new iDRHIDDev();

    /**
     * The receiver is registered before changeDevice runs, so the permission broadcast that
     * requestPermission triggers is not missed.
     */
    private JLReadCard(Context context) {
        this.context=context;
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        registerUSBReceiver();
        changeDevice();
    }

    /**
     * The first caller's context is kept for the receiver and PendingIntent, and later contexts
     * are ignored; after close() the next call builds a fresh instance and asks for permission
     * again.
     */
    public static JLReadCard getJLReadCard(Context context){
        if(readCard == null){
            Log.e("-------","重新创建的JLReadCard");
            readCard = new JLReadCard(context);
        }
        return readCard;
    }



    /**
     * Permission is granted asynchronously, so mDevice stays null after this returns until the
     * receiver handles the result.
     */
    public void changeDevice(){
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        for(UsbDevice device:deviceList.values()) {
            Log.e(TAG,"vid: "+device.getVendorId()+" pid:"+device.getProductId());
            // 0x0425/0x8159 is 1061/33113 in decimal, the same pair that ReadCardUtils.diffDevice
            // maps to tag 2.
            if (device.getVendorId() == 0x0425 && device.getProductId() == 0x8159) {
                Intent intent = new Intent(ACTION_USB_PERMISSION);
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
                mUsbManager.requestPermission(device, pi);
            }
        }
    }

    /**
     * Error codes run from 10 to 14: 10 means no opened reader, 11 a SAM status below zero, 12 a
     * failed data read, and 13 or 14 a failed authentication, split by GetNewAppMsg into no card
     * or place the card again.
     */
    public void getSecondCardInfo(IDCardInfoCallback cb) {
        if (mDevice != null) {
            int samStatus = mHIDDev.GetSamStaus();
            if(samStatus<0) {
                cb.errorInfo(11,"读卡器未准备好！");
            }else {
                SamIDInfo samInfo = mHIDDev.new SamIDInfo();
                // The SAM id is fetched into samInfo but not checked, and the flow continues
                // straight to authentication.
                mHIDDev.GetSamId(samInfo);

                // On failed authentication, GetNewAppMsg decides which prompt to give: a negative
                // result means no card is present (13), otherwise the card must be placed again
                // (14).
                if (mHIDDev.Authenticate() < 0) {
                    MoreAddrInfo maInfo = mHIDDev.new MoreAddrInfo();

                    samStatus = mHIDDev.GetNewAppMsg(maInfo);
                    if(samStatus<0){
                        cb.errorInfo(13,"请放卡：");
                    }else {
                        cb.errorInfo(14,"请重新放卡：");
                    }
                }else {
                    sIDInfo = mHIDDev.new SecondIDInfo();
                    // Buffer handed to ReadBaseFPMsg along with sIDInfo; a negative result ends
                    // the read before the beep or callback.
                    byte[] wltdata= new byte[1024];
                    if(mHIDDev.ReadBaseFPMsg(sIDInfo,wltdata)<0){
                        cb.errorInfo(12,"读卡失败：");
                        return;
                    }
                    mHIDDev.BeepLed(voice, lamp, time);
                    cb.getIDCardInfo(setIDCardInfo(context, sIDInfo));
                }
            }

        }else {
            cb.errorInfo(10,"请插入读卡器！");
        }
    }

    /**
     * Copies the reader's fields into a new CardInfo and turns the birthday from yyyyMMdd into
     * yyyy-MM-dd. Any exception during the copy makes the method return null instead of throwing.
     */
    private CardInfo setIDCardInfo(Context context, SecondIDInfo secondIDInfo) {
        try{
            if(secondIDInfo != null){
                idCardInfo = new CardInfo();
                idCardInfo.setName(secondIDInfo.name);
                idCardInfo.setAddress(secondIDInfo.address);
                idCardInfo.setAgency(secondIDInfo.agency);
                idCardInfo.setBirthday(FormatDateUtils.formatDate(secondIDInfo.birthday));
                idCardInfo.setExpireEnd(secondIDInfo.expireEnd);
                idCardInfo.setExpireStart(secondIDInfo.expireStart);
                idCardInfo.setFingerPrint(secondIDInfo.fingerPrint);
                idCardInfo.setFolk(secondIDInfo.folk);
                idCardInfo.setId(secondIDInfo.id);
                // For example, start 20200101 and end 20300101 give "有效日期：20200101-20300101".
                idCardInfo.setValiditytime("有效日期：" + secondIDInfo.expireStart + "-" + secondIDInfo.expireEnd);
                idCardInfo.setGender(secondIDInfo.gender);
                idCardInfo.setPhoto(secondIDInfo.photo);
                idCardInfo.setReadDevice(2);
            }
        }catch (Exception e){
            idCardInfo = null;
            Log.e("-----","获取信息异常");
        }finally {
            return idCardInfo;
        }
    }


    public boolean isfindCard() {
        if (mHIDDev != null && mHIDDev.Authenticate()>0) {
            return true;
        }
        return false;
    }



    public boolean ishasDevice(){
        return mDevice != null;
    }


    /**
     * Formats the first eight of the 32 bytes as hex after a label. For example, bytes 0x01 and
     * 0xAB print as "01ab", because %02x treats a byte as unsigned. A negative getIDCardCID result
     * returns null.
     */
    public String getCardNO(iDRHIDDev mHIDDev){
        byte[] sfz = new byte[32];
        int ret = mHIDDev.getIDCardCID(sfz);
        if(ret < 0){
        }else{
            return String.format("%s %02x%02x%02x%02x%02x%02x%02x%02x","卡体号：",sfz[0],sfz[1],sfz[2],sfz[3],sfz[4],sfz[5],sfz[6],sfz[7]);
        }
        return null;
    }


    public iDRHIDDev getHIDDev(){
        return mHIDDev;
    }

    public void setOpenVoiceAndLamp(boolean openVoice,boolean openLamp,int time) {
        this.voice = openVoice;
        this.lamp = openLamp;
        this.time = time;
    }

    /**
     * The device is released only if one was opened, while the receiver is unregistered on the
     * stored context; either way the singleton is cleared.
     */
    public void close(){
        if(mDevice != null){
            mHIDDev.closeDevice();
            mDevice = null;
            readCard =null;
        }
        if(mUsbReceiver!=null){
            readCard =null;
            context.unregisterReceiver(mUsbReceiver);
        }
    }



    /**
     * Called from the constructor, so each instance listens for permission results and attach
     * events until close() unregisters it.
     */
    public  void registerUSBReceiver(){
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ACTION_USB_PERMISSION);
        mFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        context.registerReceiver(mUsbReceiver, mFilter);
    }

    public static  String getSDKVersion(){
        return "2.5";
    }
}
