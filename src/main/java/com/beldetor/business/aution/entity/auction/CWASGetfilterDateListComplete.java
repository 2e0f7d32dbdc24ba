/*
 * Holds one session-date entry: the date string, its display name, a session count and a selected
 * flag. There is no logic, and each value is set and read as it is.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 场次日期
 */
public class CWASGetfilterDateListComplete implements Serializable {
    private String sessionDate;
    private String sessionDateName;
    /**
     * An int count that the caller fills. It reads 0 until set, and no setter rejects negative
     * values.
     */
    private int sessionCount;
    /**
     * Starts false. Nothing here clears other entries when one is selected, so keeping a single
     * selection is up to the code that holds the list.
     */
    private boolean selected;

    public CWASGetfilterDateListComplete() {
    }

    public String getSessionDate() {
        return sessionDate;
    }

    public void setSessionDate(String sessionDate) {
        this.sessionDate = sessionDate;
    }

    public String getSessionDateName() {
        return sessionDateName;
    }

    public void setSessionDateName(String sessionDateName) {
        this.sessionDateName = sessionDateName;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public void setSessionCount(int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
