package com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean;

/** One data cell of a bike computer page: its code (and second code, -1 when there is none), name, icon, data type and the pages it may go on. */
public class PageCode {
	private int code;
	private int secCode = -1;
	private String name;
	private int resId;
	private String dataType;
	private String[] pages;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getSecCode() {
		return secCode;
	}

	public void setSecCode(int secCode) {
		this.secCode = secCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String[] getPages() {
		return pages;
	}

	public void setPages(String[] pages) {
		this.pages = pages;
	}
}
