package com.beldetor.business.aution.dto.common;

import java.io.Serializable;

/**
 * 分页请求参数包装: {"pageNo": 1, "startSize": n, "param": {...}}. pageNo counts from 1; startSize,
 * when set, is the number of rows already held.
 */
public class CWParamsPageRequest<T> implements Serializable {
    private int pageNo = 1;
    private int startSize;
    private T param;

    public CWParamsPageRequest() {
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getStartSize() {
        return startSize;
    }

    public void setStartSize(int startSize) {
        this.startSize = startSize;
    }

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }
}
