/*
 * Receives whether a user lookup succeeded and the name chosen for display.
 */
package com.dorsanix.client.component.im;

public interface UsersInfoCallback {
    void onResult(boolean result,String userName);
}
