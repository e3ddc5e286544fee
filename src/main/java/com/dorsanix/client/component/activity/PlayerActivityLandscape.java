/*
 * Landscape variant of PlayerActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class PlayerActivityLandscape extends PlayerActivity{
}
