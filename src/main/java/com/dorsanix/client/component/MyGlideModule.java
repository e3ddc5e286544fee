/*
 * Registers an application-level Glide module with no custom configuration.
 */
package com.dorsanix.client.component;

import com.bumptech.glide.module.AppGlideModule;

public class MyGlideModule extends AppGlideModule {

}
