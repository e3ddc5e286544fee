/*
 * Declares no members, so it behaves exactly like PhoneLoginActivity under its own class name.
 */
package com.dorsanix.telescreen.activity;

public class PhoneLoginActivityAuto extends PhoneLoginActivity {
}
