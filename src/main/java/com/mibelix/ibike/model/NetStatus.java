/*
 * Three distinct int constants that async task results are compared against.
 */
package com.mibelix.ibike.model;

/**
 *  异步任务默认的返回状态            
 *
 */
public class NetStatus {
	public static final int SUCCESS = 0;  //成功
	public static final int ERROR = 1;	//错误
	public static final int NOT_CONNECT = 2; //未连接
}
