/*
 * Declares a subclass that inherits all of PhoneLoginActivity's behavior, adding or overriding
 * nothing.
 */
package com.dorsanix.telescreen.activity;

public class PhoneLoginActivityLandscape extends PhoneLoginActivity {
}
