/*
 * Opens a uCrop screen for an image picked in the picture selector, loading previews through Glide
 * and building crop options from its fields. The no-argument form shows bottom controls and lets
 * the user switch between 3:4, 1:1 and 4:3 presets. The other forms fix the crop aspect ratio and
 * the Glide size used for previews loaded by string URL. Colors come from a fresh
 * PictureSelectorStyle and fall back to grey bars with white widgets.
 */
package com.mibelix.ibike.pictureselector.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.StyleUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;
import com.yalantis.ucrop.model.AspectRatio;

import java.util.ArrayList;

/** Picture file crop. */
public class ImageFileCropEngine implements CropFileEngine {

  /**
   * The aspect ratio fields are used only when useDefaultTool is false; at 180:180 they give a
   * square crop.
   */
  private int aspectRatioWidth = 180;
  private int aspectRatioHeight = 180;
  /**
   * Pixel size that Glide scales to when it loads an image by URL string.
   */
  private int width = 180;
  private int height = 180;
  private boolean useDefaultTool = true;

  public ImageFileCropEngine() {}

  /**
   * The argument order is height then width, and the aspect ratio stays 180:180, so crops are
   * square.
   */
  public ImageFileCropEngine(int height, int width) {
    this.height = height;
    this.width = width;
    useDefaultTool = false;
  }

  public ImageFileCropEngine(
      int aspectRatioHeight, int aspectRatioWidth, int height, int width) {
    this.aspectRatioHeight = aspectRatioHeight;
    this.aspectRatioWidth = aspectRatioWidth;
    this.height = height;
    this.width = width;
    useDefaultTool = false;
  }

  @Override
  public void onStartCrop(
      Fragment fragment, Uri source, Uri destination, ArrayList<String> dataSource, int requestCode) {
    UCrop.Options options = buildOptions();
    UCrop uCrop = UCrop.of(source, destination, dataSource);
    uCrop.withOptions(options);
    uCrop.setImageEngine(
        new UCropImageEngine() {
          @Override
          public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).override(width, height).into(imageView);
          }

          @Override
          public void loadImage(
              Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
            // Bitmap requests use the size limits that uCrop passes in, not the fields.
            Glide.with(context)
                .asBitmap()
                .load(url)
                .override(maxWidth, maxHeight)
                .into(
                    new CustomTarget<Bitmap>() {
                      @Override
                      public void onResourceReady(
                          Bitmap resource, Transition<? super Bitmap> transition) {
                        // A null listener is tolerated; otherwise the bitmap goes straight to
                        // uCrop.
                        if (call != null) {
                          call.onCall(resource);
                        }
                      }

                      @Override
                      public void onLoadCleared(Drawable placeholder) {
                        // When Glide clears the target, uCrop receives null instead of a bitmap.
                        if (call != null) {
                          call.onCall(null);
                        }
                      }
                    });
          }
        });
    // requireActivity throws if the fragment is not attached to an activity.
    uCrop.start(fragment.requireActivity(), fragment, requestCode);
  }

  private UCrop.Options buildOptions() {
    PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
    UCrop.Options options = new UCrop.Options();
    // These base settings apply to both modes; the default tool then shows the bottom controls
    // again.
    options.setHideBottomControls(true);
    options.setFreeStyleCropEnabled(true);
    options.setShowCropFrame(true);
    options.setShowCropGrid(true);
    options.setCircleDimmedLayer(false);

    if (useDefaultTool) {
      // Default options.
      options.setHideBottomControls(false);
      options.setFreeStyleCropEnabled(true);
      // Index 0 makes 3:4 the ratio selected when the screen opens.
      options.setAspectRatioOptions(
          0,
          new AspectRatio("3:4", 3, 4),
          new AspectRatio("1:1", 1, 1),
          new AspectRatio("4:3", 4, 3));
    } else {
      // The order is width then height, so new ImageFileCropEngine(3, 4, h, w) yields a 4:3 crop.
      options.withAspectRatio(aspectRatioWidth, aspectRatioHeight);
    }

    options.setCropOutputPathDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE));
    options.isCropDragSmoothToCenter(false);
    // GIF and WebP files are skipped and cannot be cropped.
    options.setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP());
    options.isForbidCropGifWebp(true);
    options.isForbidSkipMultipleCrop(true);
    options.setMaxScaleMultiplier(100);

    // A zero status bar color on the fresh style takes the grey-and-white branch below.
    if (selectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
      SelectMainStyle mainStyle = selectorStyle.getSelectMainStyle();
      boolean isDarkStatusBar = mainStyle.isDarkStatusBarBlack();
      int statusBarColor = mainStyle.getStatusBarColor();
      options.isDarkStatusBarBlack(isDarkStatusBar);
      if (StyleUtils.checkStyleValidity(statusBarColor)) {
        options.setStatusBarColor(statusBarColor);
        options.setToolbarColor(statusBarColor);
      } else {
        options.setStatusBarColor(ContextCompat.getColor(IBikeApp.getContext(), R.color.ps_color_grey));
        options.setToolbarColor(ContextCompat.getColor(IBikeApp.getContext(), R.color.ps_color_grey));
      }
      TitleBarStyle titleBarStyle = selectorStyle.getTitleBarStyle();
      // The toolbar widgets take the title text color when it is valid, and white otherwise.
      if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
        options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor());
      } else {
        options.setToolbarWidgetColor(ContextCompat.getColor(IBikeApp.getContext(), R.color.ps_color_white));
      }
    } else {
      options.setStatusBarColor(ContextCompat.getColor(IBikeApp.getContext(), R.color.ps_color_grey));
      options.setToolbarColor(ContextCompat.getColor(IBikeApp.getContext(), R.color.ps_color_grey));
      options.setToolbarWidgetColor(ContextCompat.getColor(IBikeApp.getContext(), R.color.ps_color_white));
    }

    return options;
  }
}
