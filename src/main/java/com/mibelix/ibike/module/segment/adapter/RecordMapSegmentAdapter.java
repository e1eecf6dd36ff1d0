/*
 * Shows a record's matched segments in a ListView, one row per UserRecordSegment with its name, a
 * duration, and a question icon when its mark is below 1. When a segment id occurs more than once,
 * the row also reveals a "more" strip whose title holds that count and whose click hands the
 * segment name to CallbackInterface. clear, add and addAll change the list without refreshing, so
 * callers must call notifyDataSetChanged afterwards, while remove refreshes by itself. Row
 * backgrounds are chosen per position so borders separate rows but the last row has none.
 */
package com.mibelix.ibike.module.segment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.segment.bean.UserRecordSegment;
import com.mibelix.ibike.util.PublicUtils;

import java.util.ArrayList;
import java.util.List;

public class RecordMapSegmentAdapter extends BaseAdapter {
    private static String TAG = "RecordMapSegmentAdapter";
    private Context context = null;// 运行上下文
    private LayoutInflater mInflater;
    /**
     * Public so the owner assigns it directly. It must be set before a "more" strip is clicked,
     * since the click calls it without a null check.
     */
    public CallbackInterface callbackInterface;
    private List<UserRecordSegment> mAppList = new ArrayList<UserRecordSegment>();

    public RecordMapSegmentAdapter(Context context) {
        this.context = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clear() {
        if (mAppList != null) mAppList.clear();
    }

    /**
     * Null segments and null lists are skipped, so entries added through these methods are never
     * null.
     */
    public void add(UserRecordSegment app) {
        if (app != null) mAppList.add(app);
    }

    public void addAll(List<UserRecordSegment> appList) {
        if (appList != null) mAppList.addAll(appList);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id, so ids shift when rows are removed.
        return position;
    }

    public List<UserRecordSegment> getData() {
        return mAppList;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null unless this row shows the more strip; the background choice at the end reads
        // it.
        String moreTitle = null;
        ViewHolder holder = new ViewHolder();
        // Views are looked up once per inflated row and cached in the tag. A recycled row takes
        // its holder from the tag, and the holder created above is dropped.
        if (convertView == null) {
            mInflater = LayoutInflater.from(this.context);
            convertView = mInflater.inflate(R.layout.ibike_module_record_map_segment_list_item, null);
            holder.segmentNameView = convertView.findViewById(R.id.segment_title);
            holder.segmentValueView = convertView.findViewById(R.id.segment_rank_value);
            holder.content = convertView.findViewById(R.id.segment_item_content);

            holder.moreContent = convertView.findViewById(R.id.segment_more_content);
            holder.segmentQuestionView = convertView.findViewById(R.id.record_segment_question);
            holder.segmentMoreView = convertView.findViewById(R.id.segment_item_more);
            holder.segmentMoreTitleView = convertView.findViewById(R.id.segment_more_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserRecordSegment userRecordSegment = mAppList.get(position);

        if (userRecordSegment != null) {
            holder.segmentNameView.setText(userRecordSegment.getSegmentName());
            // A duration of -1 shows an empty value text.
            if (userRecordSegment.getDuration() != -1) {
                holder.segmentValueView.setText(PublicUtils.secondToString(userRecordSegment.getDuration()));
            } else {
                holder.segmentValueView.setText("");
            }
            // getSegmentCountById is called with the row's own segment id. A count of 3, for
            // example, shows the strip with 3 formatted into the segment_list_more_title string.
            if (userRecordSegment.getSegmentCountById(userRecordSegment.getSegmentId()) > 1) {
                holder.moreContent.setVisibility(View.VISIBLE);
                holder.segmentMoreView.setVisibility(View.VISIBLE);
                moreTitle = String.format(IBikeApp.getContext().getString(R.string.segment_list_more_title), userRecordSegment.getSegmentCountById(userRecordSegment.getSegmentId()));
                holder.segmentMoreTitleView.setText(moreTitle);
                holder.moreContent.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
                // The listener is set again on each bind, so a recycled strip reports the segment
                // now shown in this row.
                holder.segmentMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callbackInterface.callbackMethod(userRecordSegment.getSegmentName());
                    }
                });
            } else {
                holder.segmentMoreView.setVisibility(View.GONE);
                holder.moreContent.setVisibility(View.GONE);
                holder.moreContent.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
            }
            if (userRecordSegment.getMark() < 1) {
                holder.segmentQuestionView.setVisibility(View.VISIBLE);
            } else {
                holder.segmentQuestionView.setVisibility(View.GONE);
            }
        }

        // Example with three rows where row 0 has a count of 2. Row 0 gets a borderless content
        // area over a strip with an inset bottom border. Row 1, without a strip, gets the inset
        // border on its content. Row 2, the last, gets both areas borderless.
        if (position == getCount() - 1) {
            holder.content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
            holder.moreContent.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
        } else {
            if(moreTitle != null) {
                holder.content.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
            } else {
                holder.content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
            }
        }
        return convertView;
    }

    /**
     * Unlike the add methods, this refreshes the list at once; an index outside the list throws
     * from List.remove.
     */
    public void remove(int index) {
        mAppList.remove(index);
        notifyDataSetChanged();
    }

    /**
     * Caches a row's seven views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        TextView segmentNameView;
        TextView segmentValueView;
        LinearLayout segmentMoreView;
        ImageView segmentQuestionView;
        TextView segmentMoreTitleView;
        LinearLayout content;
        LinearLayout moreContent;
    }

    public interface CallbackInterface {
        void callbackMethod(String segmentName);
    }
}
