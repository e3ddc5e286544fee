/*
 * Holds a sequence value and a count as a mutable pair behind getters and setters; unset, both
 * stay at Java's zero defaults.
 */
package com.dorsanix.client.component.bean;

public class ArgsConversationList {
    private long nextSeq;
    private int count;

    public long getNextSeq() {
        return nextSeq;
    }

    public void setNextSeq(long nextSeq) {
        this.nextSeq = nextSeq;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


}
