/*
 * Landscape variant of MainActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class MainActivityLandscape extends MainActivity{
}
