/*
 * The variant YunFuLoadingActivity.classByOrentation returns for landscape orientation.
 */
package com.dorsanix.union.activity;

public class YunFuLoadingActivityLandscape extends  YunFuLoadingActivity {
}
