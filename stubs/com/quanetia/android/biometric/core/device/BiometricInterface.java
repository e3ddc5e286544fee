// Stand-in for the quanetia reader SDK base: marker of a biometric device's operation interface.
package com.quanetia.android.biometric.core.device;

public interface BiometricInterface {
}
