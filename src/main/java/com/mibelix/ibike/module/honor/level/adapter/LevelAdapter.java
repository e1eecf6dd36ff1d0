/*
 * List adapter for medal records. Each row shows the medal icon, name, distance, duration, average
 * speed, climb and a release-time prefix. getView inflates a row only when no recycled view is
 * given and caches the child views in a ViewHolder stored as the row's tag.
 */
package com.mibelix.ibike.module.honor.level.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.honor.bean.MixMedalRecord;
import com.mibelix.ibike.util.PublicUtils;
import com.bumptech.glide.request.RequestOptions;

public class LevelAdapter extends MyBaseAdapter<MixMedalRecord> {
    /**
     * One drawable serves as both placeholder and error image, so a slow load and a failed load
     * look the same.
     */
    private RequestOptions requestOptions = null;
    /**
     * Shared field that is overwritten on every getView call; it only refers to the holder of the
     * row bound most recently.
     */
    ViewHolder viewHolder;

    public LevelAdapter(Context context) {
        super(context);
        this.mContext = context;
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_honor_bg)
                .error(R.drawable.default_honor_bg);
    }
    @Override
    public long getItemId(int position) {
        // The item id is the medal id, so two records for the same medal report the same id.
        return mData.get(position).getMedalId();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder =  new ViewHolder();
            // Inflating against the parent without attaching keeps the row's layout params; the
            // ListView adds the view itself.
            convertView = layoutInflater.inflate(R.layout.item_levelmedal, parent,false);
            viewHolder.medalImageView = (ImageView) convertView.findViewById(R.id.item_levelmedal_medal_imageview);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_levelmedal_name);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.item_levelmedal_distance);
            viewHolder.duration = (TextView) convertView.findViewById(R.id.item_levelmedal_duration);
            viewHolder.avgSpeed = (TextView) convertView.findViewById(R.id.item_levelmedal_avgspeed);
            viewHolder.sumHeight = (TextView) convertView.findViewById(R.id.item_levelmedal_sumheight);
            viewHolder.releaseTime = (TextView) convertView.findViewById(R.id.item_levelmedal_releasetime);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MixMedalRecord medal = mData.get(position);
        GlideUtil.loadImageView(mContext, medal.getIcon(), viewHolder.medalImageView,requestOptions); // 勋章

        viewHolder.name.setText(medal.getMedalName()); // 名称
        // The raw distance is divided by 1000.0 before doubleRound with 1 and the km suffix are
        // applied; for example, 12345 becomes 12.345 before rounding.
        viewHolder.distance.setText("里程  " + PublicUtils
                .doubleRound(medal.getDistance() / 1000.0, 1) + "km"); // 路程
        viewHolder.duration.setText("用时  "
                + PublicUtils.secondToString2(medal.getDuration())); // 时间
        // Average speed gets the same division by 1000.0 and goes out with a km/h suffix.
        viewHolder.avgSpeed.setText("均速  " + PublicUtils
                .doubleRound(medal.getAvgSpeed() / 1000.0, 1) + "km/h"); // 均速
        viewHolder.sumHeight.setText("爬升  " + medal.getSumHeight() + "m"); // 爬升
        // Keeps the first ten characters; a string shorter than ten throws
        // StringIndexOutOfBoundsException, and a null value throws NullPointerException.
        viewHolder.releaseTime.setText(medal.getReleaseTime().substring(0,10)); // 时间

        return convertView;
    }
    private static class ViewHolder {
        private ImageView medalImageView;
        private TextView name;
        private TextView distance;
        private TextView duration;
        private TextView avgSpeed;
        private TextView sumHeight;
        private TextView releaseTime;

    }
}
