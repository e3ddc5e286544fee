/*
 * Declares an empty final class whose only constructor does nothing.
 */
package com.dorsanix.client.component.andserver.plugin.generator;

public final class Qpelxeskxm {

    public Qpelxeskxm() {
        //empty
    }
}
