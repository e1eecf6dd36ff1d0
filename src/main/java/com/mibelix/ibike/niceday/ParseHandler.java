/*
 * Declares one callback that turns a JSON string into any result object.
 */
package com.mibelix.ibike.niceday;

public interface ParseHandler {
	Object handle(String jsonStr);
}
