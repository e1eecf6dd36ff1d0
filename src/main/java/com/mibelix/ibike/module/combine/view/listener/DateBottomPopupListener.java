/*
 * Single callback that delivers the Date confirmed in a bottom popup.
 */
package com.mibelix.ibike.module.combine.view.listener;

import java.util.Date;

public interface DateBottomPopupListener {
    void onDateConfirm(Date date);
}
