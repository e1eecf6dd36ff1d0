package com.mibelix.ibike.module.team.bean;

public class TeamBean {
	private int beanNumber;
	private boolean get;

	public int getBeanNumber() {
		return beanNumber;
	}

	public void setBeanNumber(int beanNumber) {
		this.beanNumber = beanNumber;
	}

	public boolean getGet() {
		return get;
	}

	public void setGet(boolean get) {
		this.get = get;
	}
}
