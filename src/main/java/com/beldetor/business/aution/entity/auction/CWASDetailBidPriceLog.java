/*
 * Holds one row of a bid log: the dealer's id and name, plus the bid price and bid time, both
 * already turned into strings. There is no logic; every value is set and read as it is.
 */
package com.beldetor.business.aution.entity.auction;

import java.io.Serializable;

/**
 * 出价记录
 */
public class CWASDetailBidPriceLog implements Serializable {
    private int dealerID;
    private String dealerName;
    /**
     * Price and time are stored as finished strings, so no number or date is parsed, rounded or
     * checked here. An unset value reads as null.
     */
    private String bidPriceName;
    private String bidTimeName;

    public CWASDetailBidPriceLog() {
    }

    public int getDealerID() {
        return dealerID;
    }

    public void setDealerID(int dealerID) {
        this.dealerID = dealerID;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getBidPriceName() {
        return bidPriceName;
    }

    public void setBidPriceName(String bidPriceName) {
        this.bidPriceName = bidPriceName;
    }

    public String getBidTimeName() {
        return bidTimeName;
    }

    public void setBidTimeName(String bidTimeName) {
        this.bidTimeName = bidTimeName;
    }

}
