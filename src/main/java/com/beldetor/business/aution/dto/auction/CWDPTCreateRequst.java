/*
 * Customisation-create body: dealer id, one brand as an id and name pair, and multi-value filters
 * for series, car type and city names, plates, review grades, and price, car-year and km ranges.
 * Unlike the car list filter, cities are sent by name and the brand is a single pair rather than a
 * list. The no-argument constructor leaves all eight lists null, so appending requires the
 * initialising constructor or a setter call first.
 */
package com.beldetor.business.aution.dto.auction;

import com.beldetor.business.aution.dto.common.CWBetweenFloatRequest;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 创建个性化定制
 */
public class CWDPTCreateRequst implements Serializable {
    private int dealerID;
    /**
     * brandID and brandName are set separately; nothing here keeps them consistent with each
     * other.
     */
    private int brandID;
    private String brandName;
    private List<String> seriesNameList;
    /**
     * Car types go by name here, where the car list filter uses type ids.
     */
    private List<String> carTypeNameList;
    private List<String> cityNameList;
    private List<String> plateList;
    private List<String> reviewGradeList;
    private List<CWBetweenFloatRequest> betweenPriceList;
    private List<CWBetweenFloatRequest> betweenCarYearList;
    /**
     * Each entry is one start..end pair of the shared range type, like the price and car-year
     * lists.
     */
    private List<CWBetweenFloatRequest> betweenKmList;

    public CWDPTCreateRequst() {
    }

    /** initLists true starts every list empty instead of null. */
    public CWDPTCreateRequst(boolean initLists) {
        // Each list gets a separate instance, so filling one never affects another; dealerID,
        // brandID and brandName stay 0 or null in both branches.
        if (initLists) {
            seriesNameList = new ArrayList<>();
            carTypeNameList = new ArrayList<>();
            cityNameList = new ArrayList<>();
            plateList = new ArrayList<>();
            reviewGradeList = new ArrayList<>();
            betweenPriceList = new ArrayList<>();
            betweenCarYearList = new ArrayList<>();
            betweenKmList = new ArrayList<>();
        }
    }

    public int getDealerID() {
        return dealerID;
    }

    public void setDealerID(int dealerID) {
        this.dealerID = dealerID;
    }

    public int getBrandID() {
        return brandID;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    /**
     * Returns the stored list itself, so callers can fill it in place; the setters likewise keep
     * the reference they are given.
     */
    public List<String> getSeriesNameList() {
        return seriesNameList;
    }

    public void setSeriesNameList(List<String> seriesNameList) {
        this.seriesNameList = seriesNameList;
    }

    public List<String> getCarTypeNameList() {
        return carTypeNameList;
    }

    public void setCarTypeNameList(List<String> carTypeNameList) {
        this.carTypeNameList = carTypeNameList;
    }

    public List<String> getCityNameList() {
        return cityNameList;
    }

    public void setCityNameList(List<String> cityNameList) {
        this.cityNameList = cityNameList;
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

    public void setBetweenPriceList(List<CWBetweenFloatRequest> betweenPriceList) {
        this.betweenPriceList = betweenPriceList;
    }

    public List<CWBetweenFloatRequest> getBetweenCarYearList() {
        return betweenCarYearList;
    }

    public void setBetweenCarYearList(List<CWBetweenFloatRequest> betweenCarYearList) {
        this.betweenCarYearList = betweenCarYearList;
    }

    public List<CWBetweenFloatRequest> getBetweenKmList() {
        return betweenKmList;
    }

    public void setBetweenKmList(List<CWBetweenFloatRequest> betweenKmList) {
        this.betweenKmList = betweenKmList;
    }

}
