/*
 * Holds the tag items and a single change listener, which TagFlowLayout sets through the
 * package-private setter. Each mutating method changes the list and then notifies that listener.
 */
package com.gg.widget.flowLayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout. Every data change redraws the layout's tags.
 */
public abstract class TagAdapter<T> {

    public interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        // A given list is kept, not copied, so changes made to it elsewhere show only after
        // notifyDataChanged.
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public TagAdapter(T[] datas) {
        // Copied into an ArrayList because the fixed-size list from Arrays.asList cannot add or
        // clear.
        mTagDatas = new ArrayList<>(Arrays.asList(datas));
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public List<T> getTagDatas() {
        return mTagDatas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /**
     * Does nothing until a layout has set the listener.
     */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) mOnDataChangedListener.onChanged();
    }

    /** Shows a copy of data; null shows no tags. */
    public void setNewData(List<T> data) {
        mTagDatas = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataChanged();
    }

    public void addData(int position, T t) {
        // position must be within 0..getCount(), as for List.add.
        mTagDatas.add(position, t);
        notifyDataChanged();
    }

    public void addData(T t) {
        mTagDatas.add(t);
        notifyDataChanged();
    }

    public void clearData() {
        mTagDatas.clear();
        notifyDataChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
