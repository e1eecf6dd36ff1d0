package com.mibelix.ibike.util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Commodity descriptions made fit for the phone's WebView: pictures as wide as the screen.
 */
public class HtmlFormat {

    private HtmlFormat() {
    }

    public static String getNewContent(String htmlText) {
        Document doc = Jsoup.parse(htmlText);
        for (Element img : doc.getElementsByTag("img")) {
            img.attr("width", "100%").attr("height", "auto");
            img.removeAttr("style");
        }
        return doc.toString();
    }
}
