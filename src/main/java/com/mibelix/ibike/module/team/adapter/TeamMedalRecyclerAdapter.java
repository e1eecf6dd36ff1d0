/*
 * Shows team honors as a RecyclerView grid broken up by time headers. Each entry's honor type is
 * used directly as its view type and matched against the ordinals of ITEM_TYPE, so 0 gives a
 * full-width year-month header and 1 a square medal image. When attached to a GridLayoutManager,
 * the adapter installs a span lookup that stretches header rows across all columns. Medal images
 * are sized from the screen width at construction, and taps go to an optional listener.
 */
package com.mibelix.ibike.module.team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.team.bean.TeamRefHonor;
import com.mibelix.ibike.util.ScreenUtil;

import java.util.List;

public class TeamMedalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TeamRefHonor> teamRefHonors;
    /**
     * Side of each medal: (screen width − 20 dp) / 4 with integer division; a 1080 px screen at
     * density 3 gives (1080 − 60) / 4 = 255 px.
     */
    private int width = 0;

    private Context context;

    /**
     * Written by each header holder as it is created, so it holds the text view of the most
     * recently created header.
     */
    private TextView tvTime;

    public TeamMedalRecyclerAdapter(List<TeamRefHonor> teamRefHonors, Context context) {
        this.teamRefHonors = teamRefHonors;

        int screenWidth = ScreenUtil.getScreenWidth(context);
        width = (screenWidth - ScreenUtil.dip2px(context, 20)) / 4;

        this.context = context;
    }

    // 定义点击事件接口
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Read during binding, so a listener set before binding applies to every medal row; rows bound
     * earlier get no click handler until rebound.
     */
    private OnItemClickListener mOnItemClickListener;

    // 提供设置点击事件的方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * Only the ordinals matter: getItemViewType returns the honor type, which must be 0 or 1 to
     * pick one of these layouts.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_TIME,
        ITEM_TYPE_CONTENT
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflating with the parent and false gives the view the parent's layout params without
        // attaching it; RecyclerView adds it itself.
        if (viewType == ITEM_TYPE.ITEM_TYPE_TIME.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_medal_item_text, parent, false);
            return new TeamMedalTimeHolder(view);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_CONTENT.ordinal()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_medal_item_image, parent, false);
            return new TeamMedalHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TeamRefHonor teamRefHonor = getItem(position);
        if (holder instanceof TeamMedalTimeHolder) {
            if (teamRefHonor != null) {
                // Writes to the header text view of the bound holder. The header holder is then
                // kept out of recycling.
                ((TextView) holder.itemView.findViewById(R.id.team_medal_year_month)).setText(teamRefHonor.getReleaseTimeYearMonth());
                holder.setIsRecyclable(false);
            }
        } else if (holder instanceof TeamMedalHolder) {
            // The cast needs the medal image's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((TeamMedalHolder) holder).medalImage.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = width;
                ((TeamMedalHolder) holder).medalImage.setLayoutParams(params);
            }

            if (teamRefHonor != null) {
                GlideUtil.loadImageViewDefaultOption(context, teamRefHonor.getHonorIcon(), ((TeamMedalHolder) holder).medalImage);
            }
            if (mOnItemClickListener != null) {
                ((TeamMedalHolder) holder).itemView.setOnClickListener(v -> {
                    mOnItemClickListener.onItemClick(((TeamMedalHolder) holder).medalImage, position);
                });
            }
        }
    }

    public TeamRefHonor getItem(int position) {
        return teamRefHonors.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an honor of type 0 becomes a header row and one of type 1 a medal cell.
        return getItem(position).getHonorType();
    }

    @Override
    public int getItemCount() {
        return teamRefHonors.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            // Replaces any span lookup the manager had; with 4 spans a header takes all 4 columns
            // and each medal 1, so every header starts on its own row.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_TIME.ordinal()) {
                        return gridManager.getSpanCount(); // 占满整行
                    }
                    return 1; // 普通项占1列
                }
            });
        }

    }

    public class TeamMedalHolder extends RecyclerView.ViewHolder {
        public ImageView medalImage;

        public TeamMedalHolder(View itemView) {
            super(itemView);
            medalImage = (ImageView) itemView.findViewById(R.id.team_medal_item_img);

        }
    }

    public class TeamMedalTimeHolder extends RecyclerView.ViewHolder {

        public TeamMedalTimeHolder(View itemView) {
            super(itemView);
            // Sets the shared field only; the header text itself is set in onBindViewHolder by
            // looking the view up again.
            tvTime = (TextView) itemView.findViewById(R.id.team_medal_year_month);

        }
    }
}
