/*
 * Reports the SDK type pair as "sdk_type" only when it differs from the last pair saved in
 * SdkTypeStore in "custom_dynamic" form. The new pair is saved after sending, so the same pair is
 * not reported again. The payload nests the pair as a two-element array under "sdk" and, unlike
 * the base class, carries no "time" field.
 */
package cn.jiguang.verifysdk.report.entity;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.report.SdkTypeStore;
import cn.jiguang.verifysdk.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkTypeEntity extends ReportEntity {
    private int customType;
    private int dynamicType;

    public SdkTypeEntity(long time, int customType, int dynamicType) {
        super(time);
        this.customType = customType;
        this.dynamicType = dynamicType;
    }

    private String getTypeKey() {
        // For example, custom 1 and dynamic 2 give "1_2", the form compared with and written to
        // the store.
        return customType + "_" + dynamicType;
    }

    @Override
    protected JSONObject buildJson() {
        JSONObject js = new JSONObject();
        try {
            JSONArray ja = new JSONArray();
            ja.put(customType);
            ja.put(dynamicType);
            JSONObject verify = new JSONObject();
            verify.put("verfy", ja);
            js.put("sdk", verify);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return js;
    }

    @Override
    protected boolean isEnabled(Context context) {
        String value = SdkTypeStore.getInstance().getSdkType(context);
        // With nothing stored, the pair 0,0 is skipped. Once some pair is stored, 0,0 is reported
        // because it differs, for example stored "1_2" against "0_0".
        if(TextUtils.isEmpty(value) && customType == 0 && dynamicType == 0) {
            Logger2.debug("SdkTypeReport", "Both custom and dynamic are 0 and do not need to be reported");
            return false;
        }
        boolean result = !getTypeKey().equals(value);
        if (!result) {
            Logger2.debug("SdkTypeReport", "Sdk Type no change");
        }
        return result;
    }

    @Override
    public String getEventType() {
        return "sdk_type";
    }

    @Override
    protected void reportToServer(Context context) {
        // The key is saved once the base send step returns. That step catches its own errors, so
        // it returns normally even when sending threw.
        super.reportToServer(context);
        SdkTypeStore.getInstance().saveSdkType(context, getTypeKey());
    }

    @Override
    public JSONObject buildPayload() {
        // 不填充 time 字段
        return buildJson();
    }
}
