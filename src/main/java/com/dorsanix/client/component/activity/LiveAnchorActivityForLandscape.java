/*
 * Landscape variant of LiveAnchorActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class LiveAnchorActivityForLandscape extends LiveAnchorActivity {
}
