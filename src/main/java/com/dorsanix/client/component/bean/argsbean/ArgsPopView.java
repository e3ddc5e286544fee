/*
 * A holder for one manageProductId value behind a getter and setter, which reads 0 until it is
 * set.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsPopView {
    private int manageProductId;//账号id

    public int getManageProductId() {
        return manageProductId;
    }

    public void setManageProductId(int manageProductId) {
        this.manageProductId = manageProductId;
    }
}
