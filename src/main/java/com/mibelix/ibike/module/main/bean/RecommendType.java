/*
 * Lists the recommendation kinds. Each kind has a name, which NewRecommend uses as the link
 * action, and an associated model class. getType exposes the constant's ordinal as a list item
 * type.
 */
package com.mibelix.ibike.module.main.bean;

import com.mibelix.ibike.module.event.bean.SimpleEvent;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.journal.bean.Journal;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.web.WebViewRecommend;

public enum RecommendType {
    STREAM("stream", Stream.class), JOURNAL("journal", Journal.class), ACTIVITY("activity", SimpleEvent.class)
    , SEGMENT("segment", Segment.class), TEAM("team", Team.class), COMMODITY("commodity", Commodity.class)
    , WEBVIEW("webview", WebViewRecommend.class),WEBVIEWINSIDE("webview-inside", WebViewRecommend.class);

    /**
     * Returned by getName. It differs from the constant's own name for WEBVIEWINSIDE, which uses
     * "webview-inside".
     */
    private final String name;
    private Class<?> recommendClass;

    RecommendType(String name, Class cla) {
        this.name = name;
        this.recommendClass = cla;
    }

    private RecommendType getRecommendType(int num) {
        RecommendType rt[] = RecommendType.values();
        return rt[num];
    }

    public String getName() {
        return name;
    }

    /**
     * Depends on declaration order: STREAM is 0 and WEBVIEWINSIDE is 7, so reordering the
     * constants changes every item type.
     */
    public int getType() {
        return ordinal();
    }
}
