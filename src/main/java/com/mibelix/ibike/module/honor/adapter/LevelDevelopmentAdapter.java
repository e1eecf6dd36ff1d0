/*
 * Feeds a list view with one row per level-development entry, each showing a level picture and
 * name plus gold, silver and copper tiers with their upgrade conditions and dates. Callers fill
 * the backing list through clear, addItem, addAll or remove, and getView binds each row from it
 * using a ViewHolder kept in the row's tag. Rows are built from activity_development_item, and
 * clicks on a row's description area or its root layout are passed to the ItemClickListener taken
 * from the constructor's Context.
 */
package com.mibelix.ibike.module.honor.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.bean.LevelDevelopment;
import com.mibelix.ibike.module.honor.bean.UpgradeCondition;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries are bound by position straight from mAppList, so the list order is the display order.
 */
public class LevelDevelopmentAdapter extends BaseAdapter {


    private final String TAG = "LevelDevelopmentAdapter";

    /**
     * Kept for inflating rows and for reading colors in getView.
     */
    private Context context = null;

    private LayoutInflater mInflater;

    /**
     * The same object as context, cast to this adapter's callback interface.
     */
    private ItemClickListener itemClickListener;

    /**
     * Starts empty and no shown method reassigns it, so the null checks in clear and getCount
     * never see null from this class's own code.
     */
    private List<LevelDevelopment> mAppList = new ArrayList<>();

    /**
     * The PackageManager argument is not stored or read.
     */
    public LevelDevelopmentAdapter(Context context, PackageManager pm) {
        super();
        this.context = context;
        // The Context must implement ItemClickListener, otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.itemClickListener = (ItemClickListener) context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so the caller must notify the list
     * view afterwards.
     */
    public void clear() {

        if (mAppList != null) {
            mAppList.clear();
        }
    }

    @Override
    public int getCount() {
        // Returns 0 rather than throwing if the list is null.
        if (mAppList == null) {
            return 0;
        }
        return mAppList.size();
    }

    /**
     * Appends one entry, which may be null; getView then leaves that row unbound. The view is not
     * notified here.
     */
    public void addItem(LevelDevelopment developmentes) {
        mAppList.add(developmentes);
    }

    /**
     * A null list is ignored; otherwise all entries are appended in order. As with addItem, the
     * caller triggers the refresh.
     */
    public void addAll(List<LevelDevelopment> developmentes) {
        if (developmentes != null) {
            mAppList.addAll(developmentes);
        }
    }

    @Override
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so after remove every later row's id shifts down by one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        // Replaced by the tagged holder when a recycled view is passed in.
        ViewHolder holder = new ViewHolder();

        // A new row is inflated only when there is no view to recycle; its child views are looked
        // up once and stored in the holder for later reuse.
        if (convertView == null) {
            this.mInflater = LayoutInflater.from(context);
            convertView = mInflater
                    .inflate(R.layout.activity_development_item, null);
            holder.rootLayout = (ConstraintLayout) convertView.findViewById(R.id.development_root_layout);
            holder.rlDescription = (RelativeLayout) convertView.findViewById(R.id.rl_current_description);
            holder.developmentLevelImgView = (ImageView) convertView.findViewById(R.id.development_level_img);
            holder.developmentLevelTextView = (TextView) convertView.findViewById(R.id.development_current_level);
            holder.goldLayout = (LinearLayout) convertView.findViewById(R.id.gold_layout);
            holder.goldConditionView = (TextView) convertView.findViewById(R.id.gold_condition);
            holder.goldLevelView = (TextView) convertView.findViewById(R.id.gold_level);
            holder.goldLevelImgView = (ImageView) convertView.findViewById(R.id.gold_level_img);
            holder.goldLevelTime = (TextView) convertView.findViewById(R.id.gold_level_date_time);
            holder.silverLayout = (LinearLayout) convertView.findViewById(R.id.silver_layout);
            holder.silverConditionView = (TextView) convertView.findViewById(R.id.silver_condition);
            holder.silverLevelView = (TextView) convertView.findViewById(R.id.silver_level);
            holder.silverLevelImgView = (ImageView) convertView.findViewById(R.id.silver_level_img);
            holder.silverLevelTime = (TextView) convertView.findViewById(R.id.silver_level_date_time);
            holder.copperLayout = (LinearLayout) convertView.findViewById(R.id.copper_layout);
            holder.copperConditionView = (TextView) convertView.findViewById(R.id.copper_condition);
            holder.copperLevelView = (TextView) convertView.findViewById(R.id.copper_level);
            holder.copperLevelImgView = (ImageView) convertView.findViewById(R.id.copper_level_img);
            holder.copperLevelTime = (TextView) convertView.findViewById(R.id.copper_level_date_time);

            // Storing the holder in the tag lets the else branch skip the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Throws IndexOutOfBoundsException if position is not below the list size.
        final LevelDevelopment development = mAppList
                .get(position);
        LogUtil.e(TAG, "当前position:" + position + ",development:" + development);
        // A null entry gets no binding at all, so a recycled row keeps whatever the previous entry
        // put in it.
        if (development != null ) {

            // A final copy so the anonymous listener below can read the holder.
            final ViewHolder finalHolder = holder;
            holder.rlDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLocationOnScreen fills {x, y}; only the y coordinate is sent, together
                    // with the entry's description, so the listener can place its tip beside the
                    // tapped row.
                    int[] pos = new int[2];
                    view.getLocationOnScreen(pos);
                    LogUtil.e(TAG, "当前被点击的位置" + pos[1]);
                    itemClickListener.onItemClick(finalHolder.rlDescription, pos[1],development.getDescription());

                }
            });

