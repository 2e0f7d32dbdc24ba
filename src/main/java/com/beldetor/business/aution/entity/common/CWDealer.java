/*
 * A serializable record of a dealer: name and phone numbers, type and institution IDs, auction and
 * application status, deposit total, points, and several activity counters. All members are plain
 * accessors with no checks. toString prints only the first thirteen declared fields;
 * inquiryCarCount, noReadedMsgCount, institutionTel and loginInstitutionID are left out of its
 * output.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 经销商对象
 */
public class CWDealer implements Serializable {
  //经销商信息
  private String dealerName;
  private String telephone;
  /**
   * Raw int codes such as dealerType, isAuction and applyStatus are stored as given. They default
   * to 0 when never set, and nothing here maps them to meanings.
   */
  private int dealerType;
  private int institutionID;
  private int isAuction;
  private int applyStatus;
  /**
   * applyStatusName is a separate text field, and nothing here keeps it in step with applyStatus.
   */
  private String applyStatusName;
  /**
   * A float, so large or fractional deposit totals may lose precision.
   */
  private float allDeposit;
  /**
   * The counters from point down to sucDealCount are plain ints with no lower bound, so a negative
   * value is stored unchanged.
   */
  private int point;
  private int consumeCount;
  private int collectCount;
  private int bidPriceCount;
  private int sucDealCount;
//销售战车的数量和消息数量
    private int inquiryCarCount;
    private int noReadedMsgCount;


    public int getInquiryCarCount() {
        return inquiryCarCount;
    }

    public void setInquiryCarCount(int inquiryCarCount) {
        this.inquiryCarCount = inquiryCarCount;
    }

    public String getInstitutionTel() {
        return institutionTel;
    }

    public void setInstitutionTel(String institutionTel) {
        this.institutionTel = institutionTel;
    }

    /**
     * Declared among the accessors rather than with the other fields; it is null until
     * setInstitutionTel runs.
     */
    private String institutionTel;




    /**
     * Kept separate from institutionID, so a dealer record can hold one institution while the
     * logged-in user belongs to another.
     */
    private int loginInstitutionID;//当前登录的用户的经销商ID
    public int getNoReadedMsgCount() {
        return noReadedMsgCount;
    }

    public void setNoReadedMsgCount(int noReadedMsgCount) {
        this.noReadedMsgCount = noReadedMsgCount;
    }




    public int getLoginInstitutionID() {
        return loginInstitutionID;
    }

    public void setLoginInstitutionID(int loginInstitutionID) {
        this.loginInstitutionID = loginInstitutionID;
    }
  public void setDealerName(String dealerName) {
    this.dealerName = dealerName;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public void setDealerType(int dealerType) {
    this.dealerType = dealerType;
  }

  public void setInstitutionID(int institutionID) {
    this.institutionID = institutionID;
  }

  public void setIsAuction(int isAuction) {
    this.isAuction = isAuction;
  }

  public void setApplyStatus(int applyStatus) {
    this.applyStatus = applyStatus;
  }

  public String getApplyStatusName() {
    return applyStatusName;
  }

  public void setApplyStatusName(String applyStatusName) {
    this.applyStatusName = applyStatusName;
  }

  public void setAllDeposit(float allDeposit) {
    this.allDeposit = allDeposit;
  }

  public void setPoint(int point) {
    this.point = point;
  }

  public void setConsumeCount(int consumeCount) {
    this.consumeCount = consumeCount;
  }

  public void setCollectCount(int collectCount) {
    this.collectCount = collectCount;
  }

  public void setBidPriceCount(int bidPriceCount) {
    this.bidPriceCount = bidPriceCount;
  }

  public void setSucDealCount(int sucDealCount) {
    this.sucDealCount = sucDealCount;
  }

  public String getDealerName() {
    return dealerName;
  }

  public String getTelephone() {
    return telephone;
  }

  public int getDealerType() {
    return dealerType;
  }

  public int getInstitutionID() {
    return institutionID;
  }

  public int getIsAuction() {
    return isAuction;
  }

  public int getApplyStatus() {
    return applyStatus;
  }

  public float getAllDeposit() {
    return allDeposit;
  }

  public int getPoint() {
    return point;
  }

  public int getConsumeCount() {
    return consumeCount;
  }

  public int getCollectCount() {
    return collectCount;
  }

  public int getBidPriceCount() {
    return bidPriceCount;
  }

  public int getSucDealCount() {
    return sucDealCount;
  }

  /**
   * Counters print as numbers and unset strings as 'null' inside the quotes.
   */
  @Override
  public String toString() {
    return "CWDealer{" +
        "dealerName='" + dealerName + '\'' +
        ", telephone='" + telephone + '\'' +
        ", dealerType=" + dealerType +
        ", institutionID=" + institutionID +
        ", isAuction=" + isAuction +
        ", applyStatus=" + applyStatus +
        ", applyStatusName='" + applyStatusName + '\'' +
        ", allDeposit=" + allDeposit +
        ", point=" + point +
        ", consumeCount=" + consumeCount +
        ", collectCount=" + collectCount +
        ", bidPriceCount=" + bidPriceCount +
        ", sucDealCount=" + sucDealCount +
        '}';
  }
}
