/*
 * Body for changing one dealer's follow state on one auction item, with the same three-int shape
 * as the subscribe request.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;

/**
 * 关注/取消关注车辆 (requestType 1 关注, 2 取消)
 */
public class CWDealerCollectionFollowRequest implements Serializable {
    private int auctionItemID;
    private int dealerID;
    /**
     * Stays 0 unless set, a value outside the two codes the class note lists, so every request
     * needs it set explicitly.
     */
    private int requestType;

    public CWDealerCollectionFollowRequest() {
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
