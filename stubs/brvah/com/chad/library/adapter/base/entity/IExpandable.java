/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which the registry does not serve: an item with sub items that the adapter can expand and collapse in place. */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Depth of the item; 0 for top level. */
    int getLevel();
}
