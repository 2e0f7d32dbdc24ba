/*
 * Bare RecyclerView holder whose protected constructor only passes the item view to the
 * superclass.
 */
package com.beldetor.business.aution.adapter.common.baseadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    protected ViewHolder(View itemView) {
        super(itemView);
    }
}
