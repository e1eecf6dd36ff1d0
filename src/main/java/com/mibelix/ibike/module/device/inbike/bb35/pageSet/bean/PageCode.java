package com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean;

public class PageCode {
	private Integer code;
	private String dataType;
	private String name;
	private String[] pages;
	private int resId;
	private Integer secCode;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String[] getPages() {
		return pages;
	}

	public void setPages(String[] pages) {
		this.pages = pages;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public Integer getSecCode() {
		return secCode;
	}

	public void setSecCode(Integer secCode) {
		this.secCode = secCode;
	}
}
