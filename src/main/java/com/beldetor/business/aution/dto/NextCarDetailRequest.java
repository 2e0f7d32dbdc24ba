/*
 * Body carrying an auction session id and a dealer id; unlike the item-level requests it names a
 * session rather than an item, and both fields stay 0 until set.
 */
package com.beldetor.business.aution.dto;

import java.io.Serializable;

/**
 * 下一辆车详情
 */
public class NextCarDetailRequest implements Serializable {
    private int auctionSessionID;
    private int dealerID;

    public NextCarDetailRequest() {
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

}
