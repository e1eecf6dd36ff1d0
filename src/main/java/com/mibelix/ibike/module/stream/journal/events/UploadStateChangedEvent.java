/*
 * Wraps the PhotoUpload reference it is given, not a copy, so a receiver reads that upload's state
 * as it is when read; the reference cannot be replaced after construction.
 */
package com.mibelix.ibike.module.stream.journal.events;

import com.mibelix.ibike.module.stream.journal.model.PhotoUpload;

/**
 * 上传状态改变事件: the picture whose state changed
 */
public class UploadStateChangedEvent {
	private final PhotoUpload mUpload;

	public UploadStateChangedEvent(PhotoUpload upload) {
		mUpload = upload;
	}

	public PhotoUpload getUpload() {
		return mUpload;
	}
}
