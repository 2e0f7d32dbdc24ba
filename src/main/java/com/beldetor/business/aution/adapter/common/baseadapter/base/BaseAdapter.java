/*
 * Abstract, empty RecyclerView adapter base typed by T and bound to plain RecyclerView holders.
 */
package com.beldetor.business.aution.adapter.common.baseadapter.base;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

}
