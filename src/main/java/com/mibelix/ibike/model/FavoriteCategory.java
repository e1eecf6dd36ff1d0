package com.mibelix.ibike.model;

/** One category row of the favourites list: its kind, title and how many items it holds. */
public class FavoriteCategory {
	private String category;
	private String title;
	private int count;

	public String getCategory() {
		return category;
	}

	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}
}
