package com.dorsanix.client.component.bean.event;

/**
 * Asks the main screen to refresh the IM unread count.
 */
public class UnReadCountEvent {
    private int count;
    private boolean notifyH5;

    public UnReadCountEvent(int count, boolean notifyH5) {
        this.count = count;
        this.notifyH5 = notifyH5;
    }
}
