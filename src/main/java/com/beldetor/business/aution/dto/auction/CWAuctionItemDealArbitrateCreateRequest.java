/*
 * Arbitration-create body: one auction item id plus a list of detail entries, each carrying a
 * category name, text and image URLs.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;
import java.util.List;

/**
 * 创建仲裁
 */
public class CWAuctionItemDealArbitrateCreateRequest implements Serializable {
    private int auctionItemID;
    /**
     * Null until set; the setter keeps the caller's list reference rather than copying it.
     */
    private List<CWArbitrateDetailModel> arbitrateDetailModelList;

    public CWAuctionItemDealArbitrateCreateRequest() {
    }

    public int getAuctionItemID() {
        return auctionItemID;
    }

    public void setAuctionItemID(int auctionItemID) {
        this.auctionItemID = auctionItemID;
    }

    public List<CWArbitrateDetailModel> getArbitrateDetailModelList() {
        return arbitrateDetailModelList;
    }

    public void setArbitrateDetailModelList(List<CWArbitrateDetailModel> arbitrateDetailModelList) {
        this.arbitrateDetailModelList = arbitrateDetailModelList;
    }

}
