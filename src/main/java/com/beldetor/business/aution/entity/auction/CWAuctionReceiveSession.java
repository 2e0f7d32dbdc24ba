/*
 * Holds one session ID and its latest end time as a serializable bean that is filled through its
 * setters.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 推送: 场次结束时间消息
 */
public class CWAuctionReceiveSession implements Serializable {
    private int auctionSessionID;
    /**
     * Kept as the text received and not parsed into a date; null until setMaxEndTime is called.
     */
    private String maxEndTime;

    public CWAuctionReceiveSession() {
    }

    public int getAuctionSessionID() {
        return auctionSessionID;
    }

    public void setAuctionSessionID(int auctionSessionID) {
        this.auctionSessionID = auctionSessionID;
    }

    public String getMaxEndTime() {
        return maxEndTime;
    }

    public void setMaxEndTime(String maxEndTime) {
        this.maxEndTime = maxEndTime;
    }

}
