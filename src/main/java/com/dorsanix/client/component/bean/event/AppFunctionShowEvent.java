package com.dorsanix.client.component.bean.event;

/**
 * Shows or hides a part of the main screen (type 1: top tabs, 2: side menu).
 */
public class AppFunctionShowEvent {
    private boolean show;
    private int type;

    public AppFunctionShowEvent(boolean show, int type) {
        this.show = show;
        this.type = type;
    }

    public boolean isShow() {
        return show;
    }

    public int getType() {
        return type;
    }
}
