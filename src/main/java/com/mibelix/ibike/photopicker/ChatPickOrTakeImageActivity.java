package com.mibelix.ibike.photopicker;

import android.content.Intent;
import android.os.Bundle;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;

import java.util.List;

/**
 * 选择或拍摄一张图片 for a chat ("isGroup") or a record's watermark ("isWaterImage"): the picked
 * picture goes to ScanImageActivity, which answers the screen that opened this one.
 */
public class ChatPickOrTakeImageActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.photo_picker_activity_pick;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDisplayCamera(true)
                .setPermissionsInterceptListener(new CameraPermissionListener())
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PictureConfig.CHOOSE_REQUEST) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            if (!selectList.isEmpty()) {
                Intent intent = new Intent(this, ScanImageActivity.class);
                intent.putExtra("pickerOrTake", 1);
                intent.putExtra("imagePath", selectList.get(0).getRealPath());
                intent.putExtra("isGroup", getIntent().getBooleanExtra("isGroup", false));
                intent.putExtra("isWaterImage", getIntent().getBooleanExtra("isWaterImage", false));
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
            }
        }
        finish();
    }
}
