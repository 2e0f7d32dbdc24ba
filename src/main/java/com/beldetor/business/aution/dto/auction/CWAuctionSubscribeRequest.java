/*
 * Body for changing one dealer's subscription to one auction item; all three fields are plain
 * ints.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;

/**
 * 订阅/取消订阅 (requestType 1 订阅, 2 取消)
 */
public class CWAuctionSubscribeRequest implements Serializable {
    private int auctionItemID;
    private int dealerID;
    /**
     * Stays 0 unless set, which is neither of the two codes the class note lists, so every request
     * needs it set explicitly.
     */
    private int requestType;

    public CWAuctionSubscribeRequest() {
    }

    public int getAuctionItemID() {
        return auctionItemID;
    }

    public void setAuctionItemID(int auctionItemID) {
        this.auctionItemID = auctionItemID;
    }

    public int getDealerID() {
        return dealerID;
    }

    public void setDealerID(int dealerID) {
        this.dealerID = dealerID;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

}
