/*
 * Body carrying just one auction session id, which stays 0 until the setter runs, since no
 * constructor takes it.
 */
package com.beldetor.business.aution.dto.auction;

import java.io.Serializable;

/**
 * 拍卖地城市
 */
public class CWCityALLByAuctionPlaceRequest implements Serializable {
    private int auctionSessionID;

    public CWCityALLByAuctionPlaceRequest() {
    }

    public int getAuctionSessionID() {
        return auctionSessionID;
    }

    public void setAuctionSessionID(int auctionSessionID) {
        this.auctionSessionID = auctionSessionID;
    }

}
