/*
 * Serializable reply type with no fields; only its type carries meaning.
 */
package com.dorsanix.client.component.bean;

import java.io.Serializable;

public class UpdateInfoVBean implements Serializable {
}
