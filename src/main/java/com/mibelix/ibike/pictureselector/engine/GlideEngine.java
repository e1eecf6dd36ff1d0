/*
 * Loads the picture selector's images through Glide, with each request bound to the given context.
 */
package com.mibelix.ibike.pictureselector.engine;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/** Picture selector image loading through Glide. */
public class GlideEngine implements ImageEngine {

  /**
   * One shared instance, since the engine keeps no state of its own.
   */
  private static final GlideEngine INSTANCE = new GlideEngine();

  private GlideEngine() {}

  public static GlideEngine createGlideEngine() {
    return INSTANCE;
  }

  @Override
  public void loadImage(Context context, String url, ImageView imageView) {
    Glide.with(context).load(url).into(imageView);
  }

  @Override
  public void loadImage(
      Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
    // Caps the decoded size at maxWidth by maxHeight.
    Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
  }

  @Override
  public void loadAlbumCover(Context context, String url, ImageView imageView) {
    // Loads album covers as a still bitmap, cropped to fill the view.
    Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
  }

  @Override
  public void loadGridImage(Context context, String url, ImageView imageView) {
    Glide.with(context).load(url).centerCrop().into(imageView);
  }

  @Override
  public void pauseRequests(Context context) {
    // Pauses or resumes every Glide request tied to this context.
    Glide.with(context).pauseRequests();
  }

  @Override
  public void resumeRequests(Context context) {
    Glide.with(context).resumeRequests();
  }
}
