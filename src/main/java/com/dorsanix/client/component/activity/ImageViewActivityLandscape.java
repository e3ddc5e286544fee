/*
 * Landscape variant of ImageViewActivity that inherits all its behavior.
 */
package com.dorsanix.client.component.activity;

public class ImageViewActivityLandscape extends ImageViewActivity {
}
