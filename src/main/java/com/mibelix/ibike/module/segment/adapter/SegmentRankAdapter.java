/*
 * Binds a list of SegmentTop entries to the rows of a BaseAdapter-backed list. Entries arrive
 * through addItem and leave through clear or remove, and only remove calls notifyDataSetChanged.
 * getView inflates a row once per recycled view and caches its children in a ViewHolder stored as
 * the view's tag. It fills name, gender badge, age, date, level, tag and portrait from the entry's
 * user, and computes rank, medal, speed and duration from the entry and its position. Rank comes
 * from the list index, so entries must be added in ranking order.
 */
package com.mibelix.ibike.module.segment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.segment.bean.SegmentTop;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * 分页第一页adapter，加载历史记录
 */
public class SegmentRankAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context = null;

    /**
     * The order of this list is the ranking shown: index 0 is displayed as rank 1.
     */
    private List<SegmentTop> mAppList = new ArrayList<SegmentTop>();

    public SegmentRankAdapter(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Appends without refreshing the view; call notifyDataSetChanged after adding a batch.
     */
    public void addItem(SegmentTop item) {
        mAppList.add(item);
    }

    /**
     * Empties the list without refreshing the view; the caller must notify afterwards.
     */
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
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across removals.
        return position;
    }

    /**
     * Holds the child views of one row so findViewById runs only when the row is first inflated;
     * it is attached to the row with setTag.
     */
    private class ViewHolder {
        /**
         * 头像
         */
        ImageView userHeadView;
        /**
         * 昵称
         */
        TextView userNameView;
        /**
         * 用户性别
         */
        ImageView userGenderView;

        /**
         * 用户年龄
         */
        TextView userAgeView;
        /**
         * 奖牌
         */
        ImageView userAwardView;
        /**
         * 获奖日期
         */
        TextView topDateView;

        /**
         * 用户排名
         */
        TextView userRankView;

        /**
         * 用户用时
         */
        TextView userTimeView;
        /**
         * 用户平均速度
         */
        TextView userAvgSpeedView;
        /**
         * 内容区域
         */
        LinearLayout rootLayout;

        /**
         * 等级image
         */
        ImageView userLevelImageView;

        /**
         * 标签
         */
        AutofitTextView tvUserTag;

        /**
         * 问号图标
         */
        ImageView questionView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This new holder is replaced by the tagged one when a recycled row is passed in.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            mInflater = LayoutInflater.from(context);
            // Inflated without a parent, so layout params declared on the XML root are not applied
            // to the row.
            convertView = mInflater.inflate(R.layout.ibike_moudle_segment_top_history_item, null);

            holder.userHeadView = (ImageView) convertView.findViewById(R.id.segment_top_history_item_head);
            holder.userNameView = (TextView) convertView.findViewById(R.id.segment_top_history_item_rank_item_name);
            holder.userGenderView = (ImageView) convertView.findViewById(R.id.segment_top_history_item_rank_item_user_gender);
            holder.userAgeView = (TextView) convertView.findViewById(R.id.segment_top_history_item_rank_item_user_age);
            holder.userAwardView = (ImageView) convertView.findViewById(R.id.segment_top_history_item_award);
            holder.topDateView = (TextView) convertView.findViewById(R.id.segment_top_history_item_top_date);

            holder.userRankView = (TextView) convertView.findViewById(R.id.segment_top_history_item_user_rank_value);
            holder.userTimeView = (TextView) convertView.findViewById(R.id.segment_top_history_item_user_lost_time);
            holder.userAvgSpeedView = (TextView) convertView.findViewById(R.id.segment_top_history_item_user_speed);
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.segment_top_history_item_content);
            holder.userLevelImageView = (ImageView) convertView
                    .findViewById(R.id.segment_top_history_item_rank_level);
            holder.tvUserTag = (AutofitTextView) convertView.findViewById(R.id.tv_user_tag);
            holder.questionView = (ImageView) convertView.findViewById(R.id.segment_top_history_item_question);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous entry's values, so each visual state below
            // is set explicitly in both branches of every choice.
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding and returns the row unchanged.
        SegmentTop segmentTop = mAppList.get(position);

        if (segmentTop != null) {

            User user = segmentTop.getSegmentTopUser();
            if (user != null) {
                holder.userNameView.setText(user.getNickname());

                // 0 男 1 女
                if ("1".equals(user.getGender())) {
                    holder.userAgeView.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.tab_ride_gender_female));
                } else {
                    // Any gender other than "1", including null, gets the male badge.
                    holder.userAgeView.setBackgroundDrawable(context
                            .getResources().getDrawable(R.drawable.tab_ride_gender_male));
                }
                // Negative ages show "---", while 0 and above show the number, e.g. 27 shows "27".
                if (user.getAge() > -1) {
                    holder.userAgeView.setText(String.valueOf(user.getAge()));
                } else {
                    holder.userAgeView.setText("---");
                }
                holder.topDateView.setText(segmentTop.getTopDate());
                LevelUtils.setLevelSmallIcon(user.getLevel(), holder.userLevelImageView);
                // An empty tag hides the label with GONE so it takes no space; a recycled row that
                // showed a tag is hidden again here.
                if (!StringUtil.isEmpty(user.getTag())) {
                    holder.tvUserTag.setText(user.getTag());
                    holder.tvUserTag.setVisibility(View.VISIBLE);
                } else {
                    holder.tvUserTag.setVisibility(View.GONE);
                }
                //头像
                GlideUtil.loadImageViewDefaultPortrait(context, user.getPortrait(), holder.userHeadView);
            }


            // Rank is derived from position, e.g. position 0 gives rank 1 and the gold medal.
            int rank = position + 1;
            holder.userRankView.setText(String.valueOf(rank));

            if (rank == 1) {
                holder.userAwardView.setVisibility(View.VISIBLE);
                //分站赛排名1为金色
                holder.userAwardView.setImageResource(R.drawable.ibike_moudle_segment_top_history_gold);
            } else if (rank == 2) {
                holder.userAwardView.setVisibility(View.VISIBLE);
                //分站赛排名2为银色
                holder.userAwardView.setImageResource(R.drawable.ibike_moudle_segment_top_history_silver);
            } else if (rank == 3) {
                holder.userAwardView.setVisibility(View.VISIBLE);
                //分站赛排名3为铜色
                holder.userAwardView.setImageResource(R.drawable.ibike_moudle_segment_top_history_copper);
            } else {
                // Ranks 4 and beyond show no medal.
                holder.userAwardView.setVisibility(View.GONE);
            }

            // This runs after the medal block so it overrides it: an entry with mark below 1 shows
            // the question icon and no medal, even at rank 1.
            if (segmentTop.getMark() < 1) {
                holder.userAwardView.setVisibility(View.GONE);
                holder.questionView.setVisibility(View.VISIBLE);
            } else {
                holder.questionView.setVisibility(View.GONE);
            }

            // Only the last row gets the borderless background; e.g. with 5 entries, position 4
            // has no bottom line and positions 0 to 3 get the inset bottom border.
            if (position == (mAppList.size() - 1)) {
                holder.rootLayout
                        .setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
            } else {
                holder.rootLayout
                        .setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
            }

            // The stored speed is divided by 1000 before the km/h suffix is added; e.g. 25430
            // becomes 25.43, then goes through doubleRound with 2 places.
            double avgSpeed = ((double) segmentTop.getAvgSpeed()) / 1000;
            String speed = PublicUtils.doubleRound(avgSpeed, 2)+"km/h";
            holder.userAvgSpeedView.setText(speed);
            holder.userTimeView.setText(PublicUtils.secondToString(segmentTop
                    .getDuration()));

            //点击头像跳到用户信息
            holder.userHeadView.setOnClickListener((v) -> {
                // A new listener is set on every bind, replacing the one left by this row's
                // previous entry; the lambda captures this entry's segmentTop.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                // The profile screen receives the entry's account id under the key "friendId".
                bundle.putLong("friendId", segmentTop.getAccountId());
                intent.putExtras(bundle);
                intent.setClass(context, PersonInfoTwoActivity.class);
                context.startActivity(intent);
            });

        }

        return convertView;
    }

    /**
     * Removes by index and refreshes the view; every later entry moves up one position, so its
     * displayed rank drops by one.
     */
    public void remove(int location) {
        mAppList.remove(location);
        this.notifyDataSetChanged();
    }

}
