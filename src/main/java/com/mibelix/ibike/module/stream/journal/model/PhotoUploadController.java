package com.mibelix.ibike.module.stream.journal.model;

public class PhotoUploadController {
	private String instance;
	private String nextUpload;

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public String getNextUpload() {
		return nextUpload;
	}

	public void setNextUpload(String nextUpload) {
		this.nextUpload = nextUpload;
	}
}
