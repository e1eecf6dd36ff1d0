/*
 * Stores a latitude/longitude pair as boxed Floats with value-based equals and hashCode, so it can
 * serve as a set element or map key; it can be built from a "lat,lng" string and exported as
 * integers scaled by one million.
 */
package com.mibelix.ibike.util;

/**
 * 自定义的经纬度坐标模型
 */
public class GeoPoint
{
	private Float lat;
	private Float lng;

	public GeoPoint()
	{

	}

	public GeoPoint(Float lat, Float lng)
	{
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * Fewer than two comma fields, or an empty first or second field, yields (0, 0); non-numeric
	 * text throws NumberFormatException, and extra fields are ignored.
	 */
	public GeoPoint(String strPoint)
	{
		String[] result = strPoint.split(",");
		if (result.length < 2 || result[0].isEmpty() || result[1].isEmpty())
		{
			this.lat = 0f;
			this.lng = 0f;
		}
		else
		{
			this.lat = Float.parseFloat(result[0]);
			this.lng = Float.parseFloat(result[1]);
		}
	}

	public Float getLat()
	{
		return lat;
	}

	public void setLat(Float lat)
	{
		this.lat = lat;
	}

	public Float getLng()
	{
		return lng;
	}

	public void setLng(Float lng)
	{
		this.lng = lng;
	}

	public long getLongLat()
	{
		// Scales by 1e6 and rounds, e.g. 1.25f gives 1250000; a null lat throws
		// NullPointerException on unboxing.
		return Math.round(lat * 1e6);
	}

	public long getLongLng()
	{
		return Math.round(lng * 1e6);
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((lat == null) ? 0 : lat.hashCode());
		result = prime * result + ((lng == null) ? 0 : lng.hashCode());
		return result;
	}

	/**
	 * Float.equals compares bit patterns, so 0.0f and -0.0f differ while NaN equals NaN, matching
	 * hashCode.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GeoPoint other = (GeoPoint) obj;
		if (lat == null)
		{
			if (other.lat != null)
				return false;
		}
		else if (!lat.equals(other.lat))
			return false;
		if (lng == null)
		{
			if (other.lng != null)
				return false;
		}
		else if (!lng.equals(other.lng))
			return false;
		return true;
	}

}
