/*
 * Holds one cycling event as a serializable data bean: text sections, contacts, times, member
 * counts, team and leader, status codes, pricing, and the albums and comments attached to it. The
 * public static int codes give meaning to the Integer fields that callers compare against them,
 * such as status, type, isEnrollOpen, isInnerEvent, memberStatus and openPolicy. Two
 * insertion-ordered static maps translate style codes to display names and back, and the static
 * lookup and list helpers read only these maps. The album and comment getters create an empty list
 * on first read, so callers can add to them without a null check.
 */
package com.mibelix.ibike.module.event.bean;

import com.mibelix.ibike.module.message.bean.Comment;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Event implements Serializable {

	/**
	 * Java serialization checks this value when it reads an Event back, and changing it makes
	 * previously serialized Events fail with InvalidClassException. Keeping it unchanged lets
	 * fields added later deserialize from older data with their default values.
	 */
	private static final long serialVersionUID = 839200065316746457L;

	private String title;// 文章标题
	private String content;// 文章内容
	private String schedule;// 活动预告
	private String note;// 活动小结
	private String escapeClause;// 免责条款
	private String style;// 活动风格
	private String diffi;// 活动难度
	private String distance;// 活动距离
	private String cost;// 活动费用
	private String contactName1;// 联系人1名称
	private String contactPhone1;// 联系人1电话
	private String contactName2;// 联系人2名称
	private String contactPhone2;// 联系人2电话
	private String assemblyAddress;// 集合地点
	private String routebookUrl;// 路书地址
	private String eventUrl;// 活动二维码
	private String closingEntryTime;// 截报名时间
	private String startTime;// 活动开始时间
	private String endTime;// 活动结束时间
	private int activityId;// 活动ID
	/**
	 * Starts as an empty Team, so getTeam returns a non-null object until setTeam(null) is called;
	 * the Integer and String fields, by contrast, stay null until set.
	 */
	private Team team = new Team();// 发起人所属的团队
	private Integer totalMemberCount;// 报名人数--总人数（包括待审核）
	private Integer confirmedMemberCount;// 确定参加活动人数
	private User leader;// 发起人
	private Integer type; // 活动类型, 见Common Code
	private Integer status;// 活动状态,见EVENT_STATUS_XXX
	private String quota; // 人数限制：英文逗号分隔的KV字符串
	private String requires; // 基础要求 ：英文逗号分隔的KV字符串
	private String cityName; // 城市；
	private String cityId; // 城市ID
	private String coverImage;//活动封面图片url
	/**
	 * Nothing in this class keeps costFen in step with the cost string. Each has its own setter,
	 * and costFen stays null until it is set.
	 */
	private Integer costFen;//费用分
	private List<Album> albums;//图片列表
	private List<Comment> comments;//评论列表
	private Integer memberStatus;//活动在线人员状态-1:客户端默认状态(活动不在线人员)，0:待审核，1:确认参加 (活动在线人员状态)
	private Integer openPolicy;//活动对外开放策略（1.私有 0.公开）
	private String routebookName;// 路书名称
	private Integer isEnrollOpen;//活动是否开启报名（见EVENT_IS_OPEN_ENROLL_XXX）
	private Integer isInnerEvent;//是否线下类型的活动（见EVENT_IS_INNER_XXX）
	private String liveUrl;
	private String eventScoreUrl;//活动排名url
	/**
	 * scoreBy, recordRequireDistance and isTeamBattle are primitives, so they read 0 when never
	 * set, unlike the Integer fields above, which read null.
	 */
	private int scoreBy;	//按时间/距离排名
	private long recordRequireDistance;//按距离时骑行距离
	/**
	 * Stored as a String, so checks must compare text such as "1" and "-1" rather than numbers; an
	 * unset value is null.
	 */
	private String hasBeenSettlemented;//该活动是否已经结算，1-已结算，-1-未结算
	private int isTeamBattle;	//是否是团队赛
	public String getLiveUrl() {
		return liveUrl;
	}

	public void setLiveUrl(String liveUrl) {
		this.liveUrl = liveUrl;
	}

	/**
	 * The status field is an Integer, so comparing getStatus() with these int codes using ==
	 * unboxes it and throws NullPointerException while status is still null; check for null first.
	 * The codes are not numbered in lifecycle order: cancel is -1, enrolling 0, closed 1, running
	 * 2 and finished 3.
	 */
	public static int EVENT_STATUS_CLOSE = 1; //关闭报名
	public static int EVENT_STATUS_CANCEL = -1; // 取消活动
	public static int EVENT_STATUS_APPLICATION = 0; // 报名中
	public static int EVENT_STATUS_PLAYING = 2;  // 进行中
	public static int EVENT_STATUS_OVER = 3;	// 已完成

	/**
	 * Compared against the type field; only these two values are defined here.
	 */
	public static int EVENT_TYPE_NORMAL = 0;//普通活动
	public static int EVENT_TYPE_GAME = 1;//比赛活动

	/**
	 * In this scheme 0 means yes and -1 means no, so a value of 1 matches neither constant, and
	 * neither does a null isEnrollOpen.
	 */
	public static int EVENT_IS_OPEN_ENROLL_YES = 0;
	public static int EVENT_IS_OPEN_ENROLL_NO = -1;

	/**
	 * Uses the same scheme as the enroll flags (0 for yes, -1 for no), checked against
	 * isInnerEvent.
	 */
	public static int EVENT_IS_INNER_YES = 0;
	public static int EVENT_IS_INNER_NO = -1;

	//成员状态1:确认参加，0：待审核，-1：未参加（未报名）
	public static int EVENT_MEMBER_STATUS_CONFRIMED = 1;
	public static int EVENT_MEMBER_STATUS_APPLICATED = 0;
	public static int EVENT_MEMBER_STATUS_EMPTY = -1;

	public static int EVENT_OPEN_POLICY_OPEN = 0; //对外开放
	public static int EVENT_OPEN_POLICY_PRIVATE = 1;//私有

	//活动风格：比赛key是13
	public static String EVENT_NETWORK_GAME = "13";

	/**
	 * 活动风格码表
	 */
	public static final LinkedHashMap<String, String> eventStyleMap = new LinkedHashMap<String, String>();
	static{
		// LinkedHashMap keeps this insertion order, and it is the order getEventStyleCode and
		// getEventStyleString return. Sixteen styles are registered, and codes 7 to 10 are absent,
		// so a lookup for them yields null.
		eventStyleMap.put("1", "常规骑行");
		eventStyleMap.put("2", "休闲腐败");
		eventStyleMap.put("3", "4+2混合");
		eventStyleMap.put("4", "集训拉练");
		eventStyleMap.put("5", "山地越野");
		eventStyleMap.put("6", "长途骑行");
		eventStyleMap.put("11", "公路竞速");
		eventStyleMap.put("12", "大众骑游");
		// Key "13" is the same string as EVENT_NETWORK_GAME, so any style check against that
		// constant depends on this entry keeping that key.
		eventStyleMap.put("13", "虚拟比赛");
		eventStyleMap.put("14", "公益活动");
		eventStyleMap.put("15", "长途挑战");
		eventStyleMap.put("16", "儿童平衡车比赛");
		eventStyleMap.put("17", "骑跑两项");
		eventStyleMap.put("18", "山马比赛");
		eventStyleMap.put("19", "耐力骑行");
		eventStyleMap.put("20", "骑游活动");
	}

	/**
	 * 活动风格码表
	 */
	public static final LinkedHashMap<String, String> eventStyleMap2 = new LinkedHashMap<String, String>();
	static{
		// Reverse of eventStyleMap, written out by hand. Adding, renaming or recoding a style
		// needs a matching change in both blocks, or getEventStyleByCode and getEventStyleByName
		// stop being inverses.
		eventStyleMap2.put("常规骑行", "1");
		eventStyleMap2.put("休闲腐败", "2");
		eventStyleMap2.put("4+2混合", "3");
		eventStyleMap2.put("集训拉练", "4");
		eventStyleMap2.put("山地越野", "5");
		eventStyleMap2.put("长途骑行", "6");
		eventStyleMap2.put("公路竞速", "11");
		eventStyleMap2.put("大众骑游", "12");
		eventStyleMap2.put("虚拟比赛", "13");
		eventStyleMap2.put("公益活动", "14");
		eventStyleMap2.put("长途挑战", "15");
		eventStyleMap2.put("儿童平衡车比赛", "16");
		eventStyleMap2.put("骑跑两项", "17");
		eventStyleMap2.put("山马比赛", "18");
		eventStyleMap2.put("耐力骑行", "19");
		eventStyleMap2.put("骑游活动", "20");

	}
	/**
	 * 根据业务码获取活动风格名
	 */
	public static String getEventStyleByCode(String code){
		// Plain map lookup: getEventStyleByCode("11") returns the name stored under "11", while
		// "7", any other unregistered code, or null gives null, which callers must handle before
		// display.
		return eventStyleMap.get(code);
	}


	public static String getEventStyleByName(String name){
		// Needs an exact match of the stored name; a string with extra whitespace or any other
		// variation returns null.
		return eventStyleMap2.get(name);
	}
	/**
	 * 返回活动风格业务码集合。
	 */
	public static List<String> getEventStyleCode(){
		// Builds a fresh list on each call by walking the map's entries in insertion order, so the
		// result is "1" through "6" and then "11" through "20", sixteen codes in all. Changing the
		// returned list does not affect the map.
		Iterator<Map.Entry<String, String>> iterator = eventStyleMap.entrySet().iterator();
		List<String> codes = new ArrayList<>();
		while (iterator.hasNext()){
			String code = iterator.next().getKey();
			codes.add(code);
		}
		return codes;
	}

	/**
	 * 返回活动风格名集合。
	 */
	public static List<String> getEventStyleString(){
		// Walks the map the same way as getEventStyleCode but collects values, so position i here
		// holds the name for the code at position i there; the local list named codes holds names.
		Iterator<Map.Entry<String, String>> iterator = eventStyleMap.entrySet().iterator();
		List<String> codes = new ArrayList<>();
		while (iterator.hasNext()){
			String code = iterator.next().getValue();
			codes.add(code);
		}
		return codes;
	}



	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getEscapeClause() {
		return escapeClause;
	}

	public void setEscapeClause(String escapeClause) {
		this.escapeClause = escapeClause;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getDiffi() {
		return diffi;
	}

	public void setDiffi(String diffi) {
		this.diffi = diffi;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getContactName1() {
		return contactName1;
	}

	public void setContactName1(String contactName1) {
		this.contactName1 = contactName1;
	}

	public String getContactPhone1() {
		return contactPhone1;
	}

	public void setContactPhone1(String contactPhone1) {
		this.contactPhone1 = contactPhone1;
	}

	public String getContactName2() {
		return contactName2;
	}

	public void setContactName2(String contactName2) {
		this.contactName2 = contactName2;
	}

	public String getContactPhone2() {
		return contactPhone2;
	}

	public void setContactPhone2(String contactPhone2) {
		this.contactPhone2 = contactPhone2;
	}

	public String getAssemblyAddress() {
		return assemblyAddress;
	}

	public void setAssemblyAddress(String assemblyAddress) {
		this.assemblyAddress = assemblyAddress;
	}

	public String getRoutebookUrl() {
		return routebookUrl;
	}

	public void setRoutebookUrl(String routebookUrl) {
		this.routebookUrl = routebookUrl;
	}

	public String getEventUrl() {
		return eventUrl;
	}

	public void setEventUrl(String eventUrl) {
		this.eventUrl = eventUrl;
	}

	public String getClosingEntryTime() {
		return closingEntryTime;
	}

	public void setClosingEntryTime(String closingEntryTime) {
		this.closingEntryTime = closingEntryTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public Integer getTotalMemberCount() {
		return totalMemberCount;
	}

	public void setTotalMemberCount(Integer totalMemberCount) {
		this.totalMemberCount = totalMemberCount;
	}

	public Integer getConfirmedMemberCount() {
		return confirmedMemberCount;
	}

	public void setConfirmedMemberCount(Integer confirmedMemberCount) {
		this.confirmedMemberCount = confirmedMemberCount;
	}

	public User getLeader() {
		return leader;
	}

	public void setLeader(User leader) {
		this.leader = leader;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getRequires() {
		return requires;
	}

	public void setRequires(String requires) {
		this.requires = requires;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityId() {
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

	public List<Album> getAlbums() {
		// Lazily creates and stores an empty list, so this never returns null, even after
		// setAlbums(null). The field itself is returned, so adding to the result changes this
		// event.
		if(albums == null){
			albums = new ArrayList<>();
		}
		return albums;
	}

	public void setAlbums(List<Album> albums) {
		this.albums = albums;
	}

	public List<Comment> getComments() {
		// Same lazy creation as getAlbums: a null comments field is replaced by a new empty list,
		// which is stored and then returned.
		if(comments == null){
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

	public String getHasBeenSettlemented() {
		return hasBeenSettlemented;
	}

	public void setHasBeenSettlemented(String hasBeenSettlemented) {
		this.hasBeenSettlemented = hasBeenSettlemented;
	}

	public int getIsTeamBattle() {
		return isTeamBattle;
	}

	public void setIsTeamBattle(int isTeamBattle) {
		this.isTeamBattle = isTeamBattle;
	}
}
