/*
 * Serializable data holder for a cycling event (activity) plus static tables of status, policy and
 * type codes and of event style names. The style tables map server codes such as "1" to Chinese
 * display names and back. Because they are LinkedHashMaps, the two list helpers return codes and
 * names in the same order. Instance fields are plain getters and setters. Exceptions are team,
 * which starts as an empty Team, and albums and comments, which are created on first read, so
 * those getters do not return null unless a setter stored null.
 */
package com.mibelix.ibike.model;

import com.mibelix.ibike.module.user.bean.User;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Event implements Serializable
{

    /**
     * Values for memberStatus: -1 empty slot, 0 applied, 1 confirmed.
     */
    public static int EVENT_MEMBER_STATUS_EMPTY = -1;  //空位
    public static int EVENT_MEMBER_STATUS_APPLICATED = 0;  //已报名
    public static int EVENT_MEMBER_STATUS_CONFRIMED = 1;  //已通过

    /**
     * Values for status, from -1 (cancelled) through 0 to 3 (finished).
     */
    public static int EVENT_STATUS_CANCEL = -1;  //取消
    public static int EVENT_STATUS_APPLICATION = 0; //报名中
    public static int EVENT_STATUS_CLOSE = 1; //报名截止
    public static int EVENT_STATUS_PLAYING = 2; //进行中
    public static int EVENT_STATUS_OVER = 3;  //完结


    /**
     * Values for openPolicy: 0 public, 1 private.
     */
    public static int EVENT_OPEN_POLICY_OPEN = 0;  //公开活动
    public static int EVENT_OPEN_POLICY_PRIVATE = 1;  //私有活动


    /**
     * Values for type: 0 normal outing, 1 race.
     */
    public static int EVENT_TYPE_NORMAL = 0; //普通赛
    public static int EVENT_TYPE_GAME = 1;   //比赛

    /**
     * Values for isEnrollOpen; here 0 means yes and -1 means no, not 1 and 0.
     */
    public static int EVENT_IS_OPEN_ENROLL_YES = 0;    //开通报名通道
    public static int EVENT_IS_OPEN_ENROLL_NO = -1;     //不开通报名通道

    /**
     * Values for isInnerEvent, with the same 0 = yes, -1 = no convention.
     */
    public static int EVENT_IS_INNER_YES = 0;  //站内活动
    public static int EVENT_IS_INNER_NO = -1;  //站外活动


    /**
     * 网络对决
     */
    public static String EVENT_NETWORK_GAME = "13";
    /** type code to value mapping**/
    public static final LinkedHashMap<String, String> eventStyleMap = new LinkedHashMap<String, String>();
    /**
     * Reverse of eventStyleMap (name to code). Both maps are filled by hand in the static block,
     * so adding or renaming a style means editing both, or lookups in one direction will return
     * null.
     */
    public static final LinkedHashMap<String, String> eventStyleMap2 = new LinkedHashMap<String, String>();

    static {
        // Codes 7 to 10 are not defined; the list jumps from "6" to "11".
        eventStyleMap.put("1", "常规骑行");
        eventStyleMap.put("2", "休闲腐败");
        eventStyleMap.put("3", "4+2混合");
        eventStyleMap.put("4", "集训拉练");
        eventStyleMap.put("5", "山地越野");
        eventStyleMap.put("6", "长途骑行");
        eventStyleMap.put("11", "公路竞速");
        eventStyleMap.put("12", "大众骑游");
        // The network-game code is shared through EVENT_NETWORK_GAME so both maps and callers use
        // the same "13".
        eventStyleMap.put(EVENT_NETWORK_GAME, "虚拟比赛");
        eventStyleMap.put("14", "公益活动");
        eventStyleMap.put("15", "长途挑战");

        //reverse mapping
        eventStyleMap2.put("常规骑行","1");
        eventStyleMap2.put("休闲腐败","2");
        eventStyleMap2.put("4+2混合","3");
        eventStyleMap2.put("集训拉练","4");
        eventStyleMap2.put("山地越野","5");
        eventStyleMap2.put("长途骑行","6");
        eventStyleMap2.put("公路竞速","11");
        eventStyleMap2.put("大众骑游","12");
        eventStyleMap2.put("虚拟比赛",EVENT_NETWORK_GAME);
        eventStyleMap2.put("公益活动","14");
        eventStyleMap2.put("长途挑战","15");

    }


    /**
     * Returns null for any code not in the table, including null.
     */
    public static String getEventStyleByCode(String code){
        return eventStyleMap.get(code);
    }

    /**
     * Exact string match on the Chinese name; returns null when it is unknown.
     */
    public static String getEventStyleByName(String name){
        return eventStyleMap2.get(name);
    }

    /**
     * Keys come back in insertion order, "1" first and "15" last. The list at index i therefore
     * pairs with getEventStyleString() at index i.
     */
    public static List<String> getEventStyleCode(){
        Iterator<Map.Entry<String, String>> it = eventStyleMap.entrySet().iterator();

        List<String> codes = new ArrayList<String>();
        while (it.hasNext()) {
            Map.Entry<String, String> entity = it.next();
            codes.add(entity.getKey());
        }

        return codes;
    }

    /**
     * Values in the same order as getEventStyleCode(), so the two lists can back a picker whose
     * selected index maps straight back to a code.
     */
    public static List<String> getEventStyleString(){
        Iterator<Map.Entry<String, String>> it = eventStyleMap.entrySet().iterator();

        List<String> values = new ArrayList<String>();
        while (it.hasNext()) {
            Map.Entry<String, String> entity = it.next();
            values.add(entity.getValue());
        }

        return values;
    }




    /**
     * int, so an unset id reads as 0.
     */
    private int activityId;

    private String title;

    private String content;

    private String schedule;

    private String note;

    private String escapeClause;

    /**
     * Holds a style code string; getEventStyleByCode turns it into a display name.
     */
    private String style;

    private String diffi;

    private String distance;

    private String cost;

    private String quota;

    private String requires;

    private String contactName1;

    private String contactPhone1;

    private String contactName2;

    private String contactPhone2;

    private String assemblyAddress;

    private String eventUrl;

    private String routebookUrl;

    private String routebookName;

    private String liveUrl;

    private String closingEntryTime;

    private String startTime;

    private String endTime;

    private String cityId;

    private String cityName;

    /**
     * Boxed, so it may be null; unboxing it to compare with the int constants throws
     * NullPointerException when it is null.
     */
    private Integer isEnrollOpen;  //是否开通报名通道

    private Integer isInnerEvent;

    private String eventScoreUrl;

    private String hasBeenSettlemented;



    /**
     * Boxed and may be null; compare against the EVENT_MEMBER_STATUS_* values only after a null
     * check.
     */
    private Integer memberStatus; //活动报名状态

    private Integer openPolicy;  //公开策略

    /**
     * Starts as a fresh Team, so getTeam is non-null unless setTeam(null) is called.
     */
    private Team team = new Team();

    private String coverImage;

    private Integer totalMemberCount;

    private Integer confirmedMemberCount;

    private User leader;

    /**
     * Boxed status holding one of the EVENT_STATUS_* values; it may be null when never set.
     */
    private Integer status;

    private Integer type;

    /**
     * Cost as an Integer count of fen, beside the free-text cost string.
     */
    private Integer costFen;

    private List<Album> albums;

    private List<Comment> comments;



    //------------------扫码录入成绩模式----------------------

    /*
     * 记录成绩相关
     */

    /*录入成绩方式*/
    private int scoreBy;

    /*按用户在线成绩录入 加上成绩的时候需要的最小的活动距离*/
    private long recordRequireDistance;

    // ------------------------------------------------------



    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public Event (){
        super();

    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getSchedule()
    {
        return schedule;
    }

    public void setSchedule(String schedule)
    {
        this.schedule = schedule;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public String getEscapeClause()
    {
        return escapeClause;
    }

    public void setEscapeClause(String escapeClause)
    {
        this.escapeClause = escapeClause;
    }

    public String getStyle()
    {
        return style;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    public String getDiffi()
    {
        return diffi;
    }

    public void setDiffi(String diffi)
    {
        this.diffi = diffi;
    }

    public String getDistance()
    {
        return distance;
    }

    public void setDistance(String distance)
    {
        this.distance = distance;
    }

    public String getCost()
    {
        return cost;
    }

    public void setCost(String cost)
    {
        this.cost = cost;
    }

    public String getContactName1()
    {
        return contactName1;
    }

    public void setContactName1(String contactName1)
    {
        this.contactName1 = contactName1;
    }

    public String getContactPhone1()
    {
        return contactPhone1;
    }

    public void setContactPhone1(String contactPhone1)
    {
        this.contactPhone1 = contactPhone1;
    }

    public String getContactName2()
    {
        return contactName2;
    }

    public void setContactName2(String contactName2)
    {
        this.contactName2 = contactName2;
    }

    public String getContactPhone2()
    {
        return contactPhone2;
    }

    public void setContactPhone2(String contactPhone2)
    {
        this.contactPhone2 = contactPhone2;
    }

    public String getAssemblyAddress()
    {
        return assemblyAddress;
    }

    public void setAssemblyAddress(String assemblyAddress)
    {
        this.assemblyAddress = assemblyAddress;
    }

    public String getRoutebookUrl()
    {
        return routebookUrl;
    }

    public void setRoutebookUrl(String routebookUrl)
    {
        this.routebookUrl = routebookUrl;
    }

    public String getEventUrl()
    {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl)
    {
        this.eventUrl = eventUrl;
    }

    public String getClosingEntryTime()
    {
        return closingEntryTime;
    }

    public void setClosingEntryTime(String closingEntryTime)
    {
        this.closingEntryTime = closingEntryTime;
    }

    public String getStartTime()
    {
        return startTime;
    }

    public void setStartTime(String startTime)
    {
        this.startTime = startTime;
    }

    public String getEndTime()
    {
        return endTime;
    }

    public void setEndTime(String endTime)
    {
        this.endTime = endTime;
    }

    public int getActivityId()
    {
        return activityId;
    }

    public void setActivityId(int activityId)
    {
        this.activityId = activityId;
    }

    public Team getTeam()
    {
        return team;
    }

    public void setTeam(Team team)
    {
        this.team = team;
    }

    public Integer getTotalMemberCount()
    {
        return totalMemberCount;
    }

    public void setTotalMemberCount(Integer totalMemberCount)
    {
        this.totalMemberCount = totalMemberCount;
    }

    public Integer getConfirmedMemberCount()
    {
        return confirmedMemberCount;
    }

    public void setConfirmedMemberCount(Integer confirmedMemberCount)
    {
        this.confirmedMemberCount = confirmedMemberCount;
    }

    public User getLeader()
    {
        return leader;
    }

    public void setLeader(User leader)
    {
        this.leader = leader;
    }

    public Integer getType()
    {
        return type;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public String getQuota()
    {
        return quota;
    }

    public void setQuota(String quota)
    {
        this.quota = quota;
    }

    public String getRequires()
    {
        return requires;
    }

    public void setRequires(String requires)
    {
        this.requires = requires;
    }

    public void setCityId(String cityId)
    {
        this.cityId = cityId;
    }


    public String getCityName()
    {
        return cityName;
    }

    public void setCityName(String cityName)
    {
        this.cityName = cityName;
    }

    public String getCityId()
    {
        return cityId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public Integer getCostFen() {
        return costFen;
    }

    public void setCostFen(Integer costFen) {
        this.costFen = costFen;
    }

    /**
     * Creates and keeps an empty list on first read, so callers can add albums to the returned
     * list directly.
     */
    public List<Album> getAlbums() {
        if(albums == null){
            albums = new ArrayList<Album>();
        }
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    /**
     * Same lazy creation as getAlbums; the stored list is returned, not a copy.
     */
    public List<Comment> getComments() {

        if(comments == null) {

            comments = new ArrayList<Comment>();
        }

        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public Integer getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(Integer memberStatus) {
        this.memberStatus = memberStatus;
    }

    public Integer getOpenPolicy() {
        return openPolicy;
    }

    public void setOpenPolicy(Integer openPolicy) {
        this.openPolicy = openPolicy;
    }

    public String getRoutebookName() {
        return routebookName;
    }

    public void setRoutebookName(String routebookName) {
        this.routebookName = routebookName;
    }

    public Integer getIsEnrollOpen() {
        return isEnrollOpen;
    }

    public void setIsEnrollOpen(Integer isEnrollOpen) {
        this.isEnrollOpen = isEnrollOpen;
    }

    public Integer getIsInnerEvent() {
        return isInnerEvent;
    }

    public void setIsInnerEvent(Integer isInnerEvent) {
        this.isInnerEvent = isInnerEvent;
    }

    public String getEventScoreUrl() {
        return eventScoreUrl;
    }

    public void setEventScoreUrl(String eventScoreUrl) {
        this.eventScoreUrl = eventScoreUrl;
    }

    public int getScoreBy() {
        return scoreBy;
    }

    public void setScoreBy(int scoreBy) {
        this.scoreBy = scoreBy;
    }

    public long getRecordRequireDistance() {
        return recordRequireDistance;
    }

    public void setRecordRequireDistance(long recordRequireDistance) {
        this.recordRequireDistance = recordRequireDistance;
    }

    /**
     * Kept as a string, not a boolean, so callers compare it as text.
     */
    public String getHasBeenSettlemented() {
        return hasBeenSettlemented;
    }

    public void setHasBeenSettlemented(String hasBeenSettlemented) {
        this.hasBeenSettlemented = hasBeenSettlemented;
    }
}
