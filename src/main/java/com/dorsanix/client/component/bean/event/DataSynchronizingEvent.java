/*
 * Reports data sync state: a flag telling whether syncing is under way and a result string, both
 * set by the constructor and changeable through setters.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description 同步中通知事件
 *
 */
public class DataSynchronizingEvent {
    private boolean isSynchronizing;
    private String result;
    public boolean isSynchronizing() {
        return isSynchronizing;
    }

    public void setSynchronizing(boolean synchronizing) {
        isSynchronizing = synchronizing;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * With no no-argument constructor, every instance must be given both values.
     */
    public DataSynchronizingEvent(boolean isSynchronizing, String result) {
        this.isSynchronizing = isSynchronizing;
        this.result = result;
    }
}
