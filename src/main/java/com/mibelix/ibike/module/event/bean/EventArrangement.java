/*
 * Holds one editable section of an event arrangement: a title, a typed text block, local and
 * network picture references, a flag for the add-picture button, and an upload object. The
 * accessors only read and write fields, and toString prints all of them.
 */
package com.mibelix.ibike.module.event.bean;

import com.mibelix.ibike.module.stream.journal.model.PhotoUpload;

import java.io.Serializable;

public class EventArrangement implements Serializable{

	private static final long serialVersionUID = -7226257004858656941L;
	/**
	 * Fields have package access, so classes in this package can read or change them directly
	 * without going through the accessors.
	 */
	String title ; //编辑的小标题
    int contentType ; //类型1：日程、2：路书
    String content ; //日程或路书
    String localPic ; //本地图片
    String netPic ; //网络图片
    /**
     * A boolean defaults to false, so the add-picture button stays hidden until
     * setDisPlayAdd(true) is called.
     */
    boolean isDisPlayAdd ;  //是否显示添加图片的按钮，true:显示，false:不显示
    PhotoUpload photoUpload;
    
    public String getTitle() {
        return title;
    }

    public void setTitle( String title) {
        this.title = title;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType( int contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent( String content) {
        this.content = content;
    }

	/**
	 * @return the isDisPlayAdd
	 */
	public boolean isDisPlayAdd() {
		return isDisPlayAdd;
	}

	/**
	 * @param isDisPlayAdd the isDisPlayAdd to set
	 */
	public void setDisPlayAdd(boolean isDisPlayAdd) {
		this.isDisPlayAdd = isDisPlayAdd;
	}

	/**
	 * @return the localPic
	 */
	public String getLocalPic() {
		return localPic;
	}


	/**
	 * @param localPic the localPic to set
	 */
	public void setLocalPic(String localPic) {
		this.localPic = localPic;
	}


	/**
	 * @return the netPic
	 */
	public String getNetPic() {
		return netPic;
	}


	/**
	 * @param netPic the netPic to set
	 */
	public void setNetPic(String netPic) {
		this.netPic = netPic;
	}


	public PhotoUpload getPhotoUpload() {
		return photoUpload;
	}


	public void setPhotoUpload(PhotoUpload photoUpload) {
		this.photoUpload = photoUpload;
	}


	@Override
	public String toString() {
		// photoUpload is printed through its own toString, or as null when it is unset.
		return "EventArrangement{" +
				"title='" + title + '\'' +
				", contentType=" + contentType +
				", content='" + content + '\'' +
				", localPic='" + localPic + '\'' +
				", netPic='" + netPic + '\'' +
				", isDisPlayAdd=" + isDisPlayAdd +
				", photoUpload=" + photoUpload +
				'}';
	}
}
