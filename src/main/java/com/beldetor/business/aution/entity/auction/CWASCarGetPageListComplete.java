/*
 * A flat serializable record of one auctioned car: ids, status codes, counters and flags as ints,
 * prices and mileage as floats, and times, labels and an image path as strings. It holds no logic,
 * only a getter and setter per field, so every field starts at 0, 0.0 or null until set. Several
 * numeric fields have text counterparts, such as surplusTimeSeconds and surplusTimeName, and
 * nothing here keeps a pair in step.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 拍卖车辆列表项 (车辆列表、关注、出价、成交列表)
 */
public class CWASCarGetPageListComplete implements Serializable {
    /**
     * auctionItemID is the key the request classes take for item-level calls such as detail, bid,
     * follow and subscribe; auctionSessionID ties the row to its session.
     */
    private int auctionItemID;
    private int auctionSessionID;
    /**
     * Type and status fields are bare int codes; this class defines no constants or checks for
     * their values.
     */
    private int auctionType;
    private int auctionStatus;
    /**
     * The property name is aucitonTimeStatus exactly as written; anything that maps fields or
     * accessors by name relies on that spelling.
     */
    private int aucitonTimeStatus;
    /**
     * Flags such as isCollect and isAuthentication are ints rather than booleans, so readers
     * compare them against explicit values.
     */
    private int isCollect;
    private int curDealerID;
    /**
     * Shares its name and int type with the bidPriceType field sent in the bid request.
     */
    private int bidPriceType;
    private int bidPriceCount;
    private int hitsCount;
    private int depositStatus;
    private int isAuthentication;
    private int showPriceType;
    /**
     * apBidPriceSurplusCount and surplusCount are independent counters; the ap prefix matches
     * apStartTime and apEndTime, and neither count is derived from the other here.
     */
    private int apBidPriceSurplusCount;
    private int surplusCount;
    private int priceAnimateCount;
    /**
     * localStatus and localSeconds have text twins further down, localStatusName and
     * localSecondsName; setting a number never updates its text, so callers must refresh both to
     * keep them aligned.
     */
    private int localStatus;
    private int localSeconds;
    private int surplusTimeSeconds;
    /**
     * The four isBtn fields are separate ints; no setter here clears one when another changes, so
     * any combination can be stored.
     */
    private int isBtnAscAmount;
    private int isBtnConfirmTc;
    private int isBtnWyzc;
    private int isBtnZcd;
    /**
     * Prices are float, which holds whole numbers exactly only up to 16,777,216; above that,
     * neighbouring values merge, so 16,777,217 reads back as 16,777,216.
     */
    private float myBidPrice;
    private float maxPrice;
    private float minPrice;
    /**
     * Nothing here orders the price fields, so a minPrice above maxPrice or a curPrice outside
     * them is stored as given.
     */
    private float bidPrice;
    private float curPrice;
    private float fareIncreaseAmount;
    /**
     * km and newCarPrice are floats with the same precision limits as the prices.
     */
    private float km;
    private float newCarPrice;
    /**
     * String fields stay null until set, so display code reading no, carName or plate must handle
     * a row where a field was never filled.
     */
    private String no;
    private String carName;
    private String carLevel;
    private String plate;
    /**
     * plateFirstDate is kept as a string; no date parsing or format check happens in this class.
     */
    private String plateFirstDate;
    private String emissionStdName;
    private String primaryImgPathMobile;
    /**
     * nowTime and the two start/end pairs, apStartTime/apEndTime and mpStartTime/mpEndTime, are
     * plain strings; comparing them as times requires parsing by the reader.
     */
    private String nowTime;
    private String apStartTime;
    private String apEndTime;
    private String mpStartTime;
    private String mpEndTime;
    private String localStatusName;
    private String localSecondsName;
    /**
     * surplusTimeName pairs with surplusTimeSeconds in the same way the local fields pair.
     */
    private String surplusTimeName;
    private String dealStatusName;
    /**
     * depositBtnText is text beside the int depositStatus; neither is derived from the other here.
     */
    private String depositBtnText;

    public CWASCarGetPageListComplete() {
    }

    public int getAuctionItemID() {
        return auctionItemID;
    }

    public void setAuctionItemID(int auctionItemID) {
        this.auctionItemID = auctionItemID;
    }

    public int getAuctionSessionID() {
        return auctionSessionID;
    }

    public void setAuctionSessionID(int auctionSessionID) {
        this.auctionSessionID = auctionSessionID;
    }

