/*
 * Body carrying city ids for a session-date lookup; the list is typed as ArrayList, and the
 * constructor keeps the given list itself rather than copying it.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场次日期 (按城市)
 */
public class CWAuctionSessionCityRequest implements Serializable {
    private ArrayList<Integer> cityIDList;

    public CWAuctionSessionCityRequest() {
    }

    public CWAuctionSessionCityRequest(ArrayList<Integer> cityIDList) {
        this.cityIDList = cityIDList;
    }

    public ArrayList<Integer> getCityIDList() {
        return cityIDList;
    }

    public void setCityIDList(ArrayList<Integer> cityIDList) {
        this.cityIDList = cityIDList;
    }

}
