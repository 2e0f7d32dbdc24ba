/*
 * Dealer login body: mobile number and code strings, the outSourceIdentifying value also carried
 * by the user check, and an int institution id.
 */
package com.beldetor.business.aution.dto.user;

import java.io.Serializable;

/**
 * 经销商登录
 */
public class CWDYCWDealerLogionRequest implements Serializable {
    private String mobile;
    private String code;
    private String outSourceIdentifying;
    /**
     * Int here, while the data-dictionary request holds its institution id as a string, so values
     * copied between them need converting.
     */
    private int institutionID;

    public CWDYCWDealerLogionRequest() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOutSourceIdentifying() {
        return outSourceIdentifying;
    }

    public void setOutSourceIdentifying(String outSourceIdentifying) {
        this.outSourceIdentifying = outSourceIdentifying;
    }

    public int getInstitutionID() {
        return institutionID;
    }

    public void setInstitutionID(int institutionID) {
        this.institutionID = institutionID;
    }

}
