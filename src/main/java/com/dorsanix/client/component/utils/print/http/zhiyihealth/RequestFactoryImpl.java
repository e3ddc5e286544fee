/*
 * Builds POST requests whose body comes from BodyProtocolImpl's serializeParam. Each request also
 * carries a "date" header holding the current epoch milliseconds. A holder class creates the
 * single instance lazily and thread-safely on the first call to instance().
 */
package com.dorsanix.client.component.utils.print.http.zhiyihealth;

import com.dorsanix.client.component.utils.print.http.protocol.IProtocol;
import com.dorsanix.client.component.utils.print.http.request.IRequestFactory;

import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestFactoryImpl implements IRequestFactory {

    private IProtocol<? extends RequestBody, ?> protocol;

    private RequestFactoryImpl() {
        this.protocol = BodyProtocolImpl.instance();
    }

    public static RequestFactoryImpl instance() {
        return RequestFactoryImplHolder.HOLDER;
    }

    /**
     * The holder class is initialized only on first access, and JVM class initialization makes
     * that creation thread-safe.
     */
    private static final class RequestFactoryImplHolder {
        private static final RequestFactoryImpl HOLDER = new RequestFactoryImpl();
    }

    @Override
    public Request create(String url, Object params) {

        RequestBody requestBody = protocol.serializeParam(params);

        // The date header is the millisecond count as decimal text, not an HTTP date format.
        return new Request.Builder().url(url)
                .addHeader("date", String.valueOf(System.currentTimeMillis()))
                .post(requestBody)
                .build();
    }
}
