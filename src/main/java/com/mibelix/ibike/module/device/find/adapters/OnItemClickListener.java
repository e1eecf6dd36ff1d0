/*
 * Reports a row-button tap with its position and an upload flag.
 */
package com.mibelix.ibike.module.device.find.adapters;

import android.view.View;

public interface OnItemClickListener {
    void onItemClickListener(View view, int position, boolean isUploadBtn);
}
