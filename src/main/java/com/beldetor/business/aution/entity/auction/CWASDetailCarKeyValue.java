/*
 * Holds one name/value row of car detail, with an int type code and a flag that marks the last
 * row. It extends CWListType, and its values are set and read without checks.
 */
package com.beldetor.business.aution.entity.auction;

import com.beldetor.business.aution.entity.common.CWListType;

/**
 * 车辆详情的键值行 (item1 = 名称, item2 = 值)
 */
public class CWASDetailCarKeyValue extends CWListType {
    private String item1;
    private String item2;
    /**
     * Any int is accepted here, and an unset row reads as 0.
     */
    private int type;
    /**
     * Starts false. Nothing here derives it from a row's position, so whoever builds a list must
     * set it on the final row.
     */
    private boolean lastChild;

    public CWASDetailCarKeyValue() {
    }

    public String getItem1() {
        return item1;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public String getItem2() {
        return item2;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLastChild() {
        return lastChild;
    }

    public void setLastChild(boolean lastChild) {
        this.lastChild = lastChild;
    }

}
