/*
 * Passes the graphic verification dialog's result back to a PhoneLoginActivity. A successful check
 * hands the returned code to the activity's doSendSms, and a failure is only logged under the
 * "cexo" tag.
 */
package com.dorsanix.telescreen.activity;

import android.util.Log;

import com.dorsanix.client.component.view.GraphicVerificationCodeDialog;

class PhoneLoginGraphicVerifiedCallback implements GraphicVerificationCodeDialog.OnGraphicVerifiedCallBack {
    final PhoneLoginActivity activity;

    PhoneLoginGraphicVerifiedCallback(PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void graphicVerifiedSuccess(String code) {
        activity.doSendSms(code);
    }

    @Override
    public void graphicVerifiedFailed(String error) {
        Log.e("cexo", "LoginActivity-GraphicVerificationCodeDialog failed:" + error);
    }
}
