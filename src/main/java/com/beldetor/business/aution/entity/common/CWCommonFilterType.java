/*
 * Describes one filter category shown to the user. type holds one of the numeric codes 1 to 17
 * declared here, each naming a kind of filter such as brand, mileage or city. Three flags go with
 * it: whether the filter can be edited, whether it needs a sidebar, and whether it is a checkbox.
 * The codes are static, so Java serialization does not write them out; a serialized instance
 * carries only its own type number and flags.
 */
package com.beldetor.business.aution.entity.common;

import java.io.Serializable;

/**
 * 筛选条件类别对象
 */
public class CWCommonFilterType implements Serializable{
	//品牌
	public static int CAR_BRAND = 1;
	//排放
	public static int PAIFANG = 2;
	//车龄
	public static int CAR_YEAR = 3;
	//里程
	public static int LI_CHENG = 4;
	//销售价
	public static int SALE_PRICE = 5;
	//价格状态
	public static int PRICE_STATUS = 6;
	//库存状态
	public static int KUCUN_STATUS = 7;
	//库龄
	public static int LIBRARY_AGE = 8;
	//保留价
	public static int BAOLIUJIA = 9;
	//起拍价
	public static int QIPAIJIA = 10;
	//拍卖状态
	public static int AUCTION_KUCUN_STATUS = 11;
	//热门城市
	public static int HOTCITY = 12;
	//我的城市
	public static int MYCITY = 13;

	//车型
	public static int CAR_MODEL = 14;

	//车牌
	public static int CAR_PLATE = 15;

	//车级
	public static int CAR_LEVEL = 16;

	//城市
	public static int CITY = 17;

	/**
	 * Compare with the static codes above; any int is accepted.
	 */
	private int type;
	//是否可编辑
	private boolean canEdited;
	//是否需要侧边栏(默认为false)
	private boolean needSideBar;
	private boolean isCheckBox;

	public boolean isCanEdited() {
		return canEdited;
	}

	public void setCanEdited(boolean canEdited) {
		this.canEdited = canEdited;
	}

	/**
	 * isCheckBox is not assigned here, so it keeps Java's default of false. needSideBar is set to
	 * false explicitly.
	 */
	public CWCommonFilterType(int type, boolean canEdited){
		this.type = type;
		this.canEdited = canEdited;
		this.needSideBar = false;
	}
	/**
	 * Sets all four values with no check that type matches one of the declared codes.
	 */
	public CWCommonFilterType(int type, boolean canEdited, boolean needSideBar, boolean isCheckBox){
		this.type = type;
		this.canEdited = canEdited;
		this.needSideBar = needSideBar;
		this.isCheckBox = isCheckBox;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isNeedSideBar() {
		return needSideBar;
	}

	public void setNeedSideBar(boolean needSideBar) {
		this.needSideBar = needSideBar;
	}

	public boolean isCheckBox() {
		return isCheckBox;
	}

	public void setCheckBox(boolean checkBox) {
		isCheckBox = checkBox;
	}
}
