/*
 * Lists ride record files passed in the "recordXmlTrk" intent extra and lets the user recover or
 * re-upload them one row at a time. A click checks the network and ride state and shows a loading
 * dialog. It then either uploads the file directly or runs the recovery chain: integrity check,
 * splicing the record with its track file, an upload check, and zipping both files as a fallback.
 * FindRecordHelper performs the checks and uploads and reports back through a
 * RecordUploadListener, whose callbacks close the loading dialog, set the row's status and show
 * the matching dialog. currentPos ties each callback to the last clicked row.
 */
package com.mibelix.ibike.module.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.find.adapters.OnItemClickListener;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.more.adapter.RecordFindAdapter;
import com.mibelix.ibike.module.more.helper.FindRecordHelper;
import com.mibelix.ibike.module.stream.record.bean.FindRecord;
import com.mibelix.ibike.module.stream.record.bean.RecordUploadResult;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.RecordUploadListener;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FindAppRecordActivity extends BaseActivity {

    RecyclerView recyclerView;
    RecordFindAdapter findAdapter;
    FindRecordHelper findRecordHelper;

    /**
     * Backing list handed to the adapter; rebuilt from the intent in initData.
     */
    List<FindRecord> findRecords = new ArrayList<>();

    //当前点击选中的找回记录
    private int currentPos = -1;

    /**
     * Used only to post the delayed upload check; onDestroy removes its pending callbacks.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * Handles no messages of its own and keeps no reference to the activity passed in.
     */
    private static class MyHandler extends Handler {

        public MyHandler(FindAppRecordActivity activity) {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClickListener(View view, int position, boolean reUpload) {

            // Stored before the checks, so even a refused click moves currentPos; every upload
            // callback updates whichever row was clicked last.
            currentPos = position;

            FindRecord findRecord = findRecords.get(position);

            if (!NetUtil.isConnectInternet(FindAppRecordActivity.this)) {
                showShortToast("请连接网络");
                return;
            }

            // Recovery is refused while the home ride animation runs or RecordService is
            // recording.
            if (HomeFragment.isAnimationStart || RecordService.isRecording) {
                showShortToast("正在骑行中,不能找回记录");
                return;
            }

            // Rows marked for re-upload skip the recovery chain and send the stored file as it is.
            if (!reUpload) {
                showCustomLoadingDialog("正在找回");
                checkSameUpload(findRecord.getFilePath());
            } else {
                showCustomLoadingDialog("正在上传");
                findRecordHelper.upLoadLostRecord(findRecord.getFilePath());
            }
        }
    };


    @Override
    protected void initView(Bundle savedInstanceState) {
        findAdapter = new RecordFindAdapter(this, onItemClickListener);

        recyclerView = findViewById(R.id.record_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        recyclerView.setAdapter(findAdapter);
    }

    @Override
    protected void initData() {
        findRecordHelper = new FindRecordHelper(this);
        findRecordHelper.setRecordUploadListener(new RecordUploadListener() {
            @Override
            public void uploadingBegin(String filePath) {
                // The loading dialog closes as soon as the upload begins; each later callback
                // closes it again.
                closeCustomLoadingDialog();
            }

            @Override
            public void uploadingSuccess(String filePath, RecordUploadResult recordUploadResult) {
                closeCustomLoadingDialog();
                findAdapter.updateListStatus(currentPos, 1);
                showFindSucceessDialog();
            }

            @Override
            public void uploadingFailed(String filePath, String errorStatus, String msg) {
                closeCustomLoadingDialog();

                // Suffix order matters: a status ending in "-3" also ends in "3", so it must be
                // tested before the plain "3" case. "x-2" sets status 2 with a toast, "x-3" sets 5
                // with the failure dialog, and "x3" sets 4 with the upload success dialog. Any
                // other ending only closes the loading dialog.
                if (errorStatus.endsWith("-2")) {
                    findAdapter.updateListStatus(currentPos, 2);
                    showShortToast(msg);
                } else if (errorStatus.endsWith("-3")) {
                    findAdapter.updateListStatus(currentPos, 5);
                    showFindFailDialog(msg);
                } else if (errorStatus.endsWith("3")) {
                    findAdapter.updateListStatus(currentPos, 4);
                    showUploadSucceessDialog();
                }
            }

            @Override
            public void uploadingFinished(int finishedCount) {
                closeCustomLoadingDialog();
            }
        });

        // A path ending in xml becomes a type 1, status 0 row and one ending in trk a type -1,
        // status 3 row; empty paths are skipped, and a path ending in neither still adds a row
        // with nothing set.
        List<String> recordPaths = getIntent().getStringArrayListExtra("recordXmlTrk");
        if (recordPaths != null && recordPaths.size() > 0) {
            findRecords.clear();

            for (String recordPath : recordPaths) {

                if (StringUtil.isEmpty(recordPath)) {
                    continue;
                }
                FindRecord findRecord = new FindRecord();
                if (recordPath.endsWith("xml")) {
                    findRecord.setFilePath(recordPath);
                    findRecord.setType(1);
                    findRecord.setStatus(0);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The display name is the number StringUtil.getInnerNumber returns for the
                    // path, parsed as yyyyMMddHHmmss and reformatted by DateUtils, followed by the
                    // file suffix.
                    findRecord.setDispalyName(DateUtils.date2String(DateUtils.string2Date(StringUtil.getInnerNumber(recordPath), sdf)) + "       " + "xml");
                } else if (recordPath.endsWith("trk")) {
                    findRecord.setFilePath(recordPath);
                    findRecord.setType(-1);
                    findRecord.setStatus(3);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    findRecord.setDispalyName(DateUtils.date2String(DateUtils.string2Date(StringUtil.getInnerNumber(recordPath), sdf)) + "       " + "trk");
                }
                findRecords.add(findRecord);
            }
            findAdapter.setData(findRecords);
        } else {
            // With a missing or empty extra the list stays empty and only a toast is shown.
            showShortToast("没有可找回的记录");
        }

    }

    /**
     * Recovery chain for a record file. An integrity result of 1 goes straight to the upload
     * check. Otherwise the record is spliced with its track file and, if that works, checked again
     * after 200 ms on mHandler. If splicing fails, both files are zipped and uploaded instead.
     */
    private void checkSameUpload(final String filePath) {

        if (findRecordHelper.checkRecordIntegrity(filePath) == 1) {
            checkRecordOkAndUpload(filePath);
        } else {
            String trackPath = getTrackFileNameByRecordFileName(filePath);
            boolean findFit = findRecordHelper.splicingRecord(filePath, trackPath);
            if (findFit) {
                mHandler.postDelayed(() -> checkRecordOkAndUpload(filePath), 200);
            } else {
                zipAndUpload(filePath);
            }
        }
    }

    /**
     * Uploads the record itself, keyed by its inner number, when the helper accepts it; otherwise
     * falls back to zipping.
     */
    private void checkRecordOkAndUpload(String filePath) {
        boolean uploadRecordOk = findRecordHelper.isUploadRecordOK(filePath);
        if (uploadRecordOk) {
            String innerNumber = StringUtil.getInnerNumber(filePath);
            findRecordHelper.doUploadRecordNetwork(innerNumber, filePath);
        } else {
            zipAndUpload(filePath);
        }
    }

    /**
     * Zips the record and its track file into one archive and uploads that; both files must exist.
     * The zip path replaces every "xml" in filePath, not only the extension:
     * /r/sportRecord20190501083000.xml becomes /r/sportRecord20190501083000.zip.
     */
    private void zipAndUpload(String filePath) {
        String TrackXmlPath = getTrackFileNameByRecordFileName(filePath);
        String zipPath = filePath.replace("xml", "zip");
        if (FileUtil.checkExists(filePath) && FileUtil.checkExists(TrackXmlPath)) {
            boolean saveOk = FileUtil.zipFiles(new String[]{filePath, TrackXmlPath}, zipPath);
            if (saveOk) {
                findRecordHelper.upLoadLostRecord(zipPath);
            } else {
                // No upload starts on these failure paths, so no listener callback follows and the
                // dialog must be closed here.
                closeCustomLoadingDialog();
                showFindFailDialog("");
            }
        } else {
            closeCustomLoadingDialog();
            showFindRecordFailDialog("未能找到记录文件");
        }
    }

    private void showFindRecordFailDialog(String msg) {
        QMUIDialog.MessageDialogBuilder messageDialogBuilder =
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("找回失败")
                        .setMessage(msg);
        messageDialogBuilder.addAction("我知道了", (dialog, index) -> {
            dialog.dismiss();
        });
        messageDialogBuilder.show();
    }

    private void showUploadSucceessDialog() {
        QMUIDialog.MessageDialogBuilder messageDialogBuilder =
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("上传成功")
                        .setMessage("请在“意见反馈”中发送您要找回的骑行记录的时间，便于云雀及时审核，快速找回您的骑行记录。");
        // Dismisses the dialog, then opens the feedback chat.
        messageDialogBuilder.addAction(0, "去发送", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
            dialog.dismiss();
            startToFeedBackActivity();
        });
        messageDialogBuilder.show();
    }

    /**
     * Opens ChatActivity with friendId 1001, type 0 and the feedback title as its name.
     */
    private void startToFeedBackActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", 1001L);
        bundle.putInt("type", 0);
        bundle.putString("name","意见反馈");
        intent.putExtras(bundle);
        intent.setClass(this, ChatActivity.class);
        startActivity(intent);
    }


    private void showFindSucceessDialog() {
        QMUIDialog.MessageDialogBuilder messageDialogBuilder =
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("找回成功")
                        .setMessage("请在“骑行记录”中查看找回的记录。");
        messageDialogBuilder.addAction("我知道了", (dialog, index) -> {
            dialog.dismiss();
        });
        messageDialogBuilder.show();
    }

    /**
     * errorMsg is put in front of the fixed text; the empty string that zipAndUpload passes shows
     * only the fixed text.
     */
    private void showFindFailDialog(String errorMsg) {
        QMUIDialog.MessageDialogBuilder messageDialogBuilder =
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("找回失败")
                        .setMessage(errorMsg + "请在“意见反馈”中联系云雀助手，反馈您的骑行信息，客服稍后会处理您的信息哦...");
        messageDialogBuilder.addAction(0, "去发送", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
            dialog.dismiss();
            startToFeedBackActivity();
        });
        messageDialogBuilder.show();
    }


    /**
     * Derives the track path by text replacement of every occurrence:
     * /r/sportRecord20190501083000.xml gives /r/track20190501083000.trk.
     */
    private String getTrackFileNameByRecordFileName(String filePath) {
        return filePath.replace("sportRecord", "track").replace("xml", "trk");
    }

    public void back(View view) {
        finish();
    }

    /**
     * Removing pending callbacks stops a delayed checkRecordOkAndUpload from running after
     * destroy, when findRecordHelper is already null.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        findRecordHelper = null;
        System.gc();
        super.onDestroy();
    }

    /**
     * initView looks up record_recycler_view, so this layout must contain it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_app_record;
    }


}
