/*
 * Automatic-bid setup body: item and dealer ids, a numeric device type with free-text detail, and
 * two float amounts, bidEachPrice and bidMaxPrice. Unlike the single-bid request it has no bid
 * type field.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;

/**
 * 自动出价
 */
public class CWAuctionRobotBidPriceRequest implements Serializable {
    private int auctionItemID;
    private int dealerID;
    /**
     * Same device code and detail pairing as the single-bid request.
     */
    private int deviceType;
    /**
     * No relation between the two amounts is checked here; any values, including an each-amount
     * above the max, are stored as given.
     */
    private float bidEachPrice;
    private float bidMaxPrice;
    private String deviceTypeDetail;

    public CWAuctionRobotBidPriceRequest() {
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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public float getBidEachPrice() {
        return bidEachPrice;
    }

    public void setBidEachPrice(float bidEachPrice) {
        this.bidEachPrice = bidEachPrice;
    }

    public float getBidMaxPrice() {
        return bidMaxPrice;
    }

    public void setBidMaxPrice(float bidMaxPrice) {
        this.bidMaxPrice = bidMaxPrice;
    }

    public String getDeviceTypeDetail() {
        return deviceTypeDetail;
    }

    public void setDeviceTypeDetail(String deviceTypeDetail) {
        this.deviceTypeDetail = deviceTypeDetail;
    }

}
