/*
 * Declares an empty final class; it holds no state or behavior.
 */
package com.dorsanix.client.component.andserver.plugin.generator;

/**
 * Final forbids subclassing, and the implicit public constructor permits instances.
 */
public final class AndServerGenerator {
}
