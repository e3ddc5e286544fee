/*
 * Reads the whole response body as a string and, since it is not asynchronous, gets results posted
 * to the main thread.
 */
package com.dorsanix.client.component.utils.print.http.callback;

import okhttp3.Response;

public abstract class BodyStringCallback implements IIDCallback<String> {
    @Override
    public boolean isAsynCallback() {
        return false;
    }

    @Override
    public String onParseResponse(Response response) throws Exception {
        return response.body().string();
    }
}
