/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which the registry does not serve:
   the draggable adapter; the code uses it as a plain adapter, so no drag support is kept. */
package com.chad.library.adapter.base;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }
}
