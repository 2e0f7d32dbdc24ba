/*
 * Holds the whole detail state of one auction item as a flat set of values with no logic of its
 * own. Ints carry ids, counts, flags and status codes. Floats carry prices, fees and mileage.
 * Strings carry display text, times and URLs, and one list of boxed floats holds amounts. It
 * extends CWListType. Every getter returns its field as stored and every setter overwrites it
 * without checks, so ranges and agreement between related fields are left to whoever fills the
 * object. A new instance holds 0, 0.0f and null throughout.
 */
package com.beldetor.business.aution.entity.auction;

import com.beldetor.business.aution.entity.common.CWListType;
import java.util.List;

/**
 * 拍卖车辆详情
 */
public class CWASDetailComplete extends CWListType {
    /**
     * Plain ints with no range check. Because an unset int also reads 0, a caller cannot tell a
     * level that was never set from a real level of 0.
     */
    private int nsCarLevel;
    private int wgCarLevel;
    /**
     * Ids of this item, its session and the next item. An object that was never filled reports 0
     * for each, so treat 0 with care when following nextAuctionItemID.
     */
    private int auctionItemID;
    private int auctionSessionID;
    private int nextAuctionItemID;
    /**
     * Kept as a code, separate from the auctionTypeName text. Setting one does not update the
     * other, so change both together.
     */
    private int auctionType;
    private int auctionStatus;
    /**
     * A status code separate from auctionStatus. Nothing here keeps the two in step.
     */
    private int aucitonTimeStatus;
    /**
     * These is-prefixed values are ints, not booleans, so any int is accepted, not only 0 and 1.
     * isCollect pairs with collectCount and isSubscribe with subscribeCount, and no count changes
     * when its flag is set.
     */
    private int isCollect;
    private int collectCount;
    private int isSubscribe;
    private int subscribeCount;
    private int curDealerID;
    /**
     * A mode code kept apart from the counts below it. Nothing here checks it against them.
     */
    private int bidPriceType;
    /**
     * bidPriceCount and hitsCount are plain counters. No setter rejects negative values or adds to
     * the current value; each call replaces it.
     */
    private int bidPriceCount;
    private int hitsCount;
    /**
     * Stored independently of depositBtnText. Changing the status leaves the button text as it
     * was.
     */
    private int depositStatus;
    /**
     * Int flags with the same rule as isCollect: any int is stored as given.
     */
    private int isAuthentication;
    private int isBeldetorCheck;
    /**
     * Stored apart from blackMessage, so setting the flag does not fill or clear the message.
     */
    private int isBlack;
    /**
     * These three codes pick fee modes. The matching amounts sit in the commission and poundage
     * float fields below, which nothing here computes from them.
     */
    private int isPoundage;
    private int commissionType;
    private int poundageType;
    /**
     * Any int is accepted. 0 is also the default of an unfilled object, so a rank of 0 may mean
     * the rank was never set.
     */
    private int myBidPriceRank;
    private int warningLamp;
    /**
     * Both counts are overwritten, never decremented, by this class, and no setter stops them from
     * going below zero.
     */
    private int apBidPriceSurplusCount;
    private int surplusCount;
    private int priceAnimateCount;
    /**
     * localStatus and localSeconds are paired with localStatusName and localSecondsName. Updating
     * a number leaves its text unchanged, so refresh both at once.
     */
    private int localStatus;
    private int localSeconds;
    /**
     * Prices here are floats, which keep about seven significant digits. For example, 1234567.5 is
     * stored exactly, but 12345678.5 rounds to 12345678.
     */
    private float myBidPrice;
    private float maxPrice;
    private float minPrice;
    private float bidPrice;
    /**
     * curPrice, bidPrice, maxPrice and minPrice are independent. No setter checks that minPrice ≤
     * curPrice ≤ maxPrice, so the object can hold a minPrice of 5000 beside a maxPrice of 3000.
     */
    private float curPrice;
    /**
     * A single amount held beside fareIncreaseAmountList. Nothing here checks that this value
     * appears in the list.
     */
    private float fareIncreaseAmount;
    private float km;
    private float newCarPrice;
    /**
     * A fee value with its upper and lower bounds and the caller's own figure. No clamping
     * happens, so myCommission is stored as given even when it falls outside commissionMin to
     * commissionMax.
     */
    private float commissionFeeValue;
    private float commissionMax;
    private float commissionMin;
    private float myCommission;
    /**
     * Follows the same rule as the commission fields: myPoundage is not limited to poundageMin to
     * poundageMax, and none of the four values is computed here.
     */
    private float poundageValue;
    private float poundageMax;
    private float poundageMin;
    private float myPoundage;
    /**
     * Holds boxed Float values, so an element may be null, and unboxing a null element into a
     * float throws NullPointerException. The getter returns the stored list itself, so edits
     * through it change this object.
     */
    private List<Float> fareIncreaseAmountList;
    /**
     * Plain display strings. An unset value reads as null rather than empty.
     */
    private String no;
    private String carName;
    private String auctionTypeName;
    private String auctionPlaceCityName;
    /**
     * The address and the plate date are free text. No date format is parsed or checked here.
     */
    private String chkAddress;
    private String plateFirstDate;
    /**
     * Mobile and PC image paths are set separately. Filling one does not fill the other.
     */
    private String primaryImgPathMobile;
    private String primaryImgPathPC;
    /**
     * Every URL here is a plain string. Nothing in this class joins imageSiteUrl to the other
     * paths or checks that any of them is well formed.
     */
    private String imageSiteUrl;
    private String carImgJsonUrl;
    private String carInfoJsonUrl;
    private String carBzPzJsonUrl;
    private String carSkeletonUrl;
    private String gjCarLevelName;
    private String zhCarLevelName;
    private String zhCarLevelDescribe;
    /**
     * The text that goes with isBlack. It is kept and changed separately from that flag.
     */
    private String blackMessage;
    private String depositBtnText;
    /**
     * All times are strings. Nothing here parses them or checks that a start comes before its end,
     * so ordering or countdowns must parse them elsewhere.
     */
    private String nowTime;
    private String apStartTime;
    private String apEndTime;
    private String mpStartTime;
    private String mpEndTime;
    /**
     * These are the display texts for localStatus and localSeconds. Both must be set along with
     * their numbers, since neither is derived here.
     */
    private String localStatusName;
    private String localSecondsName;

