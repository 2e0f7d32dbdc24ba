/*
 * Body pairing an auction item id with a proposed float bid amount for a fee computation; both
 * default to 0 until their setters run.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;

/**
 * 拍卖费用计算
 */
public class CWAuctionComputeActRequest implements Serializable {
    private int auctionItemID;
    private float bidPrice;

    public CWAuctionComputeActRequest() {
    }

    public int getAuctionItemID() {
        return auctionItemID;
    }

    public void setAuctionItemID(int auctionItemID) {
        this.auctionItemID = auctionItemID;
    }

    public float getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(float bidPrice) {
        this.bidPrice = bidPrice;
    }

}
