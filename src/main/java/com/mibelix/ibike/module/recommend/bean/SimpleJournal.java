/*
 * Builds a home-feed journal summary from one JSON object, copying each of six keys into a field
 * only when that key is present; the getters only read the fields back.
 */
package com.mibelix.ibike.module.recommend.bean;

import org.json.JSONException;
import org.json.JSONObject;

/** A recommended journal of the home feed. */
public class SimpleJournal {
	/**
	 * Stays 0 without "journalId"; the strings stay null and showTimes stays 0 when their keys are
	 * absent.
	 */
	private long journalId;
	private String title;
	private String img;
	private String portrait;
	private String nickname;
	private int showTimes;

	/** Keys that are absent leave the defaults. */
	public static SimpleJournal jsonToSimpleJournal(JSONObject json) throws JSONException {
		// A key that is present but can't be read as the asked type (say "showTimes":"many") makes
		// the getter throw JSONException, so the caller gets no object rather than a partial one.
		SimpleJournal journal = new SimpleJournal();
		if (json.has("journalId")) journal.journalId = json.getLong("journalId");
		if (json.has("title")) journal.title = json.getString("title");
		if (json.has("img")) journal.img = json.getString("img");
		if (json.has("portrait")) journal.portrait = json.getString("portrait");
		if (json.has("nickname")) journal.nickname = json.getString("nickname");
		if (json.has("showTimes")) journal.showTimes = json.getInt("showTimes");
		return journal;
	}

	public long getJournalId() {
		return journalId;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getPortrait() {
		return portrait;
	}

	public String getNickname() {
		return nickname;
	}

	public int getShowTimes() {
		return showTimes;
	}
}
