/*
 * Turns request parameters into a form body and turns a response string back into a Body whose
 * content is JSON text. A lazily created singleton keeps one shared header and one template body.
 * On each serialize call it stamps the shared header's time, copies the template body and sets the
 * parameters on the copy. It then encodes the header and body envelope as JSON inside a single
 * form field. Parsing failures do not throw; they come back as a Body carrying the parse-failure
 * code.
 */
package com.dorsanix.client.component.utils.print.http.zhiyihealth;

import android.util.Log;

import com.dorsanix.client.component.utils.GsonUtils;
import com.dorsanix.client.component.utils.print.http.protocol.IProtocol;
import com.dorsanix.client.component.utils.print.http.zhiyihealth.been.Body;
import com.dorsanix.client.component.utils.print.http.zhiyihealth.been.Header;
import com.dorsanix.client.component.utils.print.http.zhiyihealth.been.HttpTemplate;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 请求体，请不要手动实例化
 */
public class BodyProtocolImpl implements IProtocol<RequestBody, Body<String>> {
    private final static String KEY_NAME = "detail";

    /**
     * Must be volatile for the double-checked lock below, so that another thread never sees a
     * reference to a half-built instance.
     */
    private static volatile BodyProtocolImpl BODY_PROTOCOL;

    public static BodyProtocolImpl instance() {
        if (BODY_PROTOCOL == null) {
            synchronized (BodyProtocolImpl.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if (BODY_PROTOCOL == null) {
                    BODY_PROTOCOL = new BodyProtocolImpl();
                }
            }
        }
        return BODY_PROTOCOL;
    }

    /**
     * Shared by every request; serializeParam changes its time in place rather than copying it.
     */
    private Header standardHeader;

    private Body standardBody;

    private BodyProtocolImpl() {
        standardHeader = new Header();
        standardHeader.setV("");
        standardHeader.setType("");
        standardHeader.setImei("");
        standardHeader.setDoctorMainId("");
        standardHeader.setClinicId("");
        standardHeader.setCurrentTime(0L);

        standardBody = new Body();
        standardBody.setContent(new Object());
        standardBody.setParam(new Object());
        standardBody.setCode("");    // 结果回执 Code
        standardBody.setSynCode("");    // 请求接口返回的唯一码
    }

    /**
     * The new header is used by all later requests; a null header makes serializeParam fail with a
     * NullPointerException.
     */
    public void setStandardHeader(Header standardHeader) {
        this.standardHeader = standardHeader;
    }

    public Header getStandardHeader() {
        return standardHeader;
    }

    @Override
    public RequestBody serializeParam(Object params) {
        HttpTemplate httpTemplate = new HttpTemplate();

        standardHeader.setCurrentTime(System.currentTimeMillis());
        httpTemplate.setHeader(standardHeader);

        // This is a per-call shallow copy, so setting the parameters does not overwrite the
        // template's param, although the content reference stays shared.
        Body standardBody = this.standardBody.clone();
        standardBody.setParam(params);
        httpTemplate.setBody(standardBody);
        String json = GsonUtils.getInstance().toJson(httpTemplate);
        Log.e(BodyProtocolImpl.class.getSimpleName(), "request : body" + json);
        FormBody.Builder builder = new FormBody.Builder();
        // The whole JSON goes in one form field, giving a body such as detail=<url-encoded json>.
        builder.add(KEY_NAME, json);

        return builder.build();
    }

    @Override
    public Body<String> deserializeRequestBody(String bodyString) {
        Body<String> body = new Body<>();
        try {
            // Only the body of the parsed envelope is kept; a null parse result or a missing body
            // throws here and is handled by the catch.
            Body body1 = GsonUtils.getInstance().fromJson(bodyString, HttpTemplate.class).getBody();
            body.setSynCode(body1.getSynCode());
            body.setCode(body1.getCode());
            body.setParam(body1.getParam());
            // The content is re-encoded as JSON text so callers can parse it into their own type;
            // for example, content {"a":1} becomes the string "{\"a\":1}".
            body.setContent(GsonUtils.getInstance().toJson(body1.getContent()));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(BodyProtocolImpl.class.getSimpleName(), "==================S==================");
            Log.e(BodyProtocolImpl.class.getSimpleName(), "bodyString : " + bodyString);
            Log.e(BodyProtocolImpl.class.getSimpleName(), "====================================");
            // This is the same value as CodeCriterion.FAILED_PARSE_CODE; fields set before the
            // failure are kept.
            body.setCode("010101010101");
            body.setContent("连接服务器失败，请重新加载!");
        }
        return body;
    }
}
