/*
 * Plain data holder for one settlement row, with getters and setters only. It mirrors the enrol
 * answers of EventMember but adds the event id and the enrol time. Nothing is parsed or checked
 * here, so unset strings stay null and the id stays 0.
 */
package com.mibelix.ibike.module.event.bean;

import com.mibelix.ibike.module.user.bean.User;

/** A member row of an event settlement: the rider, the enrol answers, the member status and the enrol time. */
public class EventSettlement {
	/**
	 * The event this row belongs to; it is 0 until set.
	 */
	private long activityId;
	/**
	 * The enrol time is kept exactly as the string it was given; no date parsing happens here.
	 */
	private String enrollTime;
	private String info1;
	private String info2;
	private String info3;
	private String info4;
	private String mem;
	/**
	 * The status is a String here, while EventMember holds its status as an int.
	 */
	private String memberStatus;
	private User user;

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public String getEnrollTime() {
		return enrollTime;
	}

	public void setEnrollTime(String enrollTime) {
		this.enrollTime = enrollTime;
	}

	public String getInfo1() {
		return info1;
	}

	public void setInfo1(String info1) {
		this.info1 = info1;
	}

	public String getInfo2() {
		return info2;
	}

	public void setInfo2(String info2) {
		this.info2 = info2;
	}

	public String getInfo3() {
		return info3;
	}

	public void setInfo3(String info3) {
		this.info3 = info3;
	}

	public String getInfo4() {
		return info4;
	}

	public void setInfo4(String info4) {
		this.info4 = info4;
	}

	public String getMem() {
		return mem;
	}

	public void setMem(String mem) {
		this.mem = mem;
	}

	public String getMemberStatus() {
		return memberStatus;
	}

	public void setMemberStatus(String memberStatus) {
		this.memberStatus = memberStatus;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
