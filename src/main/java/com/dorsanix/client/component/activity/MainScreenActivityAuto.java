/*
 * Auto-orientation variant of MainScreenActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class MainScreenActivityAuto extends MainScreenActivity {
}
