/*
 * Adds no members, so it behaves as WelcomeActivity under its own class name.
 */
package com.dorsanix.union.activity;

public class WelcomeActivityAuto extends WelcomeActivity {

}
