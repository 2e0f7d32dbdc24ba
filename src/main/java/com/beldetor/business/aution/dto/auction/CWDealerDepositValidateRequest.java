/*
 * Body pairing an auction item id with a dealer id for a deposit check; only the empty constructor
 * exists, so both start at 0 until their setters run.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;

/**
 * 保证金校验
 */
public class CWDealerDepositValidateRequest implements Serializable {
    private int auctionItemID;
    private int dealerID;

    public CWDealerDepositValidateRequest() {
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

}
