package com.melnevel.blelib

import android.util.Log
import com.melnevel.blelib.bean.Back
import com.melnevel.blelib.bean.Common
import com.melnevel.blelib.bean.DeviceSettings
import com.melnevel.blelib.bean.Ins
import com.melnevel.blelib.bean.RealTimeTrace
import com.melnevel.blelib.bean.UserConfig
import com.melnevel.blelib.bean.UserConfigBean
import com.melnevel.blelib.bean.UserPhone
import com.melnevel.blelib.bean.WeatherData
import com.melnevel.blelib.device.IGPDevice
import com.melnevel.blelib.manager.CSCManager
import com.melnevel.blelib.pbfactory.AlertNotificationServiceFactory
import com.melnevel.blelib.pbfactory.ConfirmCommand
import com.melnevel.blelib.pbfactory.EnvironmentInformationServiceFactory
import com.melnevel.blelib.pbfactory.RealTimeTraceServiceFactory
import com.melnevel.blelib.pbfactory.UserConfigureServiceFactory
import com.melnevel.blelib.utils.Command

class IGPDeviceManager: CSCManager<IGPBleManagerCallback>(){


    private var igpDevice:IGPDevice? = null
    @Volatile
    private var commandId: Long = 0
    private var lastRequestTime: Long = 0


    fun readDeviceInformation(){
        // Protobuf support is checked when the queued command runs, not when it is queued. If the
        // device type is still unknown, the command completes without writing anything.
        enqueueCommand<Any>(command = WriteCommand.ReadDeviceInformation){ _,_,supportProtoBuf->
            when(getIGPDeviceType()?.isSupportProtoBuf){
                true->{
                    val userConfigureServiceFactory = UserConfigureServiceFactory()
                    val message = userConfigureServiceFactory.getMessage(UserConfig.USER_CONFIG_OPERATE_TYPE.enum_USER_CONFIG_OPERATE_TYPE_GET)
                    sendPairWithTimeout(message,supportProtoBuf)
                }
                false->{
                    writeCharacteristic(mRxCharacteristic, Command.sendReadDeviceInformation())
                        .split()
                        .enqueue()
                }
                // Without a known device type there is no way to choose the frame format, so
                // nothing is sent.
                null->{}
            }
        }
    }

    /**
     * 写入设备基本信息
     */
    fun writeDeviceInformation(settings: DeviceSettings,memberID:String?="") {

            var data:Any = settings
            // The payload type is chosen here, when the command is queued. The callback casts it
            // according to the device type it sees when the command runs, so both must agree on
            // protobuf support.
            igpDevice?.let {
                if(it.isSupportProtoBuf){
                   // Gender becomes 1 for true and 0 for false. memberID is only dereferenced on
                   // protobuf devices, so passing an explicit null throws there, while the default
                   // "" does not.
                   data = UserConfigBean(if(settings.isGendar)1 else 0, settings.weight.toInt(),
                        settings.age,settings.height.toInt(),settings.wheelSize.toInt(),settings.bikeWeight.toInt(),settings.timezone,memberID!!)
                }
            }

        enqueueCommand(command = WriteCommand.WriteDeviceInformation, data){ _,settings ,supportProtoBuf->
            when(getIGPDeviceType()?.isSupportProtoBuf){
                true->{
                        val userConfigureServiceFactory = UserConfigureServiceFactory()
                        val message = userConfigureServiceFactory.getMessage(UserConfig.USER_CONFIG_OPERATE_TYPE.enum_USER_CONFIG_OPERATE_TYPE_SET, settings as UserConfigBean)
                        sendPairWithTimeout(message, supportProtoBuf)
                }
                false->{
                    writeCharacteristic(mRxCharacteristic, Command.sendWriteDeviceInformation(settings as DeviceSettings))
                        .split()
                        .enqueue()
                }
                null->{}
            }

        }
    }

    /**
     * 启动关闭设备通知服务，仅使用ProtoBuf设备
     */
    fun startAlertNotificationService(isOpen:Boolean){
        enqueueCommand(command = WriteCommand.StartNotificationService,isOpen){ _,open,supportProtoBuf->
            val alertNotificationServiceFactory = AlertNotificationServiceFactory()
            val message = alertNotificationServiceFactory.getMessage(Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_MAIN,
                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_CTRL, null, open!!)
            sendPairWithTimeout(message, supportProtoBuf)
        }
    }


    /**
     * 向手表发送来电通知，仅使用ProtoBuf设备
     */
    fun sendPhoneCallIncomingNotification(name:String?,tel:String?,content:String?,time:String?){
        // UserPhone takes the number first and the name second, the reverse of this method's
        // parameters.
        enqueueCommand(command = WriteCommand.PhoneCallIncomingNotification,UserPhone(tel, name,content,time)){ _, userPhone, supportProtoBuf->
            val alertNotificationServiceFactory = AlertNotificationServiceFactory()
            val messages = alertNotificationServiceFactory.getMessage(Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_CALL,
                Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_INCOMING_CALL, userPhone!!)
            sendPairWithTimeout(messages, supportProtoBuf)
        }
    }

