/*
 * The variant XiaokeMainActivity.classByOrentation returns for auto orientation.
 */
package com.dorsanix.union.activity;

public class XiaokeMainActivityAuto extends XiaokeMainActivity {
}
