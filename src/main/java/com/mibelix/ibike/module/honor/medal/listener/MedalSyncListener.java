/*
 * Callback contract with begin, success and fail notices, each carrying a string.
 */
package com.mibelix.ibike.module.honor.medal.listener;

public interface MedalSyncListener {
	public void syncBegin(String str);
	public void syncSuccess(String str);
	public void syncFail(String str);
}
