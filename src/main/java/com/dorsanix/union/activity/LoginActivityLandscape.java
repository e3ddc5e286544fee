/*
 * Empty LoginActivity subclass: a separate activity class that inherits all of LoginActivity's
 * behavior.
 */
package com.dorsanix.union.activity;

public class LoginActivityLandscape extends LoginActivity {}
