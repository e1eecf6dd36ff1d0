package com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean;

import java.util.List;

public class PageItem {
	private List<PageCode> pageCodeList;
	private String pageType;

	public List<PageCode> getPageCodeList() {
		return pageCodeList;
	}

	public void setPageCodeList(List<PageCode> pageCodeList) {
		this.pageCodeList = pageCodeList;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}
}
