// Stand-in for the Tencent LiteAV device manager (no camera here): accepts the calls.
package com.tencent.liteav.device;

public class TXDeviceManager {
    public int switchCamera(boolean frontCamera) {
        return 0;
    }
}
