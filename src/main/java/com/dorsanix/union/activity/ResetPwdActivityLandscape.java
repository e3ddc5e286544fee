/*
 * Adds no members; classByOrentation picks it when the app orientation is landscape.
 */
package com.dorsanix.union.activity;

public class ResetPwdActivityLandscape extends ResetPwdActivity {

}
