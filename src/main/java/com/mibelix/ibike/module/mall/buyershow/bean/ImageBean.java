package com.mibelix.ibike.module.mall.buyershow.bean;

public class ImageBean {
	private boolean close;
	private String path;

	public boolean isClose() {
		return close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
