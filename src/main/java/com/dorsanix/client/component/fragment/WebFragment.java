/*
 * Shows one H5 tab of the home screen's bottom menu. onCreate copies the menu item's app id, path
 * and type into the fragment arguments. Scan and location results arrive as EventBus events on the
 * main thread, or from an activity result, and are turned into data or error payloads sent to the
 * page through appCallWeb. Scan results go only to a tab that is not hidden, and location results
 * go to the callback id the page registered.
 */
package com.dorsanix.client.component.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dorsanix.client.component.R;
import com.dorsanix.client.component.activity.HWQrcodeActivity;
import com.dorsanix.client.component.bean.ToolBarBeanMy;
import com.dorsanix.client.component.bean.event.LocationEvent;
import com.dorsanix.client.component.bean.event.ScanCodeEvent;
import com.dorsanix.client.component.utils.MapUtils;
import com.dorsanix.client.component.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页底部菜单的一个H5页签: 按菜单项(toolBarBean)加载本地H5应用
 */
public class WebFragment extends NormalWebFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        Bundle bundle = requireArguments();
        ToolBarBeanMy toolBarBean = bundle.getParcelable("toolBarBean");
        // The copy runs only when "from" is absent, so values supplied by a caller are kept. A
        // bundle that already holds them is not overwritten, and these keys are set after
        // super.onCreate has returned.
        if (toolBarBean != null && !bundle.containsKey("from")) {
            bundle.putString("from", "toolBar");
            bundle.putString("appid", toolBarBean.getWeb_app_id());
            bundle.putString("url", toolBarBean.getUrl_path());
            bundle.putString("type", toolBarBean.getType());
        }
    }

    /**
     * 页面里扫码(scanQRCode, 请求码3010)的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, missing data and any result type other than success are ignored.
        if (requestCode == 3010 && resultCode == Activity.RESULT_OK && data != null
                && data.getIntExtra(HWQrcodeActivity.RESULT_TYPE, 0) == HWQrcodeActivity.RESULT_SUCCESS) {
            // Routing through onScanCode applies the same sn check and visibility check as results
            // delivered by event.
            onScanCode(new ScanCodeEvent("recivedScanResult", data.getStringExtra(HWQrcodeActivity.RESULT_STRING)));
        }
    }

    /**
     * 扫码结果(主页右上角扫一扫或页面扫码)通知当前显示的H5页签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanCode(ScanCodeEvent event) {
        // Several tabs may be subscribed at once; the isHidden check lets only the visible one
        // forward the result to its page.
        if ("recivedScanResult".equals(event.getSn()) && !isHidden()) {
            Map<String, Object> map = new HashMap<>();
            map.put("result", event.getMsg());
            appCallWeb(event.getSn(), Utils.setAppWebData(map));
        }
    }

    /**
     * 页面定位(cmdGetGeolocation)的结果: 位置或错误回给发起定位的页签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationEvent(LocationEvent locationEvent) {
        // Without a pending location callback id from the page, there is nowhere to deliver the
        // result, so the event is dropped.
        if (locationEvent == null || webJsFunction == null || TextUtils.isEmpty(webJsFunction.getLocationSn())) {
            return;
        }
        // There are three outcomes. Denied permission sends the permission error. Valid
        // coordinates with no error message send longitude and latitude. Anything else sends the
        // event's error message, or the generic failure text when that message is empty.
        if (!locationEvent.isLocationPermissionDeny()) {
            if (MapUtils.validate(locationEvent.getLatitude(), locationEvent.getLongitude()) && TextUtils.isEmpty(locationEvent.getErrorMsg())) {
                Map<String, Object> map = new HashMap<>();
                map.put("longitude", locationEvent.getLongitude());
                map.put("latitude", locationEvent.getLatitude());
                appCallWeb(webJsFunction.getLocationSn(), Utils.setAppWebData(map));
            } else
                appCallWeb(webJsFunction.getLocationSn(), Utils.setAppErrorData(TextUtils.isEmpty(locationEvent.getErrorMsg()) ? getString(R.string.txt_location_failed) : locationEvent.getErrorMsg()));
        } else {
            appCallWeb(webJsFunction.getLocationSn(), Utils.setAppErrorData(getString(R.string.txt_location_permission_deny)));
        }
    }

    /**
     * 页面可后退时后退
     *
     * @return 是否已处理返回
     */
    public boolean canGoBack() {
        // Returns true when handleBack consumed the back press, so the host should not handle it
        // further.
        return handleBack();
    }
}
