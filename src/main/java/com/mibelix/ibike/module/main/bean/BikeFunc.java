package com.mibelix.ibike.module.main.bean;

import java.util.Map;

/** One entry of the "more" screen: title, icon and the screen it opens, with the extras to hand on. */
public class BikeFunc {
	private String name;
	private int iconId;
	private Class<?> cls;
	private BikeFuncType type;
	private Map<String, Object> extra;
	private Map<String, Object> bundle;

	/** ONLINE entries open their screen; OUTLINE ones are not open yet. */
	public enum BikeFuncType {
		ONLINE, OUTLINE
	}

	public BikeFunc(String name, int iconId, Class<?> cls) {
		this.name = name;
		this.iconId = iconId;
		this.cls = cls;
	}

	public String getName() {
		return name;
	}

	public int getIconId() {
		return iconId;
	}

	public Class<?> getCls() {
		return cls;
	}

	public BikeFuncType getType() {
		return type;
	}

	public void setType(BikeFuncType type) {
		this.type = type;
	}

	public Map<String, Object> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}

	public Map<String, Object> getBundle() {
		return bundle;
	}

	public void setBundle(Map<String, Object> bundle) {
		this.bundle = bundle;
	}
}
