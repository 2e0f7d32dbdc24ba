/*
 * Assembles a DividerSides in which only the right and bottom sides can be configured; every side
 * left unset gets a disabled grey style with zero size, start and end.
 */
package com.beldetor.business.aution.view.divideritemdecoration;

public class DividerSidesBuilder {

    private DividerStyle left;
    private DividerStyle top;
    private DividerStyle right;
    private DividerStyle bottom;

    public DividerSidesBuilder setRight(boolean enabled, int color, float size, float start, float end) {
        this.right = new DividerStyle(enabled, color, size, start, end);
        return this;
    }

    public DividerSidesBuilder setBottom(boolean enabled, int color, float size, float start, float end) {
        this.bottom = new DividerStyle(enabled, color, size, start, end);
        return this;
    }

    public DividerSides build() {
        // One default object is shared by every unset side, and build stores it in the builder's
        // own fields, so a later build on this builder reuses it.
        DividerStyle defaultStyle = new DividerStyle(false, 0xFF666666, 0, 0, 0);

        if (this.left == null) {
            this.left = defaultStyle;
        }
        if (this.top == null) {
            this.top = defaultStyle;
        }
        if (this.right == null) {
            this.right = defaultStyle;
        }
        if (this.bottom == null) {
            this.bottom = defaultStyle;
        }

        return new DividerSides(left, top, right, bottom);
    }
}
