/*
 * Shows the picked photo at the index given in extra "ID". Deleting it removes that index from
 * both Bimp lists.
 */
package com.mibelix.ibike.photopicker.selector;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;

/**
 * 预览一张已选的图片 (extra "ID": its index in Bimp): it can be removed from the selection.
 */
public class PhotoActivity extends BaseActivity {

    private int position;

    @Override
    protected int getLayoutId() {
        return R.layout.photo_picker_activity_photo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing.
        position = getIntent().getIntExtra("ID", 0);
        ImageView imageView = findViewById(R.id.photo_picker_preview);
        // mBmps can be shorter than mDrr, because only decoded paths have bitmaps.
        if (position < Bimp.mBmps.size()) {
            imageView.setImageBitmap(Bimp.mBmps.get(position));
        }
        findViewById(R.id.photo_picker_delete).setOnClickListener(this);
        findViewById(R.id.photo_picker_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.photo_picker_delete && position < Bimp.mDrr.size()) {
            // Removing the same index from both lists keeps each path aligned with its bitmap.
            // mMax is then set back to the number of decoded bitmaps.
            Bimp.mDrr.remove(position);
            if (position < Bimp.mBmps.size()) {
                Bimp.mBmps.remove(position);
            }
            Bimp.mMax = Bimp.mBmps.size();
            finish();
        } else if (v.getId() == R.id.photo_picker_back) {
            finish();
        }
    }
}
