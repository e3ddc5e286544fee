/*
 * Immutable holder whose four values are fixed by the constructor; with no getters, they are
 * reachable only by reflection.
 */
package com.dorsanix.client.component.bean.portal;

/**
 * A row of the local product table.
 */
public class LocalProductBean {
    private int id;
    private String productId;
    private String produceData;
    private int state;

    public LocalProductBean(int id, String productId, String produceData, int state) {
        this.id = id;
        this.productId = productId;
        this.produceData = produceData;
        this.state = state;
    }
}
