/*
 * A plain holder for gold, silver and copper values and their start times, all kept as strings. It
 * has no parser; setters fill it, and it is reached through LevelDevelopment.getUpgradeConditions.
 * Nothing here gives meaning to the string contents.
 */
package com.mibelix.ibike.module.honor.bean;

public class UpgradeCondition {
	/**
	 * Starts at -1 and stays there until setCurrentShow is called. The getter returns this int,
	 * not a boolean, despite its "is" name.
	 */
	private int isCurrentShow = -1;// 当前的等级是否需要展示

	public int isCurrentShow() {
		return isCurrentShow;
	}

	public void setCurrentShow(int isCurrentShow) {
		this.isCurrentShow = isCurrentShow;
	}

	/**
	 * These fields and the three start times stay null until set. toString prints a null one as
	 * "null".
	 */
	private String gold;
	private String silver;
	private String copper;

	private String goldStartTime;
	private String silverStartTime;
	private String copperStartTime;

	public String getGoldStartTime() {
		return goldStartTime;
	}

	public void setGoldStartTime(String goldStartTime) {
		this.goldStartTime = goldStartTime;
	}

	public String getSilverStartTime() {
		return silverStartTime;
	}

	public void setSilverStartTime(String silverStartTime) {
		this.silverStartTime = silverStartTime;
	}

	public String getCopperStartTime() {
		return copperStartTime;
	}

	public void setCopperStartTime(String copperStartTime) {
		this.copperStartTime = copperStartTime;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getSilver() {
		return silver;
	}

	public void setSilver(String silver) {
		this.silver = silver;
	}

	public String getCopper() {
		return copper;
	}

	public void setCopper(String copper) {
		this.copper = copper;
	}

	@Override
	public String toString() {
		// Appends the fields in declared order. StringBuilder turns each null reference into the
		// text "null" rather than throwing.
		String result = new StringBuilder()
				.append("UpgradeCondition{")
				.append("isCurrentShow='")
				.append(isCurrentShow)
				.append("'gold='")
				.append(gold).append('\'')
				.append(", silver='")
				.append(silver)
				.append('\'')
				.append(", copper='")
				.append(copper)
				.append('\'')
				.append(", goldStartTime='")
				.append(goldStartTime)
				.append('\'')
				.append(", silverStartTime='")
				.append(silverStartTime)
				.append('\'')
				.append(", copperStartTime='")
				.append(copperStartTime)
				.append('\'')
				.append('}')
				.toString();
		return result;
	}

}
