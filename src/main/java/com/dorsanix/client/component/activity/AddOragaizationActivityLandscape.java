/*
 * Landscape variant of AddOragaizationActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class AddOragaizationActivityLandscape extends AddOragaizationActivity {

}
