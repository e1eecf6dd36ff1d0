/*
 * Contract for screens that can be set up with init and updated with refresh using any arguments.
 */
package com.mibelix.ibike.activity;

public interface IWeiboActivity {
	void init();

	void refresh(Object... param);
}
