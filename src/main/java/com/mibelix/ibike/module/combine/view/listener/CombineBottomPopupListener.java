/*
 * Callback for a bottom popup that hands back Combine lists on result and on cancel.
 */
package com.mibelix.ibike.module.combine.view.listener;

import com.mibelix.ibike.module.combine.bean.Combine;

import java.util.List;

public interface CombineBottomPopupListener {
    void onResult(List<Combine> combines);

    void onCancel(List<Combine> combines);
}
