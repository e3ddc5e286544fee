/*
 * Empty GuideActivity subclass that GuideActivity.classByOrentation returns when the app
 * orientation is auto.
 */
package com.dorsanix.union.activity;

public class GuideActivityAuto extends GuideActivity {

}
