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
 * Reads the areas of assets/area.json: "area0" is the province list, "area1" maps a province id
 * to its cities and "area2" a city id to its counties; each area is {"id", "city_name"}.
 */
public class JSONParser {

    public List<CityInfo> getJSONParserResult(String json, String key) {
        try {
            return toList(new JSONObject(json).getJSONArray(key));
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public HashMap<String, List<CityInfo>> getJSONParserResultArray(String json, String key) {
        HashMap<String, List<CityInfo>> result = new HashMap<>();
        try {
            JSONObject areas = new JSONObject(json).getJSONObject(key);
            Iterator<String> ids = areas.keys();
            while (ids.hasNext()) {
                String id = ids.next();
                result.put(id, toList(areas.getJSONArray(id)));
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    private List<CityInfo> toList(JSONArray array) throws JSONException {
        List<CityInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject area = array.getJSONObject(i);
            CityInfo info = new CityInfo();
            info.setId(area.getString("id"));
            info.setCity_name(area.getString("city_name"));
            list.add(info);
        }
        return list;
    }
}
