package com.dorsanix.client.component.activity;

/**
 * 设置页
 */
public class SettingActivityAuto extends SettingActivity {
}
