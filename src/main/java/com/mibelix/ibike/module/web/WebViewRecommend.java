/*
 * Holds one recommended web page entry (image, title, subtitle and URL) and fills it from a JSON
 * object. Unlike WxPay, parsing leaves a field null when its key is missing rather than setting it
 * to an empty string.
 */
package com.mibelix.ibike.module.web;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewRecommend {

    private String webViewImg;//活动图标
    private String title;//标题
    private String subTitle;//副标题
    private String webViewUrl;//加载url
    private String webType;

    public String getWebViewImg() {
        return webViewImg;
    }

    public void setWebViewImg(String webViewImg) {
        this.webViewImg = webViewImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    /**
     * JSON keys map to fields with different names: img to webViewImg, subtitle to subTitle and
     * webview to webViewUrl. No JSON key is read into webType, which is set only through
     * setWebType.
     */
    public static WebViewRecommend parseJson(JSONObject webViewRecommend) throws JSONException {
        WebViewRecommend recommend = new WebViewRecommend();
        if (webViewRecommend.has("img")) {
            recommend.setWebViewImg(webViewRecommend.getString("img"));
        }
        if (webViewRecommend.has("title")) {
            recommend.setTitle(webViewRecommend.getString("title"));
        }
        if (webViewRecommend.has("subtitle")) {
            recommend.setSubTitle(webViewRecommend.getString("subtitle"));
        }
        if (webViewRecommend.has("webview")) {
            recommend.setWebViewUrl(webViewRecommend.getString("webview"));
        }

        return recommend;
    }
}
