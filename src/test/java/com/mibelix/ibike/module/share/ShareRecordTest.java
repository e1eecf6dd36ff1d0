package com.mibelix.ibike.module.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.share.ShareConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing a record: the record's picture is put together and handed to the chosen platform's SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareRecordTest {

    @Test
    public void choosingWeChatReachesItsSdkWhichIsNotAvailable() throws Exception {
        // The record screen saves the picture's parts before it opens the share screen.
        for (String part : new String[]{ShareConstant.SHARE_RECORD_TITLE, ShareConstant.SHARE_RECORD_USER_INFO,
                ShareConstant.SHARE_RECORD_MAP_SCREEN_SHOT, ShareConstant.SHARE_RECORD_MAP_DATA,
                ShareConstant.SHARE_RECORD_DATA_CHART, ShareConstant.SHARE_RECORD_FOOTER}) {
            new File(part).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(part)) {
                Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareRecordActivity.class)
                .putExtra("shareString", "我完成骑行12.5公里");
        ShareRecordActivity activity = Robolectric.buildActivity(ShareRecordActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.ride_share_grid);
        int weixin = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("微信好友".equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("title"))) {
                weixin = i;
            }
        }
        grid.performItemClick(null, weixin, weixin);
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50); // the picture is compressed off the main thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("没有安装微信或微信版本太低", ShadowToast.getTextOfLatestToast());
    }
}
