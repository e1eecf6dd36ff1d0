package com.mibelix.ibike.module.mall.buyershow.bean;

/** A picture of a buyer show: its path and whether its close mark shows. */
public class ImageBean {
	private String path;
	private boolean close;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isClose() {
		return close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}
}
