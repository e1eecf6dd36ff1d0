/*
 * Hooks the picture selector's permission step into the selector library's PermissionChecker.
 * hasPermissions answers straight from the fragment's context. requestPermission asks the user
 * through the checker and reports back through the selector's own callback.
 */
package com.mibelix.ibike.module.intercept.picture;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionResultCallback;

/** Asks for the picture selector's permissions (camera, storage) before it opens them. */
public class CameraPermissionListener implements OnPermissionsInterceptListener {

  @Override
  public void requestPermission(
      Fragment fragment, String[] permissionArray, OnRequestPermissionListener call) {
    // The request is tied to the given fragment; its outcome comes back through the anonymous
    // callback below.
    PermissionChecker.getInstance()
        .requestPermissions(
            fragment,
            permissionArray,
            new PermissionResultCallback() {
              @Override
              public void onGranted() {
                // Both outcomes pass back the same array that was requested, differing only in the
                // boolean.
                call.onCall(permissionArray, true);
              }

              @Override
              public void onDenied() {
                call.onCall(permissionArray, false);
              }
            });
  }

  @Override
  public boolean hasPermissions(Fragment fragment, String[] permissionArray) {
    return PermissionChecker.checkSelfPermission(fragment.getContext(), permissionArray);
  }
}
