package com.mibelix.ibike.entity;

/** A ride kept on the phone that is not uploaded yet: its local id, upload state and message, and the record. */
public class UnUploadRecordInfo {
	private String localRecordId;
	private int uploadStatus;
	private String uploadMessage;
	private Record record;

	public String getLocalRecordId() {
		return localRecordId;
	}

	public void setLocalRecordId(String localRecordId) {
		this.localRecordId = localRecordId;
	}

	public int getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public String getUploadMessage() {
		return uploadMessage;
	}

	public void setUploadMessage(String uploadMessage) {
		this.uploadMessage = uploadMessage;
	}

	public Record getRecord() {
		return record;
	}

	public void setRecord(Record record) {
		this.record = record;
	}
}
