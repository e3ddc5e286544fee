/*
 * The variant YunFuLoadingActivity.classByOrentation returns for auto orientation.
 */
package com.dorsanix.union.activity;

public class YunFuLoadingActivityAuto extends YunFuLoadingActivity {
}
