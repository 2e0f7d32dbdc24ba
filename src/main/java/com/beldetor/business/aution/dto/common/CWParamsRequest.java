/*
 * Generic wrapper holding one request body of any type; the body stays null until set.
 */
package com.beldetor.business.aution.dto.common;

import java.io.Serializable;

/**
 * 请求参数包装: the request sent as {"param": {...}}.
 */
public class CWParamsRequest<T> implements Serializable {
    private T param;

    public CWParamsRequest() {
    }

    public T getParam() {
        return param;
    }

    public void setParam(T param) {
        this.param = param;
    }
}
