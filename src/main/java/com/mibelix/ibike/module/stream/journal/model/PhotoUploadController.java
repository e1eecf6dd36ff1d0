package com.mibelix.ibike.module.stream.journal.model;

import java.util.ArrayList;
import java.util.List;

/** The one queue of pictures that UploadImageService works through. */
public class PhotoUploadController {

	private static PhotoUploadController instance;

	private final List<PhotoUpload> uploads = new ArrayList<>();

	public static synchronized PhotoUploadController getInstance() {
		if (instance == null) {
			instance = new PhotoUploadController();
		}
		return instance;
	}

	public synchronized void addUpload(PhotoUpload upload) {
		uploads.add(upload);
	}

	/** The first upload still waiting (state 2), or null. */
	public synchronized PhotoUpload getNextUpload() {
		for (PhotoUpload upload : uploads) {
			if (upload.getUploadState() == 2) {
				return upload;
			}
		}
		return null;
	}

	/** True while an upload waits (2) or runs (3). */
	public synchronized boolean hasWaitingUploads() {
		for (PhotoUpload upload : uploads) {
			if (upload.getUploadState() == 2 || upload.getUploadState() == 3) {
				return true;
			}
		}
		return false;
	}

	public synchronized void reset() {
		uploads.clear();
	}
}
