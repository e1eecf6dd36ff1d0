/*
 * Shows segments from the inherited data list as cards with a map image loaded through GlideUtil,
 * plus name, id, distance, climb, route book id and a scope badge. A caller registers a
 * SegmentListOnClick, and each bound row forwards its position and Segment to it on tap.
 * updateItemAdded and updateItemSubed change one Segment's fields in place and then refresh the
 * whole list.
 */
package com.mibelix.ibike.module.device.inbike.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.MyBaseAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;

public class FitSegmentListAdapter extends MyBaseAdapter<Segment> {

    public interface SegmentListOnClick {

        /**
         * 点击条目回调
         */
        void onItemClick(int pos, Segment segment);

    }

    /**
     * Reassigned on every getView call, so it refers to the row currently being bound and is only
     * meaningful within that call.
     */
    ViewHolder holder;

    /**
     * Stays null until setOnSegmentClickListener is called; taps before that are ignored by the
     * null check in the click handler.
     */
    SegmentListOnClick listener;

    /**
     * 更新列表中指定位置item的add值
     */
    public void updateItemAdded(int pos, String adds) {
        // A position outside 0 to size-1 is ignored with no refresh, so a stale index after the
        // list shrinks does nothing rather than throwing.
        if (pos >= 0 && pos < mData.size()) {
            Segment segment = mData.get(pos);
            segment.setAdd(adds);
            mData.set(pos, segment);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新列表中指定位置item的subed值
     */
    public void updateItemSubed(int pos, String subeds) {
        if (pos >= 0 && pos < mData.size()) {
            Segment segment = mData.get(pos);
            segment.setSubed(subeds);
            mData.set(pos, segment);
            notifyDataSetChanged();
        }
    }

    public FitSegmentListAdapter(Context context) {
        super(context);
    }

    public void setOnSegmentClickListener(SegmentListOnClick listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the segment itself rather than from the position, so an item keeps the
        // same id if the list is reordered.
        return mData.get(position).getSegmentId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fit_segment_list, null);
            holder.segmentImage = convertView.findViewById(R.id.segment_list_image);
            holder.segmentName = convertView.findViewById(R.id.fit_segment_name);
            holder.segmentIdVal = convertView.findViewById(R.id.segment_id_val);
            holder.segmentDistanceVal = convertView.findViewById(R.id.segment_distance_val);
            holder.segmentRampVal = convertView.findViewById(R.id.segment_ramp_val);
            holder.routebookId = convertView.findViewById(R.id.segment_list_routebook_code);
            holder.scopeImage = convertView.findViewById(R.id.segment_list_scope);

            RelativeLayout segmentImageLayout = convertView.findViewById(R.id.rl_segment_list_image);
            // Sizing runs only when a row is first inflated; recycled rows keep it. The image area
            // is half the computed width wide and a quarter high, a 2:1 box. For example, if
            // getWidth returns 1080 and dip2px returns 60, width is 1020 and the area becomes 510
            // by 255.
            int width = MeasureUtils.getWidth(convertView.getContext()) - ScreenUtil.dip2px(convertView.getContext(), 20);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) segmentImageLayout.getLayoutParams();
            params.width = width / 2;
            params.height = width / 4;
            segmentImageLayout.setLayoutParams(params);

            holder.itemView = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Segment segment = mData.get(position);
        // The map image is requested on every bind, including for recycled rows, so the image view
        // is repointed at the current segment's route book map.
        GlideUtil.loadImageViewDefaultAnim(mContext, segment.getRouteBookMap(), holder.segmentImage);
        holder.segmentName.setText(segment.getSegmentName());
        holder.segmentIdVal.setText(segment.getSegmentId() + "");
        // Distance is divided by 1000.0 before rounding to 2 places, so 12345 becomes 12.345
        // before doubleRound and is shown with a km suffix.
        holder.segmentDistanceVal.setText(PublicUtils.doubleRound(segment.getSegmentDistance() / 1000.0, 2) + "km");
        holder.segmentRampVal.setText(segment.getSegmentSumHeight() + "m");
        holder.routebookId.setText("# " + segment.getRefRouteBookId());
        // Classic and private scopes each get their own badge; any other scope hides the view with
        // GONE. The else branch is needed because a recycled row may still show a badge from an
        // earlier segment.
        if (segment.getScope() == Segment.SegmentScopeClassic) {
            holder.scopeImage.setImageResource(R.drawable.segment_scope_classic);
            holder.scopeImage.setVisibility(View.VISIBLE);
        } else if (segment.getScope() == Segment.SegmentScopePrivate) {
            holder.scopeImage.setImageResource(R.drawable.segment_scope_private);
            holder.scopeImage.setVisibility(View.VISIBLE);
        } else {
            holder.scopeImage.setVisibility(View.GONE);
        }

        // A new click handler is attached on each bind and replaces the old one on a recycled
        // view. It captures this call's position and segment, and reads the listener at tap time,
        // so a listener set later still receives the tap.
        holder.itemView.setOnClickListener(v -> {
            if (FitSegmentListAdapter.this.listener != null) {
                FitSegmentListAdapter.this.listener.onItemClick(position, segment);
            }
        });

        return convertView;
    }

    private class ViewHolder {

        private ImageView segmentImage;

        private TextView segmentName;

        private TextView segmentIdVal;

        private TextView segmentDistanceVal;

        private TextView segmentRampVal;

        private ImageView segmentAddImage;

        private TextView segmentAddVal;

        private ImageView segmentSubImage;

        private TextView segmentSubVal;

        private TextView routebookId;

        private ImageView scopeImage;

        private View itemView;
    }

}
