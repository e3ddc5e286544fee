/*
 * Serializable holder for one integer dialect value, readable through the public field or through
 * its accessors.
 */
package com.dorsanix.telescreen.bean;

import java.io.Serializable;

public class DialectDataBean implements Serializable {
    public int dialect;

    public int getDialect() {
        return dialect;
    }

    public void setDialect(int dialect) {
        this.dialect = dialect;
    }
}
