package com.mibelix.ibike.module.combine.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CombineGroup {
	private ArrayList<Object> combineList;
	private long distance;
	private Date endDate;
	private int itemType;
	private Date startDate;

	public ArrayList<Object> getCombineList() {
		return combineList;
	}

	public void setCombineList(ArrayList<Object> combineList) {
		this.combineList = combineList;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
}
