/*
 * Auto-orientation variant of AddOragaizationActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class AddOragaizationActivityAuto extends AddOragaizationActivity {

}
