package com.mibelix.ibike.module.stream.journal.model;

/** A picture to upload: local file, its name on the server and its state (2 waiting, 3 uploading, 4 failed, 5 done). */
public class PhotoUpload {
	private String locPic;
	private String netPic;
	private int uploadState;

	public String getLocPic() {
		return locPic;
	}

	public void setLocPic(String locPic) {
		this.locPic = locPic;
	}

	public String getNetPic() {
		return netPic;
	}

	public void setNetPic(String netPic) {
		this.netPic = netPic;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}
}
