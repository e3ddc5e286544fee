/*
 * Empty LoadingActivity subclass: a separate activity class that inherits all of LoadingActivity's
 * behavior.
 */
package com.dorsanix.union.activity;

public class LoadingActivityAuto extends LoadingActivity {}
