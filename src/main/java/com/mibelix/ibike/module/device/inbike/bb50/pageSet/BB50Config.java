/*
 * Loads BB50 page settings from two XML assets and caches them in static fields for the lifetime
 * of the process. The page-config asset becomes a list of PageItem groups, each holding its
 * PageCode entries, and it feeds two lookup maps: code to name and code to data type. The
 * default-config asset is parsed lazily for all modes at once, and its codes that lack a dataType
 * take one from the code-to-dataType map, so parsing the defaults always loads the page config
 * first. The caches have no locking and no reset, and any parse error reaches the caller as an
 * exception.
 */
package com.mibelix.ibike.module.device.inbike.bb50.pageSet;

import android.content.Context;

import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageCode;
import com.mibelix.ibike.module.device.inbike.bb35.pageSet.bean.PageItem;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.bean.BB50DefaultPage;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 功能：BB50Config — 解析页面配置与默认配置
 * <p>
 * 读入两个 XML：
 * <ul>
 *   <li>BB50PageConfig.xml：可选项池（含 dataType 标签）</li>
 *   <li>BB50DefaultConfig.xml：4 种模式默认配置</li>
 * </ul>
 * 对外暴露：
 * <ul>
 *   <li>{@link #getDevicePageList(Context)} 可选项列表</li>
 *   <li>{@link #getDefaultPages(Context, int)} 某模式的默认页（List<BB50DefaultPage>）</li>
 *   <li>{@link #getCodeNameMap(Context)} code→中文名</li>
 *   <li>{@link #getCodeDataTypeMap(Context)} code→dataType 标签（从可选项池取）</li>
 * </ul>
 **/
public class BB50Config {

    /**
     * Both paths are relative to the app's assets folder and are opened through AssetManager.
     */
    private static final String PAGE_CONFIG = "device/BB50PageConfig.xml";
    private static final String DEFAULT_CONFIG = "device/BB50DefaultConfig.xml";

    /**
     * 可选项池，name 和 dataType 都从这里取。
     */
    private static List<PageItem> devicePageList;
    /**
     * Both maps are built once from devicePageList and are not updated afterwards.
     */
    private static Map<Integer, String> codeNameMap;
    private static Map<Integer, String> codeDataTypeMap;

    /**
     * 默认配置：key = 模式序号（与 MODE_ELEMENTS 下标对应），value = 该模式的所有默认页
     */
    private static Map<Integer, List<BB50DefaultPage>> defaultPagesByMode;

    /**
     * 各模式的元素名，下标即模式序号
     */
    private static final String[] MODE_ELEMENTS = {
            "Road_Mode", "Commute_Mode", "Indoor_Mode", "Long_Mode"
    };

    // ==================== 公开 API ====================

    /**
     * 获取所有可选项
     */
    public static List<PageItem> getDevicePageList(Context context) throws Exception {
        // Filled on the first call; if parsing throws, the field stays null and the next call
        // tries again.
        if (devicePageList == null) {
            try (InputStream is = context.getAssets().open(PAGE_CONFIG)) {
                devicePageList = parsePageItemList(is);
            }
        }
        return devicePageList;
    }

    /**
     * code→中文名映射
     */
    public static Map<Integer, String> getCodeNameMap(Context context) throws Exception {
        if (codeNameMap == null) {
            Map<Integer, String> map = new HashMap<>();
            for (PageItem pageInfo : getDevicePageList(context)) {
                for (PageCode pageCode : pageInfo.getPageCodeList()) {
                    // When a code appears in several groups, the first group in file order
                    // supplies its name, and later duplicates are skipped.
                    if (!map.containsKey(pageCode.getCode())) {
                        map.put(pageCode.getCode(), pageCode.getName());
                    }
                }
            }
            codeNameMap = map;
        }
        return codeNameMap;
    }

    /**
     * code→dataType 标签映射（xml 里没写 dataType 的从这里补）
     */
    public static Map<Integer, String> getCodeDataTypeMap(Context context) throws Exception {
        if (codeDataTypeMap == null) {
            Map<Integer, String> map = new HashMap<>();
            for (PageItem pageInfo : getDevicePageList(context)) {
                for (PageCode pageCode : pageInfo.getPageCodeList()) {
                    // The first occurrence wins here too, even when a later duplicate has a
                    // dataType and the first one has none.
                    if (!map.containsKey(pageCode.getCode())) {
                        String dt = pageCode.getDataType();
                        // 可选项池里没写 dataType 的统一视为 normal
                        map.put(pageCode.getCode(), dt != null ? dt : "normal");
                    }
                }
            }
            codeDataTypeMap = map;
        }
        return codeDataTypeMap;
    }

    /**
     * 取某个模式的默认配置
     * <p>
     * 没有该模式时返回空列表。
     */
    public static List<BB50DefaultPage> getDefaultPages(Context context, int modeIndex) throws Exception {
        // All four modes are parsed in one pass on the first call, so a modeIndex outside 0 to 3
        // finds no key afterwards.
        if (defaultPagesByMode == null) {
            defaultPagesByMode = parseDefaultConfig(context);
        }
        List<BB50DefaultPage> list = defaultPagesByMode.get(modeIndex);
        // An unknown mode gets a new empty list on every call. A known mode returns the cached
        // list itself, so changes made by the caller show up in later calls.
        return list != null ? list : new ArrayList<>();
    }

    // ==================== XML 解析 ====================

    private static Document readXML(InputStream stream)
            throws DocumentException {
        // A new SAXReader is made for each call, and dom4j reads the whole stream into a Document
        // tree.
        return new SAXReader().read(stream);
    }

    /**
     * 解析可选项池
     */
    private static List<PageItem> parsePageItemList(InputStream stream) throws Exception {
        Element rootElement = readXML(stream).getRootElement();
        // Each direct child of the root is one group: its name attribute becomes the page type,
        // and each of its own children becomes one PageCode.
        List<Element> pages = rootElement.elements();
        List<PageItem> pageList = new ArrayList<>();
        for (Element page : pages) {
            List<Element> codes = page.elements();
            List<PageCode> codeList = new ArrayList<>();
            for (Element code : codes) {
                codeList.add(parsePageCode(code));
            }
            PageItem pageInfo = new PageItem();
            pageInfo.setPageType(page.attributeValue("name"));
            pageInfo.setPageCodeList(codeList);
            pageList.add(pageInfo);
        }
        return pageList;
    }

    /**
     * 解析默认配置：每个模式元素下是若干页，页下是若干代码节点
     */
    private static Map<Integer, List<BB50DefaultPage>> parseDefaultConfig(Context context) throws Exception {
        Map<Integer, List<BB50DefaultPage>> result = new HashMap<>();
        try (InputStream stream = context.getAssets().open(DEFAULT_CONFIG)) {
            Document doc = readXML(stream);
            Element rootElement = doc.getRootElement();

            // 拿到可选项的 code→dataType 映射（XML 里没写时回填）
            Map<Integer, String> dataTypeMap = getCodeDataTypeMap(context);

            for (int mi = 0; mi < MODE_ELEMENTS.length; mi++) {
                // element returns the first child with that name, or null; a missing mode still
                // gets an empty list in the result.
                Element modeElement = rootElement.element(MODE_ELEMENTS[mi]);
                List<BB50DefaultPage> pages = new ArrayList<>();
                if (modeElement != null) {
                    for (Element pageElement : modeElement.elements()) {
                        BB50DefaultPage dp = new BB50DefaultPage();
                        // A missing or non-numeric page or template_id attribute falls back to 0.
                        dp.setPage(parseIntSafe(pageElement.attributeValue("page"), 0));
                        dp.setTemplateId(parseIntSafe(pageElement.attributeValue("template_id"), 0));

                        List<PageCode> codeList = new ArrayList<>();
                        for (Element codeElement : pageElement.elements()) {
                            PageCode pageCode = parsePageCode(codeElement);
                            // xml 里没写 dataType 时从可选项池回填
                            if (pageCode.getDataType() == null) {
                                // A code absent from the page pool gets null here, because the map
                                // has no entry for it.
                                pageCode.setDataType(dataTypeMap.get(pageCode.getCode()));
                            }
                            codeList.add(pageCode);
                        }
                        dp.setCodeList(codeList);
                        pages.add(dp);
                    }
                }
                // The key mi matches the index in MODE_ELEMENTS, which is the modeIndex callers
                // pass to getDefaultPages.
                result.put(mi, pages);
            }
        }
        return result;
    }

    /** 解析单个代码节点 */
    private static PageCode parsePageCode(Element code) {
        PageCode pageCode = new PageCode();
        // code is read as hex, with or without a 0x prefix; a missing code attribute becomes 0.
        pageCode.setCode(parseHex(code.attributeValue("code")));
        pageCode.setName(code.attributeValue("name"));
        String secCode = code.attributeValue("secCode");
        // secCode is set only when the attribute exists; otherwise PageCode keeps its own default.
        if (secCode != null) pageCode.setSecCode(parseHex(secCode));
        String pageAttr = code.attributeValue("page");
        // page holds a comma-separated list, so "1,3" becomes {"1","3"}; spaces around the items
        // are kept.
        if (pageAttr != null) pageCode.setPages(pageAttr.split(","));
        pageCode.setDataType(code.attributeValue("dataType"));
        return pageCode;
    }

    private static int parseHex(String hex) {
        if (hex == null) return 0;
        hex = hex.trim();
        if (hex.startsWith("0x") || hex.startsWith("0X")) hex = hex.substring(2);
        // Example: " 0x1A " trims to "0x1A", drops the prefix and gives 26. Unlike parseIntSafe,
        // bad hex throws NumberFormatException, which aborts the whole parse.
        return Integer.parseInt(hex, 16);
    }

    private static int parseIntSafe(String value, int defVal) {
        if (value == null) return defVal;
        try {
            // Example: " 3 " trims to 3, while "3a" hits the catch and gives defVal.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException ignored) {
            return defVal;
        }
    }
}
