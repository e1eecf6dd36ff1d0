/*
 * Binds team rows for a RecyclerView: logo, rank from the row's layout position, name, activity
 * index, member count, city, up to two honor icons and a single line of text tags. Tags arrive as
 * one semicolon-separated string; parseTags splits it, and addTagsToTagView waits for the next
 * pre-draw pass, when the container has a measured width, before adding the tag views that fit on
 * one line. The listener waiting on a container is stored in the container's keyed tag under
 * R.id.tag_view, so a rebind of a recycled row can drop it before registering a new one. Image
 * loads and dip conversions use the context from the three-argument constructor.
 */
package com.mibelix.ibike.module.team.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.team.bean.TeamHonorTag;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TeamItemAdapter2 extends BaseQuickAdapter<Team, BaseViewHolder> {

    /**
     * Set only by the three-argument constructor; the one-argument constructor leaves it null.
     */
    private Context mContext;

    private String name;

    /**
     * Defaults to 0 until setTeamType is called; only the value 2 changes binding, through the
     * status check in convert.
     */
    private int teamType;

    public TeamItemAdapter2(List<Team> data) {
        super(data);
    }

    public TeamItemAdapter2(int layoutResId, List<Team> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Team item) {


        // Lets the adapter's child-click listener fire for taps on the row content.
        helper.addOnClickListener(R.id.team_item_content);
        String teamLogo = item.getTeamLogo();
        ImageView teamLogoImage = helper.getView(R.id.team_logo);

        String logUrl;
        // Teams without a logo fall back to a default image path on the picture site.
        if (StringUtil.isEmpty(teamLogo)) {
            logUrl = BikeWebSiteHelper.getInstance().getBikePicsWebSite() + "static/default-team-logo.png";
        } else {
            logUrl = teamLogo;
        }
        GlideUtil.loadImageViewDefaultPortrait(mContext, logUrl, teamLogoImage);

        // The status view's visibility turns on the team type being 2 and the team status being 0
        // together.
        helper.setGone(R.id.my_team_status, teamType == 2 && item.getTeamStatus() == 0);

        // Rank is the one-based layout position, so the order of the data list is the ranking; the
        // third row shows 3.
        helper.setText(R.id.team_active_rank, String.valueOf(helper.getLayoutPosition() + 1));

        helper.setText(R.id.team_name, item.getTeamName());
        helper.setText(R.id.team_active_index, String.valueOf(item.getTeamActiveIndex()));
        helper.setText(R.id.team_member_number, String.valueOf(item.getTeamMemberNumber()));
        helper.setText(R.id.city_name, item.getCityName());
        showHonorTag(helper, item);

        name = item.getTeamName();
        LinearLayout tagView = helper.getView(R.id.tag_view);
        // Tags left from a previous team are cleared first, so a row whose tags string is empty
        // shows none.
        tagView.removeAllViews();
        String tags = item.getTeamTags();
        if (!StringUtil.isEmpty(tags)) {
            // 设置标签到容器
            tagView.setTag(item.getTeamName());
            LogUtil.d(TAG, "team:" + item.getTeamName() + ",tags:" + tags);
            addTagsToTagView(mContext, tagView, parseTags(tags));
        }


        // 当数据小于屏幕的时候，留下空白没有分割线，需要让他底部的多出来
        if (getData().size() < 6) {
            // Only with fewer than six rows: the last row gets a full-width bottom border and the
            // others an inset one; with six or more the layout's own background stays.
            if (helper.getLayoutPosition() == getData().size() - 1) {
                helper.setBackgroundRes(R.id.team_item_content, R.drawable.qmui_s_list_item_bg_with_border_bottom);
            } else {
                helper.setBackgroundRes(R.id.team_item_content, R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
            }
        }


    }

    /**
     * Example: " a; ;b ;" gives ["a", "b"], because each piece is trimmed and blank pieces are
     * dropped; null or blank input gives an empty list.
     */
    private List<String> parseTags(String tags) {
        if (tags == null || tags.trim().isEmpty()) {
            return new ArrayList<>();
        }
        String[] array = tags.split(";");
        List<String> list = new ArrayList<>();
        for (String s : array) {
            if (!s.trim().isEmpty()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    public void addTagsToTagView(final Context context, final LinearLayout tagContainer, final List<String> tags) {
        tagContainer.removeAllViews();
        // A listener from an earlier bind that has not run yet is removed, so only one pre-draw
        // pass adds tags to this container.
        Object pending = tagContainer.getTag(R.id.tag_view);
        if (pending instanceof ViewTreeObserver.OnPreDrawListener) {
            tagContainer.getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) pending);
        }
        LogUtil.d(TAG, "【addTagsToTagView】注册 OnPreDrawListener - team: " + (String) tagContainer.getTag());
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // ✅ 1. 移除监听（防止重复）
                if (tagContainer.getViewTreeObserver().isAlive()) {
                    tagContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                LogUtil.d(TAG, "【onPreDraw】执行 - 容器宽度: " + tagContainer.getWidth());

                // Width is read at pre-draw time because the container has been laid out by then,
                // while during convert it may still report 0.
                int containerWidth = tagContainer.getWidth();
                int marginEnd = ScreenUtil.dip2px(context, 4);
                int usedWidth = 0; // 当前行已占用的宽度（包括间距）

                for (int i = 0; i < tags.size(); i++) {
                    String tag = tags.get(i);

                    // 创建TextView
                    TextView tagTextView = new TextView(context);
                    tagTextView.setText(tag);
                    tagTextView.setTextSize(9);
                    tagTextView.setTextColor(Color.parseColor("#149a7d"));
                    tagTextView.setMaxLines(1);
                    tagTextView.setPadding(ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1), ScreenUtil.dip2px(context, 4), ScreenUtil.dip2px(context, 1));
                    tagTextView.setBackgroundResource(R.drawable.team_tag_view_bg);

                    // 测量标签宽度
                    tagTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int tagWidth = tagTextView.getMeasuredWidth();

                    // 当前行放不下时停止添加（只显示一行）
                    if (usedWidth + tagWidth + marginEnd > containerWidth || (i > 0 && usedWidth == 0)) {
                        break;
                    }

                    LogUtil.d(TAG, "当前是:" + (String) tagContainer.getTag() + ",当前tag:" + tag +
                            ",containerWidth:" + containerWidth +
                            ",tagWidth:" + tagWidth +
                            ",usedWidth:" + usedWidth +
                            ",marginEnd:" + marginEnd);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.setMarginEnd(marginEnd);
                    tagContainer.addView(tagTextView, params);

                    // 更新已用宽度（包括间距）
                    usedWidth += tagWidth + marginEnd;
                }

                // Returning true lets the current drawing pass go ahead.
                return true;
            }
        };
        // ✅ 注册监听
        tagContainer.getViewTreeObserver().addOnPreDrawListener(listener);
        // Remembers the pending listener so the next bind of this container can remove it.
        tagContainer.setTag(R.id.tag_view, listener);
    }

    /**
     * 显示荣誉标签
     *
     * @param helper
     * @param team
     */
    private void showHonorTag(BaseViewHolder helper, Team team) {
        // At most the first two honor tags are shown; with one tag the second image is hidden, and
        // with a null or empty list both are hidden.
        List<TeamHonorTag> honorTagList = team.getHonorTags();
        if (honorTagList != null && honorTagList.size() > 0) {
            if (honorTagList.size() == 1) {
                helper.setVisible(R.id.team_honor_image1, true);
                helper.setVisible(R.id.team_honor_image2, false);
                GlideUtil.loadImageView(mContext, honorTagList.get(0).getHonorIcon(), helper.getView(R.id.team_honor_image1));
            } else {
                helper.setVisible(R.id.team_honor_image1, true);
                helper.setVisible(R.id.team_honor_image2, true);
                GlideUtil.loadImageView(mContext, honorTagList.get(0).getHonorIcon(), helper.getView(R.id.team_honor_image1));
                GlideUtil.loadImageView(mContext, honorTagList.get(1).getHonorIcon(), helper.getView(R.id.team_honor_image2));
            }
        } else {
            helper.setVisible(R.id.team_honor_image1, false);
            helper.setVisible(R.id.team_honor_image2, false);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Clearing the logo's Glide request stops a late load from landing on a row that now shows
        // another team.
        super.onViewRecycled(holder);

        // 取消图片加载（释放内存）
        ImageView imageView = holder.getView(R.id.team_logo);
        if (imageView != null) {
            GlideUtil.clearView(imageView);
        }
    }

    /**
     * Rows bound after this call use the new type; rows already bound keep their status until
     * rebound.
     */
    public void setTeamType(int teamType) {
        this.teamType = teamType;
    }
}