    /**
     * 向手表发送来电操作，仅使用ProtoBuf设备
     */
    fun sendPhoneCallOperation(name:String?,tel:String?,content:String?,time:String?,operationType:Ins.INS_OPERATE_TYPE){
        enqueueCommand(command = WriteCommand.PhoneCallOperation,UserPhone(tel, name,content,time,operationType = operationType)){ _, userPhone, supportProtoBuf->
            val alertNotificationServiceFactory = AlertNotificationServiceFactory()
            // The operation type travels inside UserPhone, so the caller's value selects the call
            // operation sent.
            val alertNotificationBuffer = alertNotificationServiceFactory.getMessage(Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_CALL, userPhone!!.operationType, userPhone)
            sendPairWithTimeout(alertNotificationBuffer, supportProtoBuf)
        }
    }

    /**
     * 向手表发送短信通知，内容按 150 字节分段发送，仅使用ProtoBuf设备
     */
    fun sendMessageIncomingNotification(name:String?,tel:String?,content:String?,time:String?){
       // Chunks are cut every 150 bytes of the UTF-8 encoding, not every 150 characters. For
       // example, 320 bytes go out as three commands of 150, 150 and 20 bytes, with index 0, 1 and
       // 2. Null or empty content queues nothing.
       val chunkedContent = content?.toByteArray()?.toList()?.chunked(150)
       chunkedContent?.forEachIndexed { index, list ->
           enqueueCommand(command = WriteCommand.MessageIncomingNotification, UserPhone(tel, name,list.toByteArray().toString(charset =  charset("UTF-8")),time,null,null,index)){ _, userPhone, supportProtoBuf->
               val alertNotificationServiceFactory = AlertNotificationServiceFactory()
               val alertNotificationBuffer = alertNotificationServiceFactory.getMessage(Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_NOTE, Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_INCOMING_NOTE,
                   userPhone!!)
               sendPairWithTimeout(alertNotificationBuffer, supportProtoBuf)
           }
       }
    }

    /**
     * 向手表发送软件通知，仅使用ProtoBuf设备
     */
    fun sendMessageOperation(name:String?,tel:String?,content:String?,time:String?,operationType:Ins.INS_OPERATE_TYPE){
        enqueueCommand(command = WriteCommand.MessageOperation, UserPhone(tel, name,content,time,operationType = operationType)){ _, userPhone, supportProtoBuf->
            val alertNotificationServiceFactory = AlertNotificationServiceFactory()
            val alertNotificationBuffer = alertNotificationServiceFactory.getMessage(Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_NOTE, userPhone!!.operationType,
                userPhone)
            sendPairWithTimeout(alertNotificationBuffer, supportProtoBuf)
        }
    }

    /**
     * 读取实时定位信息
     */
    fun readRealTimeTrackData(){
        enqueueCommand<Any>(command = WriteCommand.ReadRealTimeTrackData){ _,_,supportProtoBuf->
            val realTimeTraceServiceFactory = RealTimeTraceServiceFactory()
            val message = realTimeTraceServiceFactory.getMessage(RealTimeTrace.REAL_TIME_TRACE_OPERATE_TYPE.enum_REAL_TIME_TRACE_OPERATE_TYPE_GET)
            sendPairWithTimeout(message,supportProtoBuf)
        }
    }


    /**
     * 向手表推送天气信息，仅使用ProtoBuf设备
     */
    fun sendWeatherInformation(weather:WeatherData){
        // This log line dereferences the first day of threeDayWeather and airPressure. A null or
        // empty forecast, or a null airPressure, throws here before anything is queued.
        log(Log.DEBUG,"sendWeatherInformation" + "weatherIndex = ${weather.threeDayWeather!![0].weatherIndex} , Pres = ${weather.airPressure!!.airPressure}")
        enqueueCommand(command = WriteCommand.WeatherInformation,weather){ _,weather,supportProtoBuf->
            val environmentInformationServiceFactory = EnvironmentInformationServiceFactory()
            val message = environmentInformationServiceFactory.getMessage(Back.BACK_SERVICE_TYPE.enum_BACK_SERVICE_TYPE_WEATHER,Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_SEND, weather!!)
            sendPairWithTimeout(message,supportProtoBuf)
        }
    }

    /**
     * 向手表推送天气回复错误信息，仅使用ProtoBuf设备
     */
    fun sendWeatherError(weatherErrorType: WeatherErrorType){
        log(Log.DEBUG,"sendWeatherError" + weatherErrorType.toString())
        // The error reuses the WeatherInformation command and carries only the error code.
        enqueueCommand(command = WriteCommand.WeatherInformation,weatherErrorType.code){ _,weatherErrorType,supportProtoBuf->

            sendPairWithTimeout(Pair(byteArrayOf(),ConfirmCommand(
                Common.service_type_index.enum_SERVICE_TYPE_INDEX_BACK.number.toByte(),
                -1,
                Back.BACK_OPERATE_TYPE.enum_BACK_OPERATE_TYPE_SEND.number.toByte(),
                -1,
                weatherErrorType!!
            ).getByte()),supportProtoBuf)
        }
    }















    }
