/*
 * Manual checks that build requests with several service factories and print both returned byte
 * arrays as hex. Some also parse the protobuf half back into its message type and print it. All
 * helpers live in the companion object, so they are called without an instance, and testAll finds
 * and runs them by reflection.
 */
package com.melnevel.blelib.pbfactory

import com.melnevel.blelib.bean.CyclingData
import com.melnevel.blelib.bean.CyclingData.CYCLING_DATA_OPERATE_TYPE
import com.melnevel.blelib.bean.CyclingData.cycling_data_file_flag_message
import com.melnevel.blelib.bean.Ins
import com.melnevel.blelib.bean.Map.MAP_OPERATE_TYPE
import com.melnevel.blelib.bean.RoutePlan.ROUTE_PLAN_OPERATE_TYPE
import com.melnevel.blelib.bean.RoutePlan.route_plan_data_msg
import com.melnevel.blelib.bean.UserPhone
import com.melnevel.blelib.bean.Wifi.WIFI_OPERATE_TYPE
import com.melnevel.blelib.bean.Wifi.wifi_data_message
import com.melnevel.blelib.bean.Wifi.wifi_msg
import com.melnevel.blelib.utils.StringUtils

class UnitTest {

    companion object {
        /**
         * A null pair prints nothing; otherwise the first element (protobuf bytes) and then the
         * second (confirm command) are printed as hex.
         */
        private fun printCommand(pair: Pair<ByteArray, ByteArray>?) {
            if (pair == null) return
            println("UART 1 PB Content:\n")
            println(StringUtils.bytesToHexString(pair.first))
            println("\n")
            println("~~~~~~~~~~~~~\n")
            println("UART 2 Confirm Content:\n")
            println(StringUtils.bytesToHexString(pair.second))
            println("\n\n")
        }

        /**
         * 切换Wifi开关状态测试
         */
        fun testWifiStatus() {
            val factory = WiFiSettingServiceFactory()
            // Sends the control operation twice on one factory, first with status 0 and then with
            // status 1, printing each result.
            var status = 0
            var b = factory.getMessage(
                WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_CTRL,
                wifi_data_message.newBuilder().setStatus(status).build()
            )
            println("wifi 关:\n")
            printCommand(b)
            status = 1
            b = factory.getMessage(
                WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_CTRL,
                wifi_data_message.newBuilder().setStatus(status).build()
            )
            println("wifi 开:\n")
            printCommand(b)
        }


        fun testANCS() {
            // Builds an incoming-note notification from fixed test data and prints the data object
            // before the encoded bytes.
            val incomingNote = UserPhone("Test Caller", "12345678900", "This is a test content😂", "2019-04-08 14：21")

            var b = AlertNotificationServiceFactory()
                .getMessage(
                    Ins.INS_SERVICE_TYPE.enum_INS_SERVICE_TYPE_NOTE,
                    Ins.INS_OPERATE_TYPE.enum_INS_OPERATE_TYPE_INCOMING_NOTE,
                    incomingNote
                )
            println(incomingNote)
            println("\n")
            printCommand(b)
        }

        fun testWifiList() {
            val factory = WiFiSettingServiceFactory()
            // With no data message, the Wi-Fi request carries only the service and operation
            // header.
            val b = factory.getMessage(WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_LIST_GET)
            printCommand(b)
        }

        fun testConnectWifi() {
            val factory = WiFiSettingServiceFactory()
            var b = factory.getMessage(
                WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_ASSIGN_SSID,
                wifi_data_message.newBuilder().setSsid("test1").setKey("123456").build()
            )
            printCommand(b)
            // The second request sets an SSID with no key, for comparison with the first.
            b = factory.getMessage(
                WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_ASSIGN_SSID,
                wifi_data_message.newBuilder().setSsid("test2").build()
            )
            printCommand(b)
        }

        fun testReadMapList() {
            val factory = MapManagementServiceFactory()
            val b = factory.getMessage(MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_LIST_GET)
            printCommand(b)

        }

        /**
         * 测试读取地图升级进度
         *
         */
        fun testReadMapUpdateProgress() {
            val factory = MapManagementServiceFactory()
            val bytes = factory.getMessage(MAP_OPERATE_TYPE.enum_MAP_OPERATE_TYPE_PROGRESS_GET)
            printCommand(bytes)

        }

        /**
         * 测试取消下载地图
         *
         */
        fun testCancelDownloadMap() {
            val factory = MapManagementServiceFactory()
            val bytes = factory.getMessage(MAP_OPERATE_TYPE.enum_MAP_OPERATE_YPTE_CANCEL_DOWNLOAD)
            printCommand(bytes)

        }

        /**
         * 测试设置路牌列表
         *
         */
        fun testSetRoadPlan() {
            // One numeric line id with "gpx" yields line id "123123.gpx" and id 123123 in the
            // encoded message.
            val factory = RoutePlanServiceFactory()
            val bytes = factory.getMessage(
                ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILE_USE,
                arrayOf("123123"),
                arrayOf("gpx")
            )
            printCommand(bytes)
        }

        /**
         * 测试删除路牌列表
         *
         */
        @kotlin.jvm.Throws(Exception::class)
        fun testDeleteRoadPlanByID() {
            val ids = longArrayOf(123123, 2234)
            val factory = RoutePlanServiceFactory()
            // Both arrays are built with ids.size, so every line id has a file type: "123123.gpx"
            // and "2234.gpx".
            val bytes = factory.getMessage(
                ROUTE_PLAN_OPERATE_TYPE.enum_ROUTE_PLAN_OPERATE_TYPE_FILES_DEL,
                Array(ids.size) { ids[it].toString() },
                Array(ids.size) { "gpx" }
            )

            printCommand(bytes)

            // Decodes the first element back into route_plan_data_msg, so the printed message
            // shows the fields that were set.
            val b = route_plan_data_msg.parseFrom(bytes.first)
            print(b)
        }

        /**
         * 测试删除骑行文件列表
         *
         */
        @Throws(Exception::class)
        fun testActivityByID() {
            // The anonymous object's enclosing method is this function, so its name is printed as
            // a header.
            println(object {}.javaClass.enclosingMethod?.name)

            val ids = longArrayOf(868095628)
            val factory = CyclingDataServiceFactory()
            val bytes = factory.getMessage(
                CYCLING_DATA_OPERATE_TYPE.enum_CYCLING_DATA_OPERATE_TYPE_FILE_DEL,
                Array<cycling_data_file_flag_message>(1) {
                    // 868095628 is below Int.MAX_VALUE, so toInt() keeps the value unchanged.
                    cycling_data_file_flag_message.newBuilder().setTimestamp(ids[it].toInt()).build()

                }
            )

            printCommand(bytes)

            val b = CyclingData.cycling_data_msg.parseFrom(bytes.first)
            print(b)
        }

        /**
         * 测试设置wifi
         *
         */
        fun testSetWifi() {
            val factory = WiFiSettingServiceFactory()
            val bytes = factory.getMessage(
                WIFI_OPERATE_TYPE.enum_WIFI_OPERATE_TYPE_CTRL,
                wifi_data_message.newBuilder().setOpenStatus(1).build()
            )
            printCommand(bytes)

            val b = wifi_msg.parseFrom(bytes.first)
            print(b)
        }

        fun testAll() {
            // Inside the companion, this::class.java is the companion's class, so the reflected
            // methods are the companion's.
            val clss = this::class.java

            val methods = clss.declaredMethods
            // Runs every declared test except testAll and printCommand
            for (m in methods) {
                // The xor excludes both names: for "testAll" both sides are false and for
                // "printCommand" both are true, so only other names give true. getDeclaredMethods
                // returns methods in no set order, so tests run in no fixed sequence.
                if ((m.name != "testAll") xor m.name.equals("printCommand", ignoreCase = false)) {
                    m.returnType
                    println(m.name + "\n")
                    // UnitTest here refers to the companion object, which is the receiver for its
                    // own methods.
                    m.invoke(UnitTest)
                }
            }
        }

    }

}
