// Stand-in for JVerification: the result of loginAuth (older SDK shape, without the operator's raw answer).
package cn.jiguang.verifysdk.api;

public interface SimpleVerifyListener {
    void onResult(int code, String content, String operator);
}
