/*
 * Shows an EPO transfer as a percentage and a stage message in a centered popup. setPercent and
 * setSendingFile may be called before the layout is inflated, so values are kept in pending fields
 * and applied in onCreate, or applied at once when the views already exist. Percent thresholds
 * choose the stage text until setSendingFile switches to file writing; after that, percent updates
 * leave the stage text unchanged.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * EPO 下发进度居中 Popup：ProgressBar + 百分比 + 阶段文字。
 *   - 下载星历数据（percent &lt; 15）
 *   - 准备下发（15~17）
 *   - 循环写文件（由 setSendingFile 切换）
 */
public class EpoProgressPopup extends CenterPopupView {

    private ProgressBar progressBar;
    private TextView percentView;
    private TextView stageView;

    /**
     * Kept so that onCreate shows the latest values sent before the views existed.
     */
    private int pendingPercent = 0;
    private String pendingStage = "正在下载星历数据…";
    private boolean sendingFile = false;

    public EpoProgressPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_epo_progress;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        progressBar = findViewById(R.id.epo_progress_bar);
        percentView = findViewById(R.id.epo_progress_percent);
        stageView = findViewById(R.id.epo_progress_stage);
        applyPercent(pendingPercent);
        stageView.setText(pendingStage);
    }

    /** EPO 下载 / 整体进度（0~100） */
    public void setPercent(int percent) {
        pendingPercent = percent;
        if (!sendingFile) {
            // For example, 10 gives "downloading", 16 gives "preparing", and 40 keeps whatever
            // stage text was last set.
            if (percent < 15) {
                pendingStage = "正在下载星历数据…";
            } else if (percent < 18) {
                pendingStage = "正在准备下发…";
            }
        }
        // progressBar is null until onCreate runs; all three views are assigned together there, so
        // this one check also covers stageView.
        if (progressBar != null) {
            applyPercent(percent);
            stageView.setText(pendingStage);
        }
    }

    /** 进入循环写文件阶段 */
    public void setSendingFile(String fileName, int index, int total) {
        sendingFile = true;
        pendingStage = "正在写入 " + fileName + " 星历（" + index + "/" + total + "）…";
        if (stageView != null) {
            stageView.setText(pendingStage);
        }
    }

    private void applyPercent(int percent) {
        // Clamped into 0..100 before display; for example 120 shows as 100% and -5 as 0%.
        if (percent < 0) percent = 0;
        if (percent > 100) percent = 100;
        progressBar.setProgress(percent);
        percentView.setText(percent + "%");
    }
}
