/*
 * Adds no members; classByOrentation picks it when orientation follows the system.
 */
package com.dorsanix.union.activity;

public class ResetPwdActivityAuto extends ResetPwdActivity {

}
