/*
 * The variant XiaokeMainActivity.classByOrentation returns for landscape orientation.
 */
package com.dorsanix.union.activity;

public class XiaokeMainActivityLandscape extends XiaokeMainActivity {
}
