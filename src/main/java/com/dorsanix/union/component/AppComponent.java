package com.dorsanix.union.component;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.billy.cc.core.component.IComponent;
import com.dorsanix.client.component.DorsanixCloudApplication;
import com.dorsanix.client.component.bean.ChangeDoctorOrganizeBean;
import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.SpUtils;
import com.dorsanix.cloudbutler.contract.DoctorOrganizeContract;
import com.dorsanix.cloudbutler.model.DoctorOrganizeModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * CC 组件 "AppComponent": 其他模块通过它切换机构(changeYgjStaffOrganize / changeDoctorOrganize)、
 * 让该账号的登录全部失效(loseLoginAllByToken)
 */
public class AppComponent implements IComponent {

    @Override
    public String getName() {
        return "AppComponent";
    }

    @Override
    public boolean onCall(CC cc) {
        switch (cc.getActionName()) {
            case "changeYgjStaffOrganize":
            case "changeDoctorOrganize":
                Map<String, Object> params = new HashMap<>();
                params.put("caOrganizeId", cc.getParamItem("caOrganizeId"));
                params.put("organizeId", cc.getParamItem("organizeId"));
                new DoctorOrganizeModel(null, new DoctorOrganizeContract.ChangeDoctorOrganizeDataView() {
                    @Override
                    public void onChangeDoctorOrganizeDataResponseSuccess(ChangeDoctorOrganizeBean responseData) {
                        CC.sendCCResult(cc.getCallId(), CCResult.success());
                    }

                    @Override
                    public void onChangeDoctorOrganizeDataFailed(String message) {
                        CC.sendCCResult(cc.getCallId(), CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, message));
                    }
                }, null).changeDoctorOrganize((String) SpUtils.get("token", ""), GsonUtils.getInstance().toJson(params));
                return true;
            case "loseLoginAllByToken":
                String token = String.valueOf((Object) cc.getParamItem("token"));
                Request request = new Request.Builder()
                        .url(DorsanixCloudApplication.getAppConfigDataBean().SERVICE_URL + "/uaapi/user/loseLoginAllByToken")
                        .header("token", token)
                        .post(RequestBody.create("{}", MediaType.parse("application/json")))
                        .build();
                try (Response response = new OkHttpClient().newCall(request).execute()) {
                    CC.sendCCResult(cc.getCallId(), response.isSuccessful() ? CCResult.success()
                            : CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, response.message()));
                } catch (Exception e) {
                    CC.sendCCResult(cc.getCallId(), CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, e.getMessage()));
                }
                return false;
            default:
                CC.sendCCResult(cc.getCallId(), CCResult.error(CCResult.CODE_ERROR_EXCEPTION_RESULT, "unknown action " + cc.getActionName()));
                return false;
        }
    }
}
