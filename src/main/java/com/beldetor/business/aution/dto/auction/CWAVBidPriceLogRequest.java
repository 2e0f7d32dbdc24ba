/*
 * Body naming one auction item by id; the one-argument constructor sets it at creation, while the
 * empty one leaves it 0 for a later setter call.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;

/**
 * 出价记录
 */
public class CWAVBidPriceLogRequest implements Serializable {
    private int auctionItemID;

    public CWAVBidPriceLogRequest() {
    }

    public CWAVBidPriceLogRequest(int auctionItemID) {
        this.auctionItemID = auctionItemID;
    }

    public int getAuctionItemID() {
        return auctionItemID;
    }

    public void setAuctionItemID(int auctionItemID) {
        this.auctionItemID = auctionItemID;
    }

}
