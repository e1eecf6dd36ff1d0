/*
 * Holds one photo record as a serializable bean and builds it from a JSON object. parseAlbum
 * copies each key that is present into the matching setter. Absent text fields stay null and
 * absent numeric fields stay 0, so a missing key gives a partly filled object rather than an
 * error.
 */
package com.mibelix.ibike.module.user.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 相册实体的Bean
 */
public class Album implements Serializable {
	/**
	 * Fixed stream version; changing it makes instances serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 6646088840886353926L;
	/**
	 * 照片ID
	 */
	private long photoId = 0;
	/**
	 * 照片的预览路径
	 */
	private String photoPreUrl;
	/**
	 * 照片路径
	 */
	private String photoUrl;
	/**
	 * 照片详情描述
	 */
	private String photoDesc;
	/**
	 * 团队照片ID
	 */
	private long teamPhotoId;
	/**
	 * 是否是轨迹图状态
	 */
	private String isTrackMap;
    /**
	 * 用户的accountId
     */
    private long accountId;

	public long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	public String getPhotoPreUrl() {
		return photoPreUrl;
	}

	public void setPhotoPreUrl(String photoPreUrl) {
		this.photoPreUrl = photoPreUrl;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getPhotoDesc() {
		return photoDesc;
	}

	public void setPhotoDesc(String photoDesc) {
		this.photoDesc = photoDesc;
	}

    public String getIsTrackMap() {
        return isTrackMap;
    }

    public void setIsTrackMap(String isTrackMap) {
        this.isTrackMap = isTrackMap;
    }

    public long getTeamPhotoId() {
        return teamPhotoId;
    }

    public void setTeamPhotoId(long teamPhotoId) {
        this.teamPhotoId = teamPhotoId;
    }

	public long getAccountId() {
		return accountId;
	}

	public void setAccountId(long accountId) {
		this.accountId = accountId;
	}


	/**
	 * Json对象转实体
	 */
	public static Album parseAlbum(JSONObject obj) throws Exception {
		// Every field starts from its default, so each missing key leaves that default. If a
		// present key's value cannot be read as the requested type, org.json throws and the
		// exception leaves this method unhandled.
		Album album = new Album();
		if (obj.has("photoDesc")) {
			album.setPhotoDesc(obj.getString("photoDesc"));
		}
		if (obj.has("photoId")) {
			album.setPhotoId(obj.getLong("photoId"));
		}
		if (obj.has("photoPreUrl")) {
			album.setPhotoPreUrl(obj.getString("photoPreUrl"));
		}
		if (obj.has("photoUrl")) {
			album.setPhotoUrl(obj.getString("photoUrl"));
		}
        if(obj.has("isTrackMap")){
            album.setIsTrackMap(obj.getString("isTrackMap"));
        }
        // An absent teamPhotoId is set to 0, the same value the field already holds, so a result
        // of 0 cannot tell an absent key from a sent 0. accountId below follows the same rule.
        if(obj.has("teamPhotoId")){
            album.setTeamPhotoId(obj.getLong("teamPhotoId"));
        }else{
            album.setTeamPhotoId(0);
        }
        if(obj.has("accountId")){
            album.setAccountId(obj.getLong("accountId"));
        }else{
            album.setAccountId(0);
        }
		return album;
	}

}
