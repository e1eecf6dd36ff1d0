package com.mibelix.ibike.module.team.bean;

/** One day cell of the team sign-in: whether its beans are collected and how many. */
public class TeamBean {
	private boolean get;
	private int beanNumber;

	public boolean isGet() {
		return get;
	}

	public void setGet(boolean get) {
		this.get = get;
	}

	public int getBeanNumber() {
		return beanNumber;
	}

	public void setBeanNumber(int beanNumber) {
		this.beanNumber = beanNumber;
	}
}
