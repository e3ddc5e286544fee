package com.dorsanix.telescreen.activity;

/**
 * Declares no members; classByOrentation returns it for landscape orientation that is not auto.
 */
public class ResetPwdActivityLandscape extends ResetPwdActivity {
}
