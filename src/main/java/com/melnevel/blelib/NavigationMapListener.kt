/*
 * Callbacks for navigation map operations. Map lists and progress arrive as lists of MapData.
 * Download, update and delete outcomes arrive as single error-code bytes, and rotation config
 * arrives as a success flag.
 */
package com.melnevel.blelib

import com.melnevel.blelib.bean.MapData

interface NavigationMapListener {
    /**
     * 下载任务请求结果
     */
    fun onMapDownloadReceived(downloadingMapInfoList: List<MapData>)

    fun onTimeOut()

    fun onMapDownloadStatus(errorCode: Byte)
    fun onMapUpdateStatus(errorCode: Byte)
    fun onMapDeleteReceived(errorCode: Byte)
    fun onAllMapInSpecifiedIslandDeleteReceived(errorCode: Byte)
    fun onConfigMapRotation(isSuccess: Boolean)
    /**
     * 地图列表
     */
    fun onMapListReceived(mapList: List<MapData>)
    /**
     * 进度结果
     */
    fun onMapProgressReceived(mapList: List<MapData>)
}
