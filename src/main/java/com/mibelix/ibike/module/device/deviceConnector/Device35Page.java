/*
 * Mutable bean for one BB35 page: its index, its page and main-page status ints, its pageNums and
 * pageMaxNums values, and the PageCode entries on it. Each getter returns its field and each
 * setter assigns it, with no checks.
 */
package com.mibelix.ibike.module.device.deviceConnector;

import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;

import java.util.List;

public class Device35Page {
	private int PageStatus;
	private int PageIndex;// 页面ID
	private int MainPageStatus;
	private int pageNums;
	private int pageMaxNums;
	/**
	 * Stored and returned by reference, so changes made through either side show up in the other.
	 */
	private List<PageCode> codeList;

	public int getPageIndex() {
		return PageIndex;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public int getPageStatus() {
		return PageStatus;
	}

	public void setPageStatus(int pageStatus) {
		PageStatus = pageStatus;
	}

	public int getMainPageStatus() {
		return MainPageStatus;
	}

	public void setMainPageStatus(int mainPageStatus) {
		MainPageStatus = mainPageStatus;
	}

	public int getPageNums() {
		return pageNums;
	}

	public void setPageNums(int pageNums) {
		this.pageNums = pageNums;
	}

	public int getPageMaxNums() {
		return pageMaxNums;
	}

	public void setPageMaxNums(int pageMaxNums) {
		this.pageMaxNums = pageMaxNums;
	}

	public List<PageCode> getCodeList() {
		return codeList;
	}

	public void setCodeList(List<PageCode> codeList) {
		this.codeList = codeList;
	}

}
