package com.dorsanix.union;

import android.content.Context;

import com.billy.cc.core.component.CC;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.telescreen.activity.PhoneLoginActivity;
import com.dorsanix.union.component.AppComponent;
import com.tencent.mmkv.MMKV;

public class MyApplication extends DorsanixCloudApplication {
    private static volatile boolean isInitialed;

    @Override
    public void onCreate() {
        MyApplicationHelper.getInstance().setApplication(this);
        super.onCreate();
        CC.registerComponent(new AppComponent());
    }

    /**
     * 同意隐私政策后的初始化（欢迎页调用）
     */
    public void initData() {
        MMKV.initialize(this);
        isInitialed = true;
    }

    public static boolean isIsInitialed() {
        return isInitialed;
    }

    public static String getLoginActivityClass(Context context) {
        return PhoneLoginActivity.classStringByOrentation(context);
    }
}
