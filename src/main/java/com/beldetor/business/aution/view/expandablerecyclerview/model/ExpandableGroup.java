package com.beldetor.business.aution.view.expandablerecyclerview.model;

import java.util.List;

/**
 * 可展开分组: a parent row and its child items.
 */
public interface ExpandableGroup<T> {

    List<T> getChildItemList();

    boolean isInitiallyExpanded();
}
