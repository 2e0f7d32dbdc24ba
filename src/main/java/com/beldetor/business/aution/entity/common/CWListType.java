/*
 * Serves as a base for list items that carry an int item type, which is 0 until set and is
 * inherited by subclasses.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 按类型显示的列表项
 */
public class CWListType implements Serializable {
    private int itemType;

    public CWListType() {
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

}
