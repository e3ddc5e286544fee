package com.dorsanix.client.component.activity;

/**
 * 文件阅读
 */
public class ReaderActivityLandscape extends ReaderActivity {
}
