/*
 * Holds one markup amount together with a selected flag. Instances can be built empty or with the
 * amount alone.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 加价幅度
 */
public class CWASDetailAmount implements Serializable {
    private float fareIncreaseAmount;
    /**
     * Both constructors leave this false. The one-argument constructor sets only the amount, so a
     * selection must be set afterwards through setSelected.
     */
    private boolean selected;

    public CWASDetailAmount() {
    }

    public CWASDetailAmount(float fareIncreaseAmount) {
        this.fareIncreaseAmount = fareIncreaseAmount;
    }

    public float getFareIncreaseAmount() {
        return fareIncreaseAmount;
    }

    public void setFareIncreaseAmount(float fareIncreaseAmount) {
        this.fareIncreaseAmount = fareIncreaseAmount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
