package com.mibelix.ibike.module.route.bean;

/** A width and height in pixels (a screen or view size). */
public class Rect {
	private int width;
	private int height;

	public Rect(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
