/*
 * Scans a QR code with the HMS scan kit and returns the decoded text to the caller. onCreate asks
 * for the camera permission through EasyPermissions and starts ScanUtil with request code 1.
 * onActivityResult reads the HmsScan, and handleQrCode puts RESULT_TYPE and RESULT_STRING into the
 * result intent. Cancelling the scan finishes the activity with no result data.
 */
package com.dorsanix.client.component.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.dorsanix.client.component.R;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.ToastUtils;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 使用华为统一扫码服务扫描二维码的类
 */
public class HWQrcodeActivity extends AppCompatActivity {

    /**
     * 返回的的类型，1表示成功，2表示识别失败
     */
    public static final String RESULT_TYPE = "result_type";
    /**
     * Values for RESULT_TYPE; only RESULT_SUCCESS is ever set in this class.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    /**
     * 如果成功会返回这个字符串，这个字符串就是二维码解码出来的字符串
     */
    public static final String RESULT_STRING = "result_string";

    /**
     * Used only for the permission request. The scan's activity request code is also 1, but the
     * two arrive through separate callbacks, so they cannot be confused.
     */
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestCodeQRCodePermissions();
    }

    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.txt_qrcode_scan_open_permissions), REQUEST_CODE_QRCODE_PERMISSIONS, perms);
            return;
        }
        startScan();
    }

    private void startScan() {
        // 设置相关配置
        HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                .create();
        // 调用统一扫码服务，请求码为1
        ScanUtil.startScan(this, 1, options);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_QRCODE_PERMISSIONS) {
            // Passing the result on lets EasyPermissions call the @AfterPermissionGranted method
            // again once the camera permission is granted.
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 1 is decoded, and a null HmsScan is ignored. Other
        // result codes leave the activity open, while RESULT_CANCELED closes it.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // 扫码返回结果
                HmsScan hmsScan = (HmsScan) data.getParcelableExtra(ScanUtil.RESULT);
                if (hmsScan != null) {
                    handleQrCode(hmsScan.getOriginalValue());
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Non-null text is packed with RESULT_TYPE=1 into the extras, set as RESULT_OK and the
     * activity finishes; a null value only shows a toast and keeps the activity open.
     */
    public void handleQrCode(String qrCode) {
        if (qrCode != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
            bundle.putString(RESULT_STRING, qrCode);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            this.finish();
        } else {
            ToastUtils.showLongText("识别失败");
        }
    }

    /**
     * Auto orientation takes priority over landscape, and portrait is the fallback.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        if (OrientationManager.isAppOrientationAuto(context)) {
            return HWQrcodeActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            return HWQrcodeActivityLandscape.class;
        } else {
            return HWQrcodeActivity.class;
        }
    }
}
