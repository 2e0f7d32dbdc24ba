/*
 * Holds only the title text of a chosen filter, null until setTitle is called.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 已选筛选条件
 */
public class CWCommonFilterSelected implements Serializable {
    private String title;

    public CWCommonFilterSelected() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
