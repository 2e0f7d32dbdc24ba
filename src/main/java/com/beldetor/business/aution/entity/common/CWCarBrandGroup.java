/*
 * Groups car brands under one name and gives each brand in the group an image URL and a group
 * name. The constructor and setValues only store the list; nothing is filled in until initValues
 * runs. initValues then rewrites every brand in the list in place and returns that same list.
 */
package com.beldetor.business.aution.entity.common;

import java.util.List;

/**
 * 品牌分组对象
 */
public class CWCarBrandGroup {
	//品牌分组名称
	private String groupName;
	//品牌图片 URL(如果不是http开头，则加上图片服务器前缀)
	private String imgUrl;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public CWCarBrandGroup(String groupName, List<CWCarBrand> values){
		this.groupName = groupName;
		this.values = values;
	}

	public CWCarBrandGroup() {
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	//初步处理关联字段
	public List<CWCarBrand> initValues(){
		if(values != null){
			for(CWCarBrand value : values){
				// Requires imgUrl to be set when values is non-null; a null imgUrl makes
				// startsWith throw NullPointerException. An imgUrl starting with "http" is used as
				// the base, so a base ending in "/logos" and id 7 give that base plus "/7.jpg".
				if(getImgUrl().startsWith("http")){
					value.setImgUrl(getImgUrl()+"/"+value.getId()+".jpg");
				}else{
					value.setImgUrl("http://common.autotrade.example/images/"+getImgUrl()+"/"+value.getId()+".jpg");
				}
				value.setGroupName(getGroupName());
			}
		}
		// Returns the same list object it changed, or null when values was never set.
		return this.values;
	}

	private List<CWCarBrand> values;

	public List<CWCarBrand> getValues() {
		return values;
	}

	public void setValues(List<CWCarBrand> values) {
		this.values = values;
	}
}
