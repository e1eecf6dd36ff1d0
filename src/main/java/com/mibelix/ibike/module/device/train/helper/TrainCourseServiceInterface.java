package com.mibelix.ibike.module.device.train.helper;

import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;

/**
* @ClassName: TrainCourseServiceInterface 
* @Description: 训练课程模块回调接口
*/
public interface TrainCourseServiceInterface 
{
	/**
	*@Title: onConnectFail
	*@Description: 第一次连接失败的回调接口
	*@param errorCode
	*@return void
	*/
	public void onConnectFail(int errorCode);
	
	/**
	*@Title: onConnectSuccess
	*@Description: 连接成功的回调接口
	*@param deviceType
	*@param isRetry true：表示正在进行断开重连尝试 false：正常连接
	*@return void
	*/
	public void onConnectSuccess(int deviceType, boolean isRetry);
	
	/**
	* @Title: onStartConnect
	* @Description: 开始连接
	* @param deviceType
	* @param isRetry  true：表示正在进行断开重连尝试 false：正常连接
	* @return void
	*/
	public void onStartConnect(int deviceType, boolean isRetry);

	/**
	* @Title: onHeartRateUpdate
	* @Description: 更新心率数值的回调接口
	* @param heartRate 心率值
	* @return void
	*/
	public void onHeartRateUpdate(int heartRate);
	
	/**
	*@Title: onPowerRateUpdate
	*@Description:更新功率数值的回调接口
	*@param power 功率值
	*@return void
	*/
	public void onPowerRateUpdate(int power);
	
	/**
	* @Title: onCadenceRateUpdate
	* @Description: 	更新踏频的回调接口
	* @param cadenceInfo 踏频信息对象 
	* @return void
	*/
	public void onCadenceRateUpdate(BLKBlueToothCadenceInfo cadenceInfo);
	
	/**
	* @Title: onDisConnected
	* @Description: 	设备连接断开的回调接口
	* @param isHandCanle    true:表示正常手动断开连接 false：非认为断开连接
	* @param status
	* @return void
	*/
	public void onDisConnected(boolean isHandCanle,int status);
	
	/**
	* @Title: onConnectFailTimes
	* @Description: 	提示连接失败次数
	* @param currConnectTime
	* @return void
	*/
	public void onConnectFailTimes(int currConnectTime);
	
	/**
	* @Title: notifyNeeDeviceHasConnect
	* @Description: 	需要连接的设备已经连接
	* @return void
	*/
	public void notifyNeeDeviceHasConnect();
}
