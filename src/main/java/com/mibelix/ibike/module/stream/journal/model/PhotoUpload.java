package com.mibelix.ibike.module.stream.journal.model;

public class PhotoUpload {
	private String locPic;
	private int uploadState;
	private String netPic;

	public String getLocPic() {
		return locPic;
	}

	public void setLocPic(String locPic) {
		this.locPic = locPic;
	}

	public int getUploadState() {
		return uploadState;
	}

	public void setUploadState(int uploadState) {
		this.uploadState = uploadState;
	}

	public String getNetPic() {
		return netPic;
	}

	public void setNetPic(String netPic) {
		this.netPic = netPic;
	}
}
