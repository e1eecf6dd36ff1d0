/*
 * Holds a route book's index entry as plain strings with getters and setters, and writes it out as
 * a flat JSON object in toJson by string concatenation. Each field maps to one JSON key except
 * sortLetters, which goes out as "letter", and sRoutebook_isexit, which toJson does not write.
 * Being Serializable, the whole object can also be passed in serialized form.
 */
package com.mibelix.ibike.beans;

import java.io.Serializable;

/**
 * A route book of the local list (older version): the entry stored as JSON in the route book
 * index, with its sort letter.
 */
public class SimpleRoutebook implements Serializable {
	/**
	 * Fixed at 1 so that serialized copies stay compatible across compatible field changes;
	 * changing the value makes copies serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String sRoutebook_id;
	private String sRoutebook_refRecordId;
	private String sRoutebook_bookUrl;
	private String sRoutebook_name;
	private String sRoutebook_localAlias;
	private String sRoutebook_nickname;
	private String sRoutebook_download;
	private String sRoutebook_trackmap;
	private String sRoutebook_distance;
	/**
	 * The only field toJson leaves out, so its value does not survive a round trip through the
	 * JSON index.
	 */
	private String sRoutebook_isexit;
	private String sortLetters;

	public String getsRoutebook_id() {
		return sRoutebook_id;
	}

	public void setsRoutebook_id(String sRoutebook_id) {
		this.sRoutebook_id = sRoutebook_id;
	}

	public String getsRoutebook_refRecordId() {
		return sRoutebook_refRecordId;
	}

	public void setsRoutebook_refRecordId(String sRoutebook_refRecordId) {
		this.sRoutebook_refRecordId = sRoutebook_refRecordId;
	}

	public String getsRoutebook_bookUrl() {
		return sRoutebook_bookUrl;
	}

	public void setsRoutebook_bookUrl(String sRoutebook_bookUrl) {
		this.sRoutebook_bookUrl = sRoutebook_bookUrl;
	}

	public String getsRoutebook_name() {
		return sRoutebook_name;
	}

	public void setsRoutebook_name(String sRoutebook_name) {
		this.sRoutebook_name = sRoutebook_name;
	}

	public String getsRoutebook_localAlias() {
		return sRoutebook_localAlias;
	}

	public void setsRoutebook_localAlias(String sRoutebook_localAlias) {
		this.sRoutebook_localAlias = sRoutebook_localAlias;
	}

	public String getsRoutebook_nickname() {
		return sRoutebook_nickname;
	}

	public void setsRoutebook_nickname(String sRoutebook_nickname) {
		this.sRoutebook_nickname = sRoutebook_nickname;
	}

	public String getsRoutebook_download() {
		return sRoutebook_download;
	}

	public void setsRoutebook_download(String sRoutebook_download) {
		this.sRoutebook_download = sRoutebook_download;
	}

	public String getsRoutebook_trackmap() {
		return sRoutebook_trackmap;
	}

	public void setsRoutebook_trackmap(String sRoutebook_trackmap) {
		this.sRoutebook_trackmap = sRoutebook_trackmap;
	}

	public String getsRoutebook_distance() {
		return sRoutebook_distance;
	}

	public void setsRoutebook_distance(String sRoutebook_distance) {
		this.sRoutebook_distance = sRoutebook_distance;
	}

	public String getsRoutebook_isexit() {
		return sRoutebook_isexit;
	}

	public void setsRoutebook_isexit(String sRoutebook_isexit) {
		this.sRoutebook_isexit = sRoutebook_isexit;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/** The index entry, under the keys RouteBookHelper reads back (the sort letter goes out as "letter"). */
	public String toJson() {
		// Each value is placed between quotes as it is, so every field comes out as a JSON string;
		// a null field becomes the text "null", e.g. "distance":"null", rather than a JSON null.
		return "{" +
				"\"routebookId\":\"" + sRoutebook_id + "\"," +
				"\"refRecordId\":\"" + sRoutebook_refRecordId + "\"," +
				"\"bookUrl\":\"" + sRoutebook_bookUrl + "\"," +
				"\"routebookName\":\"" + sRoutebook_name + "\"," +
				"\"localAlias\":\"" + sRoutebook_localAlias + "\"," +
				"\"nickname\":\"" + sRoutebook_nickname + "\"," +
				"\"download\":\"" + sRoutebook_download + "\"," +
				"\"trackMap\":\"" + sRoutebook_trackmap + "\"," +
				"\"distance\":\"" + sRoutebook_distance + "\"," +
				"\"letter\":\"" + sortLetters + "\"" +
				"}";
	}
}
