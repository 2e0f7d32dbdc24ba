package com.beldetor.business.aution.view.xrefreshview.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.view.xrefreshview.XRefreshViewFooter;

/**
 * RecyclerView adapter with an optional header row (position 0) and a load-more footer row
 * (last position) around the items. Item positions given to subclasses count from the first
 * item, not the header.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = -1001;
    public static final int VIEW_TYPE_FOOTER = -1002;

    private View headerView;
    private View footerView;

    public BaseRecyclerAdapter() {
    }

    public BaseRecyclerAdapter(View footerView) {
        this.footerView = footerView;
    }

    // ---- item count
    public abstract int getAdapterItemCount();

    // ---- item holders
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /** A holder around a header or footer view; subclasses may return their own holder type. */
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    // ---- binding
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem);

    /** View type of an item (position counted from the first item); 0 unless overridden. */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    // ---- header and footer
    /** Inflates the layout as the header row and returns it. */
    public View setHeaderView(int layoutId, RecyclerView recyclerView) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(layoutId, recyclerView, false);
        headerView = view;
        notifyDataSetChanged();
        return view;
    }

    public View getHeaderView() {
        return headerView;
    }

    /** Sets the load-more footer row (an XRefreshViewFooter shows the loading states). */
    public void setCustomLoadMoreView(View footer) {
        if (footer != null && footer.getLayoutParams() == null) {
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        footerView = footer;
        notifyDataSetChanged();
    }

    public void setFooterView(View footer) {
        setCustomLoadMoreView(footer);
    }

    public void addFooterView(View footer) {
        setCustomLoadMoreView(footer);
    }

    public View getCustomLoadMoreView() {
        return footerView;
    }

    /** Puts the footer back to its first state, e.g. before a list reloads from page 1. */
    public void resetLoadMore() {
        if (footerView instanceof XRefreshViewFooter) {
            ((XRefreshViewFooter) footerView).setState(XRefreshViewFooter.STATE_NORMAL);
        }
    }

    /** 1 when there is a header row, else 0: the adapter position of the first item. */
    public int getStart() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return getStart() + getAdapterItemCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) return VIEW_TYPE_HEADER;
        if (footerView != null && position == getItemCount() - 1) return VIEW_TYPE_FOOTER;
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) return getViewHolder(detach(headerView));
        if (viewType == VIEW_TYPE_FOOTER) return getViewHolder(detach(footerView));
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == VIEW_TYPE_HEADER || type == VIEW_TYPE_FOOTER) return;
        onBindViewHolder(holder, position - getStart(), true);
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }
}
