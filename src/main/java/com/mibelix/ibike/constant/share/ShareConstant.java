package com.mibelix.ibike.constant.share;

import com.mibelix.ibike.constant.app.Constants;

/**
 * Files of the record share picture: each part is saved as its own picture in the share folder
 * and joined later (the map screenshot is the one RecordMapFragment saves as baiduScreenshot.jpg).
 */
public class ShareConstant {

    public static final String SHARE_RECORD_TITLE = share("share_record_title.jpg");
    public static final String SHARE_RECORD_USER_INFO = share("share_record_user_info.jpg");
    public static final String SHARE_RECORD_MAP_SCREEN_SHOT = share("baiduScreenshot.jpg");
    public static final String SHARE_RECORD_MAP_DATA = share("share_record_map_data.jpg");
    public static final String SHARE_RECORD_DATA_CHART = share("share_record_data_chart.jpg");
    public static final String SHARE_RECORD_FOOTER = share("share_record_footer.jpg");

    private ShareConstant() {
    }

    private static String share(String name) {
        return Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + name;
    }
}
