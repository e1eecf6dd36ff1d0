package com.mibelix.ibike.module.stream.journal.bean;

public class JournalExtensionMini {
	private String extensionAlt;
	private String extensionData;
	private String extensionType;

	public String getExtensionAlt() {
		return extensionAlt;
	}

	public void setExtensionAlt(String extensionAlt) {
		this.extensionAlt = extensionAlt;
	}

	public String getExtensionData() {
		return extensionData;
	}

	public void setExtensionData(String extensionData) {
		this.extensionData = extensionData;
	}

	public String getExtensionType() {
		return extensionType;
	}

	public void setExtensionType(String extensionType) {
		this.extensionType = extensionType;
	}
}
