/*
 * Binds segments to list rows. Each row shows a route map image sized to half the row width, plus
 * the name, city, comment and favorite counts, difficulty text, distance, total height, average
 * grade, host, route book number, a scope badge and a favorite icon. Taps on the favorite area and
 * on the row go to a SegmentListOnClick listener with the position and segment. Taps on the
 * comment area open SegmentCommentActivity for that segment's id. The list and context come from
 * MyBaseAdapter through mData and mContext.
 */
package com.mibelix.ibike.module.segment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.segment.activity.SegmentCommentActivity;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;

public class SegmentListAdapter extends MyBaseAdapter<Segment> {

    /**
     * Optional; while it is null, favorite and row taps do nothing.
     */
    SegmentListOnClick listener;

    public void setListView(ListView listView) {
    }

    /**
     * Shared by every getView call and reassigned each time to the holder of the row being bound,
     * so it refers to the current row only during that call.
     */
    ViewHolder holder = null;

    public SegmentListAdapter(Context paramContext) {
        super(paramContext);
    }

    public void setOnSegmentClickListener(SegmentListOnClick listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Uses the segment id, so ids follow segments rather than positions.
        return mData.get(position).getSegmentId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_segment_list, null);
            holder.segmentImage = convertView.findViewById(R.id.segment_list_image);
            holder.name = convertView.findViewById(R.id.segment_list_title);
            holder.cityName = convertView.findViewById(R.id.tv_segment_list_location);
            holder.commentSize = convertView.findViewById(R.id.tv_segment_list_comment_number);
            holder.subSize = convertView.findViewById(R.id.tv_segment_list_favorite_number);
            holder.diffi = convertView.findViewById(R.id.tv_segment_list_difficulty);
            holder.distance = convertView.findViewById(R.id.segment_list_distance);
            holder.sumHeight = convertView.findViewById(R.id.segment_list_sum_height);
            holder.degree = convertView.findViewById(R.id.segment_list_avg_degree);
            holder.hostName = convertView.findViewById(R.id.tv_segment_list_host);
            holder.routebookId = convertView.findViewById(R.id.segment_list_routebook_code);
            holder.scopeImage = convertView.findViewById(R.id.segment_list_scope);
            holder.favoriteImage = convertView.findViewById(R.id.img_segment_list_favorite);
            holder.favoriteLayout = convertView.findViewById(R.id.ll_segment_list_favorite);
            holder.commentLayout = convertView.findViewById(R.id.ll_segment_list_comment);
            // The image container is sized only when a row is inflated, and its parent must be a
            // LinearLayout because of the LayoutParams cast. If getWidth returns 1080 and dip2px
            // for 30 returns 90, the width is 990 and the height 495, a 2:1 box.
            RelativeLayout layoutImage = convertView.findViewById(R.id.rl_segment_list_image);
            int width = MeasureUtils.getWidth(convertView.getContext()) - ScreenUtil.dip2px(convertView.getContext(), 30);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layoutImage.getLayoutParams();
            lp.width = width;
            lp.height = width / 2;
            layoutImage.setLayoutParams(lp);
            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listeners below capture this segment and position at bind time, and they are
        // replaced each time the row is bound again.
        final Segment segment = mData.get(position);
        GlideUtil.loadImageViewDefaultAnim(mContext, segment.getRouteBookMap(), holder.segmentImage);
        holder.name.setText(segment.getSegmentName());
        holder.cityName.setText(segment.getCityName());
        holder.commentSize.setText(segment.getCommentCount() + "");
        holder.subSize.setText(segment.getSubCount() + "");
        // Distance is divided by 1000.0 before doubleRound gets it with 2, so 23456 is passed as
        // 23.456; no unit is appended here.
        holder.distance.setText(PublicUtils.doubleRound(segment.getSegmentDistance() / 1000.0, 2) + "");
        holder.sumHeight.setText(segment.getSegmentSumHeight() + "");
        // The stored average grade is divided by 10 before doubleRound gets it with 1, then a %
        // sign is appended, so a stored 45 is passed as 4.5.
        holder.degree.setText(PublicUtils.doubleRound((double) segment.getSegmentAvgDegree() / 10, 1) + "%");
        // A segment without a host shows an empty host line instead of the fixed label.
        if (segment.getHost() != null) {
            holder.hostName.setText("段长：" + segment.getHost().getNickname());
        } else {
            holder.hostName.setText("");
        }

        holder.routebookId.setText("# " + segment.getRefRouteBookId());
        // Only the classic and private scopes show a badge, each with its own drawable. Any other
        // scope hides the view, so a recycled row shows no stale badge.
        if (segment.getScope() == Segment.SegmentScopeClassic) {
            holder.scopeImage.setImageResource(R.drawable.segment_scope_classic);
            holder.scopeImage.setVisibility(View.VISIBLE);
        } else if (segment.getScope() == Segment.SegmentScopePrivate) {
            holder.scopeImage.setImageResource(R.drawable.segment_scope_private);
            holder.scopeImage.setVisibility(View.VISIBLE);
        } else {
            holder.scopeImage.setVisibility(View.GONE);
        }

        String segmentDiffidicult = segment.getSegmentDiffDisplay();
        holder.diffi.setText(segmentDiffidicult);

        // The favorite tap only reports to the listener. The icon below changes only after the
        // segment's isSubed value changes and the row is bound again.
        holder.favoriteLayout.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onFavoriteClick(position, segment);
            }
        });

        holder.commentLayout.setOnClickListener((View v) -> {
            Intent intent = new Intent(v.getContext(), SegmentCommentActivity.class);
            intent.putExtra("segmentId", segment.getSegmentId());
            v.getContext().startActivity(intent);
        });

        holder.itemView.setOnClickListener((View v) -> {
            if (listener != null) {
                listener.onItemClick(position, segment);
            }
        });

        if (segment.isSubed()) {
            holder.favoriteImage.setImageResource(R.drawable.favorite_press);
        } else {
            holder.favoriteImage.setImageResource(R.drawable.favorite);
        }

        return convertView;
    }

    private class ViewHolder {
        private View itemView;
        private ImageView segmentImage;
        private TextView name;
        private TextView cityName;
        private TextView commentSize;
        private TextView subSize;
        private TextView diffi;
        private TextView distance;
        private TextView sumHeight;
        private TextView degree;
        private TextView hostName;
        private TextView routebookId;
        private ImageView scopeImage;
        private ImageView favoriteImage;

        private LinearLayout favoriteLayout;
        private LinearLayout commentLayout;
    }

    public interface SegmentListOnClick {
        void onFavoriteClick(int position, Segment segment);

        void onItemClick(int position, Segment segment);
    }
}
