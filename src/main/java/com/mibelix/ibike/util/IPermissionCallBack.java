package com.mibelix.ibike.util;

/**
 * The outcome of a PermissionsUtils request: true when every asked permission was granted.
 */
public interface IPermissionCallBack {

    void isGranted(boolean granted);
}
