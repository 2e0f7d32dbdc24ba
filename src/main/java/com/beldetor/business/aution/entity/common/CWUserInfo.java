/*
 * A serializable profile record for a user: ID, avatar, real name, ID number, city and province as
 * both IDs and names, address, sex, an information flag, dealer name, email and a referrer. Every
 * member is a plain getter or setter with no checks or links between fields. cityID and cityName,
 * and likewise provinceID and provinceName, are set on their own, so they can disagree. toString
 * prints the first nine fields only and leaves out dealerName, eMail, cityName, provinceName and
 * referred.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 用户详细信息对象
 */
public class CWUserInfo implements Serializable{
	//用户详细信息
	private int userID;
	private String avatar;
	private String userTrueName;
	/**
	 * Stored as a String so that any non-digit characters and leading zeros are kept.
	 */
	private String idNum;
	private int cityID;
	private int provinceID;
	private String address;
	private String sex;
	/**
	 * An int flag with default 0; nothing here limits it to particular values.
	 */
	private int isInformation;
	private String dealerName;//经销商名称
	private String eMail;//邮箱
    private String cityName;//地区
    private String provinceName;//省份
    private String referred;//推荐人

    public String getReferred() {
        return referred;
    }

    public void setReferred(String referred) {
        this.referred = referred;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    /**
     * The lowercase-e accessor pair is the only access to eMail in this class.
     */
    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setUserTrueName(String userTrueName) {
		this.userTrueName = userTrueName;
	}

	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	public void setCityID(int cityID) {
		this.cityID = cityID;
	}

	public void setProvinceID(int provinceID) {
		this.provinceID = provinceID;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setIsInformation(int isInformation) {
		this.isInformation = isInformation;
	}

	public int getUserID() {
		return userID;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getUserTrueName() {
		return userTrueName;
	}

	public String getIdNum() {
		return idNum;
	}

	public int getCityID() {
		return cityID;
	}

	public int getProvinceID() {
		return provinceID;
	}

	public String getAddress() {
		return address;
	}

	public String getSex() {
		return sex;
	}

	public int getIsInformation() {
		return isInformation;
	}

	/**
	 * Strings print as 'null' inside the quotes when unset.
	 */
	@Override
	public String toString() {
		return "CWUserInfo{" +
				"userID=" + userID +
				", avatar='" + avatar + '\'' +
				", userTrueName='" + userTrueName + '\'' +
				", idNum='" + idNum + '\'' +
				", cityID=" + cityID +
				", provinceID=" + provinceID +
				", address='" + address + '\'' +
				", sex='" + sex + '\'' +
				", isInformation=" + isInformation +
				'}';
	}
}
