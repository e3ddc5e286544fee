/*
 * Holds one argument for a simulated touch: the finger's center point, kept as a string in x,y
 * form.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsFakeTouch {
    /**
     *  手指中心点（格式：x,y）
     */
    private String fakeTouchPoint;

    public String getFakeTouchPoint() {
        return fakeTouchPoint;
    }

    public void setFakeTouchPoint(String fakeTouchPoint) {
        this.fakeTouchPoint = fakeTouchPoint;
    }
}
