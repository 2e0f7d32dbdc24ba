/*
 * Holds the four per-side divider styles for one item. CWDividerItemDecoration calls isEnabled on
 * each getter's result without a null check, so all four must be set; DividerSidesBuilder.build
 * fills any missing side with a disabled default.
 */
package com.beldetor.business.aution.view.divideritemdecoration;

/**
 * item四边的分割线配置
 */
public class DividerSides {

    public DividerStyle left;
    public DividerStyle top;
    public DividerStyle right;
    public DividerStyle bottom;

    public DividerSides(DividerStyle left, DividerStyle top, DividerStyle right, DividerStyle bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public DividerStyle getLeft() {
        return left;
    }

    public DividerStyle getTop() {
        return top;
    }

    public DividerStyle getRight() {
        return right;
    }

    public DividerStyle getBottom() {
        return bottom;
    }
}
