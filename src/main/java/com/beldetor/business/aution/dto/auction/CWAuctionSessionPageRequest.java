/*
 * Session list body filtered by city ids and date strings; the two-argument constructor stores
 * both given lists directly, while the empty one leaves both null.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 场次列表 (按城市、日期)
 */
public class CWAuctionSessionPageRequest implements Serializable {
    private ArrayList<Integer> cityIDList;
    /**
     * Dates are strings in whatever format the caller supplies; nothing here parses or checks
     * them.
     */
    private ArrayList<String> sessionDate;

    public CWAuctionSessionPageRequest() {
    }

    public CWAuctionSessionPageRequest(ArrayList<Integer> cityIDList, ArrayList<String> sessionDate) {
        this.cityIDList = cityIDList;
        this.sessionDate = sessionDate;
    }

    public ArrayList<Integer> getCityIDList() {
        return cityIDList;
    }

    public void setCityIDList(ArrayList<Integer> cityIDList) {
        this.cityIDList = cityIDList;
    }

    public ArrayList<String> getSessionDate() {
        return sessionDate;
    }

    public void setSessionDate(ArrayList<String> sessionDate) {
        this.sessionDate = sessionDate;
    }

}
