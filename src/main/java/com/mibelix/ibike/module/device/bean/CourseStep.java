package com.mibelix.ibike.module.device.bean;

public class CourseStep {
	private float achieveNum;
	private int baseNum;
	private String color;
	private String desc;
	private String duration;
	private String id;
	private String name;
	private String type;

	public float getAchieveNum() {
		return achieveNum;
	}

	public void setAchieveNum(float achieveNum) {
		this.achieveNum = achieveNum;
	}

	public int getBaseNum() {
		return baseNum;
	}

	public void setBaseNum(int baseNum) {
		this.baseNum = baseNum;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
