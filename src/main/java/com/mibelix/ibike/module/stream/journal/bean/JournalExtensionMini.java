/*
 * Holds three strings of one extension (alt text, type and data) with no checks or defaults; every
 * field stays null until set.
 */
package com.mibelix.ibike.module.stream.journal.bean;

import java.io.Serializable;

/** An embedded extension of a journal item (written out as a bbs-extension-mini tag). */
public class JournalExtensionMini implements Serializable {
	/**
	 * A fixed serialVersionUID keeps Java serialization matching across compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	private String extensionAlt;
	private String extensionType;
	private String extensionData;

	public String getExtensionAlt() {
		return extensionAlt;
	}

	public void setExtensionAlt(String extensionAlt) {
		this.extensionAlt = extensionAlt;
	}

	public String getExtensionType() {
		return extensionType;
	}

	public void setExtensionType(String extensionType) {
		this.extensionType = extensionType;
	}

	public String getExtensionData() {
		return extensionData;
	}

	public void setExtensionData(String extensionData) {
		this.extensionData = extensionData;
	}
}
