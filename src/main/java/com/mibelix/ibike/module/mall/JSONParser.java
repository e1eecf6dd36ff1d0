package com.mibelix.ibike.module.mall;

import com.mibelix.ibike.module.mall.bean.CityInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the areas of assets/area.json. "area0" is the province list, an array of [id, name]
 * pairs; "area1" (cities) and "area2" (counties) are objects that map a parent id to such an
 * array.
 */
public class JSONParser {

	/** The [id, name] pairs under key, in file order; empty when the text or key is missing. */
	public List<CityInfo> getJSONParserResult(String json, String key) {
		List<CityInfo> list = new ArrayList<CityInfo>();
		if (json == null) {
			return list;
		}
		try {
			JSONArray array = new JSONObject(json).optJSONArray(key);
			if (array != null) {
				list = toCityList(array);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The parent id to areas map under key; empty when the text or key is missing. */
	public HashMap<String, List<CityInfo>> getJSONParserResultArray(String json, String key) {
		HashMap<String, List<CityInfo>> map = new HashMap<String, List<CityInfo>>();
		if (json == null) {
			return map;
		}
		try {
			JSONObject object = new JSONObject(json).optJSONObject(key);
			if (object != null) {
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String parentId = keys.next();
					map.put(parentId, toCityList(object.getJSONArray(parentId)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	private List<CityInfo> toCityList(JSONArray array) throws JSONException {
		List<CityInfo> list = new ArrayList<CityInfo>();
		for (int i = 0; i < array.length(); i++) {
			JSONArray pair = array.getJSONArray(i);
			CityInfo info = new CityInfo();
			info.setId(pair.getString(0));
			info.setCity_name(pair.getString(1));
			list.add(info);
		}
		return list;
	}
}
