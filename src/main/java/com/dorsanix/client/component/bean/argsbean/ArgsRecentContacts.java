/*
 * A holder for two int arguments, manageProductId and count, behind plain accessors. Nothing is
 * checked, so unset values read as 0 and negative counts pass through unchanged.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsRecentContacts {
    private int manageProductId;//账号id
    private int count;//每页数量

    public int getManageProductId() {
        return manageProductId;
    }

    public void setManageProductId(int manageProductId) {
        this.manageProductId = manageProductId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
