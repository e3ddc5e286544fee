/*
 * Empty RegisterActivity subclass that RegisterActivity.classByOrentation returns when the app
 * orientation is auto.
 */
package com.dorsanix.union.activity;

public class RegisterActivityAuto extends RegisterActivity {
}
