/*
 * Models the rows of a model picker, where the constructor used fixes the row type: the
 * two-argument form makes a group row and the five-argument form makes a model row.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车型选择项 (type 1 = 分组行, 2 = 车型)
 */
public class CWCarModelChoice implements Serializable {
    private int id;
    private String name;
    private String groupName;
    private int seriesId;
    private int year;
    private int type;
    private boolean selected;

    public CWCarModelChoice() {
    }

    /**
     * For a group row, name is set to groupName so the title can be read through getName, while id
     * and year stay 0 and type becomes 1; for example, new CWCarModelChoice("A", 7) gives name
     * "A", seriesId 7 and type 1.
     */
    public CWCarModelChoice(String groupName, int seriesId) {
        this.groupName = groupName;
        this.name = groupName;
        this.seriesId = seriesId;
        this.type = 1;
    }

    /**
     * A model row with type 2; year is stored as given and not checked.
     */
    public CWCarModelChoice(int id, String name, String groupName, int seriesId, int year) {
        this.id = id;
        this.name = name;
        this.groupName = groupName;
        this.seriesId = seriesId;
        this.year = year;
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

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getType() {
        return type;
    }

    /**
     * setType can change a row's kind after construction without touching any of the other fields.
     */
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
