/*
 * Routes card-reader calls to one of two drivers by scanning the attached USB devices. diffDevice
 * returns 1 when the KZTReadCard reader is present, 2 for the JLReadCard reader, and 0 for
 * neither. Each public method scans again on every call, then takes that driver's singleton and
 * forwards the request. With no known reader, the methods return false or do nothing, so the
 * callback is never invoked. getAsyncInfo runs the same dispatch on one shared worker thread.
 */
package com.dorsanix.zyhealth.readcardlibrary.readcardutils;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.dorsanix.zyhealth.readcardlibrary.KZTreadcard.KZTReadCard;
import com.dorsanix.zyhealth.readcardlibrary.callback.IDCardInfoCallback;
import com.dorsanix.zyhealth.readcardlibrary.jl_readcard.JLReadCard;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReadCardUtils {
    /**
     * With a single thread, queued async reads run one at a time in submission order, and their
     * callbacks fire on that worker thread.
     */
    public  static ExecutorService exec = Executors.newSingleThreadExecutor();

    /**
     * Runs the read on the caller's thread; the chosen driver reports through cb before this
     * returns.
     */
    public static void getInfo(Context context, IDCardInfoCallback cb){
        if(diffDevice( context)==1){
            KZTReadCard kztReadCard=KZTReadCard.getReadCard(context);
            kztReadCard.getSecondCardInfo(cb);
        }else if(diffDevice(context)==2){
            JLReadCard jlReadCard = JLReadCard.getJLReadCard(context);
            jlReadCard.getSecondCardInfo(cb);
        }
    }

    public static void getAsyncInfo(final Context context,final IDCardInfoCallback cb){
        Runnable r=new Runnable() {
            @Override
            public void run() {
                if(diffDevice( context)==1){
                    KZTReadCard kztReadCard=KZTReadCard.getReadCard(context);
                    kztReadCard.getSecondCardInfo(cb);
                }else if(diffDevice(context)==2){
                    JLReadCard jlReadCard = JLReadCard.getJLReadCard(context);
                    jlReadCard.getSecondCardInfo(cb);
                }
            }
        };
        exec.execute(r);
    }

    /**
     * When both readers are plugged in, the device listed last decides the tag, because the loop
     * keeps overwriting it.
     */
    private static int diffDevice(Context context){
        int tag=0;
        UsbManager mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        for(UsbDevice device:deviceList.values()) {
            Log.e(TAG,"vid: "+device.getVendorId()+" pid:"+device.getProductId());
            // 1061/33113 is the same pair that JLReadCard.changeDevice writes in hex as
            // 0x0425/0x8159.
            if (device.getVendorId() == 1024 && device.getProductId() == 50010) {
                tag=1;
            }else if(device.getVendorId() == 1061 && device.getProductId() == 33113){
                tag=2;
            }
        }
        return tag;
    }

    /**
     * For tag 1 this returns the KZT driver's openDevice result. For tag 2 it only reports whether
     * the permission receiver has already opened the device, so it can be false just after
     * plug-in.
     */
    public static boolean isFindDevice(Context context){
        if(diffDevice(context)==1){
            KZTReadCard kztReadCard=KZTReadCard.getReadCard(context);
            return kztReadCard.openDevice();
        }else if(diffDevice(context)==2){
            JLReadCard jlReadCard = JLReadCard.getJLReadCard(context);
            return jlReadCard.ishasDevice();
        }
        return false;
    }

    public static boolean isfindCard(Context context) {
        if (diffDevice(context)==1) {
            KZTReadCard kztReadCard = KZTReadCard.getReadCard(context);
            return kztReadCard.isfindCard();
        }else if(diffDevice(context)==2){
            JLReadCard jlReadCard = JLReadCard.getJLReadCard(context);
            return jlReadCard.isfindCard();
        }
        return false;
    }

    /**
     * For the JL reader, close() also clears its singleton, so the next call here builds a new
     * instance and requests permission again.
     */
    public static void closeReadCard(Context context) {
        if(diffDevice(context)==1){
            KZTReadCard kztReadCard=KZTReadCard.getReadCard(context);
            kztReadCard.closeDevice();
        }else if(diffDevice(context)==2){
            JLReadCard jlReadCard = JLReadCard.getJLReadCard(context);
            jlReadCard.close();
        }
    }

}
