/*
 * Wraps one feed recommendation whose kind is given by recommendType; its content is stored in the
 * field that matches that kind. A caller first sets recommendType and then passes the item's JSON
 * to parseJson. That method dispatches on the type to the matching parser and stores the result.
 * It then builds a LinkParam whose action is the type's name, plus an id, title or url taken from
 * the parsed object. getItemType reports the type's ordinal so a multi-type list can pick a layout
 * for the item.
 */
package com.mibelix.ibike.module.main.bean;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.module.event.bean.SimpleEvent;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.recommend.bean.SimpleJournal;
import com.mibelix.ibike.module.recommend.bean.SimpleStream;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.bean.creator.SegmentCreator;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.web.WebViewRecommend;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONObject;

public class NewRecommend implements MultiItemEntity {
    private Team team;
    private SimpleStream stream;
    private Segment segment;
    private SimpleJournal journal;
    private Commodity commodity;
    private SimpleEvent event;
    private WebViewRecommend webView;
    /**
     * Must be set before parseJson or getItemType is called, because both dereference it.
     */
    private RecommendType recommendType;
    private LinkParam linkParam;

    public RecommendType getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(RecommendType recommendType) {
        this.recommendType = recommendType;
    }

    public SimpleStream getStream() {
        return stream;
    }

    public void setStream(SimpleStream stream) {
        this.stream = stream;
    }

    public Segment getSegment() {
        return segment;
    }

    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public SimpleJournal getJournal() {
        return journal;
    }

    public void setJournal(SimpleJournal journal) {
        this.journal = journal;
    }

    public Commodity getCommodity() {
        return commodity;
    }

    public void setCommodity(Commodity commodity) {
        this.commodity = commodity;
    }

    public SimpleEvent getEvent() {
        return event;
    }

    public void setEvent(SimpleEvent event) {
        this.event = event;
    }

    public WebViewRecommend getWebViewRecommend() {
        return webView;
    }

    public void setWebView(WebViewRecommend webViewRecommend) {
        this.webView = webViewRecommend;
    }

    public LinkParam getLinkParam() {
        return linkParam;
    }

    public void setLinkParam(LinkParam linkParam) {
        this.linkParam = linkParam;
    }

    /**
     * Parsing happens before the link is attached, so if any parser throws, the method exits
     * before setLinkParam and linkParam keeps its earlier value.
     */
    public void parseJson(JSONObject jsonObject) throws Exception {
        LinkParam lp = new LinkParam();
        // For example, WEBVIEWINSIDE gives the action "webview-inside".
        lp.setAction(recommendType.getName());
        switch (recommendType) {
            case STREAM:
                setStream(SimpleStream.jsonToSimpleStream(jsonObject));
                // Numeric ids become strings by concatenation, so 42 becomes "42". Stream and
                // journal links carry no title.
                lp.setId(getStream().getStreamId() + "");
                break;
            case JOURNAL:
                setJournal(SimpleJournal.jsonToSimpleJournal(jsonObject));
                lp.setId(getJournal().getJournalId() + "");
                break;
            case ACTIVITY:
                setEvent(SimpleEvent.parseFramJSON(jsonObject));
                lp.setId(getEvent().getActivityId() + "");
                lp.setTitle(getEvent().getActivityTitle());
                break;
            case SEGMENT:
                setSegment(SegmentCreator.jsonToRecommendObject(jsonObject));
                lp.setId(getSegment().getSegmentId() + "");
                lp.setTitle(getSegment().getSegmentName());
                break;
            case TEAM:
                setTeam(Team.parseJSON(jsonObject));
                lp.setId(getTeam().getTeamId() + "");
                lp.setTitle(getTeam().getTeamName());
                break;
            case COMMODITY:
                // Unlike the other branches, the commodity is bound by fastjson from the object's
                // JSON text, so its fields follow Commodity's property names.
                setCommodity(JSON.parseObject(jsonObject.toString(), Commodity.class));
                lp.setId(getCommodity().getCommodityId() + "");
                lp.setTitle(getCommodity().getCommodityTitle());
                break;
            case WEBVIEW:
            // Both web kinds share one parser. The web type records which kind it was, and the
            // link carries the url instead of an id.
            case WEBVIEWINSIDE:
                WebViewRecommend webView = WebViewRecommend.parseJson(jsonObject);
                webView.setWebType(recommendType.getName());
                setWebView(webView);
                lp.setUrl(webView.getWebViewUrl());
                break;
            // Every current constant has a case, so this branch is reached only by a constant
            // added to the enum later. Such an item gets a link that holds just the action.
            default:
                break;
        }
        setLinkParam(lp);
    }

    @Override
    public int getItemType() {
        return recommendType.getType();
    }

}
