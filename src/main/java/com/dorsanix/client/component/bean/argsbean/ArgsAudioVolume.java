/*
 * Arguments carrying one integer volume, which reads 0 when absent.
 */
package com.dorsanix.client.component.bean.argsbean;

public class ArgsAudioVolume {
    private int volume;

    public int getVolume() {
        return volume;
    }
}
