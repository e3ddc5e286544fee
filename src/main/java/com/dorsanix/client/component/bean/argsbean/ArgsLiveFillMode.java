/*
 * Carries the live view fill mode as an int; left unset, it stays 0, which the field comment calls
 * fill.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsLiveFillMode {
    /**
     * fillMode 0 填充  1 裁剪
     */
    private int fillMode;

    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }
}
