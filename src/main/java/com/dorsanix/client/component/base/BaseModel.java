package com.dorsanix.client.component.base;

import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.HttpService;

public class BaseModel {

    protected static HttpService HTTP_SERVICE = Http.getInstance().getApiService(HttpService.class);

    protected BaseModel() {
    }
}
