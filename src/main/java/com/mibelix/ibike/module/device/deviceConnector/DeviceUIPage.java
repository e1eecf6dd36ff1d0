/*
 * Bean for one device UI page: its index, its page and main-page status, and its list of integer
 * item codes.
 */
package com.mibelix.ibike.module.device.deviceConnector;

import java.util.List;

public class DeviceUIPage {
	/**
	 * 页面ID
	 */
	int PageIndex;
	/**
	 * 页面状态
	 */
	int PageStatus;
	/**
	 * 主页面状态
	 */
	int MainPageStatus;
    /**
     * 页面条目列表
     */
	List<Integer> pageItemCodeList;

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

	public List<Integer> getPageItemCodeList() {
		return pageItemCodeList;
	}
	/**
	 * Returns 0 only when the list is null. An index outside the list still throws
	 * IndexOutOfBoundsException, and a null element throws when it is unboxed.
	 */
	public int getPageItemCode(int index){
		if (pageItemCodeList!=null) {
			return pageItemCodeList.get(index);
		}
		return 0;
	}

	/**
	 * The list is kept by reference, not copied.
	 */
	public void setPageItemCodeList(List<Integer> pageItemCodeList) {
		this.pageItemCodeList = pageItemCodeList;
	}

}
