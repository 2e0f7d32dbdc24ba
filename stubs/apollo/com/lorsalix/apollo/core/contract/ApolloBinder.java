/* Stand-in for the Apollo event bus runtime (com.lorsalix.apollo.core): the subscriptions of one bound object. */
package com.lorsalix.apollo.core.contract;

public interface ApolloBinder {
    /** Disposes every subscription of the bound object. */
    void unbind();

    boolean isUnbind();
}
