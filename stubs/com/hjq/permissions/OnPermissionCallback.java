// Stand-in for XXPermissions (com.hjq.permissions, not served): works over the platform's
// permission check and request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** The granted ones; all is true when every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** The denied ones; never is true when one of them won't be asked for again. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
