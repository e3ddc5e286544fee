/*
 * Read-only holder of one phone string, null unless filled by reflection.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsTelPhone {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
