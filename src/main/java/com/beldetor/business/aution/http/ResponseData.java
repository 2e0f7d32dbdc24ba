package com.beldetor.business.aution.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口应答: {"resultCode":0,"message":"","data":...,"resultCount":n}
 *
 * A result code of 0 or more is success. data stays as raw JSON text and is parsed on request into
 * the type the caller names. Key names are matched case-insensitively ("ResultCode" works too).
 */
public class ResponseData {
    private Integer resultCode;
    private String message;
    private Integer resultCount;
    /** data as raw JSON text; null when the reply had none */
    private String rawData;
    /** whole reply body as received */
    private String body;

    public ResponseData() {
    }

    public ResponseData(Integer resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    /**
     * Reads a reply body. A body that is not a JSON object gives a result code of -1 and keeps the
     * text as the body.
     */
    public static ResponseData parse(String body) {
        ResponseData data = new ResponseData();
        data.body = body;
        JSONObject json = null;
        try {
            Object parsed = JSON.parse(body);
            if (parsed instanceof JSONObject) json = (JSONObject) parsed;
        } catch (Exception ignored) {
        }
        if (json == null) {
            data.resultCode = -1;
            data.message = "数据解析失败";
            return data;
        }
        for (String key : json.keySet()) {
            Object value = json.get(key);
            String k = key.toLowerCase();
            if (k.equals("resultcode") || (k.equals("code") && data.resultCode == null)) {
                data.resultCode = json.getInteger(key);
            } else if (k.equals("message") || k.equals("msg")) {
                data.message = json.getString(key);
            } else if (k.equals("resultcount")) {
                data.resultCount = json.getInteger(key);
            } else if (k.equals("data") && value != null) {
                data.rawData = value instanceof String ? (String) value : JSON.toJSONString(value);
            }
        }
        return data;
    }

    public Integer getResultCode() {
        return resultCode;
    }

    public void setResultCode(Integer resultCode) {
        this.resultCode = resultCode;
    }

    /** Result code as an int, -1 when the reply had none. */
    public int getCode() {
        return resultCode == null ? -1 : resultCode;
    }

    public Integer getResult() {
        return resultCode;
    }

    public Integer getStatus() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getResultCount() {
        return resultCount;
    }

    public String getRawData() {
        return rawData;
    }

    public String getBody() {
        return body;
    }

    /** data parsed as one object; null when there is no data or it does not fit the type. */
    public <E> E getData(Class<E> clazz) {
        if (rawData == null || rawData.isEmpty()) return null;
        try {
            if (clazz == String.class) return clazz.cast(rawData);
            return JSON.parseObject(rawData, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public <E> E getObject(Class<E> clazz) {
        return getData(clazz);
    }

    public <E> E parseData(Class<E> clazz) {
        return getData(clazz);
    }

    /** data parsed as a list; an empty list when there is no data or it does not fit the type. */
    public <E> List<E> getList(Class<E> clazz) {
        if (rawData == null || rawData.isEmpty()) return new ArrayList<>();
        try {
            List<E> list = JSON.parseArray(rawData, clazz);
            return list == null ? new ArrayList<E>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public <E> List<E> getDataList(Class<E> clazz) {
        return getList(clazz);
    }

    public <E> List<E> parseList(Class<E> clazz) {
        return getList(clazz);
    }
}
