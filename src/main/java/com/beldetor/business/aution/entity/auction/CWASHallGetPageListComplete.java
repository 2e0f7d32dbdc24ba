/*
 * Holds one auction session as shown in a paged list: ids and codes, several counts, status
 * values, second counts, and a set of strings for names, dates, times and an image URL. There is
 * no logic; every setter replaces its field as given. Numeric fields read 0 and strings read null
 * until set. Related values such as a status and its name, or a number of seconds and its text,
 * are stored apart, so whoever fills the object must keep them in step.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 拍卖场次
 */
public class CWASHallGetPageListComplete implements Serializable {
    /**
     * A new instance reports 0 for both the id and the type code, which looks the same as a real
     * 0.
     */
    private int auctionSessionID;
    private int auctionType;
    /**
     * Plain counters that the caller sets. No setter adds to them or rejects negative values, and
     * nothing checks that auctionStatusCount stays within carCount.
     */
    private int carCount;
    private int auctionStatusCount;
    private int daysSessionCount;
    /**
     * A status code separate from localStatus. Neither is derived from the other here.
     */
    private int sessionStatus;
    private int localStatus;
    /**
     * localSeconds and surplusSeconds are ints that are stored, not counted down. A value changes
     * only through its setter, and localSecondsName is not refreshed when localSeconds changes.
     */
    private int localSeconds;
    private int surplusSeconds;
    /**
     * Display strings. An unset one reads as null, so guard against null before showing it.
     */
    private String sessionName;
    private String auctionTypeName;
    private String auctionPlaceCityName;
    /**
     * Kept as a plain string with no check that it is a valid URL.
     */
    private String sessionImgUrlMobile;
    /**
     * The date and its display name are set separately, and nothing here parses sessionDate.
     */
    private String sessionDate;
    private String sessionDateName;
    /**
     * All times are strings. Nothing here parses them or checks that startTime precedes endTime or
     * that endTime does not pass maxEndTime.
     */
    private String startTime;
    private String endTime;
    private String maxEndTime;
    private String nowTime;
    /**
     * The text that goes with localStatus. Set it whenever localStatus changes, since it is not
     * derived here.
     */
    private String localStatusName;
    private String localSecondsName;

    public CWASHallGetPageListComplete() {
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

    public int getCarCount() {
        return carCount;
    }

    public void setCarCount(int carCount) {
        this.carCount = carCount;
    }

    public int getAuctionStatusCount() {
        return auctionStatusCount;
    }

    public void setAuctionStatusCount(int auctionStatusCount) {
        this.auctionStatusCount = auctionStatusCount;
    }

    public int getDaysSessionCount() {
        return daysSessionCount;
    }

    public void setDaysSessionCount(int daysSessionCount) {
        this.daysSessionCount = daysSessionCount;
    }

    public int getSessionStatus() {
        return sessionStatus;
    }

    public void setSessionStatus(int sessionStatus) {
        this.sessionStatus = sessionStatus;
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

    public int getSurplusSeconds() {
        return surplusSeconds;
    }

    public void setSurplusSeconds(int surplusSeconds) {
        this.surplusSeconds = surplusSeconds;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getAuctionTypeName() {
        return auctionTypeName;
    }

    public void setAuctionTypeName(String auctionTypeName) {
        this.auctionTypeName = auctionTypeName;
    }

    public String getAuctionPlaceCityName() {
        return auctionPlaceCityName;
    }

    public void setAuctionPlaceCityName(String auctionPlaceCityName) {
        this.auctionPlaceCityName = auctionPlaceCityName;
    }

    public String getSessionImgUrlMobile() {
        return sessionImgUrlMobile;
    }

    public void setSessionImgUrlMobile(String sessionImgUrlMobile) {
        this.sessionImgUrlMobile = sessionImgUrlMobile;
    }

    public String getSessionDate() {
        return sessionDate;
    }

    public void setSessionDate(String sessionDate) {
        this.sessionDate = sessionDate;
    }

    public String getSessionDateName() {
        return sessionDateName;
    }

    public void setSessionDateName(String sessionDateName) {
        this.sessionDateName = sessionDateName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMaxEndTime() {
        return maxEndTime;
    }

    public void setMaxEndTime(String maxEndTime) {
        this.maxEndTime = maxEndTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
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

}
