/*
 * Declares a memberless final class that cannot be subclassed and holds no state.
 */
package com.dorsanix.client.component.andserver.plugin.generator;

public final class GeneratorPluginMarker {
}