    public CWASDetailComplete() {
    }

    public int getNsCarLevel() {
        return nsCarLevel;
    }

    public void setNsCarLevel(int nsCarLevel) {
        this.nsCarLevel = nsCarLevel;
    }

    public int getWgCarLevel() {
        return wgCarLevel;
    }

    public void setWgCarLevel(int wgCarLevel) {
        this.wgCarLevel = wgCarLevel;
    }

    public int getAuctionItemID() {
        return auctionItemID;
    }

    public void setAuctionItemID(int auctionItemID) {
        this.auctionItemID = auctionItemID;
    }

    public int getAuctionSessionID() {
        return auctionSessionID;
    }

    public void setAuctionSessionID(int auctionSessionID) {
        this.auctionSessionID = auctionSessionID;
    }

    public int getNextAuctionItemID() {
        return nextAuctionItemID;
    }

    public void setNextAuctionItemID(int nextAuctionItemID) {
        this.nextAuctionItemID = nextAuctionItemID;
    }

    public int getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(int auctionType) {
        this.auctionType = auctionType;
    }

    public int getAuctionStatus() {
        return auctionStatus;
    }

    public void setAuctionStatus(int auctionStatus) {
        this.auctionStatus = auctionStatus;
    }

    public int getAucitonTimeStatus() {
        return aucitonTimeStatus;
    }

