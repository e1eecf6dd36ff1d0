package com.mibelix.ibike.module.stream.journal.events;

/**
 * 上传队列变化时触发的事件
 */
public class UploadsModifiedEvent {
}
