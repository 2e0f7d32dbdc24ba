package com.beldetor.business.aution.view.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.view.expandablerecyclerview.model.ExpandableGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 可展开列表适配器: shows each group as a parent row, followed by its children while expanded.
 * A click on a parent row toggles it. Positions given to subclasses are group and child indexes
 * in the group list, not adapter positions. The group list is the caller's; after changing it,
 * call refreshData.
 */
public abstract class ExpandableRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Expand/collapse listener: onListItemExpanded(group) expanded, onListItemCollapsed(group) collapsed. */
    public static class ExpandCollapseListener {
        public void onListItemExpanded(int groupPosition) {
        }

        public void onListItemCollapsed(int groupPosition) {
        }
    }

    private final List<? extends ExpandableGroup> groups;
    /** expanded state by group object, so it survives changes to the list */
    private final Map<Object, Boolean> expanded = new IdentityHashMap<>();
    /** flat rows: {group, child} with child -1 for the group row */
    private final List<int[]> rows = new ArrayList<>();
    private ExpandCollapseListener expandCollapseListener;

    public ExpandableRecyclerAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups == null ? Collections.<ExpandableGroup>emptyList() : groups;
        buildRows(false);
    }

    public void setExpandCollapseListener(ExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }

    // ---- to implement
    public abstract ParentViewHolder onCreateParentViewHolder(ViewGroup parent, int viewType);

    public abstract ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindParentViewHolder(ParentViewHolder holder, int groupPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(ChildViewHolder holder, int groupPosition, int childPosition, Object child);

    public int getParentViewType(int groupPosition) {
        return 0;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return 1;
    }

    /** Whether a view type is one of the parent types. */
    public boolean isParentViewType(int viewType) {
        return viewType == 0;
    }

    // ---- data
    /**
     * Rebuilds the rows from the group list; keepExpansion false puts every group back to its
     * initial state.
     */
    public void refreshData(boolean keepExpansion) {
        buildRows(keepExpansion);
        notifyDataSetChanged();
    }

    /** The reload of the data ended: every row is drawn again. */
    public void onRefreshComplete() {
        notifyDataSetChanged();
    }

    /** Redraws one child row if its group is expanded. */
    public void notifyChildChanged(int groupPosition, int childPosition) {
        for (int i = 0; i < rows.size(); i++) {
            int[] row = rows.get(i);
            if (row[0] == groupPosition && row[1] == childPosition) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    public boolean isGroupExpanded(int groupPosition) {
        return groupPosition >= 0 && groupPosition < groups.size() && isExpanded(groups.get(groupPosition));
    }

    private boolean isExpanded(ExpandableGroup group) {
        Boolean state = expanded.get(group);
        return state != null ? state : group.isInitiallyExpanded();
    }

    private void buildRows(boolean keepExpansion) {
        if (!keepExpansion) expanded.clear();
        rows.clear();
        for (int g = 0; g < groups.size(); g++) {
            ExpandableGroup group = groups.get(g);
            rows.add(new int[]{g, -1});
            if (isExpanded(group) && group.getChildItemList() != null) {
                for (int c = 0; c < group.getChildItemList().size(); c++) rows.add(new int[]{g, c});
            }
        }
    }

    private void toggle(int groupPosition, ParentViewHolder holder) {
        ExpandableGroup group = groups.get(groupPosition);
        boolean wasExpanded = isExpanded(group);
        expanded.put(group, !wasExpanded);
        int start = rows.size();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i)[0] == groupPosition && rows.get(i)[1] == -1) {
                start = i + 1;
                break;
            }
        }
        int count = group.getChildItemList() == null ? 0 : group.getChildItemList().size();
        if (wasExpanded) {
            for (int c = 0; c < count; c++) rows.remove(start);
            notifyItemRangeRemoved(start, count);
        } else {
            for (int c = 0; c < count; c++) rows.add(start + c, new int[]{groupPosition, c});
            notifyItemRangeInserted(start, count);
        }
        holder.setExpanded(!wasExpanded);
        holder.onExpansionToggled(wasExpanded);
        holder.onExpandStateChanged(!wasExpanded);
        if (expandCollapseListener != null) {
            if (wasExpanded) expandCollapseListener.onListItemCollapsed(groupPosition);
            else expandCollapseListener.onListItemExpanded(groupPosition);
        }
    }

    // ---- RecyclerView.Adapter
    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        int[] row = rows.get(position);
        return row[1] < 0 ? getParentViewType(row[0]) : getChildViewType(row[0], row[1]);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return isParentViewType(viewType) ? onCreateParentViewHolder(parent, viewType) : onCreateChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int[] row = rows.get(position);
        ExpandableGroup group = groups.get(row[0]);
        if (row[1] < 0) {
            final ParentViewHolder parentHolder = (ParentViewHolder) holder;
            parentHolder.setExpanded(isExpanded(group));
            if (parentHolder.shouldItemViewClickToggleExpansion()) {
                parentHolder.itemView.setOnClickListener(v -> {
                    int adapterPosition = parentHolder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) toggle(rows.get(adapterPosition)[0], parentHolder);
                });
            }
            onBindParentViewHolder(parentHolder, row[0], group);
        } else {
            onBindChildViewHolder((ChildViewHolder) holder, row[0], row[1], group.getChildItemList().get(row[1]));
        }
    }
}
