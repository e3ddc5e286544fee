/*
 * Implements every SdpObserver callback as an empty method, so a subclass overrides only the
 * create or set result it cares about and ignores the rest.
 */
package com.dorsanix.client.component.webrtc;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * SdpObserver 的空实现,按需重写回调
 */
public class SimpleSdpObserver implements SdpObserver {
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
    }

    @Override
    public void onSetFailure(String error) {
    }
}
