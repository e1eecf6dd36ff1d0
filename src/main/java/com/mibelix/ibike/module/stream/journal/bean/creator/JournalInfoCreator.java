/*
 * Builds a JournalInfo from a JSONObject by copying known keys into setters. Missing numeric keys
 * default to 0 and a missing refRoutebookIds defaults to the empty string.
 */
package com.mibelix.ibike.module.stream.journal.bean.creator;

import com.mibelix.ibike.module.stream.journal.bean.JournalInfo;

import org.json.JSONObject;

public class JournalInfoCreator {
	public static JournalInfo parseJsonToBean(JSONObject jsonObject) {
		JournalInfo info = new JournalInfo();
		try {
			if (jsonObject.has("showTimes")) {
				info.setShowTimes(jsonObject.getLong("showTimes"));
			} else {
				info.setShowTimes(0l);
			}
			if (jsonObject.has("accountId")) {
				info.setAccountId(jsonObject.getLong("accountId"));
			} else {
				info.setAccountId(0l);
			}
			if (jsonObject.has("journalId")) {
				info.setJournalId(jsonObject.getLong("journalId"));
			} else {
				info.setJournalId(0l);
			}
			// Unlike the other numeric fields, status gets no default here, so it keeps whatever
			// value a fresh JournalInfo holds.
			if (jsonObject.has("status")) {
				info.setStatus(jsonObject.getInt("status"));
			}
			if (jsonObject.has("refRoutebookIds")) {
				info.setRefRoutebookIds(jsonObject.getString("refRoutebookIds"));
			} else {
				info.setRefRoutebookIds("");
			}
			if (jsonObject.has("kudosCount")) {
				info.setKudosCount(jsonObject.getLong("kudosCount"));
			} else {
				info.setKudosCount(0l);
			}
			if (jsonObject.has("commentCount")) {
				info.setCommentCount(jsonObject.getLong("commentCount"));
			} else {
				info.setCommentCount(0l);
			}

			if (jsonObject.has("city")) {
			}
			if (jsonObject.has("sender")) {
			}
			if (jsonObject.has("journalFaceImage")) {
			}
			if (jsonObject.has("refRouteIds")) {
			}
			if (jsonObject.has("journalParam")) {
			}
			if (jsonObject.has("streamId")) {
			}
			if (jsonObject.has("refActivityIds")) {
			}
			if (jsonObject.has("refStreamIds")) {
			}
			if (jsonObject.has("journalSummary")) {
			}
			if (jsonObject.has("journalTitle")) {
			}
			if (jsonObject.has("postTime")) {
			}

		} catch (Exception e) {
			// Any exception stops the parsing at that key, but the bean is still returned with the
			// fields set before it.
			e.printStackTrace();
		}
		return info;
	}
}