            // A tap anywhere else on the row asks the listener to close the tip.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemClickListener.cloneTip();
                }
            });
            // The 菜鸟 entry has no tiers: all three tier layouts are hidden and only the header
            // picture, text and color are set, so its UpgradeCondition is never read.
            if ("菜鸟".equals(development.getLevelName())) {
                holder.goldLayout.setVisibility(View.GONE);
                holder.silverLayout.setVisibility(View.GONE);
                holder.copperLayout.setVisibility(View.GONE);
                holder.developmentLevelImgView.setImageResource(R.drawable.development_cainiao_bg);
                holder.developmentLevelTextView.setText("菜鸟");
                holder.developmentLevelTextView.setTextColor(context.getResources().getColor(R.color.development_level_name_date_time));
            } else {
                // Other entries show all three tiers again, which a recycled 菜鸟 row needs since it
                // arrives with them hidden.
                holder.goldLayout.setVisibility(View.VISIBLE);
                holder.silverLayout.setVisibility(View.VISIBLE);
                holder.copperLayout.setVisibility(View.VISIBLE);
                // Must not be null for these entries, or the setText calls below throw
                // NullPointerException.
                UpgradeCondition upgradeConditions = development.getUpgradeConditions();

                holder.goldConditionView.setText(upgradeConditions.getGold());
                holder.silverConditionView.setText(upgradeConditions.getSilver());
                holder.copperConditionView.setText(upgradeConditions.getCopper());
                // Tier labels are the tier character plus the level name; for level 鹰 they read
                // 金鹰, 银鹰 and 铜鹰, and these exact strings are what the isJumpLevel checks below
                // receive.
                holder.goldLevelView.setText("金" + development.getLevelName());
                holder.silverLevelView.setText("银" + development.getLevelName());
                holder.copperLevelView.setText("铜" + development.getLevelName());
                // The flag picks which tier is highlighted: -1 clears all backgrounds and greys
                // every tier label, 0 is gold, 1 is copper, 2 is silver, and any other value
                // changes nothing.
                int currentShowFlag = development.getUpgradeConditions().isCurrentShow();


                switch (currentShowFlag) {
                    case -1:
                        holder.goldLayout.setBackground(null);
                        holder.copperLayout.setBackground(null);
                        holder.silverLayout.setBackground(null);
                        holder.goldLevelView.setTextColor(context.getResources().getColor(R.color.development_level_none_date_time));
                        holder.copperLevelView.setTextColor(context.getResources().getColor(R.color.development_level_none_date_time));
                        holder.silverLevelView.setTextColor(context.getResources().getColor(R.color.development_level_none_date_time));
                        break;
                    // Only the chosen tier is changed; the other two keep the background and color
                    // the row view already had.
                    case 0:
                        holder.goldLevelView.setTextColor(context.getResources().getColor(R.color.development_level_name));
                        holder.goldLayout.setBackgroundResource(R.drawable.current_level_bg);
                        break;
                    // Value 1 maps to copper, not silver, so the flag does not follow the gold,
                    // silver, copper layout order.
                    case 1:
                        holder.copperLevelView.setTextColor(context.getResources().getColor(R.color.development_level_name));
                        holder.copperLayout.setBackgroundResource(R.drawable.current_level_bg);
                        break;
                    case 2:
                        holder.silverLevelView.setTextColor(context.getResources().getColor(R.color.development_level_name));
                        holder.silverLayout.setBackgroundResource(R.drawable.current_level_bg);
                        break;
                    default:
                        break;
                }
                // Sets the header text color from whether the level is reached. The per-tier
                // checks below then set every tier date's text and color again, so the header
                // color is this branch's only lasting effect.
                if (development.isGet()) {
                    holder.developmentLevelTextView.setTextColor(context.getResources().getColor(R.color.development_level_name_date_time));
                    holder.goldLevelTime.setText(upgradeConditions.getGoldStartTime());
                    holder.goldLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_date_time));
                    holder.silverLevelTime.setText(upgradeConditions.getSilverStartTime());
                    holder.silverLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_date_time));
                    holder.copperLevelTime.setText(upgradeConditions.getCopperStartTime());
                    holder.copperLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_date_time));

                } else {
                    holder.developmentLevelTextView.setTextColor(context.getResources().getColor(R.color.development_level_none_date_time));
                    holder.goldLevelTime.setText("未达等级");
                    holder.goldLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_none_date_time));
                    holder.silverLevelTime.setText("未达等级");
                    holder.silverLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_none_date_time));
                    holder.copperLevelTime.setText("未达等级");
                    holder.copperLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_none_date_time));
                }
                // A non-null start time is shown as the gold date. Without one, the row shows 跳级
                // when LevelUtils.isJumpLevel returns true for the gold label, and otherwise 未达等级
                // in the grey color.
                if (upgradeConditions.getGoldStartTime() != null) {
                    holder.goldLevelTime.setText(upgradeConditions.getGoldStartTime());
                    holder.goldLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_date_time));

                } else {
                    // The label text was set at the tier-label step above, so this check depends
                    // on that step running first.
                    if (LevelUtils.isJumpLevel(context, holder.goldLevelView.getText().toString())) {
                        holder.goldLevelTime.setText("跳级");
                        holder.goldLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_date_time));
                    } else {
                        holder.goldLevelTime.setText("未达等级");
                        holder.goldLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_none_date_time));
                    }
                }

                // Same rule as gold, applied to the silver start time and the silver label.
                if (upgradeConditions.getSilverStartTime() != null) {
                    holder.silverLevelTime.setText(upgradeConditions.getSilverStartTime());
                    holder.silverLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_date_time));

                } else {

                    if (LevelUtils.isJumpLevel(context, holder.silverLevelView.getText().toString())) {
                        holder.silverLevelTime.setText("跳级");
                        holder.silverLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_date_time));
                    } else {
                        holder.silverLevelTime.setText("未达等级");
                        holder.silverLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_none_date_time));
                    }
                }


                // Same rule again for copper, using the copper label text.
                if (upgradeConditions.getCopperStartTime() != null) {
                    holder.copperLevelTime.setText(upgradeConditions.getCopperStartTime());
                    holder.copperLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_date_time));

                } else {

                    if (LevelUtils.isJumpLevel(context, holder.copperLevelView.getText().toString())) {
                        holder.copperLevelTime.setText("跳级");
                        holder.copperLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_date_time));
                    } else {
                        holder.copperLevelTime.setText("未达等级");
                        holder.copperLevelTime.setTextColor(context.getResources().getColor(R.color.development_level_none_date_time));
                    }

                }

                // Each of the five level names gets its own header picture, header text and three
                // tier pictures. A name that matches none of them leaves these views as the
                // recycled row or the layout had them.
                if ("鹏".equals(development.getLevelName())) {

                    holder.developmentLevelImgView.setImageResource(R.drawable.development_peng_bg);
                    holder.developmentLevelTextView.setText("鹏");
                    holder.goldLevelImgView.setImageResource(R.drawable.level_peng_g);
                    holder.silverLevelImgView.setImageResource(R.drawable.level_peng_s);
                    holder.copperLevelImgView.setImageResource(R.drawable.level_peng_c);
                } else if ("鹰".equals(development.getLevelName())) {
                    holder.developmentLevelImgView.setImageResource(R.drawable.development_ying_bg);
                    holder.developmentLevelTextView.setText("鹰");
                    holder.goldLevelImgView.setImageResource(R.drawable.level_eagle_g);
                    holder.silverLevelImgView.setImageResource(R.drawable.level_eagle_s);
                    holder.copperLevelImgView.setImageResource(R.drawable.level_eagle_c);
                } else if ("鸿".equals(development.getLevelName())) {
                    holder.developmentLevelImgView.setImageResource(R.drawable.development_hong_bg);
                    holder.developmentLevelTextView.setText("鸿");
                    holder.goldLevelImgView.setImageResource(R.drawable.level_swan_g);
                    holder.silverLevelImgView.setImageResource(R.drawable.level_swan_s);
                    holder.copperLevelImgView.setImageResource(R.drawable.level_swan_c);
                } else if ("燕".equals(development.getLevelName())) {
                    holder.developmentLevelImgView.setImageResource(R.drawable.development_yan_bg);
                    holder.developmentLevelTextView.setText("燕");
                    holder.goldLevelImgView.setImageResource(R.drawable.level_swallow_g);
                    holder.silverLevelImgView.setImageResource(R.drawable.level_swallow_s);
                    holder.copperLevelImgView.setImageResource(R.drawable.level_swallow_c);
                } else if ("雀".equals(development.getLevelName())) {
                    holder.developmentLevelImgView.setImageResource(R.drawable.development_que_bg);
                    holder.developmentLevelTextView.setText("雀");
                    holder.goldLevelImgView.setImageResource(R.drawable.level_sparrow_g);
                    holder.silverLevelImgView.setImageResource(R.drawable.level_sparrow_s);
                    holder.copperLevelImgView.setImageResource(R.drawable.level_sparrow_c);
                }
            }
        }
        // Returned in every case, including a null entry, so the list always gets a view back.
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows avoid repeated findViewById lookups; each tier
     * has a layout, a condition text, a label, a picture and a date text.
     */
    private class ViewHolder {

        ConstraintLayout rootLayout;
        RelativeLayout rlDescription;
        ImageView developmentLevelImgView;
        TextView developmentLevelTextView;
        LinearLayout goldLayout;
        TextView goldConditionView;
        TextView goldLevelView;
        ImageView goldLevelImgView;
        TextView goldLevelTime;
        LinearLayout silverLayout;
        TextView silverConditionView;
        TextView silverLevelView;
        ImageView silverLevelImgView;
        TextView silverLevelTime;
        LinearLayout copperLayout;
        TextView copperConditionView;
        TextView copperLevelView;
        ImageView copperLevelImgView;
        TextView copperLevelTime;
    }


    /**
     * Unlike clear and the add methods, this refreshes the list view itself. It throws
     * IndexOutOfBoundsException for a bad position.
     */
    public void remove(int position) {
        mAppList.remove(position);
        notifyDataSetChanged();
    }


    /**
     * Must be implemented by the Context passed to the constructor.
     */
    public interface ItemClickListener {

        /**
         * Receives the tapped description layout, its on-screen y coordinate and the entry's
         * description text.
         */
        void onItemClick(RelativeLayout view, int value, String tip);

        /**
         * Called when a row's root layout is tapped.
         */
        void cloneTip();

    }
}
