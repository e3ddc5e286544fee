package com.dorsanix.client.component.utils.print.http.protocol;

/**
 * 编址协议
 */
public interface IProtocol<T, P> {

    /**
     * 将参数序列化为request 请求体
     * @param params 参数
     * @return request body
     */
    T serializeParam(Object params);

    /**
     *
     * @param bodyString 请求体String
     * @return bodyString 类型为{@link P}
     */
    P deserializeRequestBody(String bodyString);
}
