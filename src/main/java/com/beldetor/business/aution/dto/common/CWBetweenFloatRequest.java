/*
 * One numeric range used in the price, car-year and km filter lists; both bounds are floats
 * starting at 0, and nothing here checks their order.
 */
package com.beldetor.business.aution.dto.common;

import java.io.Serializable;

/**
 * 区间 (start..end)
 */
public class CWBetweenFloatRequest implements Serializable {
    private float start;
    private float end;

    public CWBetweenFloatRequest() {
    }

    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getEnd() {
        return end;
    }

    public void setEnd(float end) {
        this.end = end;
    }

}
