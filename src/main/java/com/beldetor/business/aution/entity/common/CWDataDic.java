/*
 * A data-dictionary entry built on EntityBase, holding an ID, a key, a value and a dic string. The
 * nested enum names the dictionary request types; each constant's name string is the same as the
 * constant itself.
 */
package com.beldetor.business.aution.entity.common;

/**
 * 字典表 
 */
public class CWDataDic extends EntityBase{
	/** 字典ID */ 
	private int dataDicID;
	//字典表api返回类型
	public enum CWDataDicType{
		//车型分类列表
		CARTYPE("CARTYPE"),
		//根据车行查询交易费用列表
		PAYFIXED("PAYFIXED");
		
		
		private String name;
		/**
		 * The name string is fixed per constant; getName returns it unchanged.
		 */
		private CWDataDicType(String name){
			this.name = name;
		}
		public String getName() {
			return name;
		}
	}
	public int getDataDicID() {
		return dataDicID;
	}

	public void setDataDicID(int dataDicID) {
		this.dataDicID = dataDicID;
	}

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public String getDataValue() {
		return dataValue;
	}

	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}

	public String getDic() {
		return dic;
	}

	public void setDic(String dic) {
		this.dic = dic;
	}

	/** 键  */ 
	private String dataKey;
	/** 字典值 */ 
	private String dataValue;
	/** 字典值 */ 
	private String dic;
	
}
