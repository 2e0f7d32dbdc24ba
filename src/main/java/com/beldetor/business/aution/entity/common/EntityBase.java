package com.beldetor.business.aution.entity.common;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 实体基类
 */
public class EntityBase implements Serializable {

    /** The entity as JSON text. */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
