/*
 * Feeds a ListView of ranked team members, each a TopMember that wraps a MemberItem profile plus
 * score, distance and average speed. Callers fill the list with addItem or empty it with clear,
 * and the list order becomes the rank shown on screen. getView reuses rows through a ViewHolder
 * kept in the view tag. It derives the rank from the row position and formats distance and speed
 * from raw string values divided by 1000.
 */
package com.mibelix.ibike.module.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.team.bean.MemberItem;
import com.mibelix.ibike.module.team.bean.TopMember;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TeamTopLevelItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context = null;
    private boolean showPoint = true;
    private boolean mBusy = false;
    /**
     * The list order is the display order, and each row's rank is its index plus one, so items
     * must be added already sorted for the numbers to match.
     */
    private List<TopMember> mAppList = new ArrayList<>();

    public TeamTopLevelItemAdapter(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void setFlagBusy(boolean flagBusy) {
        this.mBusy = flagBusy;
    }

    /**
     * Does not call notifyDataSetChanged, and neither does clear, so the caller must refresh the
     * view after a batch of changes.
     */
    public void addItem(TopMember member) {

        mAppList.add(member);
    }

    public void clear() {
        if (mAppList != null) {
            mAppList.clear();
        }
    }


    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int pos) {
        // A negative position returns null instead of throwing, but a position at or past the size
        // still throws from ArrayList.get.
        if (pos >= 0) {
            return mAppList.get(pos);
        }

        return null;
    }

    @Override
    public long getItemId(int pos) {

        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {

        TopMember member = mAppList.get(position);

        final ViewHolder holder;

        // A new row is inflated without a parent, so inflate does not apply layout parameters from
        // the item layout's root. The holder is stored in the tag so that recycled rows skip the
        // findViewById lookups.
        if (view == null) {
            holder = new ViewHolder();

            mInflater = LayoutInflater.from(context);
            view = mInflater.inflate(R.layout.team_top_level_list_item, null);

            holder.headImageView = (ImageView) view
                    .findViewById(R.id.ride_area_rank_item_head);
            holder.userNameView = (TextView) view
                    .findViewById(R.id.ride_area_rank_item_name);
            holder.rankView = (TextView) view
                    .findViewById(R.id.ride_area_rank_value);

            holder.ageView = (TextView) view
                    .findViewById(R.id.ride_area_rank_item_age);

            holder.genderView = (ImageView) view
                    .findViewById(R.id.ride_area_rank_item_gender);

            holder.citynameView = (TextView) view
                    .findViewById(R.id.ride_area_rank_item_city);

            holder.totalScoreView = (TextView) view
                    .findViewById(R.id.ride_area_rank_totalscore_value);

            holder.distanceView = (TextView) view
                    .findViewById(R.id.ride_area_rank_totaldistance_value);
            holder.avgSpeedView = (TextView) view
                    .findViewById(R.id.ride_area_rank_avgspeed_value);
            holder.content = (LinearLayout) view
                    .findViewById(R.id.ride_area_rank_content);

            holder.levelImageView = (ImageView) view.findViewById(R.id.ride_area_rank_level);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (member != null) {
            MemberItem item = member.getMemberItem();
            if (item != null) {
                String name = item.getNickname();
                holder.userNameView.setText(name);

                GlideUtil.loadImageViewDefaultPortrait(context, item.getPortrait(), holder.headImageView);

                // 性别
                if ("1".equals(item.getGender())) {
                    // A gender of "1" picks the female badge behind the age text. Every other
                    // value, including the "0" that MemberItem.parseJSON stores when gender is
                    // missing, falls to the male badge.
                    holder.ageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tab_ride_gender_female));
                } else {
                    holder.ageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tab_ride_gender_male));
                }
                // 年龄
                holder.ageView.setText("" + item.getAge());

                // A missing city clears the text so that a recycled row does not keep the previous
                // member's city.
                if (item.getCity() != null) holder.citynameView.setText(item.getCity().getCityName());
                else holder.citynameView.setText("");

                LevelUtils.setLevelSmallIcon(item.getLevel(),holder.levelImageView);
            }
            // The rank is the position plus one, so row 0 shows "1".
            holder.rankView.setText((position + 1) + "");
            holder.totalScoreView.setText("" + member.getScore());
            String distanceStr = "";
            // The raw distance is divided by 1000. Above 1000 it is rounded to 0 places and cast
            // to int to drop the decimal part; otherwise it keeps 2 places. For example, "12340"
            // gives 12.34, while "2500000" gives 2500. A null or non-numeric string makes
            // Double.parseDouble throw.
            if (Double.parseDouble(member.getDistance()) / 1000 > 1000) {
                distanceStr += (int)PublicUtils.doubleRound(Double.parseDouble(member.getDistance()) / 1000, 0);
            }else{
                distanceStr += PublicUtils.doubleRound(Double.parseDouble(member.getDistance()) / 1000, 2);
            }
            holder.distanceView.setText(distanceStr);
            // Average speed gets the same division by 1000 and two-place rounding, but with no
            // large-value branch.
            holder.avgSpeedView.setText("" + PublicUtils.doubleRound(Double.parseDouble(member.getAvgSpeed()) / 1000, 2));

            // The last row gets its own background, while the others use the QMUI list background
            // with an inset bottom border.
            if (position == mAppList.size() - 1) {
                holder.content.setBackgroundResource(R.drawable.team_level_item_lastbg);
            } else {
                holder.content.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
            }
        }

        return view;

    }

    /**
     * Unlike addItem and clear, this refreshes the view itself. An index outside the list throws
     * from ArrayList.remove.
     */
    public void remove(int curr) {
        mAppList.remove(curr);
        notifyDataSetChanged();
    }

    private class ViewHolder {

        ImageView headImageView;
        TextView userNameView;
        TextView rankView;
        TextView ageView;
        ImageView genderView;
        TextView citynameView;
        TextView totalScoreView;
        TextView distanceView;
        TextView avgSpeedView;
        LinearLayout content;
        ImageView levelImageView;
    }

    /**
     * Looks up a drawable by its field name in the generated R.drawable class through reflection,
     * and returns 0 when no such field exists or it cannot be read. The fields are static, so the
     * argument passed to getInt is ignored.
     */
    public int getRes(String name) {
        try {
            Field field = R.drawable.class.getField(name);
            return field.getInt(field.getName());
        } catch (Exception e) {
            return 0;
        }
    }

    public void setShowPoint(boolean flag) {
        this.showPoint = flag;
    }

    public boolean isShowPoint() {
        return showPoint;
    }
}
