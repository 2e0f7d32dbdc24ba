/*
 * Body naming one auction item by id for deal confirmation; the one-argument constructor sets it
 * at once, while the empty one leaves it 0.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;

/**
 * 成交确认
 */
public class CWAuctionItemDealConfirmTcRequest implements Serializable {
    private int auctionItemID;

    public CWAuctionItemDealConfirmTcRequest() {
    }

    public CWAuctionItemDealConfirmTcRequest(int auctionItemID) {
        this.auctionItemID = auctionItemID;
    }

    public int getAuctionItemID() {
        return auctionItemID;
    }

    public void setAuctionItemID(int auctionItemID) {
        this.auctionItemID = auctionItemID;
    }

}
