/*
 * Empty event type with no fields or methods, so it holds no data.
 */
package com.mibelix.ibike.module.stream.journal.events;

public class UploadsStartEvent {
}
