/*
 * Body carrying one outSourceIdentifying string, a field the dealer login request also carries; it
 * is null unless given to the constructor or setter.
 */
package com.beldetor.business.aution.dto.user;

import java.io.Serializable;

/**
 * 外部平台用户检查
 */
public class CWDYCWCheckUserRequest implements Serializable {
    private String outSourceIdentifying;

    public CWDYCWCheckUserRequest() {
    }

    public CWDYCWCheckUserRequest(String outSourceIdentifying) {
        this.outSourceIdentifying = outSourceIdentifying;
    }

    public String getOutSourceIdentifying() {
        return outSourceIdentifying;
    }

    public void setOutSourceIdentifying(String outSourceIdentifying) {
        this.outSourceIdentifying = outSourceIdentifying;
    }

}
