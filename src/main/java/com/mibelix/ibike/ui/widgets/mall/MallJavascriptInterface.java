package com.mibelix.ibike.ui.widgets.mall;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.mibelix.ibike.module.ahead.PhotoViewActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The "imagelistener" object of the commodity description page: a tapped picture opens the photo
 * viewer on all the page's pictures, starting at the tapped one.
 */
public class MallJavascriptInterface {

    private final Context context;

    private final String[] imageUrls;

    public MallJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @JavascriptInterface
    public void openImage(String img) {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(imageUrls));
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putStringArrayListExtra("imageUrls", urls);
        intent.putExtra("initItem", Math.max(0, urls.indexOf(img)));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
