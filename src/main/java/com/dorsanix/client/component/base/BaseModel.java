/*
 * Shared helpers for model classes: one API service built from the Http singleton, a request
 * routine that runs a ResponseBody observable through CommonTransformerT into an
 * EnvelopeSubscriber, and a JSON request-body builder.
 */
package com.dorsanix.client.component.base;

import com.dorsanix.client.component.http.Http;
import com.dorsanix.client.component.http.HttpService;
import com.dorsanix.client.component.subscriber.EnvelopeSubscriber;
import com.dorsanix.client.component.transformer.CommonTransformerT;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import rx.Observable;

public class BaseModel {

    /**
     * Built once when the class loads, so Http must be usable by then.
     */
    protected static HttpService HTTP_SERVICE = Http.getInstance().getApiService(HttpService.class);

    protected BaseModel() {
    }

    protected static void request(Observable<ResponseBody> observable, EnvelopeSubscriber<?> subscriber) {
        observable.compose(new CommonTransformerT<ResponseBody>()).subscribe(subscriber);
    }

    protected static RequestBody body(String json) {
        return RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
    }
}
