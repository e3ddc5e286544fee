/*
 * Subclass of WelcomeActivity with an empty body, so it behaves exactly like its parent.
 */
package com.dorsanix.telescreen.activity;

public class WelcomeActivityLandscape extends WelcomeActivity {

}
