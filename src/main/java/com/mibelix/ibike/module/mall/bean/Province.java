/*
 * A plain holder filled through setters. Construction sets no field, so the ints start at 0 and
 * name, desc and citys start as null.
 */
package com.mibelix.ibike.module.mall.bean;

import com.mibelix.ibike.module.certification.bean.City;
import java.util.List;

/** A province of the city list with its cities, or an offline map group. */
public class Province {
	private int code;
	private String name;
	private String desc;
	private int type;
	/**
	 * Stays null until setCitys is called, so readers must check it before iterating.
	 */
	private List<City> citys;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<City> getCitys() {
		return citys;
	}

	public void setCitys(List<City> citys) {
		this.citys = citys;
	}
}
