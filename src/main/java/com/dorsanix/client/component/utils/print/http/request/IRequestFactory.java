package com.dorsanix.client.component.utils.print.http.request;

import okhttp3.Request;

/**
 * request 创建工厂
 */
public interface IRequestFactory<T> {

    /**
     * 创建 {@link Request}
     * @param url       接口地址
     * @param params    请求参数
     * @return {@link Request}
     */
    Request create(String url, T params);

}
