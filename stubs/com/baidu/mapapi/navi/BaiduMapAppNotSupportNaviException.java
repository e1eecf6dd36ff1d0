// Stand-in for Baidu Map SDK's com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException (not served; see README "stubs/"):
// thrown when the Baidu Map app can't navigate.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
