/*
 * One arbitration detail entry holding a category name, text content and an image URL list; the
 * arbitration-create request gathers these entries into its list.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;
import java.util.List;

/**
 * 仲裁明细
 */
public class CWArbitrateDetailModel implements Serializable {
    private String categoryName;
    private String content;
    private List<String> imgUrlList;

    public CWArbitrateDetailModel() {
    }

    /**
     * Sets only the category; content and the image list stay null until their setters run.
     */
    public CWArbitrateDetailModel(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * Keeps the caller's list itself, so later edits to that list show through the getter.
     */
    public void setImgUrlList(List<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

}
