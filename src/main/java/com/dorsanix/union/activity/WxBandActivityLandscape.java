/*
 * The variant WxBandActivity.classByOrentation returns for landscape orientation.
 */
package com.dorsanix.union.activity;

public class WxBandActivityLandscape extends WxBandActivity {
}
