// Stand-in for the vivo push SDK: reports the result of a push switch action (0 = success).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
