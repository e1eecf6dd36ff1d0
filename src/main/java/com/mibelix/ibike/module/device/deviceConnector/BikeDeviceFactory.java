/*
 * Picks the connector singleton for a device type string, ignoring case. Any type starting with
 * BB18 gets BBXConnector, an exact BB35 gets BB35Connector, and BB50 or BB36 gets BB50Connector.
 * Any other type is logged and returns null.
 */
package com.mibelix.ibike.module.device.deviceConnector;

import android.app.Application;

import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXConnector;
import com.mibelix.ibike.util.LogUtil;

public class BikeDeviceFactory {
    public static BaseConnector createConnector(String deviceType, Application context){
        // deviceType must not be null. Only BB18 is a prefix match, so BB18A matches while BB35A
        // falls through to null.
        if (deviceType.toUpperCase().startsWith("BB18")){
            return BBXConnector.getInstance(context);
        }else if ("BB35".equalsIgnoreCase(deviceType)){
            return BB35Connector.getInstance(context);
        }else if ("BB50".equalsIgnoreCase(deviceType)||"BB36".equalsIgnoreCase(deviceType)) {
            return BB50Connector.getInstance(context);
        } else {
            LogUtil.e(BikeDeviceFactory.class.getSimpleName(), "未知的码表类型：" + deviceType);
            // Callers must handle the null result.
            return null;
        }

    }
}
