/*
 * Gives list-backed BaseAdapter subclasses a shared row lifecycle: getView inflates the layout
 * resource only when no recycled view is passed in, then hands the row, its position and the list
 * element to the subclass's bindView. The list is held by reference, so the count and items follow
 * whatever the caller later puts into it.
 */
package com.beldetor.business.aution.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbstractBaseAdapter<T> extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<T> items;
    private int layoutResId;

    public AbstractBaseAdapter(Context context, int layoutResId, List<T> items) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        this.items = items;
    }

    /**
     * Called on every getView, for newly inflated and recycled rows alike, so an implementation
     * must set every field it touches again each time.
     */
    protected abstract void bindView(int position, View view, T item);

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getDataList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
        }

        bindView(position, convertView, getItem(position));

        return convertView;
    }

}
