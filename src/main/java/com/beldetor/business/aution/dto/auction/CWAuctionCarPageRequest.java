/*
 * Filter body for an auction car list: session and dealer ids plus eight multi-value filters,
 * namely city ids, car type ids, brand and series names, plates, review grades, and price and
 * car-year ranges built from start/end pairs. The no-argument constructor leaves every list null,
 * so code that appends filters should use the initialising constructor or set a list first;
 * otherwise the first add throws a NullPointerException.
 */
package com.beldetor.business.aution.dto.auction;

import com.beldetor.business.aution.dto.common.CWBetweenFloatRequest;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍卖车辆列表筛选
 */
public class CWAuctionCarPageRequest implements Serializable {
    private int auctionSessionID;
    private int dealerID;
    /**
     * City ids are Integer values, while the car type ids below are strings.
     */
    private List<Integer> cityIDList;
    private List<String> carTypeIDList;
    private List<String> brandNameList;
    private List<String> seriesNameList;
    private List<String> plateList;
    private List<String> reviewGradeList;
    /**
     * Each entry is one start..end range; the list allows several ranges for the same filter.
     */
    private List<CWBetweenFloatRequest> betweenPriceList;
    private List<CWBetweenFloatRequest> betweenCarYearList;

    public CWAuctionCarPageRequest() {
    }

    /** initLists true starts every list empty instead of null. */
    public CWAuctionCarPageRequest(boolean initLists) {
        // Each list gets its own new instance, so filling one never changes another; the two ids
        // stay 0 in both branches.
        if (initLists) {
            cityIDList = new ArrayList<>();
            carTypeIDList = new ArrayList<>();
            brandNameList = new ArrayList<>();
            seriesNameList = new ArrayList<>();
            plateList = new ArrayList<>();
            reviewGradeList = new ArrayList<>();
            betweenPriceList = new ArrayList<>();
            betweenCarYearList = new ArrayList<>();
        }
    }

    public int getAuctionSessionID() {
        return auctionSessionID;
    }

    public void setAuctionSessionID(int auctionSessionID) {
        this.auctionSessionID = auctionSessionID;
    }

    public int getDealerID() {
        return dealerID;
    }

    public void setDealerID(int dealerID) {
        this.dealerID = dealerID;
    }

    /**
     * Getters return the stored list itself, not a copy, so callers can add entries in place once
     * the list exists.
     */
    public List<Integer> getCityIDList() {
        return cityIDList;
    }

    public void setCityIDList(List<Integer> cityIDList) {
        this.cityIDList = cityIDList;
    }

    public List<String> getCarTypeIDList() {
        return carTypeIDList;
    }

    public void setCarTypeIDList(List<String> carTypeIDList) {
        this.carTypeIDList = carTypeIDList;
    }

    public List<String> getBrandNameList() {
        return brandNameList;
    }

    public void setBrandNameList(List<String> brandNameList) {
        this.brandNameList = brandNameList;
    }

    public List<String> getSeriesNameList() {
        return seriesNameList;
    }

    public void setSeriesNameList(List<String> seriesNameList) {
        this.seriesNameList = seriesNameList;
    }

    public List<String> getPlateList() {
        return plateList;
    }

    public void setPlateList(List<String> plateList) {
        this.plateList = plateList;
    }

    public List<String> getReviewGradeList() {
        return reviewGradeList;
    }

    public void setReviewGradeList(List<String> reviewGradeList) {
        this.reviewGradeList = reviewGradeList;
    }

    public List<CWBetweenFloatRequest> getBetweenPriceList() {
        return betweenPriceList;
    }

    /**
     * Setters keep the caller's list reference; later changes to that list show up in this
     * request.
     */
    public void setBetweenPriceList(List<CWBetweenFloatRequest> betweenPriceList) {
        this.betweenPriceList = betweenPriceList;
    }

    public List<CWBetweenFloatRequest> getBetweenCarYearList() {
        return betweenCarYearList;
    }

    public void setBetweenCarYearList(List<CWBetweenFloatRequest> betweenCarYearList) {
        this.betweenCarYearList = betweenCarYearList;
    }

}
