package com.dorsanix.telescreen.activity;

/**
 * Declares no members; classByOrentation returns it when the app orientation is auto.
 */
public class ResetPwdActivityAuto extends ResetPwdActivity {
}
