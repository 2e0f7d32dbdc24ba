/*
 * Body carrying one series id as a string, passed through the constructor or the setter; it is
 * null until one of them runs.
 */
package com.beldetor.business.aution.dto.common;

import java.io.Serializable;

/**
 * 车型查询 (按车系)
 */
public class CarSeriesRequest implements Serializable {
    private String seriesID;

    public CarSeriesRequest() {
    }

    public CarSeriesRequest(String seriesID) {
        this.seriesID = seriesID;
    }

    public String getSeriesID() {
        return seriesID;
    }

    public void setSeriesID(String seriesID) {
        this.seriesID = seriesID;
    }

}
