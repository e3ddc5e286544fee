/*
 * Routes CC component calls by action name. Four actions open the login, welcome, registration or
 * splash screen. Two action names share one organize-change request through DoctorOrganizeModel,
 * and one action posts a logout-all request over OkHttp. The screen actions break out of the
 * switch and reach the shared success result at the end of onCall. The organize change answers
 * later from its callbacks and returns true, while the logout call answers before returning false.
 * Any action name not listed also falls through to that success result.
 */
package com.hospital.cloudbutler.component;

import android.content.Context;
import android.content.Intent;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.ChangeDoctorOrganizeBean;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.cloudbutler.contract.DoctorOrganizeContract;
import com.dorsanix.cloudbutler.model.DoctorOrganizeModel;
import com.dorsanix.union.activity.LoginActivity;
import com.dorsanix.union.activity.RegisterActivity;
import com.dorsanix.union.activity.SplashActivity;
import com.dorsanix.union.activity.WelcomeActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AppComponent implements IComponent {



    @Override
    public String getName() {
        // The simple class name "AppComponent" is the name CC callers must use to reach this
        // component.
        return AppComponent.class.getSimpleName();
    }

    @Override
    public boolean onCall(CC cc) {
        String actionName = cc.getActionName();
        Context context = cc.getContext();
        switch (actionName) {
            case "showLoginActivity":
                Intent intent = new Intent(context, LoginActivity.class);
                int flags = 0;
                // A positive "flags" param replaces FLAG_ACTIVITY_NEW_TASK instead of being added
                // to it; a missing, zero or negative value falls back to NEW_TASK. For example,
                // passing FLAG_ACTIVITY_CLEAR_TOP alone starts the activity with only CLEAR_TOP.
                // Android needs NEW_TASK when the context is not an Activity. The param must hold
                // an Integer for the cast to succeed.
                if (cc.getParamItem("flags") != null) {
                    flags = (int) cc.getParamItem("flags");
                }
                if (flags > 0) {
                    intent.addFlags(flags);
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                break;
            case "showWelcomeActivity":
                Intent intent1 = new Intent(context, WelcomeActivity.class);
                int flags1 = 0;
                // Same flag rule as showLoginActivity: a positive value replaces NEW_TASK,
                // anything else falls back to it.
                if (cc.getParamItem("flags") != null) {
                    flags1 = (int) cc.getParamItem("flags");
                }
                if (flags1 > 0) {
                    intent1.addFlags(flags1);
                } else {
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent1);
                break;
            case "showRegistActivity":
                Intent intent2 = new Intent(context, RegisterActivity.class);
                // The "wxband" extra is fixed at 4 and the caller's params do not change it.
                intent2.putExtra("wxband", 4);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
                break;
            case "showSplashActivity":
                Intent intent3 = new Intent(context, SplashActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the existing task, so the splash
                // screen ends up as its only activity.
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent3);
                break;
            case "changeYgjStaffOrganize":
            case "changeDoctorOrganize":
                Map<String, Object> params = new HashMap<>();
                // Both ids are copied as given; an absent param is stored as a null value in the
                // map before GsonUtils serialises it.
                params.put("caOrganizeId", cc.getParamItem("caOrganizeId"));
                params.put("organizeId", cc.getParamItem("organizeId"));
                // Null is passed for the model's first and third constructor arguments, and only
                // the data-view callback is supplied. The stored "token" preference, or "" when
                // none is saved, goes along with the JSON body.
                new DoctorOrganizeModel(null, new DoctorOrganizeContract.ChangeDoctorOrganizeDataView() {
                    @Override
                    public void onChangeDoctorOrganizeDataResponseSuccess(ChangeDoctorOrganizeBean responseData) {
                        // A response with opFlag false is still reported as an error, carrying the
                        // bean's own error text.
                        CC.sendCCResult(cc.getCallId(), responseData.isOpFlag() ? CCResult.success()
                                : CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, responseData.getError()));
                    }

                    @Override
                    public void onChangeDoctorOrganizeDataFailed(String message) {
                        CC.sendCCResult(cc.getCallId(), CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, message));
                    }
                }, null).changeDoctorOrganize((String) SpUtils.get("token", ""), GsonUtils.getInstance().toJson(params));
                // True tells CC that the result comes later from one of the two callbacks above,
                // so the shared success result below is skipped.
                return true;
            case "loseLoginAllByToken":
                // POSTs an empty JSON object to the logout-all path under the configured service
                // URL. The token param travels in a header, and String.valueOf turns a missing
                // param into the text "null".
                Request request = new Request.Builder()
                        .url(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL + "/uaapi/user/loseLoginAllByToken")
                        .header("token", String.valueOf((Object) cc.getParamItem("token")))
                        .post(RequestBody.create("{}", MediaType.parse("application/json")))
                        .build();
                // execute() blocks the calling thread until the server answers, and
                // try-with-resources closes the response either way. A status outside 2xx maps to
                // an error with the HTTP reason phrase, and any thrown exception maps to an error
                // with its message.
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    CC.sendCCResult(cc.getCallId(), response.isSuccessful() ? CCResult.success()
                            : CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, response.message()));
                } catch (Exception e) {
                    CC.sendCCResult(cc.getCallId(), CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, e.getMessage()));
                }
                // The result has already been sent in the try or catch block, so false tells CC
                // not to wait for another one.
                return false;
        }
        //通知结果
        CC.sendCCResult(cc.getCallId(), CCResult.success());
        // False here means the success result was delivered synchronously just above.
        return false;
    }


}
