/*
 * Fills one route-book row in a list: it sizes the map thumbnail from the screen width, then
 * writes the name, climb, id and distance, and loads the track map image. The stored context
 * supplies both the screen measurements and the image loader. Empty or placeholder values are
 * shown as "--".
 */
package com.mibelix.ibike.module.device.inbike.bb35.route.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class BB35RouteBookAdapter extends BaseQuickAdapter<RouteBook,BaseViewHolder> {
    /**
     * Held for screen measurements and for Glide loading in convert.
     */
    private Context mContext;

    public BB35RouteBookAdapter(int layoutResId, List<RouteBook> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RouteBook item) {
        int deviceWidth;
        if (item != null) {
            RelativeLayout relMap = (RelativeLayout) helper.getView(R.id.rl_route_list_image);
            // Usable width is the screen width minus 20dp. For example, 1080px at density 3 gives
            // 1080 - 60 = 1020, so the thumbnail below becomes 340 by 255px.
            deviceWidth = MeasureUtils.getWidth(mContext) - ScreenUtil.dip2px(mContext, 20);

            ConstraintLayout.LayoutParams relParams = (ConstraintLayout.LayoutParams) relMap.getLayoutParams();
            relParams.width = deviceWidth / 3;
            relParams.height = deviceWidth / 4;
            relMap.setLayoutParams(relParams);
            helper.setText(R.id.fit_route_name, item.getName());
            // The four placeholder spellings are null, "", the text "null" and "0", and each of
            // them shows as "--".
            if (item.getRampHeight() == null || "".equals(item.getRampHeight()) || "null".equals(item.getRampHeight()) || "0".equals(item.getRampHeight())) {
                helper.setText(R.id.route_climb_val, "--");
            } else {


                helper.setText(R.id.route_climb_val, item.getRampHeight() + "m");
            }
            helper.setText(R.id.route_id_val, item.getRoutebookId());
            String distanceVal = String.valueOf(item.getDistance());
            // The digits-only pattern rejects any value whose text has a minus sign or a decimal
            // point.
            if (StringUtil.isEmpty(distanceVal) || !distanceVal.matches("[0-9]+")) {
                // non-numeric distance: leave the distance view untouched
            } else {
                if (item.getDistance() != 0) {
                    // Metres become kilometres with at most two decimals. For example, 12340
                    // becomes "12.34km" and 5000 becomes "5km".
                    float distance = (float) item.getDistance() / 1000;

                    DecimalFormat df = new DecimalFormat("0.##");


                    helper.setText(R.id.route_distance_val, df.format(distance) + "km");
                } else {
                    helper.setText(R.id.route_distance_val, "--");
                }
            }
            GlideUtil.loadImageViewDefaultAnim(mContext, item.getTrackMap(),
                    (ImageView) helper.getView(R.id.route_list_image));


        }

    }

}
