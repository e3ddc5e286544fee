package com.dorsanix.client.component.activity;

/**
 * 设置页
 */
public class SettingActivityLandscape extends SettingActivity {
}
