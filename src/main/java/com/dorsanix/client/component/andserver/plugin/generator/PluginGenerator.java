/*
 * Empty final class with no fields, methods or behavior.
 */
package com.dorsanix.client.component.andserver.plugin.generator;

public final class PluginGenerator{}
