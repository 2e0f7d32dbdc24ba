/* Stand-in for the Apollo event bus runtime (com.lorsalix.apollo.core): turns an event into the bytes the
 * generated binder puts into its "apollo" broadcast. */
package com.lorsalix.apollo.core.serialize;

public interface Serializer {
    /** Returns null when the object cannot be serialized. */
    byte[] serialize(Object obj);
}
