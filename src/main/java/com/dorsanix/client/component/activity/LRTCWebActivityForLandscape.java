/*
 * Landscape variant of LRTCWebActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class LRTCWebActivityForLandscape extends LRTCWebActivity {
}
