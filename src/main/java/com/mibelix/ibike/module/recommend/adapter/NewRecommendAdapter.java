/*
 * Binds a mixed list of recommendation cards (ride records, journals, events, segments, teams,
 * commodities and web entries) to layouts chosen by view type. The two-argument constructor
 * registers one layout per view type from 0 to 7. It also builds Glide request options sized from
 * the screen width. convert then switches on the holder's view type and calls a show method that
 * reads the matching sub-object of NewRecommend. Each card registers recommend_item as a
 * child-click target, so the host receives taps through the adapter's child click listener.
 */
package com.mibelix.ibike.module.recommend.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.bean.SimpleEvent;
import com.mibelix.ibike.module.main.bean.NewRecommend;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.module.recommend.bean.SimpleJournal;
import com.mibelix.ibike.module.recommend.bean.SimpleStream;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.web.WebViewRecommend;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class NewRecommendAdapter extends BaseMultiItemQuickAdapter<NewRecommend, BaseViewHolder> {

    /**
     * Half the screen width less 4dp, e.g. a 1080px screen at density 3 gives (1080 - 12) / 2 =
     * 534.
     */
    private int itemWidth;
    /**
     * Used for Glide loads and dp conversion; only the two-argument constructor sets it.
     */
    private Context mContext;
    /**
     * Always two decimals, e.g. 99.5 is shown as "99.50".
     */
    private DecimalFormat decimalFormat;

    //==============加载图片时请求选项=================
    private RequestOptions squareTypeOptions;
    /**
     * Journal covers, taller than wide (4:3 height to width).
     */
    private RequestOptions verticalTypeOptions;
    /**
     * Event and segment covers, wider than tall (3:4 height to width).
     */
    private RequestOptions horizontalTypeOptions;
    /**
     * Small circular author avatars.
     */
    private RequestOptions portraitOptions;
    //=================================================

    public NewRecommendAdapter(List<NewRecommend> data) {
        // Sets only the data; context, item layouts and image options stay unset.
        super(data);
    }

    public NewRecommendAdapter(List<NewRecommend> data, Context context) {
        super(data);
        mContext = context;
        // Example: a 1080px screen at density 3 gives (1080 - 12) / 2 = 534px.
        itemWidth = (ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(context, 4)) / 2;

        decimalFormat = new DecimalFormat("0.00");

        // The array index is the view type. The switch in convert uses the same numbering, so the
        // two must be kept in step. Types 6 and 7 share the web layout.
        int[] layIds = new int[]{
                R.layout.activity_recommend_item_layout_record, //Record
                R.layout.activity_recommend_item_layout_journal, //Journal
                R.layout.activity_recommend_item_layout_activity, //Activity
                R.layout.activity_recommend_item_layout_segment, //Segment
                R.layout.activity_recommend_item_layout_team, //Team
                R.layout.activity_recommend_item_layout_commodity, //Commodity
                R.layout.activity_recommend_item_layout_web,//web
                R.layout.activity_recommend_item_layout_web//web
        };

        for (int i = 0, len = layIds.length; i < len; i++) {
            // Ties view type i to layIds[i] in the multi-type adapter.
            addItemType(i, layIds[i]);
        }

        //=======================================================================================
        int portraitSize = ScreenUtil.dip2px(mContext, 22);
        // Example: a 1080px screen at density 3 gives (1080 - 30) / 2 = 525px.
        int imageSize = (ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(mContext, 10)) / 2;

        squareTypeOptions = getRecommendImgOptions(imageSize, imageSize);//正方形图片
        // The division happens before the multiplication, so the height rounds down to a multiple
        // of 4, e.g. 525 / 3 * 4 = 175 * 4 = 700.
        verticalTypeOptions = getRecommendImgOptions(imageSize, imageSize / 3 * 4);//竖直方向长方形图片
        // Example: 525 / 4 * 3 = 131 * 3 = 393, again truncated by integer division first.
        horizontalTypeOptions = getRecommendImgOptions(imageSize, imageSize / 4 * 3);//横向方向长方形图片

        // The options use a 22dp square that is cropped to a circle, with the default avatar as
        // placeholder and error image. Only the transformed resource is cached on disk.
        portraitOptions = new RequestOptions()
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(portraitSize, portraitSize)
                .circleCrop();
        //=======================================================================================
    }

    /**
     * The cover options use the app logo background as placeholder and error image. The fixed
     * override makes Glide decode at the card size instead of waiting for the ImageView to
     * measure.
     */
    private RequestOptions getRecommendImgOptions(int width, int height) {
        return new RequestOptions()
                .placeholder(R.drawable.ibike_logo_small_bg)
                .error(R.drawable.ibike_logo_small_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .override(width, height);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewRecommend item) {

        // A null item binds nothing, so the recycled holder keeps whatever it last showed.
        if (item == null) {
            return;
        }

        helper.addOnClickListener(R.id.recommend_item);

        // A view type outside 0 to 7 matches no case and gets no binding.
        switch (helper.getItemViewType()) {
            case 0:
                showRecordView(helper, item.getStream()); //显示流列表项布局
                break;
            case 1:
                showJournalView(helper, item.getJournal()); //显示游记列表项布局
                break;
            case 2:
                showActivityView(helper, item.getEvent()); //显示活动列表项布局
                break;
            case 3:
                showSegmentView(helper, item.getSegment()); //显示赛段列表项布局
                break;
            case 4:
                showTeamView(helper, item.getTeam()); //显示车队布局
                break;
            case 5:
                showCommodityView(helper, item.getCommodity());//显示商品布局
                break;
            case 6:
                showWebView(helper, item.getWebViewRecommend());  //显示WebView
                break;
            case 7:
                showWebView(helper, item.getWebViewRecommend());  //显示WebView
                break;
        }

        LogUtil.e("RecommendAdapter", "height:" + helper.itemView.getHeight());
    }

    /**
     * ==========================1.显示车队列表项====================
     */
    @SuppressLint("SetTextI18n")
    private void showTeamView(BaseViewHolder helper, Team team) {

        if (team == null) {
            return;
        }

        ImageView imgRecommend = (ImageView) helper.getView(R.id.img_recommend_logo);
        // Team logos use the square cover size.
        GlideUtil.loadImageView(mContext, team.getTeamLogo(), imgRecommend, squareTypeOptions);

        helper.setText(R.id.tv_team_name, team.getTeamName());
        helper.setText(R.id.tv_slogan, team.getTeamSlogon());
    }

    /**
     * ==========================2.显示商品列表项====================
     */
    @SuppressLint("SetTextI18n")
    private void showCommodityView(BaseViewHolder helper, Commodity commodity) {

        if (commodity == null) {
            return;
        }

        ImageView imgRecommend = (ImageView) helper.getView(R.id.img_recommend_logo);
        GlideUtil.loadImageView(mContext, commodity.getCommodityLogo(), imgRecommend, squareTypeOptions);

        helper.setText(R.id.commodity_title, commodity.getCommodityTitle());
        // Prefixed with the currency sign, e.g. 12.5 becomes "¥12.50".
        helper.setText(R.id.tv_commodity_price, "\u00A5" + decimalFormat.format(commodity.getListPrice()));
        // In this adapter library, setGone(id, true) shows the view and false hides it, so the
        // credit line appears only for a positive value. Example: 1550 / 100.00 = 15.5, rounded to
        // two places.
        if (commodity.getCouponNeedCredit() > 0) {
            helper.setGone(R.id.tv_commodity_bean_price, true);
            helper.setText(R.id.tv_commodity_bean_price, "黑豆可抵：" + (PublicUtils.doubleRound(commodity.getCouponNeedCredit() / 100.00, 2)) + "元");
        } else {
            helper.setGone(R.id.tv_commodity_bean_price, false);
        }
    }

    /**
     * ==========================3.显示活动列表项====================
     */
    @SuppressLint("SetTextI18n")
    private void showActivityView(BaseViewHolder helper, SimpleEvent event) {

        if (event == null) {
            return;
        }

        ImageView imgRecommend = (ImageView) helper.getView(R.id.img_recommend_logo);
        GlideUtil.loadImageView(mContext, event.getActivityImg(), imgRecommend, horizontalTypeOptions);

        helper.setText(R.id.tv_activity_title, event.getActivityTitle()); //设置活动标题

        // Only the start time is shown on the card.
        helper.setText(R.id.tv_activity_time_title, "活动时间:" + event.getStartTime());

        String activityDate = event.getStartTime() + "至" + event.getEndTime();

        // A positive type code shows the label that Event looks up from the code as a string; zero
        // or a negative code hides the tag.
        if (event.getActivityType() > 0) {
            helper.setGone(R.id.tv_activity_type, true);
            helper.setText(R.id.tv_activity_type, Event.getEventStyleByCode(event.getActivityType() + ""));
        } else {
            helper.setGone(R.id.tv_activity_type, false);
        }
    }

    /**
     * ==========================4.显示游记列表项====================
     */
    @SuppressLint("SetTextI18n")
    private void showJournalView(BaseViewHolder helper, SimpleJournal journal) {

        if (journal == null) {
            return;
        }

        ImageView imgRecommend = (ImageView) helper.getView(R.id.img_recommend_logo);
        // Journal covers use the taller 4:3 options.
        GlideUtil.loadImageView(mContext, journal.getImg(), imgRecommend, verticalTypeOptions);
        helper.setText(R.id.tv_journal_title, journal.getTitle()); //设置游记标题
        ImageView ivPortrait = (ImageView) helper.getView(R.id.iv_record_item_head);
        GlideUtil.loadImageView(mContext, journal.getPortrait(), ivPortrait, portraitOptions);
        helper.setText(R.id.tv_reocrd_user_name, journal.getNickname()); //设置作者昵称
        String showTimes = journal.getShowTimes() + "";
        // Counts above 10000 are shown in units of ten thousand with one decimal, e.g. 25300
        // becomes 2.53, rounded to 2.5, followed by the unit character. Exactly 10000 stays
        // "10000".
        helper.setText(R.id.tv_journal_views, journal.getShowTimes() > 10000 ? (PublicUtils.doubleRound(journal.getShowTimes() / 10000.00, 1) + "万") : showTimes); //设置游记浏览次数
    }

    /**
     * ==========================5.显示流列表项====================
     */
    @SuppressLint("SetTextI18n")
    private void showRecordView(BaseViewHolder helper, SimpleStream stream) {
        if (stream == null) {
            return;
        }
        ImageView imgRecommend = (ImageView) helper.getView(R.id.img_recommend_logo);
        // The ride's map image is shown as a square cover.
        GlideUtil.loadImageView(mContext, stream.getMap(), imgRecommend, squareTypeOptions);
        helper.setText(R.id.tv_record_item_location, stream.getRouteName());
        // Speed and distance are divided by 1000 and rounded to two places, e.g. a distance of
        // 42150 is shown as "42.15km".
        String avgSpeed = PublicUtils.doubleRound(stream.getAverageSpeed() / 1000.0, 2) + "km/h";

        helper.setText(R.id.tv_distance, PublicUtils.doubleRound(stream.getDistance() / 1000.0, 2) + "km");
        // Climb is shown unconverted, with an "m" suffix.
        helper.setText(R.id.tv_climb, stream.getSumHeight() + "m");
        helper.setText(R.id.tv_avgSpeed, avgSpeed);

        ImageView imgHead = (ImageView) helper.getView(R.id.iv_record_item_head);
        GlideUtil.loadImageView(mContext, stream.getPortrait(), imgHead, portraitOptions);
        helper.setText(R.id.tv_reocrd_user_name, stream.getNickName());

        String device = stream.getDevice();
        // A non-empty device shows a source tag; an empty or missing device hides it.
        if (!StringUtil.isEmpty(device)) {
            helper.getView(R.id.tv_record_type).setVisibility(View.VISIBLE);
            // These comparisons are case-sensitive and accept only the spellings listed; the
            // branches from the igs check down compare in lower case.
            if (device.equals("android") || device.equals("IPHONE") || device.equals("iphone")) {
                helper.setText(R.id.tv_record_type, "手机APP");
            } else if (device.equals("V_SYS") || device.equals("v_sys")) {
                helper.setText(R.id.tv_record_type, "实景骑行");
            } else if (device.equals("FIT_FILE") || device.equals("fit_file")) {
                helper.setText(R.id.tv_record_type, "FIT文件");
            } else if (device.equals("TRAINER") || device.equals("trainer")) {
                helper.setText(R.id.tv_record_type, "骑行");
            } else if (device.toLowerCase().startsWith("igs")) {
                helper.setText(R.id.tv_record_type, "iGS");
            } else if (device.toLowerCase().equals("AppCourse".toLowerCase())) {//App Course
                helper.setText(R.id.tv_record_type, "App训练课程");
            } else if (device.toLowerCase().equals("bb20")
                    || device.toLowerCase().equals("bb16")
                    || device.toLowerCase().equals("bb18")
                    || device.toLowerCase().equals("bb570")
                    || device.toLowerCase().equals("bb10")) {
                // The model name is shown in upper case, e.g. "bb20" becomes "BB20".
                helper.setText(R.id.tv_record_type, device.toUpperCase());
            } else {
                // Any other device string is shown upper-cased.
                helper.setText(R.id.tv_record_type, device.toUpperCase());
            }
        } else {
            helper.getView(R.id.tv_record_type).setVisibility(View.GONE);
        }

        String recommendType = stream.getRecommendType();
        if (!StringUtil.isEmpty(recommendType)) {
            helper.getView(R.id.tv_recommend_type).setVisibility(View.VISIBLE);
            // Matching is case-insensitive. Any other non-empty value shows the tag without
            // setting its text.
            if ("power".equalsIgnoreCase(recommendType)) {
                helper.setText(R.id.tv_recommend_type, "大神记录");
            } else if ("nearby".equalsIgnoreCase(recommendType)) {
                helper.setText(R.id.tv_recommend_type, "附近记录");
            }
        } else {
            // A missing type hides the tag, so recycled holders do not keep an earlier label.
            helper.getView(R.id.tv_recommend_type).setVisibility(View.GONE);
        }
    }

    /**
     * =========================6.显示赛段列表==========================
     */
    @SuppressLint("SetTextI18n")
    private void showSegmentView(BaseViewHolder helper, Segment segment) {

        if (segment == null) {
            return;
        }

        ImageView imgRecommend = (ImageView) helper.getView(R.id.img_recommend_logo);
        // Segments use the route book map with the wider horizontal options.
        GlideUtil.loadImageView(mContext, segment.getRouteBookMap(), imgRecommend, horizontalTypeOptions);
        ImageView segmentScope = helper.getView(R.id.segment_list_scope);
        TextView tvSegmentScope = helper.getView(R.id.tv_semgnet_scope);

        // Classic and private scopes each set their own icon and label; any other scope hides both
        // views.
        if (segment.getScope() == Segment.SegmentScopeClassic) {//经典赛段
            segmentScope.setImageResource(R.drawable.segment_scope_classic);
            segmentScope.setVisibility(View.VISIBLE);
            tvSegmentScope.setVisibility(View.VISIBLE);
            tvSegmentScope.setText("经典赛段");
        } else if (segment.getScope() == Segment.SegmentScopePrivate) {  //个人赛段
            segmentScope.setImageResource(R.drawable.segment_scope_private);
            segmentScope.setVisibility(View.VISIBLE);
            tvSegmentScope.setVisibility(View.VISIBLE);
            tvSegmentScope.setText("个人赛段");
        } else {
            segmentScope.setVisibility(View.GONE);
            tvSegmentScope.setVisibility(View.GONE);
        }

        // The route book id is shown with a "# " prefix.
        String code = "# " + segment.getRefRouteBookId();  //路书代码
        String distance = "里程 " + PublicUtils.getDistanceString(segment.getSegmentDistance(), true); //里程
        String sumHeight = "爬升 " + segment.getSegmentSumHeight() + "m";  //爬升
        String avgDegree = PublicUtils.doubleRound(segment.getSegmentAvgDegree() / 10.0, 1) + "%"; //坡度
        helper.setText(R.id.segment_list_routebook_code, code); //路书code
        helper.setText(R.id.tv_segment_name, segment.getSegmentName()); //赛段名称

        // Distance and climb share one line, joined by four spaces.
        helper.setText(R.id.tv_segment_data, distance + "    " + sumHeight); //里程和爬升
    }

    /**
     * =========================7.显示WebView列表========================
     */
    @SuppressLint("SetTextI18n")
    private void showWebView(BaseViewHolder helper, WebViewRecommend webViewRecommend) {

        if (webViewRecommend == null) {
            return;
        }
        ImageView imgRecommend = (ImageView) helper.getView(R.id.img_recommend_logo);
        // Web entries use the square cover options.
        GlideUtil.loadImageView(mContext, webViewRecommend.getWebViewImg(), imgRecommend, squareTypeOptions);

        // Title and subtitle are set directly from the entry.
        helper.setText(R.id.tv_title, webViewRecommend.getTitle());
        helper.setText(R.id.tv_sub_title, webViewRecommend.getSubTitle());
    }
}
