/*
 * Wraps one message as a header plus a body; the header can only be set, while the body can be
 * both set and read.
 */
package com.dorsanix.client.component.utils.print.http.zhiyihealth.been;

/**
 * 请求/响应报文: {"header":{...},"body":{...}}
 */
public class HttpTemplate {
    private Header header;
    private Body body;

    public void setHeader(Header header) {
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }
}
