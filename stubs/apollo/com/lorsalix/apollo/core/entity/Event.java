/* Stand-in for the Apollo event bus runtime (com.lorsalix.apollo.core): one post on the bus. */
package com.lorsalix.apollo.core.entity;

import java.io.Serializable;

public class Event implements Serializable {
    private final String tag;
    private final Object data;
    private final boolean sticky;

    public Event(String tag, Object data, boolean sticky) {
        this.tag = tag;
        this.data = data;
        this.sticky = sticky;
    }

    public String getTag() { return tag; }

    /** The payload; null when the tag was posted without one. */
    public Object getData() { return data; }

    public boolean isSticky() { return sticky; }
}
