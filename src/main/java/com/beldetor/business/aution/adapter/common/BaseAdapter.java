/*
 * Abstract RecyclerView adapter that gives subclasses a data list, empty at construction.
 */
package com.beldetor.business.aution.adapter.common;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {

    protected List<T> dataList = new ArrayList<T>();

}
