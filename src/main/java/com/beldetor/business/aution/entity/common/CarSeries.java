/*
 * A plain series record with an int ID and brand ID, a String group ID and a group name; it
 * matches a CWCarSeriesChoice series row without the row type and selection flag.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 车系
 */
public class CarSeries implements Serializable {
    private int id;
    private String name;
    private int brandId;
    /**
     * The group ID is text, not a number, so compare it with equals.
     */
    private String groupId;
    private String groupName;

    public CarSeries() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

}
