/* Stand-in for the Apollo event bus runtime (com.lorsalix.apollo.core): implemented by the generated
 * com.lorsalix.apollo.generate.ApolloBinderGeneratorImpl, which Apollo finds through its static instance(). */
package com.lorsalix.apollo.core.contract;

import com.lorsalix.apollo.core.entity.Event;

public interface ApolloBinderGenerator {
    /** Subscribes the @Receive methods of bindObject and returns the binder that holds them. */
    ApolloBinder generate(Object bindObject);

    /** Forwards an event to other processes (used when Apollo was initialised with ipc = true). */
    void broadcastEvent(Event event);
}
