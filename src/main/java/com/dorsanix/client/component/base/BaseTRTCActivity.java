/*
 * Base activity for screens that need camera, microphone and storage access. checkPermission
 * requests whichever of the three are missing and shows an explanation view while it waits.
 * onRequestPermissionsResult calls the subclass hook onPermissionGranted when every requested
 * permission is granted. Otherwise it opens a dialog that names the denied ones and links to
 * settings. On destroy it can post an exit message to the web layer through EventBus, and it
 * dismisses any open dialog.
 */
package com.dorsanix.client.component.base;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.bean.ApiResult;
import com.dorsanix.client.component.bean.event.AppCallWebEvent;
import com.dorsanix.client.component.utils.LogUtil;
import com.dorsanix.client.component.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseTRTCActivity extends BaseWebActivity {

    /**
     * Only results carrying this code are handled in onRequestPermissionsResult.
     */
    protected static final int REQ_PERMISSION_CODE = 0x1000;

    private Dialog errorDialog;
    /**
     * Counts grants within a single callback; reset to zero after each handled result so the next
     * request starts fresh.
     */
    protected int mGrantedCount = 0;

    protected abstract void onPermissionGranted();

    /**
     * 检查权限，申请录音、摄像头以及存储权限
     */
    protected boolean checkPermission() {
        // Runtime permissions apply from API 23; below that the method returns true at once.
        int targetSDKVersion = Build.VERSION.SDK_INT;
        if (targetSDKVersion >= 23) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }

            // Returning false means a request is pending and the outcome arrives in
            // onRequestPermissionsResult.
            if (permissions.size() != 0) {
                Utils.showPermissionMsgView(this, getString(R.string.txt_permission_tips), "用于设备在直播时，与主播进行互动",null);
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        REQ_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The explanation view shown in checkPermission is hidden for every request code.
        Utils.hidePermissionMsgView();

        switch (requestCode) {
            case REQ_PERMISSION_CODE:
                try {
                    StringBuilder sb = new StringBuilder();
                    for (int ret = 0; ret < grantResults.length; ret++) {
                        if (grantResults[ret] == PackageManager.PERMISSION_GRANTED) {
                            mGrantedCount++;
                        } else {
                            String per = permissions[ret];
                            if (!TextUtils.isEmpty(per)) {
                                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(per)) {
                                    sb.append(getString(R.string.txt_external_storage_permission));
                                } else if (Manifest.permission.CAMERA.equals(per)) {
                                    sb.append(getString(R.string.txt_camera_permission));
                                } else if (Manifest.permission.RECORD_AUDIO.equals(per)) {
                                    sb.append(getString(R.string.txt_record_audio_permission));
                                }
                            }
                        }
                    }
                    // Example: camera and audio are requested and both granted, so the count is 2,
                    // equal to the length 2, and the hook runs. If one is denied the count is 1,
                    // and the dialog names the denied one. An empty result, as on a cancelled
                    // request, triggers neither.
                    if (permissions.length > 0 && mGrantedCount == permissions.length) {
                        onPermissionGranted();
                    } else if (!TextUtils.isEmpty(sb)) {
                        showPermissionErrorDialog(sb.toString());
                    }
                    mGrantedCount = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    private void showPermissionErrorDialog(String permission) {
        // Shows nothing on a finishing or destroyed activity, which can no longer add a window.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // Replaces any dialog already showing so only one is on screen.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.txt_tips))
                .setMessage(String.format(getString(R.string.common_please_input_roomid_and_userid), permission))
                .setNegativeButton(getString(R.string.txt_cancel), (dialog, which) -> errorDialog.dismiss())
                .setPositiveButton(getString(R.string.txt_go_settings), (dialog, which) -> {
                    openAppSettings();
                });
        try {
            // Kept so onDestroy and the cancel button can dismiss it.
            errorDialog = dialogBuilder.show();
        } catch (Exception e) {
            LogUtil.log(BaseTRTCActivity.class.getSimpleName(), "showPermissionErrorDialog error:" + e.getMessage());
        }

        // Runs whether or not show succeeded.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the app config asks for it, the web page is told the live page exited. An ApiResult
        // whose service result is a map with type 2002 is serialized by toJson and posted as an
        // appSendDataToH5 event.
        if (DorsanixCloudApplication.getAppConfigDataBean().isNeedLivePageExitProtocol) {

            ApiResult result = new ApiResult<>();

            Map<String, String> map = new HashMap<>();
            map.put("type", "2002");

            result.setServiceResult(map);
            EventBus.getDefault().post(new AppCallWebEvent("appSendDataToH5", toJson(result)));
        }
        // Dismissed here so the dialog does not outlive its activity window.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }

    /**
     * Both overrides return true, turning on the IM error tips and IM EventBus handling that these
     * hooks gate.
     */
    @Override
    protected boolean isShowImErrorTips() {
        return true;
    }

    @Override
    protected boolean isNeedDoImEventBusMessage() {
        return true;
    }
}
