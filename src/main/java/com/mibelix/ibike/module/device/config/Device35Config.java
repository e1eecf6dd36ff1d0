/*
 * Loads the BB35 page layouts from XML assets into static caches and turns page codes into
 * drawable resource ids. readXML parses a stream with dom4j's SAXReader. The public getters parse
 * their asset on the first call only and keep the result in a static field, so later calls return
 * that same instance. Both private parsers walk root, then group, then code elements, and read
 * each code attribute as hex after dropping its first two characters.
 */
package com.mibelix.ibike.module.device.config;

import android.content.Context;

import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageItem;
import com.mibelix.ibike.util.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class Device35Config {
    private static List<PageItem> defaultPageList,devicePageList;
    public static Document readXML(InputStream is) throws DocumentException{
        SAXReader reader = new SAXReader();
        // keep external entities from being resolved where the parser supports it
        try {
            // A parser that rejects either feature throws SAXException, which is swallowed so that
            // reading still goes ahead with the parser's defaults.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignored) {
        }
        return reader.read(is);
    }
    public static List<PageItem> getDefaultPageList(Context context) throws Exception{
        // If opening or parsing throws, the field stays null, so the next call tries again; once
        // it is set, the context is no longer used.
        if (defaultPageList==null){
            defaultPageList=getDevicePageList(context.getAssets().open("device/BB35DefaultConfig.xml"));
        }
        return defaultPageList;
    }
    public static List<PageItem> getDevicePageList(Context context) throws Exception{
        // The same asset is also read by getDeviceCodeList, but that method parses it again into
        // its own cache.
        if (devicePageList==null){
            devicePageList=getDevicePageList(context.getAssets().open("device/BB35PageConfig.xml"));
        }
        return devicePageList;
    }
    /**
     * Builds one PageItem per child of the root, typed by that child's name attribute, with one
     * PageCode per grandchild, in document order.
     */
    @SuppressWarnings("unchecked")
    private static List<PageItem> getDevicePageList(InputStream is)throws Exception{
        Document document;
        try {
            document=readXML(is);
        } finally {
            is.close();
        }
        Element rootEl=document.getRootElement();
        List<Element> pageGroupList=rootEl.elements();
        List<PageItem> pageList=new ArrayList<PageItem>();
        for (Element pageGroupEl : pageGroupList){
            List<PageCode> codeList=new ArrayList<PageCode>();
            List<Element> pageCodeList=pageGroupEl.elements();
            for(Element pageCodeEl : pageCodeList){
                PageCode pageCode=new PageCode();
                // The first two characters are skipped and the rest is read as hex, so a value
                // written as 0x1A gives 26; a missing attribute or a non-hex remainder throws and
                // ends the whole load.
                int code=Integer.parseInt(pageCodeEl.attributeValue("code").substring(2), 16);
                String name=pageCodeEl.attributeValue("name");
                // secCode is optional and is parsed the same way; when it is absent the setter is
                // not called.
                if (pageCodeEl.attributeValue("secCode")!=null) {
                    pageCode.setSecCode(Integer.parseInt(pageCodeEl.attributeValue("secCode").substring(2), 16));
                }
                if (pageCodeEl.attributeValue("page")!=null) {
                    // Split on commas with no trimming, so "1, 2" gives "1" and " 2".
                    String[] pages=pageCodeEl.attributeValue("page").split(",");
                    LogUtil.d("HomePresenter", "name:"+name+",pages:"+Arrays.toString(pages));
                    pageCode.setPages(pages);
                }
                pageCode.setCode(code);
                pageCode.setName(name);
                codeList.add(pageCode);
            }
            PageItem page=new PageItem();
            page.setPageType(pageGroupEl.attributeValue("name"));
            page.setPageCodeList(codeList);
            pageList.add(page);
        }
        return pageList;
    }
    private static Map<Integer, String> deviceCodeList;
    @SuppressWarnings("unchecked")
    public static Map<Integer, String> getDeviceCodeList(Context context) throws Exception{
        if (deviceCodeList==null){
            deviceCodeList=getDeviceCodeList(context.getAssets().open("device/BB35PageConfig.xml"));
        }
        return deviceCodeList;
    }
    @SuppressWarnings("unchecked")
    private static Map<Integer, String> getDeviceCodeList(InputStream is)
            throws Exception {
        Document document;
        try {
            document = readXML(is);
        } finally {
            is.close();
        }
        Element rootEl = document.getRootElement();
        List<Element> pageGroupList = rootEl.elements();
        Map<Integer, String> pageList = new HashMap<Integer, String>();
        for (int i = 0; i < pageGroupList.size(); i++) {
            Element pageGroupEl = pageGroupList.get(i);
            List<Element> pageCodeList = pageGroupEl.elements();
            for (Element pageCodeEl : pageCodeList) {
                // Entries that have a secCode are left out, so the map holds only primary codes;
                // when a code appears more than once, the last one read wins.
                if (pageCodeEl.attributeValue("secCode") != null) {
                    continue;
                }
                int code = Integer.parseInt(pageCodeEl.attributeValue("code")
                        .substring(2), 16);
                String name = pageCodeEl.attributeValue("name");
                pageList.put(code, name);
            }
        }
        return pageList;
    }

    /**
     * Name is built from lowercase hex: code 26 with secondCode -1 gives bb35_icon_1a, with
     * secondCode 3 gives bb35_icon_1a_3; getIdentifier returns 0 when there is no such drawable.
     */
    public static int getResId(Context context,int code,int secondCode){
        String s="bb35_icon_" + Integer.toHexString(code);
        if (secondCode!=-1){
            s+="_"+Integer.toHexString(secondCode);
        }
        return context.getResources().getIdentifier(s, "drawable", context.getPackageName());
    }
}
