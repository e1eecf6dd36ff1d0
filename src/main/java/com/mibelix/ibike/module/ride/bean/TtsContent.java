package com.mibelix.ibike.module.ride.bean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.Arrays;

/** The phrases the ride voice picks from at random ("tts" of the cached reply); each entry is a comma-separated run of parts. */
public class TtsContent {
	private String[] content;

	/** "content" is a JSON array of strings; when it is absent the content is empty. */
	public static TtsContent jsonToBean(JSONObject json) throws JSONException {
		TtsContent ttsContent = new TtsContent();
		JSONArray array = json.has("content") ? json.getJSONArray("content") : new JSONArray();
		ttsContent.content = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			ttsContent.content[i] = array.getString(i);
		}
		return ttsContent;
	}

	@Override
	public String toString() {
		return "TtsContent{content=" + Arrays.toString(content) + "}";
	}

	public String[] getContent() {
		return content;
	}
}
