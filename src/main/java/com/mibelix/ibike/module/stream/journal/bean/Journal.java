/*
 * Holds one journal record as plain fields and builds it from a JSON object through
 * getJournalByJson, the only code here that reads input; the other members are accessors and a
 * debug toString. The parser maps several JSON keys to differently named fields and gives every
 * absent key a default. A Journal built from JSON therefore has no null strings, while one built
 * with the no-argument constructor and setters may. The fields are package-private, so classes in
 * the same package can read and write them without the accessors.
 */
package com.mibelix.ibike.module.stream.journal.bean;

import org.json.JSONObject;

public class Journal {
    long journalId;
    long accountId;
    int status;
    String journalParam;
    long streamId;
    String journalSummary;
    String postTime;
    String coverImage;
    String title;
    String body;
    /**
     * Each ref*Ids field holds its references as one string, exactly as received. No code here
     * splits or validates it, and getJournalByJson stores "" when the key is absent.
     */
    String refStreamIds;
    String refRouteIds;
    String refRoutebookIds;
    String refActivityIds;

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getJournalId() {
        return journalId;
    }

    public void setJournalId(long journalId) {
        this.journalId = journalId;
    }


    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getRefStreamIds() {
        return refStreamIds;
    }

    public void setRefStreamIds(String refStreamIds) {
        this.refStreamIds = refStreamIds;
    }

    public String getRefRouteIds() {
        return refRouteIds;
    }

    public void setRefRouteIds(String refRouteIds) {
        this.refRouteIds = refRouteIds;
    }

    public String getRefRoutebookIds() {
        return refRoutebookIds;
    }

    public void setRefRoutebookIds(String refRoutebookIds) {
        this.refRoutebookIds = refRoutebookIds;
    }

    public String getRefActivityIds() {
        return refActivityIds;
    }

    public void setRefActivityIds(String refActivityIds) {
        this.refActivityIds = refActivityIds;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getJournalParam() {
        return journalParam;
    }

    public void setJournalParam(String journalParam) {
        this.journalParam = journalParam;
    }

    public long getStreamId() {
        return streamId;
    }

    public void setStreamId(long streamId) {
        this.streamId = streamId;
    }

    public String getJournalSummary() {
        return journalSummary;
    }

    public void setJournalSummary(String journalSummary) {
        this.journalSummary = journalSummary;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    @Override
    public String toString() {
        return "Journal{" +
                "journalId=" + journalId +
                ", accountId=" + accountId +
                ", status=" + status +
                ", journalParam='" + journalParam + '\'' +
                ", streamId=" + streamId +
                ", journalSummary='" + journalSummary + '\'' +
                ", postTime='" + postTime + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", title='" + title + '\'' +
                ", body='" + body + '\'' +
                ", refStreamIds='" + refStreamIds + '\'' +
                ", refRouteIds='" + refRouteIds + '\'' +
                ", refRoutebookIds='" + refRoutebookIds + '\'' +
                ", refActivityIds='" + refActivityIds + '\'' +
                '}';
    }

    /**
     * Reads each known key only when it is present, so an absent key yields "" for strings and 0
     * for numbers instead of an exception. A key that is present but can't be read as a number
     * (for example "accountId": "abc") makes getLong throw JSONException, which propagates through
     * the throws clause. Unknown keys are ignored. Example: {"journalId": 7, "journalTitle":
     * "Ride"} gives journalId 7, title "Ride", body "" and accountId 0.
     */
    public static Journal getJournalByJson(JSONObject jObj) throws Exception {
        Journal journal = new Journal();
        // The JSON key journalBody fills body. JSON and field names also differ for
        // journalFaceImage and journalTitle below.
        if (jObj.has("journalBody")) {
            journal.setBody(jObj.getString("journalBody"));
        } else {
            journal.setBody("");
        }
        if (jObj.has("accountId")) {
            journal.setAccountId(jObj.getLong("accountId"));
        } else {
            journal.setAccountId(0);
        }
        if (jObj.has("journalId")) {
            journal.setJournalId(jObj.getLong("journalId"));
        } else {
            journal.setJournalId(0);
        }
        // Unlike the other keys, status has no else branch. A missing status leaves the int
        // default of 0, the same value the other numeric fields are given explicitly.
        if (jObj.has("status")) {
            journal.setStatus(jObj.getInt("status"));
        }
        if (jObj.has("refRoutebookIds")) {
            journal.setRefRoutebookIds(jObj.getString("refRoutebookIds"));
        } else {
            journal.setRefRoutebookIds("");
        }
        if (jObj.has("refRouteIds")) {
            journal.setRefRouteIds(jObj.getString("refRouteIds"));
        } else {
            journal.setRefRouteIds("");
        }
        if (jObj.has("refActivityIds")) {
            journal.setRefActivityIds(jObj.getString("refActivityIds"));
        } else {
            journal.setRefActivityIds("");
        }
        if (jObj.has("refStreamIds")) {
            journal.setRefStreamIds(jObj.getString("refStreamIds"));
        } else {
            journal.setRefStreamIds("");
        }
        // journalFaceImage is stored as coverImage, so callers read it through getCoverImage.
        if (jObj.has("journalFaceImage")) {
            journal.setCoverImage(jObj.getString("journalFaceImage"));
        } else {
            journal.setCoverImage("");
        }
        if (jObj.has("journalParam")) {
            journal.setJournalParam(jObj.getString("journalParam"));
        } else {
            journal.setJournalParam("");
        }
        if (jObj.has("streamId")) {
            journal.setStreamId(jObj.getLong("streamId"));
        } else {
            journal.setStreamId(0);
        }
        if (jObj.has("journalSummary")) {
            journal.setJournalSummary(jObj.getString("journalSummary"));
        } else {
            journal.setJournalSummary("");
        }

        if (jObj.has("journalTitle")) {
            journal.setTitle(jObj.getString("journalTitle"));
        } else {
            journal.setTitle("");
        }

        // postTime is kept as the raw JSON string, with no parsing or format check.
        if (jObj.has("postTime")) {
            journal.setPostTime(jObj.getString("postTime"));
        } else {
            journal.setPostTime("");
        }
        return journal;
    }
}
