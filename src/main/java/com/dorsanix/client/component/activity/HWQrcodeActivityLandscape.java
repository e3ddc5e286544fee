/*
 * Landscape variant of HWQrcodeActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class HWQrcodeActivityLandscape extends HWQrcodeActivity {
}
