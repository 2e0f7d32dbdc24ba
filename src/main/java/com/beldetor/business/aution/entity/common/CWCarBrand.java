/*
 * Holds one brand as plain data: an int ID, its name, the group it is listed under and an image
 * URL, with no behaviour beyond getters and setters.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 品牌
 */
public class CWCarBrand implements Serializable {
    private int id;
    private String name;
    /**
     * Null until set; unlike CWCarBrandChoice, this type has no type code or selection flag.
     */
    private String groupName;
    private String imgUrl;

    public CWCarBrand() {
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