    public void setAucitonTimeStatus(int aucitonTimeStatus) {
        this.aucitonTimeStatus = aucitonTimeStatus;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public int getSubscribeCount() {
        return subscribeCount;
    }

    public void setSubscribeCount(int subscribeCount) {
        this.subscribeCount = subscribeCount;
    }

    public int getCurDealerID() {
        return curDealerID;
    }

    public void setCurDealerID(int curDealerID) {
        this.curDealerID = curDealerID;
    }

    public int getBidPriceType() {
        return bidPriceType;
    }

    public void setBidPriceType(int bidPriceType) {
        this.bidPriceType = bidPriceType;
    }

    public int getBidPriceCount() {
        return bidPriceCount;
    }

    public void setBidPriceCount(int bidPriceCount) {
        this.bidPriceCount = bidPriceCount;
    }

    public int getHitsCount() {
        return hitsCount;
    }

    public void setHitsCount(int hitsCount) {
        this.hitsCount = hitsCount;
    }

    public int getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(int depositStatus) {
        this.depositStatus = depositStatus;
    }

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(int isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public int getIsBeldetorCheck() {
        return isBeldetorCheck;
    }

    public void setIsBeldetorCheck(int isBeldetorCheck) {
        this.isBeldetorCheck = isBeldetorCheck;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getIsPoundage() {
        return isPoundage;
    }

    public void setIsPoundage(int isPoundage) {
        this.isPoundage = isPoundage;
    }

    public int getCommissionType() {
        return commissionType;
    }

    public void setCommissionType(int commissionType) {
        this.commissionType = commissionType;
    }

    public int getPoundageType() {
        return poundageType;
    }

    public void setPoundageType(int poundageType) {
        this.poundageType = poundageType;
    }

    public int getMyBidPriceRank() {
        return myBidPriceRank;
    }

    public void setMyBidPriceRank(int myBidPriceRank) {
        this.myBidPriceRank = myBidPriceRank;
    }

    public int getWarningLamp() {
        return warningLamp;
    }

    public void setWarningLamp(int warningLamp) {
        this.warningLamp = warningLamp;
    }

    public int getApBidPriceSurplusCount() {
        return apBidPriceSurplusCount;
    }

    public void setApBidPriceSurplusCount(int apBidPriceSurplusCount) {
        this.apBidPriceSurplusCount = apBidPriceSurplusCount;
    }

    public int getSurplusCount() {
        return surplusCount;
    }

    public void setSurplusCount(int surplusCount) {
        this.surplusCount = surplusCount;
    }

    public int getPriceAnimateCount() {
        return priceAnimateCount;
    }

    public void setPriceAnimateCount(int priceAnimateCount) {
        this.priceAnimateCount = priceAnimateCount;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public int getLocalSeconds() {
        return localSeconds;
    }

    public void setLocalSeconds(int localSeconds) {
        this.localSeconds = localSeconds;
    }

    public float getMyBidPrice() {
        return myBidPrice;
    }

    public void setMyBidPrice(float myBidPrice) {
        this.myBidPrice = myBidPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(float bidPrice) {
        this.bidPrice = bidPrice;
    }

    public float getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(float curPrice) {
        this.curPrice = curPrice;
    }

    public float getFareIncreaseAmount() {
        return fareIncreaseAmount;
    }

    public void setFareIncreaseAmount(float fareIncreaseAmount) {
        this.fareIncreaseAmount = fareIncreaseAmount;
    }

    public float getKm() {
        return km;
    }

    public void setKm(float km) {
        this.km = km;
    }

    public float getNewCarPrice() {
        return newCarPrice;
    }

    public void setNewCarPrice(float newCarPrice) {
        this.newCarPrice = newCarPrice;
    }

    public float getCommissionFeeValue() {
        return commissionFeeValue;
    }

    public void setCommissionFeeValue(float commissionFeeValue) {
        this.commissionFeeValue = commissionFeeValue;
    }

    public float getCommissionMax() {
        return commissionMax;
    }

    public void setCommissionMax(float commissionMax) {
        this.commissionMax = commissionMax;
    }

    public float getCommissionMin() {
        return commissionMin;
    }

    public void setCommissionMin(float commissionMin) {
        this.commissionMin = commissionMin;
    }

    public float getMyCommission() {
        return myCommission;
    }

    public void setMyCommission(float myCommission) {
        this.myCommission = myCommission;
    }

    public float getPoundageValue() {
        return poundageValue;
    }

    public void setPoundageValue(float poundageValue) {
        this.poundageValue = poundageValue;
    }

    public float getPoundageMax() {
        return poundageMax;
    }

    public void setPoundageMax(float poundageMax) {
        this.poundageMax = poundageMax;
    }

    public float getPoundageMin() {
        return poundageMin;
    }

    public void setPoundageMin(float poundageMin) {
        this.poundageMin = poundageMin;
    }

    public float getMyPoundage() {
        return myPoundage;
    }

    public void setMyPoundage(float myPoundage) {
        this.myPoundage = myPoundage;
    }

    public List<Float> getFareIncreaseAmountList() {
        return fareIncreaseAmountList;
    }

    public void setFareIncreaseAmountList(List<Float> fareIncreaseAmountList) {
        this.fareIncreaseAmountList = fareIncreaseAmountList;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getAuctionTypeName() {
        return auctionTypeName;
    }

    public void setAuctionTypeName(String auctionTypeName) {
        this.auctionTypeName = auctionTypeName;
    }

    public String getAuctionPlaceCityName() {
        return auctionPlaceCityName;
    }

    public void setAuctionPlaceCityName(String auctionPlaceCityName) {
        this.auctionPlaceCityName = auctionPlaceCityName;
    }

    public String getChkAddress() {
        return chkAddress;
    }

    public void setChkAddress(String chkAddress) {
        this.chkAddress = chkAddress;
    }

    public String getPlateFirstDate() {
        return plateFirstDate;
    }

    public void setPlateFirstDate(String plateFirstDate) {
        this.plateFirstDate = plateFirstDate;
    }

    public String getPrimaryImgPathMobile() {
        return primaryImgPathMobile;
    }

    public void setPrimaryImgPathMobile(String primaryImgPathMobile) {
        this.primaryImgPathMobile = primaryImgPathMobile;
    }

    public String getPrimaryImgPathPC() {
        return primaryImgPathPC;
    }

    public void setPrimaryImgPathPC(String primaryImgPathPC) {
        this.primaryImgPathPC = primaryImgPathPC;
    }

    public String getImageSiteUrl() {
        return imageSiteUrl;
    }

    public void setImageSiteUrl(String imageSiteUrl) {
        this.imageSiteUrl = imageSiteUrl;
    }

    public String getCarImgJsonUrl() {
        return carImgJsonUrl;
    }

    public void setCarImgJsonUrl(String carImgJsonUrl) {
        this.carImgJsonUrl = carImgJsonUrl;
    }

    public String getCarInfoJsonUrl() {
        return carInfoJsonUrl;
    }

    public void setCarInfoJsonUrl(String carInfoJsonUrl) {
        this.carInfoJsonUrl = carInfoJsonUrl;
    }

    public String getCarBzPzJsonUrl() {
        return carBzPzJsonUrl;
    }

    public void setCarBzPzJsonUrl(String carBzPzJsonUrl) {
        this.carBzPzJsonUrl = carBzPzJsonUrl;
    }

    public String getCarSkeletonUrl() {
        return carSkeletonUrl;
    }

    public void setCarSkeletonUrl(String carSkeletonUrl) {
        this.carSkeletonUrl = carSkeletonUrl;
    }

    public String getGjCarLevelName() {
        return gjCarLevelName;
    }

    public void setGjCarLevelName(String gjCarLevelName) {
        this.gjCarLevelName = gjCarLevelName;
    }

    public String getZhCarLevelName() {
        return zhCarLevelName;
    }

    public void setZhCarLevelName(String zhCarLevelName) {
        this.zhCarLevelName = zhCarLevelName;
    }

    public String getZhCarLevelDescribe() {
        return zhCarLevelDescribe;
    }

    public void setZhCarLevelDescribe(String zhCarLevelDescribe) {
        this.zhCarLevelDescribe = zhCarLevelDescribe;
    }

    public String getBlackMessage() {
        return blackMessage;
    }

    public void setBlackMessage(String blackMessage) {
        this.blackMessage = blackMessage;
    }

    public String getDepositBtnText() {
        return depositBtnText;
    }

    public void setDepositBtnText(String depositBtnText) {
        this.depositBtnText = depositBtnText;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getApStartTime() {
        return apStartTime;
    }

    public void setApStartTime(String apStartTime) {
        this.apStartTime = apStartTime;
    }

    public String getApEndTime() {
        return apEndTime;
    }

    public void setApEndTime(String apEndTime) {
        this.apEndTime = apEndTime;
    }

    public String getMpStartTime() {
        return mpStartTime;
    }

    public void setMpStartTime(String mpStartTime) {
        this.mpStartTime = mpStartTime;
    }

    public String getMpEndTime() {
        return mpEndTime;
    }

    public void setMpEndTime(String mpEndTime) {
        this.mpEndTime = mpEndTime;
    }

    public String getLocalStatusName() {
        return localStatusName;
    }

    public void setLocalStatusName(String localStatusName) {
        this.localStatusName = localStatusName;
    }

    public String getLocalSecondsName() {
        return localSecondsName;
    }

    public void setLocalSecondsName(String localSecondsName) {
        this.localSecondsName = localSecondsName;
    }

}
