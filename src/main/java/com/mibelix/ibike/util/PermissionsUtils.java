/*
 * Wraps XXPermissions requests for a Context, Activity or Fragment and forwards the outcome to an
 * IPermissionCallBack as a single boolean. On a permanent denial, every request variant shows a
 * toast asking the user to enable the permission manually. It also saves the still-denied
 * permissions, as a list string, through ShareUtils.saveDoNotAskAgain. The location helper checks
 * both location permissions first, shows a tip through UtilsL, and only asks the system after the
 * user agrees.
 */
package com.mibelix.ibike.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermissionsUtils {

    /**
     * Coarse and fine location are requested and checked together, so both must be held for the
     * location check to pass.
     */
    private static final String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * The only request variant that reports on both paths: a grant passes the library's all flag,
     * and a denial always passes false.
     */
    public static void requestPermission(Context context, IPermissionCallBack permissionCallBack, String... permissions) {
        XXPermissions.with(context)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is false when only part of the request was granted.
                            permissionCallBack.isGranted(all);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            LogUtil.e("PermissionsUtils", "doNotAskAgain:" + never + ",权限是否通过:" + XXPermissions.isGranted(context, permissions));

                            if (never) {
                                ToastUtils.showToast("请去权限管理打开对应权限");
                                // 记录被永久拒绝的权限
                                ShareUtils.saveDoNotAskAgain(IBikeApp.getContext(), getDenied(permissions).toString(), true);
                            }
                            permissionCallBack.isGranted(false);
                        }
                    });
    }

    /**
     * On denial this variant only logs and, when the denial is permanent, records it.
     * permissionCallBack is called only on the grant path.
     */
    public static void requestPermission(Activity context, IPermissionCallBack permissionCallBack, String... permissions) {
            XXPermissions.with(context)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            permissionCallBack.isGranted(all);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            LogUtil.e("PermissionsUtils", "doNotAskAgain:" + never + ",权限是否通过:" + XXPermissions.isGranted(context, permissions));

                            if (never) {
                                ToastUtils.showToast("请去权限管理打开对应权限");
                                ShareUtils.saveDoNotAskAgain(IBikeApp.getContext(), getDenied(permissions).toString(), true);
                            }
                        }
                    });
    }

    /**
     * Fragment variant with the permissions as an array before the callback; like the Activity
     * variant, it calls back only on grant.
     */
    public static void requestPermission(Fragment fragment, String[] s, IPermissionCallBack permissionCallBack) {
        XXPermissions.with(fragment)
                .permission(s)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        permissionCallBack.isGranted(all);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        LogUtil.e("PermissionsUtils", "doNotAskAgain:" + never + ",权限是否通过:" + XXPermissions.isGranted(fragment.getContext(), permissions));
                        if (never) {
                            ToastUtils.showToast("请去权限管理打开对应权限");
                            ShareUtils.saveDoNotAskAgain(IBikeApp.getContext(), getDenied(permissions).toString(), true);
                        }
                    }
                });
    }

    /**
     * Same behaviour as the array Fragment variant, with the permissions passed as trailing
     * varargs.
     */
    public static void requestPermission(Fragment fragment, IPermissionCallBack permissionCallBack, String... s) {
        XXPermissions.with(fragment)
                .permission(s)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        permissionCallBack.isGranted(all);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        LogUtil.e("PermissionsUtils", "doNotAskAgain:" + never + ",权限是否通过:" + XXPermissions.isGranted(fragment.getContext(), permissions));
                        if (never) {
                            ToastUtils.showToast("请去权限管理打开对应权限");
                            ShareUtils.saveDoNotAskAgain(IBikeApp.getContext(), getDenied(permissions).toString(), true);
                        }
                    }
                });
    }

    /**
     * Takes several permission arrays at once and returns the library's combined granted check.
     */
    public static boolean isGranted(Context context, String[]... permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    public static boolean isGranted(Context context, String... permissions) {
        return XXPermissions.isGranted(context, permissions);
    }

    /**
     * Both getDenied overloads check against the application context rather than any caller's
     * context.
     */
    public static List<String> getDenied(List<String> permissions) {
        return XXPermissions.getDenied(IBikeApp.getContext(), permissions);
    }

    public static List<String> getDenied(String... permissions) {
        return XXPermissions.getDenied(IBikeApp.getContext(), permissions);
    }

    public static void requestLocationPermission(Context context, String title, IPermissionCallBack permissionCallBack) {
        // locationPermissions is already a String[], so this resolves to the String... overload.
        // Holding both permissions reports true immediately with no dialog.
        if (PermissionsUtils.isGranted(context, locationPermissions)) {
            permissionCallBack.isGranted(true);
            return;
        }

        // The tip is shown before any system prompt, and declining it reports false without
        // requesting anything.
        UtilsL.showPermissionTip(context, title, "", isOK -> {
            if (!isOK) {
                permissionCallBack.isGranted(false);
                return;
            } else {
                // context is typed Context here, so this uses the first overload, which also
                // reports false on denial.
                requestPermission(context, permissionCallBack, locationPermissions);
            }
        });
    }
}
