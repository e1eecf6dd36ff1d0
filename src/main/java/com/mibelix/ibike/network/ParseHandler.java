package com.mibelix.ibike.network;

/**
 * Interface used to parse the response.
 *
 */
public interface ParseHandler {

	/**
	 * Parse the response's string to the object that you want.
	 * 
	 * @param result The response's string.
	 * @return You object.
	 */
	Object handle(String result);
}
