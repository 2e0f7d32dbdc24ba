/*
 * RecyclerView holder for child rows; ExpandableRecyclerAdapter casts the holders of non-parent
 * view types to this class.
 */
package com.beldetor.business.aution.view.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 子项行
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
