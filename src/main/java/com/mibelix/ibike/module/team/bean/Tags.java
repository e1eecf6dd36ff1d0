package com.mibelix.ibike.module.team.bean;

/** A team tag and its state (0 offered, 1 chosen). */
public class Tags {
	private String name;
	private int status;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
