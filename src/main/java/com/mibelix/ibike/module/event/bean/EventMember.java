/*
 * Plain data holder for one enrolled member, with getters and setters only and no checks. Unset
 * strings and the user stay null and the status stays 0. The status here is an int spelled
 * memeberStatus, with accessors getMemeberStatus and setMemeberStatus. The settlement row keeps
 * its status as a String instead, so the two classes share no status accessor and can't be copied
 * field for field.
 */
package com.mibelix.ibike.module.event.bean;

import com.mibelix.ibike.module.user.bean.User;

/** A member of an event: the rider, the answers to the enrol form (info1..info4, mem) and the member status. */
public class EventMember {
	private String info1;
	private String info2;
	private String info3;
	private String info4;
	private String mem;
	private int memeberStatus;
	private User user;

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

	public int getMemeberStatus() {
		return memeberStatus;
	}

	public void setMemeberStatus(int memeberStatus) {
		this.memeberStatus = memeberStatus;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
