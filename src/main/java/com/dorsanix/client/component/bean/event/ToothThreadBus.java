/*
 * Carries one Bluetooth packet as the public string codeStr, which the no-argument constructor
 * leaves null.
 */
package com.dorsanix.client.component.bean.event;

/**
 * @Description 蓝牙通讯包
 *
 */

public class ToothThreadBus {
    public String codeStr;
    public ToothThreadBus(){

    }
    public ToothThreadBus(String codeStr){
        this.codeStr=codeStr;
    }
}
