/*
 * A plain model record with ID, name, group name, series ID and year; it holds the same data as a
 * CWCarModelChoice model row, without the row type or selection flag.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 车型
 */
public class CarModel implements Serializable {
    private int id;
    private String name;
    private String groupName;
    private int seriesId;
    /**
     * A plain int, so an unknown year reads as 0, and nothing checks its range.
     */
    private int year;

    public CarModel() {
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

}
