/*
 * Data-dictionary lookup body: a category string and an institution id, held here as a string
 * although the dealer login request carries it as an int.
 */
package com.beldetor.business.aution.dto.common;

import java.io.Serializable;

/**
 * 数据字典组
 */
public class CWDataDicGroupRequest implements Serializable {
    private String category;
    private String institutionID;

    public CWDataDicGroupRequest() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getInstitutionID() {
        return institutionID;
    }

    public void setInstitutionID(String institutionID) {
        this.institutionID = institutionID;
    }

}
