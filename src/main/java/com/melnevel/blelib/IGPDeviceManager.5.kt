package com.melnevel.blelib

import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.RoutePlan
import com.melnevel.blelib.bean.WiFiData
import com.melnevel.blelib.bean.Wifi
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.RoutePlanServiceFactory
import com.melnevel.blelib.pbfactory.WiFiSettingServiceFactory

class IGPDeviceManager : CSCManager<IGPBleManagerCallback>() {

    @Volatile
    private var commandId: Long = 0

	//WiFi 相关设置
	//获取智能手机 wifi 功能的开关信息
	@Deprecated("Don't Use")
	fun readWiFiStatus() {
		enqueueCommand<Any>(WriteCommand.ReadWiFiStatus){_,_, commandId ->
			 writePairToCharacteristic(
					 WiFiSettingServiceFactory().getMessage(
					 Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_STATUS_GET), commandId)
		}
    }

    @Deprecated("Don't Use")
    fun writeWiFiStatus(isOpen:Boolean) {
       enqueueCommand(WriteCommand.SetWiFiStatus, isOpen){_,openStatus, commandId ->
           val status = if(openStatus!!) 0 else 1
           val wiFiData = Wifi.wifi_data_message.newBuilder()
              .setStatus(status)
               .build()
            writePairToCharacteristic(
						WiFiSettingServiceFactory().getMessage(
						Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_CTRL,wiFiData),commandId)
       }
	}

    fun readWiFiList() {
		enqueueCommand<Any>(WriteCommand.ReadWiFiList){_,_, commandId ->
			writePairToCharacteristic(
					WiFiSettingServiceFactory().getMessage(
					Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_GET),commandId)
		}
    }

    //手机连接 wifi
    //wifi名称(SSID),Key (密码)
    fun sendConnectWiFi(ssid:String, password:String?) {
   		 enqueueCommand(WriteCommand.ConnectWiFi, WiFiData(ssid = ssid,password = password)){_,wifi, commandId ->
			 val wiFiData = Wifi.wifi_data_message.newBuilder()
					 .setSsid(wifi!!.ssid)
					 .setKey(wifi.password)
					 .build()
             writePairToCharacteristic(WiFiSettingServiceFactory().getMessage(
                     Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_ASSIGN_SSID,wiFiData),commandId)
		}
    }

    fun readWiFiAutoStatus(){
		enqueueCommand<Any>(WriteCommand.ReadWiFiAutoStatus){_,_, commandId ->
			writePairToCharacteristic(WiFiSettingServiceFactory().getMessage(
					Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_AUTO_STATUS_GET),commandId
			)
		}
    }

    fun writeWiFiAutoStatus(isOpen:Boolean){
        enqueueCommand(WriteCommand.SetWiFiAutoStatus, isOpen){_,openStatus, commandId ->
            val status = if(openStatus!!) 0 else 1
            val wiFiData = Wifi.wifi_data_message.newBuilder()
                    .setOpenStatus(status)
                    .build()
            writePairToCharacteristic(WiFiSettingServiceFactory().getMessage(
                    Wifi.WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_AUTO_STATUS_SEND,wiFiData),
                    commandId)
		}
	}

    fun readRoutePlanList(range: Common.file_list_get_message? = null) {
		enqueueCommand(WriteCommand.ReadRoadPlanList, range){_,getMsg, commandId ->
			writePairToCharacteristic(
					RoutePlanServiceFactory().getMessage(
					RoutePlan.ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_LIST_GET,
									getMessage = getMsg), commandId,
					characteristic = if (getIGPDeviceType()!!.generation > 2)
						mFourthRxCharacteristic!! else mRxCharacteristic!!)
		}
	}

    fun deleteRoutePlanFile(vararg roadNames:String){
		enqueueCommand(WriteCommand.DeleteRoadPlanFile, roadNames){_,fileOrFolder, commandId ->
				// each entry holds two space-separated parts
				var folderAndFile= mutableListOf<String>()
				val files = mutableListOf<String>()
				for(file in fileOrFolder!!){
                    folderAndFile.add(file.split(' ')[0])
                    files.add(file.split(' ')[1])
                }
                writePairToCharacteristic(
						RoutePlanServiceFactory().getMessage(
						RoutePlan.ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILES_DEL,
								*folderAndFile.toTypedArray(), files = files.toTypedArray()
		), commandId, characteristic = if (getIGPDeviceType()!!.generation > 2)
							mFourthRxCharacteristic!! else mRxCharacteristic!!)
		}
    }

}
