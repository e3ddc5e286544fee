/*
 * Auto-orientation variant of HWQrcodeActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class HWQrcodeActivityAuto extends HWQrcodeActivity {
}
