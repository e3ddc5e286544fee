/*
 * Spots when a WebView page from the face-verification flow asks the file chooser for a video, and
 * answers it by launching video capture. The WebChromeClient passes its file callback to one of
 * the recordVideo methods, which store it in this singleton. A false return leaves the chooser to
 * the caller. resetReceive answers any stored callback with null and clears it; the setters let
 * callers replace the stored callbacks directly.
 */
package com.dorsanix.client.component.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

/**
 * 腾讯云 H5 刷脸：识别刷脸页面的录像请求，用前置摄像头录像交给网页
 */
public class WBH5FaceVerifySDK {
    /**
     * Request code passed to startActivityForResult, so the recording's result comes back to the
     * activity with this code.
     */
    public static final int VIDEO_REQUEST = 0x11;
    /** 刷脸页面请求录像时的 accept type */
    public static final String ACCEPT_TYPE_WEBANK = "video/webank";
    /**
     * Matched as a substring anywhere in the URL, not as a parsed host, so a query string
     * containing one of these also matches.
     */
    private static final String[] FACE_VERIFY_HOSTS = {"kyc.qcloud.com", "ida.webank.com"};

    /**
     * Created eagerly. Its two callback fields are shared by all callers, so only one pending
     * callback per API path is held at a time.
     */
    private static final WBH5FaceVerifySDK INSTANCE = new WBH5FaceVerifySDK();
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    private WBH5FaceVerifySDK() {
    }

    public static WBH5FaceVerifySDK getInstance() {
        return INSTANCE;
    }

    public void setmUploadMessage(ValueCallback<Uri> uploadMessage) {
        mUploadMessage = uploadMessage;
    }

    public void setmUploadCallbackAboveL(ValueCallback<Uri[]> uploadCallbackAboveL) {
        mUploadCallbackAboveL = uploadCallbackAboveL;
    }

    /**
     * 新流程（trtc）：按页面地址判断
     */
    public boolean isTencentH5FaceVerify(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        for (String host : FACE_VERIFY_HOSTS) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 旧流程：文件选择请求的 accept type 为 video/webank，或来自刷脸页面
     */
    public boolean isTencentH5FaceVerify(WebView webView, WebChromeClient.FileChooserParams params, String acceptType) {
        // An explicit acceptType is checked first. recordVideoForApi21 passes null here, so it
        // relies on the params' accept types or on the page URL.
        if (ACCEPT_TYPE_WEBANK.equals(acceptType)) {
            return true;
        }
        if (params != null && params.getAcceptTypes() != null) {
            for (String type : params.getAcceptTypes()) {
                if (ACCEPT_TYPE_WEBANK.equals(type)) {
                    return true;
                }
            }
        }
        // Falls back to the page URL. For example, a page on kyc.qcloud.com opening an ordinary
        // chooser still counts as face verification.
        return webView != null && isTencentH5FaceVerify(webView.getUrl());
    }

    /**
     * 刷脸录像请求且已有相机权限时开始录像并返回 true
     */
    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity, WebChromeClient.FileChooserParams params) {
        // Without camera permission this returns false and stores nothing.
        if (!isTencentH5FaceVerify(webView, params, null) || !hasCameraPermission(activity)) {
            return false;
        }
        // Replaces any earlier callback without answering it.
        mUploadCallbackAboveL = filePathCallback;
        recordVideo(activity);
        return true;
    }

    public boolean recordVideoForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        // Unlike the API 21 path, only the exact accept type counts; the page URL is not checked.
        if (!ACCEPT_TYPE_WEBANK.equals(acceptType) || !hasCameraPermission(activity)) {
            return false;
        }
        mUploadMessage = uploadMsg;
        recordVideo(activity);
        return true;
    }

    /**
     * 放弃本次刷脸：通知网页没有结果
     */
    public void resetReceive() {
        // Each callback is answered with null and then cleared, so a second call does nothing.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }

    private static boolean hasCameraPermission(Activity activity) {
        // A null activity counts as no permission, which also keeps recordVideo from receiving a
        // null activity.
        return activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private static void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // 1 is the high setting of EXTRA_VIDEO_QUALITY. The camera-facing extra is not part of the
        // MediaStore API, so whether it is honored depends on the camera app.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }
}
