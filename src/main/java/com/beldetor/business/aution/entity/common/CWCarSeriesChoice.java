/*
 * Models the rows of a series picker; as in CWCarModelChoice, the constructor used chooses the row
 * type code.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车系选择项 (type 1 = 分组行, 2 = 车系)
 */
public class CWCarSeriesChoice implements Serializable {
    private int id;
    private String name;
    private int brandId;
    private String groupName;
    /**
     * A String, unlike the int IDs, so compare it with equals.
     */
    private String groupId;
    private int type;
    private boolean selected;

    public CWCarSeriesChoice() {
    }

    /**
     * For a group row, only brandId, the title in name and type 1 are set, so id stays 0 and
     * groupName and groupId stay null; for example, new CWCarSeriesChoice(3, "A") gives brandId 3,
     * name "A" and type 1.
     */
    public CWCarSeriesChoice(int brandId, String name) {
        this.brandId = brandId;
        this.name = name;
        this.type = 1;
    }

    /**
     * A series row with type 2; groupId is text here, while id and brandId are ints.
     */
    public CWCarSeriesChoice(int id, String name, int brandId, String groupName, String groupId) {
        this.id = id;
        this.name = name;
        this.brandId = brandId;
        this.groupName = groupName;
        this.groupId = groupId;
        this.type = 2;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
