/*
 * Copies a selected file into the app sandbox through ImageSaveUtil and reports the copy's path to
 * the selector, keyed by the source path.
 */
package com.mibelix.ibike.pictureselector.engine;

import android.content.Context;

import com.mibelix.ibike.util.ImageSaveUtil;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

/** Picture file sand box. */
public class MeSandboxFileEngine implements UriToFileTransformEngine {

  @Override
  public void onUriToFileAsyncTransform(
      Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
    // Without a listener nothing is copied, because the copy happens only inside this call.
    if (call != null) {
      call.onCallback(
          srcPath, ImageSaveUtil.copyPathToSandbox(context, srcPath, mineType));
    }
  }
}
