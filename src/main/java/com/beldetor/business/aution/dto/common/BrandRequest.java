/*
 * Body carrying one brand id as a string, unlike the int brandID on the customisation-create
 * request.
 */
package com.beldetor.business.aution.dto.common;

import java.io.Serializable;

/**
 * 车系查询 (按品牌)
 */
public class BrandRequest implements Serializable {
    private String brandID;

    public BrandRequest() {
    }

    public BrandRequest(String brandID) {
        this.brandID = brandID;
    }

    public String getBrandID() {
        return brandID;
    }

    public void setBrandID(String brandID) {
        this.brandID = brandID;
    }

}
