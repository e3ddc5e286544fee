/*
 * Verification SDK callback that logs the result code and message, then passes the two UI configs
 * it holds back to jiguangLogin on the activity.
 */
package com.dorsanix.union.activity;

import android.util.Log;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.RequestCallback;

class LoginActivity$4 implements RequestCallback<String> {
    final LoginActivity loginActivity;
    final JVerifyUIConfig uiConfig;
    final JVerifyUIConfig uiConfigLanscape;

    LoginActivity$4(LoginActivity activity, JVerifyUIConfig config, JVerifyUIConfig configLandscape) {
        this.loginActivity = activity;
        this.uiConfig = config;
        this.uiConfigLanscape = configLandscape;
    }

    @Override
    public void onResult(int code, String content) {
        Log.d("tag", "code = " + code + " msg = " + content);
        // Runs for every code, success or failure, and passes both configs unchanged, so
        // jiguangLogin always gets the configs given to the constructor.
        this.loginActivity.jiguangLogin(this.uiConfig, this.uiConfigLanscape);
    }
}
