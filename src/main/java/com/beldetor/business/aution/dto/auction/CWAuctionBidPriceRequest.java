/*
 * Bid submission body: item and dealer ids, a bid type code, a float bid amount, and the sending
 * device as a numeric code plus free-text detail. All int fields start at 0, the amount at 0.0 and
 * the detail string at null until set.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;

/**
 * 出价 (deviceType 1 = Android)
 */
public class CWAuctionBidPriceRequest implements Serializable {
    private int auctionItemID;
    private int dealerID;
    private int bidPriceType;
    /**
     * Numeric device code; the free-text deviceTypeDetail below accompanies it, and the
     * automatic-bid request carries the same pair.
     */
    private int deviceType;
    private float bidPrice;
    private String deviceTypeDetail;

    public CWAuctionBidPriceRequest() {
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

    public int getBidPriceType() {
        return bidPriceType;
    }

    public void setBidPriceType(int bidPriceType) {
        this.bidPriceType = bidPriceType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public float getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(float bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getDeviceTypeDetail() {
        return deviceTypeDetail;
    }

    public void setDeviceTypeDetail(String deviceTypeDetail) {
        this.deviceTypeDetail = deviceTypeDetail;
    }

}
