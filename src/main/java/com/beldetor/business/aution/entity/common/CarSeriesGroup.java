/*
 * Groups car series under one group name for a brand. setBrandId copies the group name, brand ID
 * and group ID onto every series in the list. The constructor has no groupId parameter, so
 * setGroupId, setGroupName and setValues must all run before setBrandId, or the series get null or
 * stale values.
 */
package com.beldetor.business.aution.entity.common;

import java.util.List;

/**
 * 车系分组对象
 */
public class CarSeriesGroup {
	//车系分组名称
	private String groupName;

	public CarSeriesGroup(int brandId, String groupName, List<CarSeries> values){
		this.brandId = brandId;
		this.groupName = groupName;
		this.values = values;
	}
	public CarSeriesGroup(){
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
		// A null list skips the copying entirely, and the new brand ID is stored only on the
		// group.
		if(values != null){
			for(CarSeries value : values){
				value.setGroupName(getGroupName());
				value.setBrandId(getBrandId());
				// Reads the groupId field as it stands at this moment, so a later setGroupId does
				// not reach the series.
				value.setGroupId(groupId);
			}
		}
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	private List<CarSeries> values;

	public List<CarSeries> getValues() {
		return values;
	}

	public void setValues(List<CarSeries> values) {
		this.values = values;
	}

	private String groupId;
	private int brandId;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}


}
