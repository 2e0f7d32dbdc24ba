/*
 * Holds one car image record: a number plus separate PC and mobile image paths, all strings. There
 * is no logic. Each value is set and read as it is, and starts as null.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 车辆图片
 */
public class CWASDetailImg implements Serializable {
    /**
     * Any string, including null, is accepted. Nothing here checks that it is unique across
     * images.
     */
    private String no;
    private String primaryImgPathPC;
    private String primaryImgPathMobile;

    public CWASDetailImg() {
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPrimaryImgPathPC() {
        return primaryImgPathPC;
    }

    public void setPrimaryImgPathPC(String primaryImgPathPC) {
        this.primaryImgPathPC = primaryImgPathPC;
    }

    public String getPrimaryImgPathMobile() {
        return primaryImgPathMobile;
    }

    public void setPrimaryImgPathMobile(String primaryImgPathMobile) {
        this.primaryImgPathMobile = primaryImgPathMobile;
    }

}
