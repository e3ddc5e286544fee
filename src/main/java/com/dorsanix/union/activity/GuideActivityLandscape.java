/*
 * Empty GuideActivity subclass that GuideActivity.classByOrentation returns when the app
 * orientation is landscape.
 */
package com.dorsanix.union.activity;

public class GuideActivityLandscape extends GuideActivity {
}
