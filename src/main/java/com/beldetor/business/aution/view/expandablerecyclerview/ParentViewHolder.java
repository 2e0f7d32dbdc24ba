package com.beldetor.business.aution.view.expandablerecyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组行: a click on the row expands or collapses its group.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder {
    private boolean expanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the state without animation (on bind and before onExpansionToggled). */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * The user toggled the group.
     *
     * @param wasExpanded the state before the toggle
     */
    public void onExpansionToggled(boolean wasExpanded) {
    }

    /** The user toggled the group; expanded is the new state. */
    public void onExpandStateChanged(boolean expanded) {
    }

    /** Whether a click on the row toggles the group. */
    public boolean shouldItemViewClickToggleExpansion() {
        return true;
    }
}
