/*
 * Maps result codes to messages. The constructor loads the default tool-layer codes and then calls
 * the subclass's init, which may add codes or override defaults. findMessage falls back to a
 * generated message for unknown codes, and hasCode treats an empty message as absent.
 */
package com.dorsanix.client.component.utils.print.http.zhiyihealth;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器返回结果Code
 */
public abstract class CodeCriterion {

    /**
     * 成功，业务回执码为 2000000
     */
    public final static String SUCCESS_CODE = "2000000";
    /**
     * Success codes are not added by the defaults, so hasCode returns false for them unless a
     * subclass adds them.
     */
    public final static String SUCCESS_CODE2 = "0000";
    public final static String SUCCESS_CODE3 = "200";

    /**
     * 系统繁忙，工具层回执码为 1111111
     */
    public final static String SERVICE_BUSY_CODE = "1111111";

    /**
     * 非空为空，工具层回执码为 2222222
     */
    public final static String FAILED_PARAM_NULL_CODE = "2222222";

    /**
     * 格式错误，工具层回执码为 3333333
     */
    public final static String FAILED_PARAM_FORMAT_CODE = "3333333";

    /**
     * 解析异常，工具层回执码为 010101010101
     */
    public final static String FAILED_PARSE_CODE = "010101010101";

    /**
     * 结果处理异常，工具层回执码为 020202020202
     */
    public final static String FAILED_RESULT_HANDLE_CODE = "020202020202";

    private Map<String, String> codeMap;

    public CodeCriterion(){
        codeMap = new HashMap<>();
        initDefaultCode();
        // init runs from this constructor before subclass field initializers, so subclass fields
        // are still unset inside it.
        init();
    }

    private void initDefaultCode(){
        addCode(SERVICE_BUSY_CODE, "系统繁忙");
        addCode(FAILED_PARAM_NULL_CODE, "非空为空");
        addCode(FAILED_PARAM_FORMAT_CODE, "格式错误");
        addCode(FAILED_PARSE_CODE, "数据解析异常");
        addCode(FAILED_RESULT_HANDLE_CODE, "数据处理异常");
    }

    public final String findMessage(String code){
        String value = codeMap.get(code);
        // An unknown code such as "9999" gives "错误异常,9999"; a code mapped to "" falls back the
        // same way.
        return TextUtils.isEmpty(value) ? "错误异常," + code : value;
    }

    public final boolean hasCode(String code){
        return !TextUtils.isEmpty(codeMap.get(code));
    }

    /**
     * A repeated code replaces the earlier message.
     */
    protected final void addCode(String code, String message){
        codeMap.put(code, message);
    }

    protected abstract void init();
}