    public int getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }

    public int getAuctionStatus() {
        return auctionStatus;
    }

    public void setAuctionStatus(int auctionStatus) {
        this.auctionStatus = auctionStatus;
    }

    public int getAucitonTimeStatus() {
        return aucitonTimeStatus;
    }

    public void setAucitonTimeStatus(int aucitonTimeStatus) {
        this.aucitonTimeStatus = aucitonTimeStatus;
    }

    /**
     * Named getIsCollect rather than isCollect because the field is an int; JavaBeans
     * introspection still reports the property as isCollect, so mappers reading accessors see the
     * field's own name.
     */
    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCurDealerID() {
        return curDealerID;
    }

    public void setCurDealerID(int curDealerID) {
        this.curDealerID = curDealerID;
    }

    public int getBidPriceType() {
        return bidPriceType;
    }

    public void setBidPriceType(int bidPriceType) {
        this.bidPriceType = bidPriceType;
    }

    public int getBidPriceCount() {
        return bidPriceCount;
    }

    public void setBidPriceCount(int bidPriceCount) {
        this.bidPriceCount = bidPriceCount;
    }

    public int getHitsCount() {
        return hitsCount;
    }

    public void setHitsCount(int hitsCount) {
        this.hitsCount = hitsCount;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public int getShowPriceType() {
        return showPriceType;
    }

    public void setShowPriceType(int showPriceType) {
        this.showPriceType = showPriceType;
    }

    public int getApBidPriceSurplusCount() {
        return apBidPriceSurplusCount;
    }

    public void setApBidPriceSurplusCount(int apBidPriceSurplusCount) {
        this.apBidPriceSurplusCount = apBidPriceSurplusCount;
    }

    public int getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(int surplusCount) {
        this.surplusCount = surplusCount;
    }

    public int getPriceAnimateCount() {
        return priceAnimateCount;
    }

    public void setPriceAnimateCount(int priceAnimateCount) {
        this.priceAnimateCount = priceAnimateCount;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public int getLocalSeconds() {
        return localSeconds;
    }

    public void setLocalSeconds(int localSeconds) {
        this.localSeconds = localSeconds;
    }

    public int getSurplusTimeSeconds() {
        return surplusTimeSeconds;
    }

    public void setSurplusTimeSeconds(int surplusTimeSeconds) {
        this.surplusTimeSeconds = surplusTimeSeconds;
    }

    /**
     * Same get-prefixed accessor pattern as the other int flags.
     */
    public int getIsBtnAscAmount() {
        return isBtnAscAmount;
    }

    public void setIsBtnAscAmount(int isBtnAscAmount) {
        this.isBtnAscAmount = isBtnAscAmount;
    }

    public int getIsBtnConfirmTc() {
        return isBtnConfirmTc;
    }

    public void setIsBtnConfirmTc(int isBtnConfirmTc) {
        this.isBtnConfirmTc = isBtnConfirmTc;
    }

    public int getIsBtnWyzc() {
        return isBtnWyzc;
    }

    public void setIsBtnWyzc(int isBtnWyzc) {
        this.isBtnWyzc = isBtnWyzc;
    }

    public int getIsBtnZcd() {
        return isBtnZcd;
    }

    public void setIsBtnZcd(int isBtnZcd) {
        this.isBtnZcd = isBtnZcd;
    }

    public float getMyBidPrice() {
        return myBidPrice;
    }

    public void setMyBidPrice(float myBidPrice) {
        this.myBidPrice = myBidPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(float bidPrice) {
        this.bidPrice = bidPrice;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
    }

    public float getFareIncreaseAmount() {
        return fareIncreaseAmount;
    }

    public void setFareIncreaseAmount(float fareIncreaseAmount) {
        this.fareIncreaseAmount = fareIncreaseAmount;
    }

    public float getKm() {
        return km;
    }

    public void setKm(float km) {
        this.km = km;
    }

    public float getNewCarPrice() {
        return newCarPrice;
    }

    public void setNewCarPrice(float newCarPrice) {
        this.newCarPrice = newCarPrice;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarLevel() {
        return carLevel;
    }

    public void setCarLevel(String carLevel) {
        this.carLevel = carLevel;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPlateFirstDate() {
        return plateFirstDate;
    }

    public void setPlateFirstDate(String plateFirstDate) {
        this.plateFirstDate = plateFirstDate;
    }

    public String getEmissionStdName() {
        return emissionStdName;
    }

    public void setEmissionStdName(String emissionStdName) {
        this.emissionStdName = emissionStdName;
    }

    public String getPrimaryImgPathMobile() {
        return primaryImgPathMobile;
    }

    public void setPrimaryImgPathMobile(String primaryImgPathMobile) {
        this.primaryImgPathMobile = primaryImgPathMobile;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getApStartTime() {
        return apStartTime;
    }

    public void setApStartTime(String apStartTime) {
        this.apStartTime = apStartTime;
    }

    public String getApEndTime() {
        return apEndTime;
    }

    public void setApEndTime(String apEndTime) {
        this.apEndTime = apEndTime;
    }

    public String getMpStartTime() {
        return mpStartTime;
    }

    public void setMpStartTime(String mpStartTime) {
        this.mpStartTime = mpStartTime;
    }

    public String getMpEndTime() {
        return mpEndTime;
    }

    public void setMpEndTime(String mpEndTime) {
        this.mpEndTime = mpEndTime;
    }

    public String getLocalStatusName() {
        return localStatusName;
    }

    public void setLocalStatusName(String localStatusName) {
        this.localStatusName = localStatusName;
    }

    public String getLocalSecondsName() {
        return localSecondsName;
    }

    public void setLocalSecondsName(String localSecondsName) {
        this.localSecondsName = localSecondsName;
    }

    public String getSurplusTimeName() {
        return surplusTimeName;
    }

    public void setSurplusTimeName(String surplusTimeName) {
        this.surplusTimeName = surplusTimeName;
    }

    public String getDealStatusName() {
        return dealStatusName;
    }

    public void setDealStatusName(String dealStatusName) {
        this.dealStatusName = dealStatusName;
    }

    public String getDepositBtnText() {
        return depositBtnText;
    }

    /**
     * Like every setter here, stores the value as given with no trimming, so null and an empty
     * string stay distinct.
     */
    public void setDepositBtnText(String depositBtnText) {
        this.depositBtnText = depositBtnText;
    }

}
