package com.mibelix.ibike.module.stream.journal.events;

/**
 * 用户暂停/取消暂停上传事件
 */
public class UploadingPausedStateChangedEvent {
}
