/*
 * Builds the rows of a brand picker. Each row has a type code from the class comment's list, brand
 * data when it shows a brand, a selection flag and, optionally, the series rows that sit under it.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌选择项 (type: 1 标签 2 图片标题 3 标题 4 分隔 5 分组)
 */
public class CWCarBrandChoice implements Serializable {
    private int id;
    private String name;
    private String imgUrl;
    private String groupName;
    private int type;
    /**
     * Starts false in every constructor.
     */
    private boolean selected;
    /**
     * Null until setSeriesChoiceList is called, because no constructor fills it, so readers must
     * handle null as well as an empty list.
     */
    private List<CWCarSeriesChoice> seriesChoiceList;

    public CWCarBrandChoice() {
    }

    /**
     * A row with only a group name and a type: id stays 0 and name and imgUrl stay null, for rows
     * that show no brand, such as a group or a separator.
     */
    public CWCarBrandChoice(String groupName, int type) {
        this.groupName = groupName;
        this.type = type;
    }

    /**
     * A full row for one brand; the caller passes the type, so nothing checks that the type
     * matches the fields filled in.
     */
    public CWCarBrandChoice(int id, String name, String imgUrl, String groupName, int type) {
        this.id = id;
        this.name = name;
        this.imgUrl = imgUrl;
        this.groupName = groupName;
        this.type = type;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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

    public List<CWCarSeriesChoice> getSeriesChoiceList() {
        return seriesChoiceList;
    }

    public void setSeriesChoiceList(List<CWCarSeriesChoice> seriesChoiceList) {
        this.seriesChoiceList = seriesChoiceList;
    }

}
