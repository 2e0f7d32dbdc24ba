/*
 * Describes one city row in a list that mixes row kinds. It inherits itemType from CWListType, so
 * each row carries its kind next to its code, name, letter, car count and selection flag.
 */
package com.beldetor.business.aution.entity.auction;

import com.beldetor.business.aution.entity.common.CWListType;

/**
 * 拍卖地城市
 */
public class CWCityALLByAuctionPlace extends CWListType {
    private int code;
    private String name;
    private String letter;
    private int auctionCarCount;
    /**
     * Defaults to false, and no constructor sets it.
     */
    private boolean selected;

    public CWCityALLByAuctionPlace() {
    }

    /**
     * Leaves auctionCarCount at 0, selected at false and the inherited itemType at 0, so a row
     * that needs them must set them afterwards.
     */
    public CWCityALLByAuctionPlace(int code, String name, String letter) {
        this.code = code;
        this.name = name;
        this.letter = letter;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getAuctionCarCount() {
        return auctionCarCount;
    }

    public void setAuctionCarCount(int auctionCarCount) {
        this.auctionCarCount = auctionCarCount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
