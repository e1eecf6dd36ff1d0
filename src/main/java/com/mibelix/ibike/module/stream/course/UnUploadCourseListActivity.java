/*
 * Lists locally stored training course results that are not yet on the server, and lets the user
 * upload or delete each one. initView loads the records on an io thread and hands them to showList
 * on the main thread. showList creates the uploader and its listener, then fills the adapter.
 * Tapping a record opens a sheet that leads to an upload or a delete. An upload success writes the
 * server id into the matching row. onDestroy disposes the pending load and removes the listener.
 */
package com.mibelix.ibike.module.stream.course;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.module.device.train.helper.TrainCourseUploadListener;
import com.mibelix.ibike.module.device.train.helper.TrainCourseUploader;
import com.mibelix.ibike.module.stream.course.adapter.UnUploadCourseListAdapter;
import com.mibelix.ibike.view.customview.BikeBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UnUploadCourseListActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private Disposable readDisposable;
    private UnUploadCourseListAdapter courseListAdapter;
    private TrainCourseUploader trainCourseUploader;


    @Override
    protected int getLayoutId() {
        return R.layout.course_activity_un_upload_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Emits one list and never calls onComplete; an exception thrown by
        // getUnTrainCourseUploads goes to the error handler instead of showList.
        readDisposable = Observable.create((ObservableOnSubscribe<List<TrainCourseUpload>>) emitter -> {
            List<TrainCourseUpload> unTrainCourseUploads = userManager.getUnTrainCourseUploads();
            emitter.onNext(unTrainCourseUploads);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showList, throwable -> {
            // 处理异常
            readCourseException();
        });


    }

    private void showList(List<TrainCourseUpload> courseUploads) {
        // With no records nothing is set up: the list stays empty and trainCourseUploader stays
        // null, which is why onDestroy checks it for null.
        if (courseUploads == null || courseUploads.size() <= 0) {
            return;
        }
        // Uses the current user's token; the listener set below stays until onDestroy replaces it
        // with null.
        trainCourseUploader = TrainCourseUploader.getInstance(user.getToken());
        trainCourseUploader.setListener(new TrainCourseUploadListener() {

            @Override
            public void uploadingBegin(String localResultId) {
                showCustomLoadingDialog("上传中");
            }

            @Override
            public void uploadingSuccess(String localResultId, String courseResultId, String courseResultImagePath) {
                closeCustomLoadingDialog();
                // Writing the server id into the row makes a later tap report the record as
                // uploaded instead of offering the upload again.
                updateCourseList(localResultId, courseResultId);
            }

            @Override
            public void uploadingFailed(String localResultId, int code, String msg) {
                // A failure only closes the dialog, so the row still counts as not uploaded.
                closeCustomLoadingDialog();
            }

            @Override
            public void isNotValidTrain() {

            }

            @Override
            public void uploadCourseImage(String courseResultId) {

            }

            @Override
            public void uploadingFinished(int result) {

            }
        });

        //数据处理
        courseListAdapter = new UnUploadCourseListAdapter(R.layout.course_un_upload_item, courseUploads);

        rvList.setAdapter(courseListAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        //点击事件
        courseListAdapter.setOnItemClickListener((adapter, view, position) -> {
            TrainCourseUpload trainCourseUpload = courseListAdapter.getItem(position);
            if (trainCourseUpload != null) {
                checkTrainCourse(trainCourseUpload, position);
            }
        });
    }

    /**
     * Updates every row whose local id matches, not only the first. Long.parseLong throws if
     * courseResultId is not a decimal number, and each row's local id must be non-null because
     * equals is called on it.
     */
    private void updateCourseList(String localResultId, String courseResultId) {
        if (courseListAdapter != null) {
            if (courseListAdapter.getData().size() <= 0) {
                return;
            }
            for (TrainCourseUpload courseUpload: courseListAdapter.getData()) {
                if (courseUpload.getLocalResultId().equals(localResultId)) {
                    courseUpload.setCourseResultId(Long.parseLong(courseResultId));
                }
            }
            courseListAdapter.notifyDataSetChanged();
        }
    }

    private void checkTrainCourse(TrainCourseUpload trainCourseUpload, int position) {
        // A positive server id means the record was uploaded; 0 or a negative id counts as not
        // uploaded.
        if (trainCourseUpload.getCourseResultId() > 0) {
            showShortToast("该记录已上传");
            return;
        }
        new BikeBottomSheet.BottomListSheetBuilder(this)
                .addItem(getString(R.string.course_result_upload))
                .addItem(getString(R.string.course_result_delete))
                .setOnSheetItemClickListener((dialog, itemView, b, s) -> {
                    dialog.dismiss();
                    // b is the index of the tapped item, in the order the items were added: 0 is
                    // upload, 1 is delete.
                    if (b == 0) {
                        uploadTrainCourse(trainCourseUpload);
                    } else if (b == 1) {
                        deleteTrainCourse(trainCourseUpload, position);
                    }
                }).build().show();
    }

    private void uploadTrainCourse(TrainCourseUpload trainCourseUpload) {
        trainCourseUploader.doUploadCourseNetwork(trainCourseUpload.getLocalResultId());
    }

    private void deleteTrainCourse(TrainCourseUpload trainCourseUpload, int position) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setTitle("提示");
        builder.setMessage("确定删除该训练记录吗？");
        builder.addAction("取消", (dialog, index) -> dialog.dismiss());
        // Deletes from local storage first, then removes the row at the position captured when the
        // sheet was opened and animates its removal.
        builder.addAction(0, "确定", 2, (dialog, index) -> {
            dialog.dismiss();
            userManager.deleteCourseUpload(trainCourseUpload.getLocalResultId());
            courseListAdapter.getData().remove(position);
            courseListAdapter.notifyItemRemoved(position);
            showShortToast("删除成功");
        }).create().show();
    }


    private void readCourseException() {
        showShortToast("读取课程列表发生异常");
    }
    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a load that is still running from calling showList after the activity is
        // gone.
        if (readDisposable != null && !readDisposable.isDisposed()) {
            readDisposable.dispose();
            readDisposable = null;
        }
        if (trainCourseUploader != null) {
            trainCourseUploader.setListener(null);
        }
    }
}
