// CC component bus (working replacement): a component the bus calls by its name.
package com.billy.cc.core.component;

public interface IComponent {
    String getName();

    /**
     * Handles one call. Returns true when the result will be sent later (from another thread)
     * through CC.sendCCResult, false when it has already been sent.
     */
    boolean onCall(CC cc);
}
