/*
 * Opens the picture selector as soon as the screen starts and adds the chosen paths to Bimp.mDrr,
 * up to MAX_PHOTOS in total. It then finishes, first opening the publish screen unless the intent
 * carries "toPublishActivity".
 */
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
import com.mibelix.ibike.photopicker.photo.activity.PublishCircleActivity;
import com.mibelix.ibike.photopicker.selector.Bimp;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;

import java.util.List;

/**
 * 选择或拍摄要发布的图片: the picked paths join Bimp.mDrr. Opened from the publish screen
 * ("toPublishActivity") it just returns there; otherwise it opens the publish screen, which
 * answers the screen that opened this one (a record list's "listRecord", a ride's
 * "localRecordId").
 */
public class PhotoPickerPickOrTakeImageActivity extends BaseActivity {

    /**
     * The limit on the whole shared selection, counting photos picked on earlier visits.
     */
    private static final int MAX_PHOTOS = 9;

    @Override
    protected int getLayoutId() {
        return R.layout.photo_picker_activity_pick;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // On re-creation the selector was already launched, and its result still arrives in
        // onActivityResult, so it is not opened twice.
        if (savedInstanceState != null) {
            return;
        }
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(new PictureSelectorStyle())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(Math.max(1, MAX_PHOTOS - Bimp.mDrr.size()))
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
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
        // A cancelled pick, or one with no data, adds nothing and only finishes.
        if (resultCode == RESULT_OK && data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
            for (LocalMedia media : selectList) {
                if (Bimp.mDrr.size() < MAX_PHOTOS) {
                    Bimp.mDrr.add(media.getRealPath());
                }
            }
            if (!getIntent().getBooleanExtra("toPublishActivity", false)) {
                Intent intent = new Intent(this, PublishCircleActivity.class);
                // Copies every extra so the publish screen receives "listRecord" or
                // "localRecordId". FORWARD_RESULT sends its result to whoever started this screen.
                intent.putExtras(getIntent());
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
            }
        }
        finish();
    }
}
