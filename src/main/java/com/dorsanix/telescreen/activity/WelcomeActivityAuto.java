/*
 * Subclass of WelcomeActivity that adds nothing and inherits all its behavior unchanged.
 */
package com.dorsanix.telescreen.activity;

public class WelcomeActivityAuto extends WelcomeActivity {

}
