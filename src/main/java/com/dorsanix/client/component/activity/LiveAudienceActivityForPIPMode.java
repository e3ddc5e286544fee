package com.dorsanix.client.component.activity;

/**
 * LiveAudienceActivity 用于观众观看直播
 */
public class LiveAudienceActivityForPIPMode extends LiveAudienceActivity {
}
