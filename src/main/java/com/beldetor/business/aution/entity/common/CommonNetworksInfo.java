/*
 * Holds request metadata as plain strings: a bundle ID, a request group ID, the logged-in user ID,
 * the client IP, the device number, a city name, the session ID returned at login, and the request
 * source. Every field starts null and no setter validates or changes what it is given.
 * Numeric-looking values such as the user ID are stored as strings, so callers convert them.
 */
package com.beldetor.business.aution.entity.common;

/**
 * 放在所有网络请求的Entity中
 */
public class CommonNetworksInfo {

  private String bundleID;
  private String requestGroupID;

	//当前用户ID
	private String loginUserID;

	//客户端通讯 IP地址
	private String clientIP;

	//设备 IMEI码
	private String endDeviceNumber;

	//用户所在城市的Pinyin
	private String cityName;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	//登录时返回的sessionId
	private String sessionId;

	//请求来源
	private String requestSource;

	public String getRequestSource() {
		return requestSource;
	}

	public void setRequestSource(String requestSource) {
		this.requestSource = requestSource;
	}

	public String getLoginUserID() {
		return loginUserID;
	}

	public void setLoginUserID(String loginUserID) {
		this.loginUserID = loginUserID;
	}

	public String getClientIP() {
		return clientIP;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public String getEndDeviceNumber() {
		return endDeviceNumber;
	}

	public void setEndDeviceNumber(String endDeviceNumber) {
		this.endDeviceNumber = endDeviceNumber;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getBundleID() {
		return bundleID;
	}

	public void setBundleID(String bundleID) {
		this.bundleID = bundleID;
	}

	public String getRequestGroupID() {
		return requestGroupID;
	}

	public void setRequestGroupID(String requestGroupID) {
		this.requestGroupID = requestGroupID;
	}
}
