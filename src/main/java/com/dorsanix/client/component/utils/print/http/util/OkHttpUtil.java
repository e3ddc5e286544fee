/*
 * Cannot be instantiated; the private constructor is its only member.
 */
package com.dorsanix.client.component.utils.print.http.util;

public class OkHttpUtil {

    private OkHttpUtil() {
    }

}
