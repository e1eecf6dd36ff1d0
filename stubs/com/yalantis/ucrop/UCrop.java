// Stand-in for uCrop, lucksiege fork (io.github.lucksiege:ucrop, not served): cropping is not
// available here; the crop screen opens and returns at once as cancelled.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;

/** Builds the crop request (source, destination, options) and opens UCropActivity for a result. */
public class UCrop {
    public static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    public static final String EXTRA_CROP_TOTAL_DATA_SOURCE = "com.yalantis.ucrop.CropTotalDataSource";

    private final Bundle extras = new Bundle();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination, ArrayList<String> dataSource) {
        extras.putParcelable(EXTRA_INPUT_URI, source);
        extras.putParcelable(EXTRA_OUTPUT_URI, destination);
        extras.putStringArrayList(EXTRA_CROP_TOTAL_DATA_SOURCE, dataSource);
    }

    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination, dataSource);
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.optionBundle);
        return this;
    }

    /**
     * The engine is kept but nothing here reads it, unlike uCrop, which loads the picture to crop
     * through it.
     */
    public void setImageEngine(UCropImageEngine engine) {
        imageEngine = engine;
    }

    public void start(Context context, Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(context, UCropActivity.class).putExtras(extras), requestCode);
    }

    /** The crop screen's settings, kept as intent extras. */
    public static class Options {
        private static final String PREFIX = "com.yalantis.ucrop.";
        final Bundle optionBundle = new Bundle();

        public void setHideBottomControls(boolean hide) {
            optionBundle.putBoolean(PREFIX + "HideBottomControls", hide);
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
            optionBundle.putBoolean(PREFIX + "FreeStyleCrop", enabled);
        }

        public void setShowCropFrame(boolean show) {
            optionBundle.putBoolean(PREFIX + "ShowCropFrame", show);
        }

        public void setShowCropGrid(boolean show) {
            optionBundle.putBoolean(PREFIX + "ShowCropGrid", show);
        }

        public void setCircleDimmedLayer(boolean circle) {
            optionBundle.putBoolean(PREFIX + "CircleDimmedLayer", circle);
        }

        /**
         * Each ratio goes in as its x then its y in one float array, so 1:1 and 16:9 give {1, 1,
         * 16, 9}. The default index is stored without a check, whereas uCrop throws
         * IllegalArgumentException when it is not below the ratio count and keeps the AspectRatio
         * objects themselves as a parcelable list.
         */
        public void setAspectRatioOptions(int selectedByDefault, AspectRatio... aspectRatios) {
            float[] ratios = new float[aspectRatios.length * 2];
            for (int i = 0; i < aspectRatios.length; i++) {
                ratios[2 * i] = aspectRatios[i].getX();
                ratios[2 * i + 1] = aspectRatios[i].getY();
            }
            optionBundle.putInt(PREFIX + "AspectRatioSelectedByDefault", selectedByDefault);
            optionBundle.putFloatArray(PREFIX + "AspectRatioOptions", ratios);
        }

        public void withAspectRatio(float x, float y) {
            optionBundle.putFloat(PREFIX + "AspectRatioX", x);
            optionBundle.putFloat(PREFIX + "AspectRatioY", y);
        }

        public void setCropOutputPathDir(String dir) {
            optionBundle.putString(PREFIX + "OutputUriDir", dir);
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            optionBundle.putBoolean(PREFIX + "CropDragSmoothToCenter", smooth);
        }

        public void setSkipCropMimeType(String... mimeTypes) {
            optionBundle.putStringArray(PREFIX + "SkipCropMimeType", mimeTypes);
        }

        public void isForbidCropGifWebp(boolean forbid) {
            optionBundle.putBoolean(PREFIX + "ForbidCropGifWebp", forbid);
        }

        public void isForbidSkipMultipleCrop(boolean forbid) {
            optionBundle.putBoolean(PREFIX + "ForbidSkipCrop", forbid);
        }

        public void setMaxScaleMultiplier(float multiplier) {
            optionBundle.putFloat(PREFIX + "MaxScaleMultiplier", multiplier);
        }

        public void isDarkStatusBarBlack(boolean dark) {
            optionBundle.putBoolean(PREFIX + "DarkStatusBarBlack", dark);
        }

        public void setStatusBarColor(int color) {
            optionBundle.putInt(PREFIX + "StatusBarColor", color);
        }

        public void setToolbarColor(int color) {
            optionBundle.putInt(PREFIX + "ToolbarColor", color);
        }

        public void setToolbarWidgetColor(int color) {
            optionBundle.putInt(PREFIX + "UcropToolbarWidgetColor", color);
        }
    }
}
