/*
 * Transition screen that starts two token-authenticated queries on creation. The current login
 * human result is cached in preferences for H5, and the doctor organization query leads to toMain
 * on the UI thread whether it succeeds or fails. toMain picks the main screen by device type and
 * orientation and forwards the LOGIN flag. When organizations arrived it also passes the list and
 * the index matching the saved current organization name, then finishes.
 */
package com.dorsanix.union.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorsanix.client.component.activity.MainActivity;
import com.dorsanix.client.component.base.BaseActivity;
import com.dorsanix.client.component.bean.QueryDoctorOrganizeBean;
import com.dorsanix.client.component.manager.OrientationManager;
import com.dorsanix.client.component.utils.DeviceInfoUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.cloudbutler.bean.QueryCurrentLoginHumanInfoByToken;
import com.dorsanix.cloudbutler.contract.DoctorOrganizeContract;
import com.dorsanix.cloudbutler.model.DoctorOrganizeModel;
import com.dorsanix.telescreen.activity.TVMainActivity;
import com.dorsanix.union.BuildConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录后的过渡页：查询医生所属机构后进入主页
 */
public class LoadingActivity extends BaseActivity implements DoctorOrganizeContract.QueryDoctorOrganizeListDataView,
        DoctorOrganizeContract.QueryCurrentLoginHumanInfoByTokenView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DoctorOrganizeModel model = new DoctorOrganizeModel(this, null, this);
        // Both requests go out together and neither waits for the other; only the organization
        // query decides when to navigate.
        model.queryCurrentLoginHumanInfoByToken((String) SpUtils.get("token", ""));
        model.queryDoctorOrganize((String) SpUtils.get("token", ""));
    }

    /**
     * 当前登录人信息存起来, H5 用 getCurrentLoginHuman 取
     */
    @Override
    public void onQueryCurrentLoginHumanInfoByTokenResponseSuccess(QueryCurrentLoginHumanInfoByToken responseData) {
        if (responseData != null && responseData.getServiceResult() != null) {
            // Stored as the object's JSON text; a null response or result stores nothing and
            // leaves any earlier value in place.
            SpUtils.put("queryCurrentLoginHumanInfoByToken", responseData.getServiceResult().toString());
        }
    }

    @Override
    public void onQueryCurrentLoginHumanInfoByTokenFailed(String message) {
    }

    @Override
    public void onQueryDoctorOrganizeListDataResponseSuccess(QueryDoctorOrganizeBean responseData) {
        // A null response or result gives a null list, so navigation then takes the same path as a
        // failure.
        final List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> organizes = responseData != null && responseData.getServiceResult() != null ? responseData.getServiceResult().getData() : null;
        // Callbacks may arrive off the UI thread, so starting the next screen is posted to it.
        runOnUiThread(() -> toMain(organizes));
    }

    @Override
    public void onQueryDoctorOrganizeListDataFailed(String message) {
        runOnUiThread(() -> toMain(null));
    }

    private void toMain(List<QueryDoctorOrganizeBean.ServiceResultDTO.DataDTO> organizes) {
        // Skips if the screen is already finishing, e.g. the user left before the query returned.
        if (isFinishing()) return;
        // TV detection or the build flag select the TV main screen; otherwise the orientation
        // variant of MainActivity.
        Class<? extends Activity> main = DeviceInfoUtils.isTVDevice() || BuildConfig.isTV ? TVMainActivity.class : MainActivity.classByOrentation(this);
        Intent intent = new Intent(this, main);
        intent.putExtra(MainActivity.LOGIN, getIntent().getBooleanExtra(MainActivity.LOGIN, false));
        if (organizes != null) {
            // Copied into an ArrayList for the intent extra.
            intent.putExtra(MainActivity.EXTRA_DOCTOR_ORGANIZE_LIST, new ArrayList<>(organizes));
            String current = (String) SpUtils.get("currentCaOrganizeName", "");
            // The first entry whose name equals the saved one wins; e.g. a match on the third
            // entry passes position 2, and no match passes no position.
            for (int i = 0; i < organizes.size(); i++) {
                if (current.equals(organizes.get(i).getCaOrganizeName())) {
                    intent.putExtra(MainActivity.EXTRA_CURRENT_DOCTOR_ORG_SELECT_POSITION, i);
                    break;
                }
            }
        }
        startActivity(intent);
        // Finishing removes this screen from the back stack.
        finish();
    }

    /**
     * Auto orientation takes precedence over landscape; otherwise the plain class is used.
     */
    public static Class<? extends Activity> classByOrentation(Context context) {
        Class<? extends Activity> clazz = LoadingActivity.class;
        if (OrientationManager.isAppOrientationAuto(context)) {
            clazz = LoadingActivityAuto.class;
        } else if (OrientationManager.isAppOrientationLandscape(context)) {
            clazz = LoadingActivityLandscape.class;
        }
        return clazz;
    }
}
