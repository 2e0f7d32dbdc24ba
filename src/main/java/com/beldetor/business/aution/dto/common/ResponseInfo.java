/*
 * Generic holder whose public result field is read and written directly.
 */
package com.beldetor.business.aution.dto.common;

/**
 * 数据仓库返回结果
 */
public class ResponseInfo<T> {
    public T result;

    public ResponseInfo() {
    }
}
