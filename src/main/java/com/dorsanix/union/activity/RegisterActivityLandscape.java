/*
 * Empty RegisterActivity subclass that RegisterActivity.classByOrentation returns when the app
 * orientation is landscape.
 */
package com.dorsanix.union.activity;

public class RegisterActivityLandscape extends RegisterActivity {
}
