/*
 * Holds a user's account as a serializable value object: a merchant key, user ID, login name,
 * contact details, the session ID and key, a call-out number, and two nested objects, CWUserInfo
 * for profile details and CWDealer for the dealer record. Both nested classes are Serializable
 * too, so a whole account serializes in one piece. No member validates input, so every reference
 * field stays null and userID stays 0 until a setter runs.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 用户信息对象
 */
public class CWAccount implements Serializable {
	//主键MerchantCode标识
	private String beldetorPersonMerchantID;

	public String getBeldetorPersonMerchantID() {
		return beldetorPersonMerchantID;
	}

	public void setBeldetorPersonMerchantID(String beldetorPersonMerchantID) {
		this.beldetorPersonMerchantID = beldetorPersonMerchantID;
	}

	//用户ID
	private int userID;
	//登录名
	private String userLoginName;
	//手机号码
	private String mobile;
	//邮箱
	private String eMail;
	//用户登录标识
	private String sessionID;
	//用户登录秘钥
	private String sessionKey;
	//外呼电话号码
	private String voip;
	//用户详细信息
	private CWUserInfo userInfo;
	//经销商信息
	private CWDealer dealer;


	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * setEMail and seteMail both write the same eMail field, so whichever runs last wins.
	 */
	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setVoip(String voip) {
		this.voip = voip;
	}

	public int getUserID() {
		return userID;
	}

	public String getUserLoginName() {
		return userLoginName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEMail() {
		return eMail;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getSessionKey() {
		return sessionKey;
	}

	public String getVoip() {
		return voip;
	}

	/**
	 * Returns the nested object itself, so changes made through it show in this account.
	 */
	public CWUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(CWUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Same field as getEMail; both spellings of the accessor return one value.
	 */
	public String geteMail() {
		return eMail;
	}

	public void seteMail(String eMail) {
		this.eMail = eMail;
	}

	/**
	 * Null until setDealer is called; toString then prints "null" for it.
	 */
	public CWDealer getDealer() {
		return dealer;
	}

	public void setDealer(CWDealer dealer) {
		this.dealer = dealer;
	}

	@Override
	public String toString() {
		// beldetorPersonMerchantID is not printed. userInfo and dealer print through their own
		// toString, or as "null" when unset.
		return "CWAccount{" +
				"userID=" + userID +
				", userLoginName='" + userLoginName + '\'' +
				", mobile='" + mobile + '\'' +
				", eMail='" + eMail + '\'' +
				", sessionID='" + sessionID + '\'' +
				", sessionKey='" + sessionKey + '\'' +
				", voip='" + voip + '\'' +
				", userInfo=" + userInfo +
				", dealer=" + dealer +
				'}';
	}
}
