/*
 * A dictionary row on EntityBase. It has a key, a parent key, a category, a value, three free-form
 * tags, an optional sort number, a remark and a maintainability flag. The nested enum lists the
 * category codes, and getName returns the code string for a constant. Some codes repeat the
 * constant name while others are different strings, so look up the code through getName rather
 * than through name(). All accessors just store or return their field, and toString prints all ten
 * fields.
 */
package com.beldetor.business.aution.entity.common;

public class DataType extends EntityBase {
	/**
	 * 车辆状态、销售方式
	 */
	public enum DataTypeCategory {
		/**
		 * 采购来源
		 */
		CGLY("CGLY"),

		/**
		 * 转账服务
		 */
		ZZFW("ZZFW"),

		/**
		 * 销售方式
		 */
		XSFS("XSFS"),

		/**
		 * 物流渠道
		 */
		WLLY("WLLY"),
		
		/**
		 * 费用收入
		 */
		FYSR("0801"),

		/**
		 * 费用支出
		 */
		FYZC("07"),
		
		/**
		 * 收款类型
		 */
		SKLX("09"),
		
		/**
		 * 账套状态
		 */
		ZTZT("ZTZT"),
		
		/**
		 * 库存类型
		 */
		KCLX("KCLX"),
		
		/**
		 * 保证状态
		 */
		BZZT("BZZT"),
		
		/**
		 * 过户类型
		 */
		GULX("GULX"),
		
		/**
		 * 车主变更
		 */
		CZBG("CZBG"),
		
		/**
		 * 销售来源
		 */
		XSLY("XSLY"),

		/**
		 * 发券车牌
		 */
		FQCP("FQCP"),

		/**
		 * 库存状态
		 */
		KUCUN_STATUS("FCB");

		/**
		 * The code passed to the constructor; different from the enum constant's own name() for
		 * FYSR, FYZC, SKLX and KUCUN_STATUS.
		 */
		private String name;

		DataTypeCategory(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

	}

	/**
	 * 主键
	 */
	private String dataKey;

	/**
	 * 父主键
	 */
	private String parentKey;

	/**
	 * 类别
	 */
	private String category;

	/**
	 * 数值
	 */
	private String dataValue;

	/**
	 * 标识一
	 */
	private String dataTag1;

	/**
	 * 标识二
	 */
	private String dataTag2;

	/**
	 * 标识三
	 */
	private String dataTag3;

	/**
	 * 排序
	 */
	private Integer sequenceNumber;

	/**
	 * 备注
	 */
	private String remark;

	/**
	 * 是否可维护：0：不可维护， 1：可维护
	 */
	private int isMaintainable;

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDataValue() {
		return dataValue;
	}

	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}

	public String getDataTag1() {
		return dataTag1;
	}

	public void setDataTag1(String dataTag1) {
		this.dataTag1 = dataTag1;
	}

	public String getDataTag2() {
		return dataTag2;
	}

	public void setDataTag2(String dataTag2) {
		this.dataTag2 = dataTag2;
	}

	public String getDataTag3() {
		return dataTag3;
	}

	public void setDataTag3(String dataTag3) {
		this.dataTag3 = dataTag3;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getIsMaintainable() {
		return isMaintainable;
	}

	public void setIsMaintainable(int isMaintainable) {
		this.isMaintainable = isMaintainable;
	}

	@Override
	public String toString() {
		return "DataType{" +
				"dataKey='" + dataKey + '\'' +
				", parentKey='" + parentKey + '\'' +
				", category='" + category + '\'' +
				", dataValue='" + dataValue + '\'' +
				", dataTag1='" + dataTag1 + '\'' +
				", dataTag2='" + dataTag2 + '\'' +
				", dataTag3='" + dataTag3 + '\'' +
				", sequenceNumber=" + sequenceNumber +
				", remark='" + remark + '\'' +
				", isMaintainable=" + isMaintainable +
				'}';
	}
}
