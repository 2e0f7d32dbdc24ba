package com.beldetor.business.aution.view.expandablerecyclerview;

/**
 * Types of the items an ExpandableRecyclerAdapter shows.
 */
public interface ExpandableItems {

    /** A group row with its children (same as model.ExpandableGroup). */
    interface ExpandableGroup<T> extends com.beldetor.business.aution.view.expandablerecyclerview.model.ExpandableGroup<T> {
    }
}
