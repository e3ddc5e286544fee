/*
 * Read-only reply carrying a success flag and an error string, with no other result data.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class ChangeDoctorOrganizeBean implements Serializable {
    private boolean opFlag;
    private String error;

    public boolean isOpFlag() {
        return opFlag;
    }

    public String getError() {
        return error;
    }
}
