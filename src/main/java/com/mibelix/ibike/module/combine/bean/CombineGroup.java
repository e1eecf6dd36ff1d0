/*
 * Holds one entry of the join list's multi-type adapter, where getItemType picks the row layout.
 * The entry keeps the date range the user chose and the records picked in it. CombineBottomView
 * reads every other group's combineList to refuse records already picked there, and it skips a
 * list that is still null.
 */
package com.mibelix.ibike.module.combine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.Date;
import java.util.List;

/** A group of the join list: the chosen date range, its records and their total distance (m). */
public class CombineGroup implements MultiItemEntity {
	private int itemType;
	private Date startDate;
	private Date endDate;
	private List<Combine> combineList;
	private long distance;

	@Override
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

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public List<Combine> getCombineList() {
		return combineList;
	}

	public void setCombineList(List<Combine> combineList) {
		this.combineList = combineList;
	}

	public long getDistance() {
		return distance;
	}

	public void setDistance(long distance) {
		this.distance = distance;
	}
}
