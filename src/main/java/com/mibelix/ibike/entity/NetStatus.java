/*
 * Plain int codes 0, 1 and 2 for the success, error and not-connected states.
 */
package com.mibelix.ibike.entity;

public class NetStatus {

	// 成功
	public static final int SUCCESS = 0;
	// 出错
	public static final int ERROR = 1;
	// 未连接
	public static final int NOT_CONNECT = 2;
}
