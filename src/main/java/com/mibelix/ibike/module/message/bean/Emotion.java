/*
 * Pairs an expression name with the drawable resource shown for it, and getEmotions supplies the
 * fixed set of 28 such pairs. Each call builds a new ArrayList, so a caller may reorder or change
 * its copy without affecting any other caller.
 */
package com.mibelix.ibike.module.message.bean;

import com.mibelix.ibike.R;

import java.util.ArrayList;
import java.util.List;

public class Emotion {
	private String name;
	/**
	 * An Android drawable resource id taken from R.drawable, not an index into the list.
	 */
	private int sourceid;
	public Emotion(String name, int sourceid) {
		super();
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
	 * Entries are added in a fixed order, so an emotion's list index depends on its position here.
	 * Inserting a line shifts the index of every entry after it.
	 */
	public static List<Emotion> getEmotions(){
		List<Emotion> list = new ArrayList<Emotion>();
		list.add(new Emotion("good",R.drawable.expression_good));
		list.add(new Emotion("ok",R.drawable.expression_ok));
		list.add(new Emotion("拜拜",R.drawable.expression_goodbye));
		list.add(new Emotion("悲伤",R.drawable.expression_sad));
		list.add(new Emotion("鄙视",R.drawable.expression_despise));
		list.add(new Emotion("吃惊",R.drawable.expression_surprise));
		list.add(new Emotion("哈哈",R.drawable.expression_haha));
		list.add(new Emotion("害羞",R.drawable.expression_shy));
		list.add(new Emotion("汗",R.drawable.expression_han));
		list.add(new Emotion("呵呵",R.drawable.expression_hehe));
		list.add(new Emotion("花心",R.drawable.expression_mahogany));
		list.add(new Emotion("挤眼",R.drawable.expression_jiyan));
		list.add(new Emotion("可爱",R.drawable.expression_keai));
		list.add(new Emotion("可怜",R.drawable.expression_kelian));
		list.add(new Emotion("酷",R.drawable.expression_ku));
		list.add(new Emotion("泪",R.drawable.expression_lei));
		list.add(new Emotion("怒",R.drawable.expression_nu));
		list.add(new Emotion("怒骂",R.drawable.expression_numa));
		list.add(new Emotion("伤心",R.drawable.expression_shangxin));
		list.add(new Emotion("生病",R.drawable.expression_ill));
		list.add(new Emotion("衰",R.drawable.expression_shuai));
		list.add(new Emotion("偷笑",R.drawable.expression_touxiao));
		list.add(new Emotion("挖鼻屎",R.drawable.expression_wabishi));
		list.add(new Emotion("委屈",R.drawable.expression_weiqu));
		list.add(new Emotion("握手",R.drawable.expression_woshou));
		list.add(new Emotion("疑问",R.drawable.expression_yiwen));
		list.add(new Emotion("晕",R.drawable.expression_yun));
		list.add(new Emotion("鼓掌",R.drawable.expression_applause));
		return list;
	}
}
