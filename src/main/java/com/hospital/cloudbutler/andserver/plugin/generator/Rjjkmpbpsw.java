/*
 * Declares the empty final class Rjjkmpbpsw, which has no members at all.
 */
package com.hospital.cloudbutler.andserver.plugin.generator;

public final class Rjjkmpbpsw {}
