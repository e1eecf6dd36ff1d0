package com.mibelix.ibike.module.stream.record.bean;

/** A record file found on the phone that was never uploaded: its path, kind (1 xml, -1 trk), shown name and RecordFindAdapter.State status. */
public class FindRecord {
	private String filePath;
	private int type;
	private String dispalyName;
	private int status;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDispalyName() {
		return dispalyName;
	}

	public void setDispalyName(String dispalyName) {
		this.dispalyName = dispalyName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
