/*
 * Loads a province and city table from the bundled asset citycode.xml with dom4j and looks cities
 * up by numeric code or by name. The parsed list is cached in a static field on first use and
 * reused by later lookups. Both lookups scan the provinces in file order and return the first
 * match. When loading fails or nothing matches, they return a new default city with code 2 instead
 * of throwing.
 */
package com.mibelix.ibike.util;

import android.content.Context;

import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.mall.bean.Province;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CityUtil {
    String TAG = "CityUtil";
    /**
     * Filled once by getCityList(Context) and never cleared, so later calls return the same list
     * whatever context they pass.
     */
    static List<Province> provinceList;
    static int DefaultCityCode = 2;
    static String DefaultCityName = "北京";


    /**
     * Parses the whole stream into an in-memory DOM; the caller owns the stream and closes it.
     */
    public static Document readXML(InputStream is) throws DocumentException {
        SAXReader saxReader = new SAXReader();
        Document document = saxReader.read(is);
        return document;

    }

    /**
     * A load failure of any kind yields the default city. If two cities share a code, the one
     * earlier in the file wins.
     */
    public static City findCityByCode(Context context, int cityCode) {
        City defaultCity = new City();
        defaultCity.setCode(DefaultCityCode);
        defaultCity.setName(DefaultCityName);
        List<Province> provinceList;
        try {
            provinceList = getCityList(context);
        } catch (Exception e) {
            return defaultCity;
        }

        for (Province p : provinceList) {
            List<City> cityList = p.getCitys();
            for (City c : cityList) {

                if (c.getCode() == cityCode) {
                    return c;
                }
            }
        }
        return defaultCity;
    }

    /**
     * Matches in either direction, so "北京市" finds a city named "北京". An empty cityName matches the
     * first city, since every string contains "". A null cityName throws, because only the list
     * loading is guarded.
     */
    public static City findCityCodeByName(Context context, String cityName) {
        City defaultCity = new City();
        defaultCity.setCode(DefaultCityCode);
        defaultCity.setName(DefaultCityName);
        List<Province> provinceList;
        try {
            provinceList = getCityList(context);
        } catch (Exception e) {
            return defaultCity;
        }

        for (Province p : provinceList) {
            List<City> cityList = p.getCitys();
            for (City c : cityList) {

                if (c.getName().contains(cityName) || cityName.contains(c.getName())) {
                    return c;
                }
            }
        }
        return defaultCity;
    }


    /**
     * The try-with-resources closes the asset stream. If opening or parsing throws, the cache
     * stays null and the next call tries again.
     */
    public static List<Province> getCityList(Context context) throws Exception {
        if (provinceList == null) {
            try (InputStream is = context.getAssets().open("citycode.xml")) {
                provinceList = getCityList(is);
            }
        }

        return provinceList;
    }

    private static List<Province> getCityList(InputStream is) throws Exception {
        Document document = readXML(is);
        // The path selects the province elements under the root element ROOT.
        List provinces = document.selectNodes("ROOT/province");
        List<Province> pcl = new ArrayList<Province>();
        for (int i = 0; i < provinces.size(); i++) {
            Element province = (Element) provinces.get(i);
            String name = province.attributeValue("name");
            String code = province.attributeValue("code");

            Province p = new Province();
            p.setName(name);
            // A missing or non-numeric code attribute makes parseInt throw, which aborts the whole
            // load, so lookups then return the default city.
            p.setCode(Integer.parseInt(code));

            List citys = province.selectNodes("city");
            List<City> cl = new ArrayList<City>();

            for (int n = 0; n < citys.size(); n++) {
                Element city = (Element) citys.get(n);
                String cityName = city.attributeValue("name");
                String cityCode = city.attributeValue("code");
                City c = new City();
                c.setName(cityName);
                c.setCode(Integer.parseInt(cityCode));
                cl.add(c);
            }
            // Each province keeps its own list of cities in file order.
            p.setCitys(cl);
            pcl.add(p);
        }
        return pcl;
    }


}
