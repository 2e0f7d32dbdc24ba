/*
 * Holds one side's divider settings: enabled flag, colour, thickness and start/end insets. When
 * enabled is false the side is neither drawn nor given offset space; size, start and end pass
 * through DensityUtils.dp2px before use.
 */
package com.beldetor.business.aution.view.divideritemdecoration;

public class DividerStyle {

    public int color;
    public float size;
    public float start;//divider间隔的开始点，如left右移2dip，right则左移2dip，和margin的单位一样
    public float end;//divider间隔的结束点，比如left右移2dip，right则左移2dip，和margin单位一样
    public boolean enabled = false;

    public DividerStyle(boolean enabled, int color, float size, float start, float end) {
        this.enabled = enabled;
        this.color = color;
        this.size = size;
        this.start = start;
        this.end = end;
    }

    public float getStart() {
        return start;
    }

    public float getEnd() {
        return end;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getColor() {
        return color;
    }

    public float getSize() {
        return size;
    }
}
