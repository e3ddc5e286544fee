// Stand-in for JVerification: the result of loginAuth (current SDK shape, with the operator's raw answer).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
