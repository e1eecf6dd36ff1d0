package com.mibelix.ibike.module.certification.bean;

import java.io.Serializable;

/** A city of the city list (code and name), or an offline map entry (with its size as desc and its type). */
public class City implements Serializable {
	private static final long serialVersionUID = 1L;

	private int code;
	private String name;
	private String desc;
	private int type;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
