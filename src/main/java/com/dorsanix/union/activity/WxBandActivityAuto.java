/*
 * The variant WxBandActivity.classByOrentation returns for auto orientation.
 */
package com.dorsanix.union.activity;

public class WxBandActivityAuto extends WxBandActivity {
}
