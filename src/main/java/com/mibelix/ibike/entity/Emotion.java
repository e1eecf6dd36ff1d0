/*
 * Pairs an emoticon label with an Android drawable resource id. getEmotions builds a new list of
 * 28 fixed pairs in a fixed order on every call. A caller can therefore reorder or change its copy
 * without touching any other caller's list.
 */
package com.mibelix.ibike.entity;

import com.mibelix.ibike.R;

import java.util.ArrayList;
import java.util.List;

public class Emotion {
	/**
	 * Label text, in English or Chinese, that names the emoticon.
	 */
	String name;
	/**
	 * R.drawable id of the image shown for this label.
	 */
	int sourceid;
	
	public Emotion(String name, int sourceid){
		this.name = name;
		this.sourceid = sourceid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSourceid() {
		return sourceid;
	}

	public void setSourceid(int sourceid) {
		this.sourceid = sourceid;
	}
	
	/**
	 * All 28 labels differ from one another, so a label picks out a single entry in the returned
	 * list.
	 */
	public static List<Emotion> getEmotions(){
		List<Emotion> emotions = new ArrayList<Emotion>();
		emotions.add(new Emotion("good",R.drawable.expression_good));
		emotions.add(new Emotion("ok",R.drawable.expression_ok));
		emotions.add(new Emotion("拜拜",R.drawable.expression_goodbye));
		emotions.add(new Emotion("悲伤",R.drawable.expression_sad));
		emotions.add(new Emotion("鄙视",R.drawable.expression_despise));
		emotions.add(new Emotion("吃惊",R.drawable.expression_surprise));
		emotions.add(new Emotion("哈哈",R.drawable.expression_haha));
		emotions.add(new Emotion("害羞",R.drawable.expression_shy));
		emotions.add(new Emotion("汗",R.drawable.expression_han));
		emotions.add(new Emotion("呵呵",R.drawable.expression_hehe));
		emotions.add(new Emotion("花心",R.drawable.expression_mahogany));
		emotions.add(new Emotion("挤眼",R.drawable.expression_jiyan));
		emotions.add(new Emotion("可爱",R.drawable.expression_keai));
		emotions.add(new Emotion("可怜",R.drawable.expression_kelian));
		emotions.add(new Emotion("酷",R.drawable.expression_ku));
		emotions.add(new Emotion("泪",R.drawable.expression_lei));
		emotions.add(new Emotion("怒",R.drawable.expression_nu));
		emotions.add(new Emotion("怒骂",R.drawable.expression_numa));
		emotions.add(new Emotion("伤心",R.drawable.expression_shy));
		emotions.add(new Emotion("生病",R.drawable.expression_ill));
		emotions.add(new Emotion("衰",R.drawable.expression_shuai));
		emotions.add(new Emotion("偷笑",R.drawable.expression_touxiao));
		emotions.add(new Emotion("挖鼻屎",R.drawable.expression_wabishi));
		emotions.add(new Emotion("委屈",R.drawable.expression_weiqu));
		emotions.add(new Emotion("握手",R.drawable.expression_woshou));
		emotions.add(new Emotion("疑问",R.drawable.expression_yiwen));
		emotions.add(new Emotion("晕",R.drawable.expression_yun));
		emotions.add(new Emotion("鼓掌",R.drawable.expression_applause));
		return emotions;
	}
	
	
}
