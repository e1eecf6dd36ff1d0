/*
 * Composes a post of up to 500 characters of text plus a four-column grid of photos, then hands it
 * to the presenter for upload. The launching intent's extras set where the post goes (streamId),
 * any prefilled text, the photo cap and how the screen exits. selectList is the one selection
 * shared by the grid adapter, the preview and the gallery picker. The picker's result replaces
 * selectList as a whole. Confirm passes the trimmed text and selectList to the presenter, and
 * onUploadResult then closes the screen.
 */
package com.mibelix.ibike.module.stream.record.circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.stream.record.circle.RecordCircleContract;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.record.adapter.RecordCircleImageAdapter;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.presenter.stream.record.circle.RecordCirclePresenter;
import com.mibelix.ibike.ui.widgets.stream.circle.FullyGridLayoutManager;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.util.ArrayList;
import java.util.List;

public class RecordCircleActivity extends BaseMvpCompatActivity<RecordCircleContract.AbstractRecordCirclePresenter>
        implements RecordCircleContract.IRecordCircleView {

    /**
     * When true, onUploadResult returns the uploaded stream to the caller with RESULT_OK; when
     * false it reopens MainActivity instead.
     */
    private boolean isStreamList = false;

    /**
     * Stays 0 when the extras omit "streamId"; both presenter upload calls receive it.
     */
    private long streamId = 0;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Sets etInput's enabled state in initView; when false the text is also drawn in light grey.
     */
    private boolean isContentEditable = true;
    private String streamContent;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_size_tip)
    TextView tvSizeTip;

    @BindView(R.id.rv_circle)
    RecyclerView rvCircle;
    private RecordCircleImageAdapter adapter;
    /**
     * Caps both the picker's selection and the adapter's slot count; defaults to 8 when the extra
     * is missing.
     */
    private int maxAddPhotoNumber;

    @Override
    public BasePresenter initPresenter() {
        return RecordCirclePresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                isStreamList = extras.getBoolean("isStreamList", false);
                // If the extras lack "selectList" this yields null, which replaces the empty list
                // from the field initializer.
                selectList = extras.getParcelableArrayList("selectList");
                streamId = extras.getLong("streamId", 0);
                streamContent = extras.getString("content", "");
                //最多可以新增的图片数量
                maxAddPhotoNumber = extras.getInt("maxAddPhotoNumber", 8);
                LogUtil.e("select photo", "maxAddPhotoNumber" + maxAddPhotoNumber);
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The presenter is initialised before any view wiring, so the callbacks below can rely on
        // it.
        mPresenter.init(this.getApplicationContext(), user.getToken());
        etInput.setEnabled(isContentEditable);
        if (!isContentEditable) {
            etInput.setTextColor(getResources().getColor(R.color.address_lightgrey));
        }
        // The prefilled text is set before the watcher below is registered, so the counter stays
        // hidden until the first edit.
        if (!StringUtil.isEmpty(streamContent))
            etInput.setText(streamContent);

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the characters remaining out of 500, and hides the tip when the field is
                // empty. For example, 120 characters shows "380" in black, and 500 characters
                // shows "0" in red.
                int length = etInput.getText().toString().length();
                tvSizeTip.setVisibility(length >= 1 ? View.VISIBLE : View.GONE);
                tvSizeTip.setTextColor(length < 500 ? Color.BLACK : Color.RED);
                tvSizeTip.setText(String.valueOf(500 - length));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Uses four columns to match setImageSpanCount(4) in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, RecyclerView.VERTICAL, false);
        rvCircle.setLayoutManager(manager);
        // The adapter gets the add-photo listener, so its add slot opens the picker below.
        adapter = new RecordCircleImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxAddPhotoNumber);
        rvCircle.setAdapter(adapter);
        adapter.setOnItemClickListener((position, v) -> {
            // Preview starts at the tapped position and runs over a new ArrayList copy of the
            // selection, so the preview works on its own list.
            if (selectList.size() > 0) {
                PictureSelector.create(this)
                        .openPreview()
                        .setSelectorUIStyle(new PictureSelectorStyle())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .startActivityPreview(position, false, new ArrayList<>(selectList));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_circle;
    }


    /**
     * Opens the gallery for 1 to maxAddPhotoNumber images. The current selection is preselected,
     * so the result is the whole new selection, not an addition; it returns on
     * PictureConfig.CHOOSE_REQUEST.
     */
    private RecordCircleImageAdapter.OnAddPicClickListener onAddPicClickListener = () -> {
        //跳转到图片选择器
        int imageWidth = ScreenUtil.getScreenWidth(this) / 4;
        int imageHeight = ScreenUtil.getScreenWidth(this) / 4;

        // Camera shots go to the SHARE directory, then the compress and sandbox engines process
        // the picked files. GIFs are excluded and files are filtered by size.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(maxAddPhotoNumber)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .isPreviewImage(true)
                //是否显示拍照按钮
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .setSelectedData(selectList)
                .setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
                .setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .isGif(false)
                .isFilterSizeDuration(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves selectList and the grid as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // The picker returns the full selection, which was preselected from
                    // selectList, so this replaces the list instead of appending to it.
                    selectList = PictureSelector.obtainSelectorList(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Hides the soft keyboard before closing, so it does not linger over the previous screen.
     */
    public void back(View view) {
        hideKeyboard();
        finish();
    }

    public void confirm(View view) {
        hideKeyboard();
        uploadStreamContent();
    }

    @Override
    public void showLoadingView(String tip) {
        showCustomLoadingDialog(tip);
    }

    @Override
    public void closeLoadingView() {
        closeCustomLoadingDialog();
    }

    @Override
    public void uploadStreamContent() {
        // Trimmed text from the field shadows the streamContent field; the prefilled value matters
        // only through what is still in etInput.
        String streamContent = etInput.getText().toString().trim();
        // The presenter gets the application context, not the activity, along with the selection
        // and the target stream.
        mPresenter.uploadStreamContent(getApplicationContext(), user, streamContent, selectList, streamId);
    }

    @Override
    public void uploadStreamToSever(String content) {
        mPresenter.uploadStreamToSever(content, this, user, streamId);
    }

    @Override
    public void onUploadResult(Stream stream, String result, String msg) {
        // Both branches finish this activity; they differ only in whether the caller gets a
        // result.
        if (isStreamList) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("stream", stream);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            // CLEAR_TOP closes any activities stacked above an existing MainActivity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // The null check covers a selectList that initParam left null. The presenter is released
        // before super.onDestroy().
        if (selectList != null) {
            selectList.clear();
            selectList = null;
        }
        mPresenter.onDestroy();
        super.onDestroy();
    }

}
