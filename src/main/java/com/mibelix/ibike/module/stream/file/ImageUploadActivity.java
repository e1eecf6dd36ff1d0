/*
 * initParam copies the caller's picks, capped in count, into selectList before initView builds the
 * screen from it. initView sets up the presenter with the user's token, adds one thumbnail per
 * picture and wires the upload button. The button calls uploadImage, which hands the whole list to
 * the presenter. The presenter answers through the view methods: loading show and close, then
 * uploadImageSuccess, which returns the result and closes, or uploadImageFail.
 */
package com.mibelix.ibike.module.stream.file;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.stream.file.ImageUploadContract;
import com.mibelix.ibike.presenter.stream.file.ImageUploadPresenter;
import com.mibelix.ibike.util.ScreenUtil;

import java.util.ArrayList;

/**
 * 上传图片: shows the pictures picked by the caller ("selectList", at most "singleMaxImageSize"
 * of them), uploads them to OSS through ImageUploadPresenter and answers the caller with the
 * uploaded addresses, comma-joined, in the result's "images" extra.
 */
public class ImageUploadActivity extends BaseMvpCompatActivity<ImageUploadContract.AbstractImageUploadPresenter>
        implements ImageUploadContract.IImageUploadView {

    /**
     * Filled only in initParam, then read by the thumbnails, the count text and the upload, so all
     * three see the same pictures.
     */
    private ArrayList<LocalMedia> selectList = new ArrayList<>();

    @Override
    public BasePresenter initPresenter() {
        return ImageUploadPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_upload;
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ArrayList<LocalMedia> list = extras.getParcelableArrayList("selectList");
            // The cap defaults to 9 when the extra is absent; with 12 pictures and a cap of 9,
            // subList(0, 9) keeps the first 9.
            int max = extras.getInt("singleMaxImageSize", 9);
            if (list != null) {
                // addAll copies the sublist's elements, so selectList does not depend on the
                // caller's list afterwards.
                selectList.addAll(list.subList(0, Math.min(max, list.size())));
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The presenter gets the token here, before the button is wired, so no upload can start
        // before init.
        mPresenter.init(getApplicationContext(), user.getToken());
        LinearLayout images = findViewById(R.id.ll_image_upload);
        // Each thumbnail is a square a quarter of the screen wide: a 1080-pixel screen gives 270
        // by 270.
        int size = ScreenUtil.getScreenWidth(this) / 4;
        for (LocalMedia media : selectList) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            images.addView(imageView, new ViewGroup.LayoutParams(size, size));
            Glide.with(this).load(media.getAvailablePath()).into(imageView);
        }
        ((TextView) findViewById(R.id.tv_image_upload_count)).setText(getString(R.string.image_upload_count, selectList.size()));
        findViewById(R.id.btn_image_upload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_image_upload) {
            uploadImage();
        }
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
    public void uploadImage() {
        mPresenter.uploadImage(this, user, selectList);
    }

    @Override
    public void uploadImageSuccess(String fileId) {
        // The presenter's string goes back unchanged under "images" with RESULT_OK, then the
        // screen closes.
        Intent data = new Intent();
        data.putExtra("images", fileId);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A failed upload leaves the screen open with no result set, so the button can be pressed
     * again.
     */
    @Override
    public void uploadImageFail() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
