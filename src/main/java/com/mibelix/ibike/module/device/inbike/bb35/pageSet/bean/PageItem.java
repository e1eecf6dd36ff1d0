package com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean;

import java.util.List;

/** One page type of the bike computer's page configuration with the cells it offers. */
public class PageItem {
	private String pageType;
	private List<PageCode> pageCodeList;

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public List<PageCode> getPageCodeList() {
		return pageCodeList;
	}

	public void setPageCodeList(List<PageCode> pageCodeList) {
		this.pageCodeList = pageCodeList;
	}
}
