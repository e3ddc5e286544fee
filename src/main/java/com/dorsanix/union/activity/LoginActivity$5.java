/*
 * Graphic-verification callback for LoginActivity. A passed check forwards its code to doSendSms,
 * and a failed one is only logged under the "cexo" tag.
 */
package com.dorsanix.union.activity;

import android.util.Log;

import com.dorsanix.client.component.view.GraphicVerificationCodeDialog;

class LoginActivity$5 implements GraphicVerificationCodeDialog.OnGraphicVerifiedCallBack {
    final LoginActivity loginActivity;

    LoginActivity$5(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void graphicVerifiedSuccess(String code) {
        this.loginActivity.doSendSms(code);
    }

    @Override
    public void graphicVerifiedFailed(String msg) {
        Log.e("cexo", "LoginActivity-GraphicVerificationCodeDialog failed:" + msg);
    }
}
