/*
 * Holds the path string returned for an uploaded image; the bean's single field is null until it
 * is set.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 上传图片结果
 */
public class CWImageEntity implements Serializable {
    private String imagePath;

    public CWImageEntity() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}
