/*
 * Unchecked exception with a message, thrown by the manager Builder on missing settings.
 */
package com.dorsanix.client.component.utils.print.http.error;

public class HttpException extends RuntimeException {
    public HttpException(String cause) {
        super(cause);
    }
}
