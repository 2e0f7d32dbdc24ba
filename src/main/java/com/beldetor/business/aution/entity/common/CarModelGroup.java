/*
 * Groups car models under one group name for a series and pushes group data down into each model.
 * The constructor and setValues only store the list. setSeriesId is what copies the group name,
 * the series ID and a year onto every model, so values and groupName must already be set before it
 * is called. The year is parsed from the group name.
 */
package com.beldetor.business.aution.entity.common;

import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.List;

/**
 * 车型分组对象
 */
public class CarModelGroup {
	//车型分组名称
	private String groupName;

	public CarModelGroup(int seriesId, String groupName, List<CarModel> values){
		this.seriesId = seriesId;
		this.groupName = groupName;
		this.values = values;
	}
	public CarModelGroup(){
	}

	public int getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(int seriesId) {
		this.seriesId = seriesId;
		// Does nothing when values is null, so calling setSeriesId before setValues leaves
		// later-added models without group data.
		if(values != null){
			for(CarModel value : values){
				value.setGroupName(getGroupName());
				value.setSeriesId(getSeriesId());
				// The year comes from AppUtils.parseNumber applied to the group name. If groupName
				// is changed later, the models keep the year from the earlier name until
				// setSeriesId runs again.
				value.setYear(AppUtils.parseNumber(getGroupName()));
			}
		}
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	private List<CarModel> values;

	public List<CarModel> getValues() {
		return values;
	}

	public void setValues(List<CarModel> values) {
		this.values = values;
	}
	private int seriesId;

	@Override
	public String toString() {
		// values prints through the list's own toString, and so through each CarModel's toString.
		return "CarModelGroup{" +
				"groupName='" + groupName + '\'' +
				", values=" + values +
				", seriesId=" + seriesId +
				'}';
	}
}
