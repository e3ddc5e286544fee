/*
 * Landscape variant of MainScreenActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class MainScreenActivityLandscape extends MainScreenActivity {
}
