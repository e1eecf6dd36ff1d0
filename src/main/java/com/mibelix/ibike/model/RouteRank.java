/*
 * Holds one route's ranking entry. parseFramJSON fills it from JSON and toMap turns it into a map
 * of strings; any key absent from the JSON leaves its field at 0 or null.
 */
package com.mibelix.ibike.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RouteRank {
	private int routeId;
	private String routeName;
	private int diffi;
	private int rank;
	public int getRouteId() {
		return routeId;
	}
	public void setRouteId(int routeId) {
		this.routeId = routeId;
	}
	public String getRouteName() {
		return routeName;
	}
	public void setRouteName(String routeName) {
		this.routeName = routeName;
	}
	public int getDiffi() {
		return diffi;
	}
	public void setDiffi(int diffi) {
		this.diffi = diffi;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public static RouteRank parseFramJSON(JSONObject routeObj) throws Exception {
		RouteRank route = new RouteRank();
		if (routeObj.has("routeId"))
			route.setRouteId(routeObj.getInt("routeId"));
		if (routeObj.has("routeName"))
			route.setRouteName(routeObj.getString("routeName"));
		if (routeObj.has("diffi"))
			route.setDiffi(routeObj.getInt("diffi"));
		if (routeObj.has("rank"))
			route.setRank(routeObj.getInt("rank"));
		return route;
	}
	public Map<String, String> toMap(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("routeId", routeId+"");
		map.put("routeName", routeName);
		map.put("title", routeName + "线路排名");
		// A positive rank is shown as its number, while 0 or a negative rank becomes a dash. For
		// example, rank 3 gives "3", and a missing rank, left at 0, gives "-".
		map.put("value", rank>0?rank+"":"-");
		map.put("type", "10");
		map.put("level", diffi+"");
		return map;
	}
}
