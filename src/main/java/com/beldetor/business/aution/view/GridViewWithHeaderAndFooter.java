/*
 * Stacks a vertical column of header views above a GridView inside a ScrollView, so headers and
 * grid rows scroll as one. The inner grid measures itself with a huge AT_MOST height, so it lays
 * out every row and never scrolls on its own, and the outer ScrollView does all scrolling. Column
 * count, spacing, adapter and item clicks are passed straight to the inner grid, so click
 * positions are adapter positions.
 */
package com.beldetor.business.aution.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 带头部的网格: header views above a grid, scrolling together. The grid shows the adapter's items
 * at full height; item click positions are adapter positions (headers are not counted).
 */
public class GridViewWithHeaderAndFooter extends ScrollView {
    private final LinearLayout column;
    private final LinearLayout headers;
    private final GridView grid;

    public GridViewWithHeaderAndFooter(Context context) {
        this(context, null);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the column to at least the visible height when the headers and
        // rows together are shorter.
        setFillViewport(true);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        column.addView(headers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        grid = new GridView(context) {
            // Integer.MAX_VALUE >> 2 keeps the size within the low bits of a MeasureSpec; a larger
            // value would spill into the two mode bits.
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Full height of all rows; the outer view does the scrolling.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        column.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void addHeaderView(View view) {
        // A view can have only one parent, so it is taken out of any previous ViewGroup first;
        // otherwise addView throws IllegalStateException.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        headers.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setNumColumns(int numColumns) {
        grid.setNumColumns(numColumns);
    }

    public void setVerticalSpacing(int spacing) {
        grid.setVerticalSpacing(spacing);
    }

    public void setHorizontalSpacing(int spacing) {
        grid.setHorizontalSpacing(spacing);
    }

    public void setAdapter(ListAdapter adapter) {
        grid.setAdapter(adapter);
    }

    public ListAdapter getAdapter() {
        return grid.getAdapter();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        grid.setOnItemClickListener(listener);
    }
}
