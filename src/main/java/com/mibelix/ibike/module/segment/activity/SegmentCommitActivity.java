/*
 * Screen where a user applies for a new segment by entering a route-book number and a segment
 * name. A commit click validates both fields, shows a loading dialog and passes the request to
 * SegmentServiceImpl together with a Handler. The reply comes back as a Message whose obj is the
 * response text, and handleMyMessage parses it to show a success dialog or an error toast. The
 * Handler holds the activity only weakly, and onDestroy clears its queued messages so no reply is
 * processed after the screen is gone.
 */
package com.mibelix.ibike.module.segment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.segment.service.SegmentService;
import com.mibelix.ibike.module.segment.service.SegmentServiceImpl;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 赛段申请提交
 */
public class SegmentCommitActivity extends BaseActivity {
    private static final String TAG = "SegmentCommitActivity";

    @BindView(R.id.img_btn_back)
    ImageView imgBtnBack;
    @BindView(R.id.et_segment_number)
    EditText etSegmentNumber;
    @BindView(R.id.btn_segment_commit)
    Button btnSegmentCommit;
    @BindView(R.id.et_segment_name)
    EditText etSegmentName;

    /**
     * Passed to the service as the reply target; set to null in onDestroy.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Static so it holds no implicit reference to the activity; a reply that arrives after the
     * activity has been collected is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<SegmentCommitActivity> weakReference;

        private MyHandler(SegmentCommitActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SegmentCommitActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            activity.handleMyMessage(msg);
        }
    }

    @OnClick({R.id.img_btn_back, R.id.btn_segment_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
            case R.id.btn_segment_commit:
                onCommitClick();
                break;
        }
    }

    private void onCommitClick() {
        String segmentNumber = etSegmentNumber.getText().toString();
        String segmentName = etSegmentName.getText().toString();
        // The number checks run in order, empty first and then shorter than 5 characters, so
        // "1234" is rejected while "12345" passes; only the first failing rule shows a toast.
        if (StringUtil.isEmpty(segmentNumber)) {
            showShortToast("请输入赛段路书编号");
            return;
        } else if (segmentNumber.length() < 5) {
            showShortToast("路书编号不正确");
            return;
        }
        if (StringUtil.isEmpty(segmentName)) {
            showShortToast("请输入赛段名称");
            return;
        }
        commitSegment(segmentNumber, segmentName);
    }

    /**
     * 请求提交新赛段
     */
    private void commitSegment(String segmentNumber, String segmentName) {
        showCustomLoadingDialog("正在提交");
        SegmentService segmentService = new SegmentServiceImpl(this);
        List<RequestParameter> parameters = new ArrayList<>();
        // The token, number and name are sent as three parameters, and the reply is posted later
        // to handler, so the loading dialog stays open until handleMyMessage closes it.
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("routebookId", segmentNumber));
        parameters.add(new RequestParameter("segmentName", segmentName));
        segmentService.requestNewSegment(parameters, handler);
    }

    /**
     * 处理提交结果
     */
    private void handleMyMessage(Message msg) {
        // A null obj and empty text both count as failure, and each of these paths closes the
        // loading dialog before returning.
        if (msg.obj == null) {
            showShortToast("提交失败");
            closeCustomLoadingDialog();
            return;
        }
        String data = (String) msg.obj;
        if (StringUtil.isEmpty(data)) {
            showShortToast("提交失败");
            closeCustomLoadingDialog();
            return;
        }
        LogUtil.e(TAG, data);
        try {
            closeCustomLoadingDialog();
            JSONObject jsonObject = new JSONObject(data);
            // getString throws if status or func is missing, which lands in the catch below with a
            // generic failure toast.
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status)) {
                if ("requestNewSegment".equals(func)) {
                    new QMUIDialog.MessageDialogBuilder(this)
                            .setTitle("提交成功")
                            .setMessage("您已成功提交申请赛段，后台会尽快进行审核，敬请等待。")
                            .addAction(0, "我知道啦", 2,
                                    (dialog, index) -> dialog.dismiss())
                            .show();
                }
            } else {
                if ("requestNewSegment".equals(func)) {
                    // A failed reply shows the server's errorMessage only when it is present and
                    // non-empty; otherwise nothing is shown.
                    if (jsonObject.has("errorMessage")) {
                        String errorMessage = jsonObject.getString("errorMessage");
                        if (!StringUtil.isEmpty(errorMessage)) {
                            showShortToast(errorMessage);
                        }
                    }
                }
            }
        } catch (Exception e) {
            closeCustomLoadingDialog();
            showShortToast("提交失败");
            LogUtil.e(TAG, "SegmentHandler Exception:", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops pending replies so that handleMyMessage never runs on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.segment_activity_commit;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Makes the status bar translucent and switches it to light mode.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
