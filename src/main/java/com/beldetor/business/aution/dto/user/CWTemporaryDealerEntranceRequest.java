/*
 * Carries the contact, identity, permission, institution and location details that
 * CommonApi.createTemporaryDealerEntrance sends inside a CWParamsRequest wrapper. It is a plain
 * Serializable bean: no field is checked, trimmed or defaulted, so whatever callers set is what is
 * sent.
 */
package com.beldetor.business.aution.dto.user;

import java.io.Serializable;

/**
 * 临时商家入场
 *
 */
public class CWTemporaryDealerEntranceRequest implements Serializable {
	//手机号码
	private String mobile;
	//真实姓名
	private String realityName;
	// 是否可以拍卖
	private Integer isCanAuction;
	// 机构ID
	private Integer institutionID;
	// 营运城市名
	private String operateCityName;
	// 详细地址
	private String detailedAddress;

	/**
	 * Leaves every field null, for callers or deserializers that fill the object through its
	 * setters.
	 */
	public CWTemporaryDealerEntranceRequest(){

	}

	/**
	 * Assigns all six values as given, with no null or format checks on the mobile number or
	 * names.
	 */
	public CWTemporaryDealerEntranceRequest(String mobile, String realityName, Integer isCanAuction, Integer institutionID, String operateCityName, String detailedAddress) {
		this.mobile = mobile;
		this.realityName = realityName;
		this.isCanAuction = isCanAuction;
		this.institutionID = institutionID;
		this.operateCityName = operateCityName;
		this.detailedAddress = detailedAddress;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getRealityName() {
		return realityName;
	}

	public void setRealityName(String realityName) {
		this.realityName = realityName;
	}

	/**
	 * Held as Integer rather than int, so an unset flag stays null, and any integer value is
	 * accepted without a range check.
	 */
	public Integer getIsCanAuction() {
		return isCanAuction;
	}

	public void setIsCanAuction(Integer isCanAuction) {
		this.isCanAuction = isCanAuction;
	}

	public Integer getInstitutionID() {
		return institutionID;
	}

	public void setInstitutionID(Integer institutionID) {
		this.institutionID = institutionID;
	}

	public String getOperateCityName() {
		return operateCityName;
	}

	public void setOperateCityName(String operateCityName) {
		this.operateCityName = operateCityName;
	}

	public String getDetailedAddress() {
		return detailedAddress;
	}

	public void setDetailedAddress(String detailedAddress) {
		this.detailedAddress = detailedAddress;
	}
}
