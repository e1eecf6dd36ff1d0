/*
 * Binds Stream entries to feed cards through a multi-type adapter, where the item view type picks
 * one of the registered card layouts and, for types 1 to 9, a photo grid with that many cells. The
 * two-argument constructor works out pixel cell sizes from the screen width and builds the shared
 * Glide request options. convert then runs showBasicInfo for the header, text, ride or course
 * figures, source, add button and kudos, and afterwards the showAlbum method that matches the view
 * type. Each showAlbum method rewrites cell sizes and margins, hides empty placeholder photos, and
 * sends GIF and static URLs to different loaders after prepareUrl has added a resize query to
 * eligible URLs. onViewRecycled passes the avatar and that type's photo views to
 * GlideUtil.clearView, and the current user, read once in the constructor, marks the viewer's own
 * entries by account id.
 */
package com.mibelix.ibike.module.stream.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.route.bean.Route;
import com.mibelix.ibike.module.stream.bean.CourseResult;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.ui.custom.GifImageView;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Extends the library's multi-item adapter. The layout for each position is chosen by the key
 * given to addItemType, and child clicks registered with addOnClickListener reach the caller
 * through the adapter's item-child click listener rather than through code in this class.
 */
public class StreamAdapter extends BaseMultiItemQuickAdapter<Stream, BaseViewHolder> {
    /**
     * When true, the add-photo button is hidden on every card, the viewer's own included. It is
     * read on each bind, so after setJournal the visible cards change only once they are rebound.
     */
    private boolean isJournal = false;

    /**
     * Used for resources, strings, colors and dp conversion. Only the two-argument constructor
     * assigns it, so the one-argument constructor leaves it null.
     */
    private Context context;
    /**
     * Gap in pixels between neighbouring grid cells. It is subtracted in the width formulas and
     * also set as the left or top margin on cell layout params.
     */
    private int marginWidth;
    /**
     * Full screen width in pixels. The one-photo card uses it as its image width, and every grid
     * cell size is derived from it.
     */
    private int screenWidth;

    /**
     * Avatar options, built once and shared by every bind: avatar drawable as placeholder and
     * error image, a fixed square size, disk caching of the transformed resource, and a circular
     * crop.
     */
    private RequestOptions portraitOptions;
    /**
     * Options shared by every album photo load, static or GIF, with the small logo background as
     * placeholder and error image and disk caching of the transformed resource.
     */
    private RequestOptions animOptions;

    /**
     * Side of each square cell in the two-photo row, half of the usable width.
     */
    private int twoSize;
    /**
     * threeWidth is the side of the two small stacked cells in the three-photo layout, and
     * threeWidth2 is the width of its large cell, about twice the small side.
     */
    private int threeWidth, threeWidth2;
    /**
     * Side of each square in the 2x2 four-photo grid. It holds the same value as twoSize.
     */
    private int fourWidth;
    /**
     * The top row of the five-photo layout uses the width-1 squares and the bottom row the width-2
     * squares. The heights equal the widths, so every cell is square.
     */
    private int fiveWidth1, fiveWidth2, fiveHeight1, fiveHeight2;
    /**
     * Side of every cell in the six- to nine-photo grids, which hold three cells per row.
     */
    private int sixWidth;

    /**
     * Snapshot of the signed-in user taken in the constructor. getIsMy compares against it, so a
     * later account switch is not seen by this adapter instance.
     */
    private User mUser;

    /**
     * Passes the data to the base adapter but registers no item types and sets no sizes, options,
     * user or context. convert and the album methods read fields that only the other constructor
     * fills.
     */
    public StreamAdapter(List<Stream> data) {
        super(data);
    }

    /**
     * Prepares everything the binding code reads: the type-to-layout table, the current user, the
     * pixel sizes and the two Glide option sets. context is stored first because every later step
     * uses it.
     */
    public StreamAdapter(List<Stream> data, Context context) {
        super(data);
        this.context = context;

        // 类型值为图片数量, 0 与 1 共用同一布局
        addItemType(0, R.layout.record_item_type_one);
        addItemType(1, R.layout.record_item_type_one);
        // Types 2 to 9 each get their own layout. The showAlbum method for a type looks up album
        // view ids up to its count, so each layout must contain those ids. The cell parents must
        // match the params the code sets: LinearLayout for 2 to 9 and RelativeLayout for 1.
        addItemType(2, R.layout.record_item_type_two);
        addItemType(3, R.layout.record_item_type_three);
        addItemType(4, R.layout.record_item_type_four);
        addItemType(5, R.layout.record_item_type_five);
        addItemType(6, R.layout.record_item_type_six);
        addItemType(7, R.layout.record_item_type_seven);
        addItemType(8, R.layout.record_item_type_eight);
        addItemType(9, R.layout.record_item_type_nine);

        // Read only here. getIsMy treats a null result as the viewer owning no items.
        mUser = new UserServiceImpl(context).getCurrentUser();

        // Grid gap. As a worked example, assume dip2px yields 9 here on a 1080-pixel-wide screen;
        // the formulas below then use 9 for each gap.
        marginWidth = ScreenUtil.dip2px(context, 3);
        // Horizontal space kept outside the grid and subtracted before the width is split. Under
        // the same assumption it is 90 pixels.
        int dp = ScreenUtil.dip2px(context, 30);
        screenWidth = ScreenUtil.getScreenWidth(context);
        // Avatar side given to override, so avatars are decoded at this size instead of their
        // source resolution.
        int wdith = ScreenUtil.dip2px(context, 45);

        // circleCrop runs on the overridden size, which gives a round avatar of wdith by wdith
        // pixels. DiskCacheStrategy.RESOURCE stores that transformed result so later binds can
        // reuse it.
        portraitOptions = (new RequestOptions())
                .placeholder(R.drawable.avatar) //设置加载中的占位图片
                .error(R.drawable.avatar) // 加载失败使用默认的图片
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) //缓存转换后的图片
                .override(wdith, wdith) //定义图片大小
                .circleCrop();

        // These options set no size, because each cell size differs and prepareUrl puts the target
        // size into the URL for eligible photos instead.
        animOptions = (new RequestOptions()).placeholder(R.drawable.ibike_logo_small_bg) //设置加载中的占位图片
                .error(R.drawable.ibike_logo_small_bg)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE); //缓存转换后的图片

        // With screen 1080, gap 9 and reserve 90: (1080 - 9 - 90) / 2 = 981 / 2 = 490 by integer
        // division. Two cells plus one gap then take 489 + 1 + 489 rounded up to 989 pixels.
        int two = (screenWidth - marginWidth - dp) / 2;
        twoSize = two;
        // The three-photo row is a small-cell column, a gap and the large cell, so one gap is
        // subtracted. Example: 981 / 3 = 327, and 327 + 9 + 654 = 990 pixels.
        threeWidth = (screenWidth - marginWidth - dp) / 3;
        // Multiplying before dividing keeps the remainder: 981 * 2 / 3 = 654. Doubling threeWidth
        // gives the same here but can differ by one pixel for other widths.
        threeWidth2 = (screenWidth - marginWidth - dp) * 2 / 3;
        // Four photos form a 2x2 grid, so they reuse the two-photo side.
        fourWidth = two;
        fiveWidth1 = two;
        // Two gaps are subtracted because the bottom row holds three cells: (1080 - 18 - 90) / 3 =
        // 324, so the row takes 324 * 3 + 18 = 990 pixels.
        fiveWidth2 = (screenWidth - marginWidth * 2 - dp) / 3;
        // Heights copy the widths, which keeps both rows of the five-photo card square.
        fiveHeight1 = fiveWidth1;
        fiveHeight2 = fiveWidth2;
        // Same formula as fiveWidth2, so the cells of the six- to nine-photo grids match the
        // five-photo bottom row, 324 pixels in the example.
        sixWidth = (screenWidth - marginWidth * 2 - dp) / 3;
    }

    /**
     * Called by the base adapter for each bind. It registers the shared child-click ids, fills the
     * common card parts, then dispatches on the view type the adapter chose for this position.
     */
    @Override
    protected void convert(BaseViewHolder helper, Stream item) {
        // A null entry returns at once and leaves the recycled view as its previous bind left it.
        if (item != null) {
            // These ids exist in all the card layouts this code uses, so they are registered here.
            // Photo cell ids are registered inside each showAlbum method, because only that type's
            // layout has them.
            helper.addOnClickListener(R.id.ll_record_item_location);
            helper.addOnClickListener(R.id.iv_record_item_head);
            helper.addOnClickListener(R.id.img_record_item_add);
            helper.addOnClickListener(R.id.ll_record_item_kudos);
            helper.addOnClickListener(R.id.ll_record_item);
            helper.addOnClickListener(R.id.ll_record_item_comment);

            // Computed once per bind and shared by showBasicInfo, for the add button, and by the
            // album methods, for the track-hidden image.
            boolean isMy = getIsMy(item);

            // 显示头像等基础项,并设置通用事件
            showBasicInfo(helper, item, isMy);

            // May be null. Each album method checks for null and for enough entries before reading
            // any album.
            List<Album> albums = item.getAlbumsAll();
            // The type must be one of the keys registered in the constructor. Any other value
            // matches no case, and only the basic info is bound.
            switch (helper.getItemViewType()) {
                // Type 0 shares the one-photo layout but has no photo, so its image view is hidden
                // instead of loaded.
                case 0:
                    helper.getView(R.id.img_record_item_album_one).setVisibility(View.GONE);
                    break;
                case 1:
                    showAlbumOne(helper, item, isMy, albums);
                    break;
                case 2:
                    showAlbumTwo(helper, item, isMy, albums);
                    break;
                case 3:
                    showAlbumThree(helper, item, isMy, albums);
                    break;
                case 4:
                    showAlbumFour(helper, item, isMy, albums);
                    break;
                case 5:
                    showAlbumFive(helper, item, isMy, albums);
                    break;
                case 6:
                    showAlbumSix(helper, item, isMy, albums);
                    break;
                case 7:
                    showAlbumSeven(helper, item, isMy, albums);
                    break;
                case 8:
                    showAlbumEight(helper, item, isMy, albums);
                    break;
                case 9:
                    showAlbumNine(helper, item, isMy, albums);
                    break;
            }
        }
    }

    /**
     * Fills every card part that does not depend on the photo count. The sender tag, abnormal
     * marker, route row, info panel, add button and kudos area are set visible or hidden on every
     * path, so none keeps a recycled item's state.
     */
    private void showBasicInfo(BaseViewHolder helper, Stream item, boolean isMy) {

        // Returns without touching any view when called directly with null.
        if (item == null) return;
        User user = item.getSender();
        // Without a sender, the name is blanked, the level icon is set for level 0 and the tag is
        // hidden, so no earlier sender's data stays on the card.
        if (user != null) {
            helper.setText(R.id.tv_record_item_user_name, user.getNickname());
            // LevelUtils picks the icon from the numeric level and sets it on the given ImageView.
            LevelUtils.setLevelSmallIcon2(context, user.getLevel(),
                    (ImageView) helper.getView(R.id.img_record_item_user_level));

            //设置头像
            GlideUtil.loadImageView(this.context, user.getPortrait(),
                    (ImageView) helper.getView(R.id.iv_record_item_head), portraitOptions);

            // The tag label shows only for a non-empty tag. setGone with false sets it to GONE, so
            // it takes no space.
            if (!StringUtil.isEmpty(user.getTag())) {
                helper.setText(R.id.tv_user_tag, user.getTag());
                helper.setVisible(R.id.tv_user_tag, true);
            } else
                helper.setGone(R.id.tv_user_tag, false);
        } else {
            helper.setText(R.id.tv_record_item_user_name, "");
            LevelUtils.setLevelSmallIcon2(context, 0, (ImageView) helper.getView(R.id.img_record_item_user_level));
            helper.setGone(R.id.tv_user_tag, false);
        }

        // A negative hot level shows the abnormal marker. INVISIBLE rather than GONE keeps the
        // marker's space, so the header does not shift between items.
        if (item.getHotLevel() < 0) {
            helper.getView(R.id.img_record_item_not_normal).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.img_record_item_not_normal).setVisibility(View.INVISIBLE);
        }

        // TimeUtil.parseTime2 formats the raw item time for display.
        helper.setText(R.id.tv_record_item_time, TimeUtil.parseTime2(item.getTime()));
        Route route = item.getRoute();
        // The route row needs both a route object and a non-empty name. If either is missing, the
        // whole location row is hidden; that row is also a click target registered in convert.
        if (route != null && !StringUtil.isEmpty(route.getRouteName())) {
            helper.setText(R.id.tv_record_item_location, route.getRouteName());
            helper.getView(R.id.ll_record_item_location).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_record_item_location).setVisibility(View.GONE);
        }

        // 设置数据
        if (!StringUtil.isEmpty(item.getContent())) {

            if (item.getJournalId() > 0) {// 当存在日志时,内容显示在底部
                // With a journal, the top text is hidden and the bottom text view carries the
                // content instead.
                helper.getView(R.id.tv_record_content).setVisibility(View.GONE);
                helper.getView(R.id.tv_record_item_bottom_content).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_record_item_bottom_content, item.getContent());
            } else {// 不存在日志时,根据图片数据,判断是否显示底部内容
                // Without a journal, the content goes to the top view. The bottom view is hidden
                // only when there is exactly one album; otherwise its visibility stays as the
                // layout or an earlier bind left it.
                helper.getView(R.id.tv_record_content).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_record_content, item.getContent());

                if (item.getAlbumsAll() != null && item.getAlbumsAll().size() == 1)
                    helper.getView(R.id.tv_record_item_bottom_content).setVisibility(View.GONE);
            }
        } else {
            // With no content, the top text is hidden, and only a card with exactly one album
            // hides the bottom text explicitly.
            helper.getView(R.id.tv_record_content).setVisibility(View.GONE);
            if (item.getAlbumsAll() != null && item.getAlbumsAll().size() == 1)
                helper.getView(R.id.tv_record_item_bottom_content).setVisibility(View.GONE);
        }

        // The info panel shows either ride figures, when the record id is above 0, or course
        // figures, when the course id is above 0 and a CourseResult exists. A ride record takes
        // precedence when both exist.
        RecordSimple simple = item.getRecord();
        // The course id arrives as text that must parse as a long. Long.parseLong throws
        // NumberFormatException on null, empty or non-numeric text, which would end this bind.
        long courseId = Long.parseLong(item.getCourseResultId());
        if (simple != null) {
            // With both ids zero there is nothing to summarise, so the panel is hidden.
            if (simple.getRecordId() == 0 && courseId == 0) {
                helper.getView(R.id.ll_record_item_info).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.ll_record_item_info).setVisibility(View.VISIBLE);
                if (simple.getRecordId() > 0) {

                    int avgSpeed = simple.getAvgSpeed(); //stream_item_key4
                    int distance = simple.getDistance(); //stream_item_key2
                    int duration = simple.getDuration(); //stream_item_key3 单位s
                    int score = simple.getScore();

                    // Both values are divided by 1000 and passed to PublicUtils.doubleRound with
                    // 2. For example, avgSpeed 25340 becomes 25.34 before rounding and distance
                    // 12340 becomes 12.34.
                    String speed = String.valueOf(PublicUtils.doubleRound((double) avgSpeed / 1000, 2));
                    String dis = String.valueOf(PublicUtils.doubleRound((double) distance / 1000, 2));

                    // Labels are reset on every ride bind, because showCourseResult writes other
                    // labels into the same views and a recycled card may carry either set.
                    helper.setText(R.id.tv_stream_item_key1, R.string.record_score);
                    helper.setText(R.id.tv_stream_item_key2, R.string.record_distance);
                    helper.setText(R.id.tv_stream_item_key3, R.string.record_time);
                    helper.setText(R.id.tv_stream_item_key4, R.string.record_avg_speed);

                    // Score is shown as a plain integer. The duration in seconds is formatted by
                    // PublicUtils.secondToString2.
                    helper.setText(R.id.tv_record_item_score, String.valueOf(score));
                    helper.setText(R.id.tv_record_item_use_time, PublicUtils.secondToString2(duration));
                    helper.setText(R.id.tv_record_item_distance, dis);
                    helper.setText(R.id.tv_record_item_speed, speed);
                } else if (courseId > 0 && item.getCourseResult() != null) {
                    showCourseResult(helper, item);
                } else {
                    helper.getView(R.id.ll_record_item_info).setVisibility(View.GONE);
                }
            }
        } else {
            // With no record object, the course result alone decides whether the panel is shown.
            if (courseId > 0 && item.getCourseResult() != null) {
                helper.getView(R.id.ll_record_item_info).setVisibility(View.VISIBLE);
                showCourseResult(helper, item);
            } else {
                helper.getView(R.id.ll_record_item_info).setVisibility(View.GONE);
            }
        }

        // The source label and icon come from the client type. An empty type skips this block and
        // leaves both source views as they were.
        String cliType = item.getClientType();
        if (!StringUtil.isEmpty(cliType)) {
            //当有journal时,不显示来源信息
            if (item.getJournalId() > 0) {
                // Journal cards hide both source views whatever the client type.
                helper.getView(R.id.img_record_item_source).setVisibility(View.GONE);
                helper.getView(R.id.tv_record_item_source).setVisibility(View.GONE);
            } else {
                // Both views are made visible before any branch runs, so every branch below only
                // needs to set the text and icon.
                helper.getView(R.id.img_record_item_source).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_record_item_source).setVisibility(View.VISIBLE);

                // These names are matched exactly and case-sensitively. For example, Android
                // matches none of the fixed names, passes every later test, and ends up as the
                // generic label.
                if (cliType.equals("android") || cliType.equals("IPHONE") || cliType.equals("iphone")) {
                    helper.setText(R.id.tv_record_item_source, context.getString(R.string.source_from_app));
                    GlideUtil.loadImageViewOfResource(R.drawable.icon_source_app,
                            (ImageView) helper.getView(R.id.img_record_item_source));

                } else if (cliType.equals("V_SYS") || cliType.equals("v_sys")) {
                    // Each of these names is accepted in two casings only: all upper case and all
                    // lower case.
                    helper.setText(R.id.tv_record_item_source, context.getString(R.string.source_from_v_sys));
                    GlideUtil.loadImageViewOfResource(R.drawable.icon_source_v_sys,
                            (ImageView) helper.getView(R.id.img_record_item_source));
                } else if (cliType.equals("FIT_FILE") || cliType.equals("fit_file")) {
                    helper.setText(R.id.tv_record_item_source, context.getString(R.string.source_from_fit_file));
                    GlideUtil.loadImageViewOfResource(R.drawable.icon_source_fit_file,
                            (ImageView) helper.getView(R.id.img_record_item_source));
                } else if (cliType.equals("TRAINER") || cliType.equals("trainer")) {

                    helper.setText(R.id.tv_record_item_source, context.getString(R.string.source_from_riding_station));
                    GlideUtil.loadImageViewOfResource(R.drawable.icon_source_riding_station,
                            (ImageView) helper.getView(R.id.img_record_item_source));
                } else if (cliType.toLowerCase().startsWith("igs")) {
                    // Case-insensitive prefix test. For example, IGSX1 lowers to igsx1, starts
                    // with igs, and gets the source_from_igs label with the shared device icon.
                    helper.setText(R.id.tv_record_item_source, context.getString(R.string.source_from_igs));
                    GlideUtil.loadImageViewOfResource(R.drawable.icon_source_bb10,
                            (ImageView) helper.getView(R.id.img_record_item_source));
                } else {

                    // An unrecognised client type with hot level 1 shows a fixed Chinese label and
                    // the file icon, whatever the type value is. This label is a literal, not a
                    // string resource.
                    if (item.getHotLevel() == 1) {
                        helper.setText(R.id.tv_record_item_source, " 来自轨迹连接");
                        GlideUtil.loadImageViewOfResource(R.drawable.icon_source_fit_file,
                                (ImageView) helper.getView(R.id.img_record_item_source));
                    } else {
                        // Lowercasing both sides makes this a case-insensitive equality test, so
                        // AppCourse, appcourse and APPCOURSE all match.
                        if (cliType.toLowerCase().equals("AppCourse".toLowerCase())) {
                            helper.setText(R.id.tv_record_item_source, context.getString(R.string.source_from_app_course));
                            GlideUtil.loadImageViewOfResource(R.drawable.icon_more_course,
                                    (ImageView) helper.getView(R.id.img_record_item_source));
                        } else if (cliType.toLowerCase().equals("bb20".toLowerCase())
                                || cliType.toLowerCase().equals("bb16".toLowerCase())
                                || cliType.toLowerCase().equals("bb18".toLowerCase())
                                || cliType.toLowerCase().equals("bb570".toLowerCase())
                                || cliType.toLowerCase().equals("bb10".toLowerCase())) {
                            // The label is the resource text followed by the upper-cased type. For
                            // example, bb20 shows the source_from_bb string followed by BB20.
                            helper.setText(R.id.tv_record_item_source, context.getString(R.string.source_from_bb) + cliType.toUpperCase());
                            GlideUtil.loadImageViewOfResource(R.drawable.icon_source_bb10,
                                    (ImageView) helper.getView(R.id.img_record_item_source));
                        } else {
                            // 中文内容
                            helper.setText(R.id.tv_record_item_source, "来自" + cliType.toUpperCase());
                            // Any other type becomes a literal Chinese prefix plus the upper-cased
                            // type, so xyz shows 来自XYZ. This text does not come from string
                            // resources.
                            GlideUtil.loadImageViewOfResource(R.drawable.icon_source_bb10,
                                    (ImageView) helper.getView(R.id.img_record_item_source));
                        }
                    }
                }
            }
        }

        // The add-photo button is offered only on the viewer's own card, with fewer than 9 photos,
        // and outside journal mode. 9 is the largest grid this adapter lays out. getAlbumsAll must
        // return a list here, because size() is called on it directly.
        if (isMy && item.getAlbumsAll().size() < 9 && !isJournal()) {
            // A record object with id 0 hides the button. A missing record object does not hide it
            // and goes on to the photo check.
            if (simple != null && simple.getRecordId() == 0) {
                helper.getView(R.id.img_record_item_add).setVisibility(View.GONE);
            } else {
                // The button shows only when at least one album exists and the first album's
                // preview URL does not contain empty.jpg. For example, an own card with 3 real
                // photos and record id 55 shows it, while one with 0 albums hides it.
                if (item.getAlbumsAll().size() >= 1
                        && !item.getAlbumsAll().get(0).getPhotoPreUrl().contains("empty.jpg")) {
                    helper.getView(R.id.img_record_item_add).setVisibility(View.VISIBLE);
                } else
                    helper.getView(R.id.img_record_item_add).setVisibility(View.GONE);
            }
        } else
            helper.getView(R.id.img_record_item_add).setVisibility(View.GONE);

        // The kudos count is passed as getKudosSize returns it, while the comment count below is
        // converted with String.valueOf first.
        helper.setText(R.id.tv_record_item_kudos_number, item.getKudosSize());

        // Y shows the pressed icon and the kudos color, and N shows the normal icon in light grey.
        // Any other value, null included, hides the kudos area. Comparing from the literal side
        // keeps a null value from throwing.
        if ("Y".equals(item.getKudosed())) {
            helper.getView(R.id.ll_record_item_kudos).setVisibility(View.VISIBLE);
            ((TextView) helper.getView(R.id.tv_record_item_kudos_number))
                    .setTextColor(context.getResources().getColor(R.color.kudosColor));
            GlideUtil.loadImageViewOfResource(R.drawable.record_kudos_press,
                    (ImageView) helper.getView(R.id.img_record_item_kudos));
        } else if ("N".equals(item.getKudosed())) {
            helper.getView(R.id.ll_record_item_kudos).setVisibility(View.VISIBLE);

            ((TextView) helper.getView(R.id.tv_record_item_kudos_number))
                    .setTextColor(context.getResources().getColor(R.color.lightgrey));
            GlideUtil.loadImageViewOfResource(R.drawable.record_kudos_normal,
                    (ImageView) helper.getView(R.id.img_record_item_kudos));
        } else {
            helper.getView(R.id.ll_record_item_kudos).setVisibility(View.GONE);
        }
        // The comment count is set on every bind, so a recycled card never shows the previous
        // item's number.
        helper.setText(R.id.tv_record_comment_layout_number,
                String.valueOf(item.getCommentSize()));

    }

    /**
     * Fills the panel's four slots for a training-course result: score, duration, completion, and
     * a second slot chosen from the device codes. result is used without a null check, so both
     * callers check getCourseResult first.
     */
    private void showCourseResult(BaseViewHolder helper, Stream item) {
        CourseResult result = item.getCourseResult();

        int score = result.getScore(); //stream_item_key1
        int duration = result.getDuration(); //stream_item_key3 单位s
        int completion = result.getCompletion(); //stream_item_key4

        // The second label is set further down, together with its value, because it depends on the
        // device codes.
        helper.setText(R.id.tv_stream_item_key1, R.string.record_score);
        helper.setText(R.id.tv_stream_item_key3, R.string.train_course_duration);
        helper.setText(R.id.tv_stream_item_key4, R.string.train_course_achieve);

        helper.setText(R.id.tv_record_item_score, String.valueOf(score));
        helper.setText(R.id.tv_record_item_use_time, PublicUtils.secondToString2(duration));
        // Divides by 10.0 and appends a percent sign. For example, 875 becomes 87.5 and is shown
        // as 87.5%.
        helper.setText(R.id.tv_record_item_speed, completion / 10.0 + "%");

        // Device codes are tested in the order 3, 1, 2 with String.contains, and the first code
        // that also has a non-empty average wins. For example, devices holding 1 and 2 with both
        // averages set get the train_course_avg_heart_key label. If none qualifies, the second
        // slot keeps its earlier text, and getDevices must not return null.
        if (result.getDevices().contains("3") && !StringUtil.isEmpty(result.getAvgPower())) {
            helper.setText(R.id.tv_stream_item_key2, R.string.train_course_avg_key);
            // The average stays as text. parseFloat only decides between that text and 0, so
            // values such as 0.0 or -1 show as 0, while non-numeric text throws
            // NumberFormatException.
            if (Float.parseFloat(result.getAvgPower()) > 0)
                helper.setText(R.id.tv_record_item_distance, result.getAvgPower());
            else
                helper.setText(R.id.tv_record_item_distance, "0");
        } else if (result.getDevices().contains("1") && !StringUtil.isEmpty(result.getAvgHeartRate())) {
            // Reached only when code 3 did not qualify. It shows the heart-rate average with the
            // same zero rule.
            helper.setText(R.id.tv_stream_item_key2, R.string.train_course_avg_heart_key);
            if (Float.parseFloat(result.getAvgHeartRate()) > 0)
                helper.setText(R.id.tv_record_item_distance, result.getAvgHeartRate());
            else
                helper.setText(R.id.tv_record_item_distance, "0");
        } else if (result.getDevices().contains("2") && !StringUtil.isEmpty(result.getAvgCadence())) {
            // Last choice, reached only when neither 3 nor 1 qualified. It shows the cadence
            // average with the same zero rule.
            helper.setText(R.id.tv_stream_item_key2, R.string.train_course_avg_cadence_key);
            if (Float.parseFloat(result.getAvgCadence()) > 0)
                helper.setText(R.id.tv_record_item_distance, result.getAvgCadence());
            else
                helper.setText(R.id.tv_record_item_distance, "0");
        }
    }

    /**
     * 准备图片路径
     *
     * @param album 图片对象
     * @param w     宽度
     * @param wdp   高度
     * @return 准备好的图片路径
     */
    private String prepareUrl(Album album, int w, int wdp) {
        String url;
        // A resize suffix is added only for photos from the host tested here that are not flagged
        // as track maps and whose URL has no gif in it. All others are returned unchanged, which
        // keeps GIF URLs ending in gif for the loader choice in the callers.
        if (album.getPhotoUrl().contains("pics.blackbirdsport.com") &&
                !"Y".equals(album.getIsTrackMap()) && !album.getPhotoUrl().contains("gif")) {
            // Everything from the last @ onward is dropped before the query is added. For example,
            // base.jpg@abc becomes base.jpg.
            if (album.getPhotoUrl().contains("@")) {
                String photoUrl = album.getPhotoUrl();
                url = photoUrl.substring(0, photoUrl.lastIndexOf("@"));
            } else {
                url = album.getPhotoUrl();
            }
            // Adds the resize request with the target width and height. For a 490-pixel two-photo
            // cell, the URL ends in ?x-oss-process=image/resize,w_490,h_490/rotate,0.
            url = url + "?x-oss-process=image/resize,w_" + w + ",h_" + wdp + "/rotate,0";
        } else {
            // Ineligible photos keep their stored URL as is, including any @ part.
            url = album.getPhotoUrl();
        }
        return url;
    }

    /**
     * Lays out the single photo at full screen width and half that height, and asks prepareUrl for
     * the same size.
     */
    private void showAlbumOne(BaseViewHolder helper, Stream item, boolean isMy, List<Album> albums) {
        // Registered before the empty check, so the image stays a click target even when no album
        // is available.
        helper.addOnClickListener(R.id.img_record_item_album_one);
        if (albums == null || albums.size() <= 0) return;

        Album album = albums.get(0);
        // Banner size: w = screenWidth and h = w / 2, so a 1080-pixel screen gives 1080 by 540.
        int w = screenWidth;
        int h = w / 2;

        GifImageView image = helper.getView(R.id.img_record_item_album_one);
        // RelativeLayout params, unlike the grid methods, so the image's parent in this layout
        // must be a RelativeLayout. The new params also drop any margins set in the XML.
        image.setLayoutParams(new RelativeLayout.LayoutParams(w, h));
        // The pinned marker is set on every non-empty bind. setVisible(true) makes it VISIBLE and
        // setGone(false) makes it GONE.
        if (item.getTop()) {
            helper.setVisible(R.id.img_record_top, true);
        } else
            helper.setGone(R.id.img_record_top, false);

        // When the item's isShowTrack is negative and the viewer is not the sender, the
        // map_forbidden drawable replaces the photo. The photo URL is not loaded at all in that
        // case.
        if (item.getIsShowTrack() < 0 && !isMy) {
            image.setVisibility(View.VISIBLE);
            GlideUtil.loadImageViewOfResource(R.drawable.map_forbidden, image);
        } else if (album.getPhotoPreUrl().isEmpty() || album.getPhotoPreUrl().endsWith("empty.jpg")) {
            // This method tests the preview URL for emptiness and the placeholder name. The load
            // itself uses getPhotoUrl through prepareUrl.
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            String url = prepareUrl(album, w, h);
            // A URL ending in gif is flagged on the GifImageView and loaded with loadGifAsBitmap;
            // any other URL goes to loadImageViewDefaultAnim. setGif is called on both paths, so a
            // recycled view never keeps the previous flag.
            if (!url.endsWith("gif")) {
                image.setGif(false);
                GlideUtil.loadImageViewDefaultAnim(url, image, animOptions);
            } else {
                image.setGif(true);
                GlideUtil.loadGifAsBitmap(url, image, animOptions);
            }
        }
    }

    /**
     * Two equal squares side by side. The second carries the left gap, so in the example the row
     * is 490 + 9 + 490 = 989 pixels.
     */
    private void showAlbumTwo(BaseViewHolder helper, Stream item, boolean isMy, List<Album> albums) {
        helper.addOnClickListener(R.id.img_record_item_album_one);
        helper.addOnClickListener(R.id.img_record_item_album_two);

        // With fewer than two albums, nothing is bound beyond the click registration, and both
        // cells keep their earlier state.
        if (albums != null && albums.size() > 1) {
            GifImageView image_one = helper.getView(R.id.img_record_item_album_one);
            GifImageView image_two = helper.getView(R.id.img_record_item_album_two);

            // The first cell gets fresh params with no margins, which replaces any margin from the
            // layout file.
            image_one.setLayoutParams(new LinearLayout.LayoutParams(twoSize, twoSize));
            LinearLayout.LayoutParams params_two = new LinearLayout.LayoutParams(twoSize, twoSize);
            params_two.leftMargin = marginWidth;
            image_two.setLayoutParams(params_two);

            Album a_one = albums.get(0);
            Album a_two = albums.get(1);
            if (item.getTop()) {
                helper.setVisible(R.id.img_record_top, true);
            } else
                helper.setGone(R.id.img_record_top, false);

            // Hiding the track replaces only the first cell. The second photo still loads
            // normally.
            if (item.getIsShowTrack() < 0 && !isMy) {
                image_one.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewOfResource(R.drawable.map_forbidden, image_one);
            } else if (a_one.getPhotoUrl().isEmpty() || a_one.getPhotoUrl().endsWith("empty.jpg")) {
                image_one.setVisibility(View.GONE);
            } else {
                image_one.setVisibility(View.VISIBLE);
                String url_one = prepareUrl(a_one, twoSize, twoSize);
                if (!url_one.endsWith("gif")) {
                    image_one.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_one, image_one, animOptions);
                } else {
                    image_one.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_one, image_one, animOptions);
                }
            }

            // An empty URL or one ending in empty.jpg hides the cell with GONE, which frees its
            // space in the row.
            if (a_two.getPhotoUrl().isEmpty() || a_two.getPhotoUrl().endsWith("empty.jpg")) {
                image_two.setVisibility(View.GONE);
            } else {
                image_two.setVisibility(View.VISIBLE);
                String url_two = prepareUrl(a_two, twoSize, twoSize);
                if (!url_two.endsWith("gif")) {
                    image_two.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_two, image_two, animOptions);
                } else {
                    image_two.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_two, image_two, animOptions);
                }
            }

        }
    }

    /**
     * Two small squares stacked in one column beside a large cell. Both small cells carry a right
     * gap toward the large one, and the lower one also carries a top gap.
     */
    private void showAlbumThree(BaseViewHolder helper, Stream item, boolean isMy, List<Album> albums) {
        helper.addOnClickListener(R.id.img_record_item_album_one);
        helper.addOnClickListener(R.id.img_record_item_album_two);
        helper.addOnClickListener(R.id.img_record_item_album_three);
        // Needs at least three albums. Any extra albums are not shown by this layout.
        if (albums != null && albums.size() > 2) {
            LinearLayout.LayoutParams one_params = new LinearLayout.LayoutParams(threeWidth, threeWidth);
            one_params.rightMargin = marginWidth;
            LinearLayout.LayoutParams two_params = new LinearLayout.LayoutParams(threeWidth, threeWidth);
            two_params.rightMargin = marginWidth;
            two_params.topMargin = marginWidth;
            // The large cell is threeWidth2 wide and threeWidth2 + gap tall, so it matches the
            // stacked column: 327 + 9 + 327 = 663 = 654 + 9 in the example.
            LinearLayout.LayoutParams three_params = new LinearLayout.LayoutParams(threeWidth2, threeWidth2 + marginWidth);

            GifImageView image_one = helper.getView(R.id.img_record_item_album_one);
            GifImageView image_two = helper.getView(R.id.img_record_item_album_two);
            GifImageView image_three = helper.getView(R.id.img_record_item_album_three);

            image_one.setLayoutParams(one_params);
            image_two.setLayoutParams(two_params);
            image_three.setLayoutParams(three_params);

            Album a_one = albums.get(0);
            Album a_two = albums.get(1);
            Album a_three = albums.get(2);

            if (item.getTop()) {
                helper.setVisible(R.id.img_record_top, true);
            } else
                helper.setGone(R.id.img_record_top, false);

            if (item.getIsShowTrack() < 0 && !isMy) {
                image_one.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewOfResource(R.drawable.map_forbidden, image_one);
            } else if (a_one.getPhotoUrl().isEmpty() || a_one.getPhotoUrl().endsWith("empty.jpg")) {
                image_one.setVisibility(View.GONE);
            } else {
                // Small cells request threeWidth squares from prepareUrl. The large cell below
                // requests threeWidth2 by threeWidth2, although its view is one gap taller.
                String url_one = prepareUrl(a_one, threeWidth, threeWidth);
                image_one.setVisibility(View.VISIBLE);
                if (!url_one.endsWith("gif")) {
                    image_one.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_one, image_one, animOptions);
                } else {
                    image_one.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_one, image_one, animOptions);
                }
            }

            if (a_two.getPhotoUrl().isEmpty() || a_two.getPhotoUrl().endsWith("empty.jpg")) {
                image_two.setVisibility(View.GONE);
            } else {
                String url_two = prepareUrl(a_two, threeWidth, threeWidth);
                image_two.setVisibility(View.VISIBLE);
                if (!url_two.endsWith("gif")) {
                    image_two.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_two, image_two, animOptions);
                } else {
                    image_two.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_two, image_two, animOptions);
                }
            }

            if (a_three.getPhotoUrl().isEmpty() || a_three.getPhotoUrl().endsWith("empty.jpg")) {
                image_three.setVisibility(View.GONE);
            } else {
                // Requests the large size, 654 by 654 in the example, and the view scales it into
                // the slightly taller cell.
                String url_three = prepareUrl(a_three, threeWidth2, threeWidth2);
                image_three.setVisibility(View.VISIBLE);
                if (!url_three.endsWith("gif")) {
                    image_three.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_three, image_three, animOptions);
                } else {
                    image_three.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_three, image_three, animOptions);
                }
            }
        }
    }

    /**
     * 2x2 grid. Cell two gets a left gap, cell three a top gap and cell four both, for 989 by 989
     * pixels in the example.
     */
    private void showAlbumFour(BaseViewHolder helper, Stream item, boolean isMy, List<Album> albums) {
        helper.addOnClickListener(R.id.img_record_item_album_one);
        helper.addOnClickListener(R.id.img_record_item_album_two);
        helper.addOnClickListener(R.id.img_record_item_album_three);
        helper.addOnClickListener(R.id.img_record_item_album_four);
        // Needs at least four albums; with fewer, only the click ids are registered.
        if (albums != null && albums.size() > 3) {

            GifImageView image_one = helper.getView(R.id.img_record_item_album_one);
            GifImageView image_two = helper.getView(R.id.img_record_item_album_two);
            GifImageView image_three = helper.getView(R.id.img_record_item_album_three);
            GifImageView image_four = helper.getView(R.id.img_record_item_album_four);

            // Cell one gets params without margins, so the grid starts flush at its top-left
            // corner.
            image_one.setLayoutParams(new LinearLayout.LayoutParams(fourWidth, fourWidth));

            LinearLayout.LayoutParams two_params = new LinearLayout.LayoutParams(fourWidth, fourWidth);
            two_params.leftMargin = marginWidth;
            image_two.setLayoutParams(two_params);

            // Cells three and four form the second row, so both carry the top gap. Only cell four
            // also carries the left gap.
            LinearLayout.LayoutParams three_params = new LinearLayout.LayoutParams(fourWidth, fourWidth);
            three_params.topMargin = marginWidth;
            LinearLayout.LayoutParams four_params = new LinearLayout.LayoutParams(fourWidth, fourWidth);
            four_params.topMargin = marginWidth;
            four_params.leftMargin = marginWidth;
            image_three.setLayoutParams(three_params);
            image_four.setLayoutParams(four_params);

            Album a_one = albums.get(0);
            Album a_two = albums.get(1);
            Album a_three = albums.get(2);
            Album a_four = albums.get(3);

            if (item.getTop()) {
                helper.setVisible(R.id.img_record_top, true);
            } else
                helper.setGone(R.id.img_record_top, false);

            if (item.getIsShowTrack() < 0 && !isMy) {
                image_one.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewOfResource(R.drawable.map_forbidden, image_one);
            } else if (a_one.getPhotoUrl().isEmpty() || a_one.getPhotoUrl().endsWith("empty.jpg")) {
                image_one.setVisibility(View.GONE);
            } else {
                // Every cell requests a fourWidth square, 490 by 490 in the example.
                String url_one = prepareUrl(a_one, fourWidth, fourWidth);
                image_one.setVisibility(View.VISIBLE);
                if (!url_one.endsWith("gif")) {
                    image_one.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_one, image_one, animOptions);
                } else {
                    image_one.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_one, image_one, animOptions);
                }
            }

            if (a_two.getPhotoUrl().isEmpty() || a_two.getPhotoUrl().endsWith("empty.jpg")) {
                image_two.setVisibility(View.GONE);
            } else {
                String url_two = prepareUrl(a_two, fourWidth, fourWidth);
                image_two.setVisibility(View.VISIBLE);
                if (!url_two.endsWith("gif")) {
                    image_two.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_two, image_two, animOptions);
                } else {
                    image_two.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_two, image_two, animOptions);
                }
            }

            if (a_three.getPhotoUrl().isEmpty() || a_three.getPhotoUrl().endsWith("empty.jpg")) {
                image_three.setVisibility(View.GONE);
            } else {
                String url_three = prepareUrl(a_three, fourWidth, fourWidth);
                image_three.setVisibility(View.VISIBLE);
                if (!url_three.endsWith("gif")) {
                    image_three.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_three, image_three, animOptions);
                } else {
                    image_three.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_three, image_three, animOptions);
                }
            }

            // An empty or placeholder fourth photo is hidden with GONE, leaving cell three alone
            // in the second row.
            if (a_four.getPhotoUrl().isEmpty() || a_four.getPhotoUrl().endsWith("empty.jpg")) {
                image_four.setVisibility(View.GONE);
            } else {
                String url_four = prepareUrl(a_four, fourWidth, fourWidth);
                image_four.setVisibility(View.VISIBLE);
                if (!url_four.endsWith("gif")) {
                    image_four.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_four, image_four, animOptions);
                } else {
                    image_four.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_four, image_four, animOptions);
                }
            }
        }
    }

    /**
     * Five photos: a top row of two large squares and a bottom row of three smaller squares.
     */
    private void showAlbumFive(BaseViewHolder helper, Stream item, boolean isMy, List<Album> albums) {
        helper.addOnClickListener(R.id.img_record_item_album_one);
        helper.addOnClickListener(R.id.img_record_item_album_two);
        helper.addOnClickListener(R.id.img_record_item_album_three);
        helper.addOnClickListener(R.id.img_record_item_album_four);
        helper.addOnClickListener(R.id.img_record_item_album_five);

        // Needs at least five albums before any cell is sized or loaded.
        if (albums != null && albums.size() > 4) {
            GifImageView image_one = helper.getView(R.id.img_record_item_album_one);
            GifImageView image_two = helper.getView(R.id.img_record_item_album_two);
            GifImageView image_three = helper.getView(R.id.img_record_item_album_three);
            GifImageView image_four = helper.getView(R.id.img_record_item_album_four);
            GifImageView image_five = helper.getView(R.id.img_record_item_album_five);

            // The params names are offset from the views they go to: params_one goes to image_two
            // and gives it the left gap, while image_one gets plain params built inline.
            LinearLayout.LayoutParams params_one = new LinearLayout.LayoutParams(fiveWidth1, fiveHeight1);
            params_one.leftMargin = marginWidth;
            // The bottom-row cells all carry the top gap. The first of them has no left gap, so
            // the row starts flush under cell one.
            LinearLayout.LayoutParams params_three = new LinearLayout.LayoutParams(fiveWidth2, fiveHeight2);
            params_three.topMargin = marginWidth;
            LinearLayout.LayoutParams params_four = new LinearLayout.LayoutParams(fiveWidth2, fiveHeight2);
            params_four.topMargin = marginWidth;
            params_four.leftMargin = marginWidth;
            LinearLayout.LayoutParams params_five = new LinearLayout.LayoutParams(fiveWidth2, fiveHeight2);
            params_five.topMargin = marginWidth;
            params_five.leftMargin = marginWidth;

            // Cell one gets margin-free params here, in the same way as the first cell of every
            // other grid.
            image_one.setLayoutParams(new LinearLayout.LayoutParams(fiveWidth1, fiveHeight1));
            image_two.setLayoutParams(params_one);
            image_three.setLayoutParams(params_three);
            image_four.setLayoutParams(params_four);
            image_five.setLayoutParams(params_five);

            Album a_one = albums.get(0);
            Album a_two = albums.get(1);
            Album a_three = albums.get(2);
            Album a_four = albums.get(3);
            Album a_five = albums.get(4);

            if (item.getTop()) {
                helper.setVisible(R.id.img_record_top, true);
            } else
                helper.setGone(R.id.img_record_top, false);

            if (item.getIsShowTrack() < 0 && !isMy) {
                image_one.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewOfResource(R.drawable.map_forbidden, image_one);
            } else if (a_one.getPhotoUrl().isEmpty() || a_one.getPhotoUrl().endsWith("empty.jpg")) {
                image_one.setVisibility(View.GONE);
            } else {
                // Top-row cells request fiveWidth1 squares and bottom-row cells fiveWidth2
                // squares, 490 and 324 pixels in the example.
                String url_one = prepareUrl(a_one, fiveWidth1, fiveWidth1);
                image_one.setVisibility(View.VISIBLE);
                if (!url_one.endsWith("gif")) {
                    image_one.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_one, image_one, animOptions);
                } else {
                    image_one.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_one, image_one, animOptions);
                }
            }

            if (a_two.getPhotoUrl().isEmpty() || a_two.getPhotoUrl().endsWith("empty.jpg")) {
                image_two.setVisibility(View.GONE);
            } else {
                String url_two = prepareUrl(a_two, fiveWidth1, fiveWidth1);
                image_two.setVisibility(View.VISIBLE);
                if (!url_two.endsWith("gif")) {
                    image_two.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_two, image_two, animOptions);
                } else {
                    image_two.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_two, image_two, animOptions);
                }
            }

            if (a_three.getPhotoUrl().isEmpty() || a_three.getPhotoUrl().endsWith("empty.jpg")) {
                image_three.setVisibility(View.GONE);
            } else {
                // From cell three on, the smaller bottom-row size is requested.
                String url_three = prepareUrl(a_three, fiveWidth2, fiveWidth2);
                image_three.setVisibility(View.VISIBLE);
                if (!url_three.endsWith("gif")) {
                    image_three.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_three, image_three, animOptions);
                } else {
                    image_three.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_three, image_three, animOptions);
                }
            }

            if (a_four.getPhotoUrl().isEmpty() || a_four.getPhotoUrl().endsWith("empty.jpg")) {
                image_four.setVisibility(View.GONE);
            } else {
                String url_four = prepareUrl(a_four, fiveWidth2, fiveWidth2);
                image_four.setVisibility(View.VISIBLE);
                if (!url_four.endsWith("gif")) {
                    image_four.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_four, image_four, animOptions);
                } else {
                    image_four.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_four, image_four, animOptions);
                }
            }

            // An empty or placeholder fifth photo hides only this cell. The other four keep what
            // this bind set.
            if (a_five.getPhotoUrl().isEmpty() || a_five.getPhotoUrl().endsWith("empty.jpg")) {
                image_five.setVisibility(View.GONE);
            } else {
                String url_five = prepareUrl(a_five, fiveWidth2, fiveWidth2);
                image_five.setVisibility(View.VISIBLE);
                if (!url_five.endsWith("gif")) {
                    image_five.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_five, image_five, animOptions);
                } else {
                    image_five.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_five, image_five, animOptions);
                }
            }
        }
    }

    /**
     * Six photos in two rows of three sixWidth squares. Cells two, three, five and six carry a
     * left gap, and cells four to six a top gap.
     */
    private void showAlbumSix(BaseViewHolder helper, Stream item, boolean isMy, List<Album> albums) {
        helper.addOnClickListener(R.id.img_record_item_album_one);
        helper.addOnClickListener(R.id.img_record_item_album_two);
        helper.addOnClickListener(R.id.img_record_item_album_three);
        helper.addOnClickListener(R.id.img_record_item_album_four);
        helper.addOnClickListener(R.id.img_record_item_album_five);
        helper.addOnClickListener(R.id.img_record_item_album_six);

        // Needs at least six albums. With fewer, the cells keep their earlier sizes and images.
        if (albums != null && albums.size() > 5) {
            GifImageView image_one = helper.getView(R.id.img_record_item_album_one);
            GifImageView image_two = helper.getView(R.id.img_record_item_album_two);
            GifImageView image_three = helper.getView(R.id.img_record_item_album_three);
            GifImageView image_four = helper.getView(R.id.img_record_item_album_four);
            GifImageView image_five = helper.getView(R.id.img_record_item_album_five);
            GifImageView image_six = helper.getView(R.id.img_record_item_album_six);

            // As in the five-photo method, params_one goes to image_two. Each params object is
            // applied to exactly one view.
            LinearLayout.LayoutParams params_one = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_one.leftMargin = marginWidth;
            LinearLayout.LayoutParams params_three = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_three.leftMargin = marginWidth;
            // Cell four starts the second row, so it takes only the top gap and lines up under
            // cell one.
            LinearLayout.LayoutParams params_four = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_four.topMargin = marginWidth;
            LinearLayout.LayoutParams params_five = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_five.leftMargin = marginWidth;
            params_five.topMargin = marginWidth;
            LinearLayout.LayoutParams params_six = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_six.leftMargin = marginWidth;
            params_six.topMargin = marginWidth;

            // Margin-free params put cell one at the top-left corner of the grid.
            image_one.setLayoutParams(new LinearLayout.LayoutParams(sixWidth, sixWidth));
            image_two.setLayoutParams(params_one);
            image_three.setLayoutParams(params_three);
            image_four.setLayoutParams(params_four);
            image_five.setLayoutParams(params_five);
            image_six.setLayoutParams(params_six);

            Album a_one = albums.get(0);
            Album a_two = albums.get(1);
            Album a_three = albums.get(2);
            Album a_four = albums.get(3);
            Album a_five = albums.get(4);
            Album a_six = albums.get(5);

            if (item.getTop()) {
                helper.setVisible(R.id.img_record_top, true);
            } else
                helper.setGone(R.id.img_record_top, false);

            // Every cell requests sixWidth by sixWidth from prepareUrl, 324 by 324 in the example.
            if (item.getIsShowTrack() < 0 && !isMy) {
                image_one.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewOfResource(R.drawable.map_forbidden, image_one);
            } else if (a_one.getPhotoUrl().isEmpty() || a_one.getPhotoUrl().endsWith("empty.jpg")) {
                image_one.setVisibility(View.GONE);
            } else {
                String url_one = prepareUrl(a_one, sixWidth, sixWidth);
                image_one.setVisibility(View.VISIBLE);
                if (!url_one.endsWith("gif")) {
                    image_one.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_one, image_one, animOptions);
                } else {
                    image_one.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_one, image_one, animOptions);
                }
            }

            if (a_two.getPhotoUrl().isEmpty() || a_two.getPhotoUrl().endsWith("empty.jpg")) {
                image_two.setVisibility(View.GONE);
            } else {
                String url_two = prepareUrl(a_two, sixWidth, sixWidth);
                image_two.setVisibility(View.VISIBLE);
                if (!url_two.endsWith("gif")) {
                    image_two.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_two, image_two, animOptions);
                } else {
                    image_two.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_two, image_two, animOptions);
                }
            }

            if (a_three.getPhotoUrl().isEmpty() || a_three.getPhotoUrl().endsWith("empty.jpg")) {
                image_three.setVisibility(View.GONE);
            } else {
                String url_three = prepareUrl(a_three, sixWidth, sixWidth);
                image_three.setVisibility(View.VISIBLE);
                if (!url_three.endsWith("gif")) {
                    image_three.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_three, image_three, animOptions);
                } else {
                    image_three.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_three, image_three, animOptions);
                }
            }

            if (a_four.getPhotoUrl().isEmpty() || a_four.getPhotoUrl().endsWith("empty.jpg")) {
                image_four.setVisibility(View.GONE);
            } else {
                String url_four = prepareUrl(a_four, sixWidth, sixWidth);
                image_four.setVisibility(View.VISIBLE);
                if (!url_four.endsWith("gif")) {
                    image_four.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_four, image_four, animOptions);
                } else {
                    image_four.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_four, image_four, animOptions);
                }
            }

            if (a_five.getPhotoUrl().isEmpty() || a_five.getPhotoUrl().endsWith("empty.jpg")) {
                image_five.setVisibility(View.GONE);
            } else {
                String url_five = prepareUrl(a_five, sixWidth, sixWidth);
                image_five.setVisibility(View.VISIBLE);
                if (!url_five.endsWith("gif")) {
                    image_five.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_five, image_five, animOptions);
                } else {
                    image_five.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_five, image_five, animOptions);
                }
            }

            // An empty or placeholder sixth photo is hidden, leaving the second row with two
            // cells.
            if (a_six.getPhotoUrl().isEmpty() || a_six.getPhotoUrl().endsWith("empty.jpg")) {
                image_six.setVisibility(View.GONE);
            } else {
                String url_six = prepareUrl(a_six, sixWidth, sixWidth);
                image_six.setVisibility(View.VISIBLE);
                if (!url_six.endsWith("gif")) {
                    image_six.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_six, image_six, animOptions);
                } else {
                    image_six.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_six, image_six, animOptions);
                }
            }
        }
    }

    /**
     * Seven photos: the six-photo grid plus a seventh cell that starts a third row.
     */
    private void showAlbumSeven(BaseViewHolder helper, Stream item, boolean isMy, List<Album> albums) {
        helper.addOnClickListener(R.id.img_record_item_album_one);
        helper.addOnClickListener(R.id.img_record_item_album_two);
        helper.addOnClickListener(R.id.img_record_item_album_three);
        helper.addOnClickListener(R.id.img_record_item_album_four);
        helper.addOnClickListener(R.id.img_record_item_album_five);
        helper.addOnClickListener(R.id.img_record_item_album_six);
        helper.addOnClickListener(R.id.img_record_item_album_seven);

        // Needs at least seven albums before anything is sized or loaded.
        if (albums != null && albums.size() > 6) {
            GifImageView image_one = helper.getView(R.id.img_record_item_album_one);
            GifImageView image_two = helper.getView(R.id.img_record_item_album_two);
            GifImageView image_three = helper.getView(R.id.img_record_item_album_three);
            GifImageView image_four = helper.getView(R.id.img_record_item_album_four);
            GifImageView image_five = helper.getView(R.id.img_record_item_album_five);
            GifImageView image_six = helper.getView(R.id.img_record_item_album_six);
            GifImageView image_seven = helper.getView(R.id.img_record_item_album_seven);

            LinearLayout.LayoutParams params_one = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_one.leftMargin = marginWidth;
            LinearLayout.LayoutParams params_three = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_three.leftMargin = marginWidth;
            LinearLayout.LayoutParams params_four = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_four.topMargin = marginWidth;
            LinearLayout.LayoutParams params_five = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_five.leftMargin = marginWidth;
            params_five.topMargin = marginWidth;
            LinearLayout.LayoutParams params_six = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_six.leftMargin = marginWidth;
            params_six.topMargin = marginWidth;
            // The seventh cell opens a new row, so it takes only a top margin and lines up under
            // cells one and four.
            LinearLayout.LayoutParams params_seven = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_seven.topMargin = marginWidth;

            image_one.setLayoutParams(new LinearLayout.LayoutParams(sixWidth, sixWidth));
            image_two.setLayoutParams(params_one);
            image_three.setLayoutParams(params_three);
            image_four.setLayoutParams(params_four);
            image_five.setLayoutParams(params_five);
            image_six.setLayoutParams(params_six);
            image_seven.setLayoutParams(params_seven);

            Album a_one = albums.get(0);
            Album a_two = albums.get(1);
            Album a_three = albums.get(2);
            Album a_four = albums.get(3);
            Album a_five = albums.get(4);
            Album a_six = albums.get(5);
            Album a_seven = albums.get(6);

            if (item.getTop()) {
                helper.setVisible(R.id.img_record_top, true);
            } else
                helper.setGone(R.id.img_record_top, false);

            // Hiding the track again covers only the first cell, while cells two to seven still
            // load.
            if (item.getIsShowTrack() < 0 && !isMy) {
                image_one.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewOfResource(R.drawable.map_forbidden, image_one);
            } else if (a_one.getPhotoUrl().isEmpty() || a_one.getPhotoUrl().endsWith("empty.jpg")) {
                image_one.setVisibility(View.GONE);
            } else {
                String url_one = prepareUrl(a_one, sixWidth, sixWidth);
                image_one.setVisibility(View.VISIBLE);
                if (!url_one.endsWith("gif")) {
                    image_one.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_one, image_one, animOptions);
                } else {
                    image_one.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_one, image_one, animOptions);
                }
            }

            if (a_two.getPhotoUrl().isEmpty() || a_two.getPhotoUrl().endsWith("empty.jpg")) {
                image_two.setVisibility(View.GONE);
            } else {
                String url_two = prepareUrl(a_two, sixWidth, sixWidth);
                image_two.setVisibility(View.VISIBLE);
                if (!url_two.endsWith("gif")) {
                    image_two.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_two, image_two, animOptions);
                } else {
                    image_two.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_two, image_two, animOptions);
                }
            }

            if (a_three.getPhotoUrl().isEmpty() || a_three.getPhotoUrl().endsWith("empty.jpg")) {
                image_three.setVisibility(View.GONE);
            } else {
                String url_three = prepareUrl(a_three, sixWidth, sixWidth);
                image_three.setVisibility(View.VISIBLE);
                if (!url_three.endsWith("gif")) {
                    image_three.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_three, image_three, animOptions);
                } else {
                    image_three.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_three, image_three, animOptions);
                }
            }

            if (a_four.getPhotoUrl().isEmpty() || a_four.getPhotoUrl().endsWith("empty.jpg")) {
                image_four.setVisibility(View.GONE);
            } else {
                String url_four = prepareUrl(a_four, sixWidth, sixWidth);
                image_four.setVisibility(View.VISIBLE);
                if (!url_four.endsWith("gif")) {
                    image_four.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_four, image_four, animOptions);
                } else {
                    image_four.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_four, image_four, animOptions);
                }
            }

            if (a_five.getPhotoUrl().isEmpty() || a_five.getPhotoUrl().endsWith("empty.jpg")) {
                image_five.setVisibility(View.GONE);
            } else {
                String url_five = prepareUrl(a_five, sixWidth, sixWidth);
                image_five.setVisibility(View.VISIBLE);
                if (!url_five.endsWith("gif")) {
                    image_five.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_five, image_five, animOptions);
                } else {
                    image_five.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_five, image_five, animOptions);
                }
            }

            if (a_six.getPhotoUrl().isEmpty() || a_six.getPhotoUrl().endsWith("empty.jpg")) {
                image_six.setVisibility(View.GONE);
            } else {
                String url_six = prepareUrl(a_six, sixWidth, sixWidth);
                image_six.setVisibility(View.VISIBLE);
                if (!url_six.endsWith("gif")) {
                    image_six.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_six, image_six, animOptions);
                } else {
                    image_six.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_six, image_six, animOptions);
                }
            }

            // For the last cell, an empty URL or one ending in empty.jpg hides it with GONE, and
            // the other six keep their state.
            if (a_seven.getPhotoUrl().isEmpty() || a_seven.getPhotoUrl().endsWith("empty.jpg")) {
                image_seven.setVisibility(View.GONE);
            } else {
                String url_seven = prepareUrl(a_seven, sixWidth, sixWidth);
                image_seven.setVisibility(View.VISIBLE);
                if (!url_seven.endsWith("gif")) {
                    image_seven.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_seven, image_seven, animOptions);
                } else {
                    image_seven.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_seven, image_seven, animOptions);
                }
            }
        }
    }

    /**
     * Eight photos: three rows of sixWidth squares, the last row holding cells seven and eight.
     */
    private void showAlbumEight(BaseViewHolder helper, Stream item, boolean isMy, List<Album> albums) {
        helper.addOnClickListener(R.id.img_record_item_album_one);
        helper.addOnClickListener(R.id.img_record_item_album_two);
        helper.addOnClickListener(R.id.img_record_item_album_three);
        helper.addOnClickListener(R.id.img_record_item_album_four);
        helper.addOnClickListener(R.id.img_record_item_album_five);
        helper.addOnClickListener(R.id.img_record_item_album_six);
        helper.addOnClickListener(R.id.img_record_item_album_seven);
        helper.addOnClickListener(R.id.img_record_item_album_eight);

        // Needs at least eight albums; with fewer, only the click ids are registered.
        if (albums != null && albums.size() > 7) {
            GifImageView image_one = helper.getView(R.id.img_record_item_album_one);
            GifImageView image_two = helper.getView(R.id.img_record_item_album_two);
            GifImageView image_three = helper.getView(R.id.img_record_item_album_three);
            GifImageView image_four = helper.getView(R.id.img_record_item_album_four);
            GifImageView image_five = helper.getView(R.id.img_record_item_album_five);
            GifImageView image_six = helper.getView(R.id.img_record_item_album_six);
            GifImageView image_seven = helper.getView(R.id.img_record_item_album_seven);
            GifImageView image_eight = helper.getView(R.id.img_record_item_album_eight);

            LinearLayout.LayoutParams params_one = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_one.leftMargin = marginWidth;
            LinearLayout.LayoutParams params_three = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_three.leftMargin = marginWidth;
            LinearLayout.LayoutParams params_four = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_four.topMargin = marginWidth;
            LinearLayout.LayoutParams params_five = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_five.leftMargin = marginWidth;
            params_five.topMargin = marginWidth;
            LinearLayout.LayoutParams params_six = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_six.leftMargin = marginWidth;
            params_six.topMargin = marginWidth;
            LinearLayout.LayoutParams params_seven = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_seven.topMargin = marginWidth;
            // Cell eight continues the third row, so it takes both a top gap and a left gap.
            LinearLayout.LayoutParams params_eight = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_eight.topMargin = marginWidth;
            params_eight.leftMargin = marginWidth;

            image_one.setLayoutParams(new LinearLayout.LayoutParams(sixWidth, sixWidth));
            image_two.setLayoutParams(params_one);
            image_three.setLayoutParams(params_three);
            image_four.setLayoutParams(params_four);
            image_five.setLayoutParams(params_five);
            image_six.setLayoutParams(params_six);
            image_seven.setLayoutParams(params_seven);
            image_eight.setLayoutParams(params_eight);

            Album a_one = albums.get(0);
            Album a_two = albums.get(1);
            Album a_three = albums.get(2);
            Album a_four = albums.get(3);
            Album a_five = albums.get(4);
            Album a_six = albums.get(5);
            Album a_seven = albums.get(6);
            Album a_eight = albums.get(7);

            if (item.getTop()) {
                helper.setVisible(R.id.img_record_top, true);
            } else
                helper.setGone(R.id.img_record_top, false);

            // Same track rule as the other grids: only the first cell shows map_forbidden.
            if (item.getIsShowTrack() < 0 && !isMy) {
                image_one.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewOfResource(R.drawable.map_forbidden, image_one);
            } else if (a_one.getPhotoUrl().isEmpty() || a_one.getPhotoUrl().endsWith("empty.jpg")) {
                image_one.setVisibility(View.GONE);
            } else {
                image_one.setVisibility(View.VISIBLE);
                String url_one = prepareUrl(a_one, sixWidth, sixWidth);
                if (!url_one.endsWith("gif")) {
                    image_one.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_one, image_one, animOptions);
                } else {
                    image_one.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_one, image_one, animOptions);
                }
            }

            if (a_two.getPhotoUrl().isEmpty() || a_two.getPhotoUrl().endsWith("empty.jpg")) {
                image_two.setVisibility(View.GONE);
            } else {
                String url_two = prepareUrl(a_two, sixWidth, sixWidth);
                image_two.setVisibility(View.VISIBLE);
                if (!url_two.endsWith("gif")) {
                    image_two.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_two, image_two, animOptions);
                } else {
                    image_two.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_two, image_two, animOptions);
                }
            }

            if (a_three.getPhotoUrl().isEmpty() || a_three.getPhotoUrl().endsWith("empty.jpg")) {
                image_three.setVisibility(View.GONE);
            } else {
                String url_three = prepareUrl(a_three, sixWidth, sixWidth);
                image_three.setVisibility(View.VISIBLE);
                if (!url_three.endsWith("gif")) {
                    image_three.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_three, image_three, animOptions);
                } else {
                    image_three.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_three, image_three, animOptions);
                }
            }

            if (a_four.getPhotoUrl().isEmpty() || a_four.getPhotoUrl().endsWith("empty.jpg")) {
                image_four.setVisibility(View.GONE);
            } else {
                String url_four = prepareUrl(a_four, sixWidth, sixWidth);
                image_four.setVisibility(View.VISIBLE);
                if (!url_four.endsWith("gif")) {
                    image_four.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_four, image_four, animOptions);
                } else {
                    image_four.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_four, image_four, animOptions);
                }
            }

            if (a_five.getPhotoUrl().isEmpty() || a_five.getPhotoUrl().endsWith("empty.jpg")) {
                image_five.setVisibility(View.GONE);
            } else {
                String url_five = prepareUrl(a_five, sixWidth, sixWidth);
                image_five.setVisibility(View.VISIBLE);
                if (!url_five.endsWith("gif")) {
                    image_five.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_five, image_five, animOptions);
                } else {
                    image_five.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_five, image_five, animOptions);
                }
            }

            if (a_six.getPhotoUrl().isEmpty() || a_six.getPhotoUrl().endsWith("empty.jpg")) {
                image_six.setVisibility(View.GONE);
            } else {
                String url_six = prepareUrl(a_six, sixWidth, sixWidth);
                image_six.setVisibility(View.VISIBLE);
                if (!url_six.endsWith("gif")) {
                    image_six.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_six, image_six, animOptions);
                } else {
                    image_six.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_six, image_six, animOptions);
                }
            }

            // Cell seven is the first in its row. Hiding it with GONE shifts cell eight to the
            // start of that row.
            if (a_seven.getPhotoUrl().isEmpty() || a_seven.getPhotoUrl().endsWith("empty.jpg")) {
                image_seven.setVisibility(View.GONE);
            } else {
                String url_seven = prepareUrl(a_seven, sixWidth, sixWidth);
                image_seven.setVisibility(View.VISIBLE);
                if (!url_seven.endsWith("gif")) {
                    image_seven.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_seven, image_seven, animOptions);
                } else {
                    image_seven.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_seven, image_seven, animOptions);
                }
            }

            if (a_eight.getPhotoUrl().isEmpty() || a_eight.getPhotoUrl().endsWith("empty.jpg")) {
                image_eight.setVisibility(View.GONE);
            } else {
                String url_eight = prepareUrl(a_eight, sixWidth, sixWidth);
                image_eight.setVisibility(View.VISIBLE);
                if (!url_eight.endsWith("gif")) {
                    image_eight.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_eight, image_eight, animOptions);
                } else {
                    image_eight.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_eight, image_eight, animOptions);
                }
            }
        }
    }

    /**
     * Nine photos in a full 3x3 grid of sixWidth squares, 324 * 3 + 2 * 9 = 990 pixels wide in the
     * example.
     */
    private void showAlbumNine(BaseViewHolder helper, Stream item, boolean isMy, List<Album> albums) {
        helper.addOnClickListener(R.id.img_record_item_album_one);
        helper.addOnClickListener(R.id.img_record_item_album_two);
        helper.addOnClickListener(R.id.img_record_item_album_three);
        helper.addOnClickListener(R.id.img_record_item_album_four);
        helper.addOnClickListener(R.id.img_record_item_album_five);
        helper.addOnClickListener(R.id.img_record_item_album_six);
        helper.addOnClickListener(R.id.img_record_item_album_seven);
        helper.addOnClickListener(R.id.img_record_item_album_eight);
        helper.addOnClickListener(R.id.img_record_item_album_nine);

        // Needs at least nine albums. Albums past the ninth are not shown by this adapter.
        if (albums != null && albums.size() > 8) {
            GifImageView image_one = helper.getView(R.id.img_record_item_album_one);
            GifImageView image_two = helper.getView(R.id.img_record_item_album_two);
            GifImageView image_three = helper.getView(R.id.img_record_item_album_three);
            GifImageView image_four = helper.getView(R.id.img_record_item_album_four);
            GifImageView image_five = helper.getView(R.id.img_record_item_album_five);
            GifImageView image_six = helper.getView(R.id.img_record_item_album_six);
            GifImageView image_seven = helper.getView(R.id.img_record_item_album_seven);
            GifImageView image_eight = helper.getView(R.id.img_record_item_album_eight);
            GifImageView image_nine = helper.getView(R.id.img_record_item_album_nine);

            LinearLayout.LayoutParams params_one = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_one.leftMargin = marginWidth;
            LinearLayout.LayoutParams params_three = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_three.leftMargin = marginWidth;
            LinearLayout.LayoutParams params_four = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_four.topMargin = marginWidth;
            LinearLayout.LayoutParams params_five = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_five.leftMargin = marginWidth;
            params_five.topMargin = marginWidth;
            LinearLayout.LayoutParams params_six = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_six.leftMargin = marginWidth;
            params_six.topMargin = marginWidth;
            LinearLayout.LayoutParams params_seven = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_seven.topMargin = marginWidth;
            LinearLayout.LayoutParams params_eight = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_eight.topMargin = marginWidth;
            params_eight.leftMargin = marginWidth;
            // The ninth cell closes the third row with both gaps, like cells five, six and eight.
            LinearLayout.LayoutParams params_nine = new LinearLayout.LayoutParams(sixWidth, sixWidth);
            params_nine.topMargin = marginWidth;
            params_nine.leftMargin = marginWidth;

            image_one.setLayoutParams(new LinearLayout.LayoutParams(sixWidth, sixWidth));
            image_two.setLayoutParams(params_one);
            image_three.setLayoutParams(params_three);
            image_four.setLayoutParams(params_four);
            image_five.setLayoutParams(params_five);
            image_six.setLayoutParams(params_six);
            image_seven.setLayoutParams(params_seven);
            image_eight.setLayoutParams(params_eight);
            image_nine.setLayoutParams(params_nine);

            Album a_one = albums.get(0);
            Album a_two = albums.get(1);
            Album a_three = albums.get(2);
            Album a_four = albums.get(3);
            Album a_five = albums.get(4);
            Album a_six = albums.get(5);
            Album a_seven = albums.get(6);
            Album a_eight = albums.get(7);
            Album a_nine = albums.get(8);

            if (item.getTop()) {
                helper.setVisible(R.id.img_record_top, true);
            } else
                helper.setGone(R.id.img_record_top, false);

            // Hiding the track replaces only the first of the nine cells.
            if (item.getIsShowTrack() < 0 && !isMy) {
                image_one.setVisibility(View.VISIBLE);
                GlideUtil.loadImageViewOfResource(R.drawable.map_forbidden, image_one);
            } else if (a_one.getPhotoUrl().isEmpty() || a_one.getPhotoUrl().endsWith("empty.jpg")) {
                image_one.setVisibility(View.GONE);
            } else {
                image_one.setVisibility(View.VISIBLE);
                String url_one = prepareUrl(a_one, sixWidth, sixWidth);
                if (!url_one.endsWith("gif")) {
                    image_one.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_one, image_one, animOptions);
                } else {
                    image_one.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_one, image_one, animOptions);
                }
            }

            if (a_two.getPhotoUrl().isEmpty() || a_two.getPhotoUrl().endsWith("empty.jpg")) {
                image_two.setVisibility(View.GONE);
            } else {
                String url_two = prepareUrl(a_two, sixWidth, sixWidth);
                image_two.setVisibility(View.VISIBLE);
                if (!url_two.endsWith("gif")) {
                    image_two.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_two, image_two, animOptions);
                } else {
                    image_two.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_two, image_two, animOptions);
                }
            }

            if (a_three.getPhotoUrl().isEmpty() || a_three.getPhotoUrl().endsWith("empty.jpg")) {
                image_three.setVisibility(View.GONE);
            } else {
                String url_three = prepareUrl(a_three, sixWidth, sixWidth);
                image_three.setVisibility(View.VISIBLE);
                if (!url_three.endsWith("gif")) {
                    image_three.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_three, image_three, animOptions);
                } else {
                    image_three.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_three, image_three, animOptions);
                }
            }

            if (a_four.getPhotoUrl().isEmpty() || a_four.getPhotoUrl().endsWith("empty.jpg")) {
                image_four.setVisibility(View.GONE);
            } else {
                String url_four = prepareUrl(a_four, sixWidth, sixWidth);
                image_four.setVisibility(View.VISIBLE);
                if (!url_four.endsWith("gif")) {
                    image_four.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_four, image_four, animOptions);
                } else {
                    image_four.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_four, image_four, animOptions);
                }
            }

            if (a_five.getPhotoUrl().isEmpty() || a_five.getPhotoUrl().endsWith("empty.jpg")) {
                image_five.setVisibility(View.GONE);
            } else {
                String url_five = prepareUrl(a_five, sixWidth, sixWidth);
                image_five.setVisibility(View.VISIBLE);
                if (!url_five.endsWith("gif")) {
                    image_five.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_five, image_five, animOptions);
                } else {
                    image_five.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_five, image_five, animOptions);
                }
            }

            if (a_six.getPhotoUrl().isEmpty() || a_six.getPhotoUrl().endsWith("empty.jpg")) {
                image_six.setVisibility(View.GONE);
            } else {
                String url_six = prepareUrl(a_six, sixWidth, sixWidth);
                image_six.setVisibility(View.VISIBLE);
                if (!url_six.endsWith("gif")) {
                    image_six.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_six, image_six, animOptions);
                } else {
                    image_six.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_six, image_six, animOptions);
                }
            }

            if (a_seven.getPhotoUrl().isEmpty() || a_seven.getPhotoUrl().endsWith("empty.jpg")) {
                image_seven.setVisibility(View.GONE);
            } else {
                String url_seven = prepareUrl(a_seven, sixWidth, sixWidth);
                image_seven.setVisibility(View.VISIBLE);
                if (!url_seven.endsWith("gif")) {
                    image_seven.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_seven, image_seven, animOptions);
                } else {
                    image_seven.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_seven, image_seven, animOptions);
                }
            }

            if (a_eight.getPhotoUrl().isEmpty() || a_eight.getPhotoUrl().endsWith("empty.jpg")) {
                image_eight.setVisibility(View.GONE);
            } else {
                String url_eight = prepareUrl(a_eight, sixWidth, sixWidth);
                image_eight.setVisibility(View.VISIBLE);
                if (!url_eight.endsWith("gif")) {
                    image_eight.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_eight, image_eight, animOptions);
                } else {
                    image_eight.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_eight, image_eight, animOptions);
                }
            }

            // An empty or placeholder ninth photo hides only the last cell of the third row.
            if (a_nine.getPhotoUrl().isEmpty() || a_nine.getPhotoUrl().endsWith("empty.jpg")) {
                image_nine.setVisibility(View.GONE);
            } else {
                String url_nine = prepareUrl(a_nine, sixWidth, sixWidth);
                image_nine.setVisibility(View.VISIBLE);
                if (!url_nine.endsWith("gif")) {
                    image_nine.setGif(false);
                    GlideUtil.loadImageViewDefaultAnim(url_nine, image_nine, animOptions);
                } else {
                    image_nine.setGif(true);
                    GlideUtil.loadGifAsBitmap(url_nine, image_nine, animOptions);
                }
            }
        }
    }

    /**
     * Read in showBasicInfo on every bind to decide whether the add-photo button shows.
     */
    public boolean isJournal() {
        return isJournal;
    }

    /**
     * Affects only cards bound after the call. Cards already on screen keep their button until
     * they are rebound.
     */
    public void setJournal(boolean journal) {
        isJournal = journal;
    }

    /**
     * True only when a current user exists, the item has a sender, and both account ids compare
     * equal with ==.
     */
    private boolean getIsMy(Stream item) {
        return mUser != null && item.getSender() != null
                && mUser.getAccountid() == item.getSender().getAccountid();
    }

    /**
     * Runs when the RecyclerView recycles a holder. The avatar is cleared for every type, then the
     * photo cells that the holder's type uses. Type 0 clears only the avatar, because its photo
     * view is never loaded.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // getView can return null when the layout has no view with that id, so each view is
        // checked for null before clearView.
        ImageView iv_user_head = holder.getView(R.id.iv_record_item_head);
        if (iv_user_head != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(iv_user_head);
        // The cases mirror the convert switch, so each type clears exactly the cells its album
        // method may have loaded.
        switch (holder.getItemViewType()) {
            // Type 1 has a single cell, so it is cleared inline instead of through a helper.
            case 1:
                ImageView image_one = holder.getView(R.id.img_record_item_album_one);
                if (image_one != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_one);
                break;
            case 2:
                clearViewTwo(holder);
                break;
            case 3:
                clearViewThree(holder);
                break;
            case 4:
                clearViewFour(holder);
                break;
            case 5:
                clearViewFive(holder);
                break;
            case 6:
                clearViewSix(holder);
                break;
            case 7:
                clearViewSeven(holder);
                break;
            case 8:
                clearViewEight(holder);
                break;
            case 9:
                clearViewNine(holder);
                break;
        }
    }

    /**
     * Clears the two cells of the two-photo layout. Each clearView method clears cells one to N, N
     * being its type.
     */
    private void clearViewTwo(BaseViewHolder helper) {
        ImageView image_one = helper.getView(R.id.img_record_item_album_one);
        ImageView image_two = helper.getView(R.id.img_record_item_album_two);

        if (image_one != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_one);
        if (image_two != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_two);
    }

    /**
     * Clears the three cells of the three-photo layout, the large one included.
     */
    private void clearViewThree(BaseViewHolder helper) {
        ImageView image_one = helper.getView(R.id.img_record_item_album_one);
        ImageView image_two = helper.getView(R.id.img_record_item_album_two);
        ImageView image_three = helper.getView(R.id.img_record_item_album_three);

        if (image_one != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_one);
        if (image_two != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_two);
        if (image_three != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_three);
    }

    /**
     * Clears all four cells of the 2x2 grid.
     */
    private void clearViewFour(BaseViewHolder helper) {
        ImageView image_one = helper.getView(R.id.img_record_item_album_one);
        ImageView image_two = helper.getView(R.id.img_record_item_album_two);
        ImageView image_three = helper.getView(R.id.img_record_item_album_three);
        ImageView image_four = helper.getView(R.id.img_record_item_album_four);

        if (image_one != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_one);
        if (image_two != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_two);
        if (image_three != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_three);
        if (image_four != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_four);
    }

    /**
     * Clears both rows of the five-photo layout.
     */
    private void clearViewFive(BaseViewHolder helper) {
        ImageView image_one = helper.getView(R.id.img_record_item_album_one);
        ImageView image_two = helper.getView(R.id.img_record_item_album_two);
        ImageView image_three = helper.getView(R.id.img_record_item_album_three);
        ImageView image_four = helper.getView(R.id.img_record_item_album_four);
        ImageView image_five = helper.getView(R.id.img_record_item_album_five);

        if (image_one != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_one);
        if (image_two != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_two);
        if (image_three != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_three);
        if (image_four != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_four);
        if (image_five != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_five);
    }

    /**
     * Clears the six cells of the two-row grid.
     */
    private void clearViewSix(BaseViewHolder helper) {
        ImageView image_one = helper.getView(R.id.img_record_item_album_one);
        ImageView image_two = helper.getView(R.id.img_record_item_album_two);
        ImageView image_three = helper.getView(R.id.img_record_item_album_three);
        ImageView image_four = helper.getView(R.id.img_record_item_album_four);
        ImageView image_five = helper.getView(R.id.img_record_item_album_five);
        ImageView image_six = helper.getView(R.id.img_record_item_album_six);

        if (image_one != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_one);
        if (image_two != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_two);
        if (image_three != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_three);
        if (image_four != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_four);
        if (image_five != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_five);
        if (image_six != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_six);
    }

    /**
     * Clears the six grid cells plus the seventh cell of the third row.
     */
    private void clearViewSeven(BaseViewHolder helper) {
        ImageView image_one = helper.getView(R.id.img_record_item_album_one);
        ImageView image_two = helper.getView(R.id.img_record_item_album_two);
        ImageView image_three = helper.getView(R.id.img_record_item_album_three);
        ImageView image_four = helper.getView(R.id.img_record_item_album_four);
        ImageView image_five = helper.getView(R.id.img_record_item_album_five);
        ImageView image_six = helper.getView(R.id.img_record_item_album_six);
        ImageView image_seven = helper.getView(R.id.img_record_item_album_seven);

        if (image_one != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_one);
        if (image_two != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_two);
        if (image_three != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_three);
        if (image_four != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_four);
        if (image_five != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_five);
        if (image_six != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_six);
        if (image_seven != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_seven);
    }

    /**
     * Clears the eight cells, including both cells of the third row.
     */
    private void clearViewEight(BaseViewHolder helper) {
        ImageView image_one = helper.getView(R.id.img_record_item_album_one);
        ImageView image_two = helper.getView(R.id.img_record_item_album_two);
        ImageView image_three = helper.getView(R.id.img_record_item_album_three);
        ImageView image_four = helper.getView(R.id.img_record_item_album_four);
        ImageView image_five = helper.getView(R.id.img_record_item_album_five);
        ImageView image_six = helper.getView(R.id.img_record_item_album_six);
        ImageView image_seven = helper.getView(R.id.img_record_item_album_seven);
        ImageView image_eight = helper.getView(R.id.img_record_item_album_eight);

        if (image_one != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_one);
        if (image_two != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_two);
        if (image_three != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_three);
        if (image_four != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_four);
        if (image_five != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_five);
        if (image_six != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_six);
        if (image_seven != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_seven);
        if (image_eight != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_eight);
    }

    /**
     * Clears all nine cells of the 3x3 grid.
     */
    private void clearViewNine(BaseViewHolder helper) {
        ImageView image_one = helper.getView(R.id.img_record_item_album_one);
        ImageView image_two = helper.getView(R.id.img_record_item_album_two);
        ImageView image_three = helper.getView(R.id.img_record_item_album_three);
        ImageView image_four = helper.getView(R.id.img_record_item_album_four);
        ImageView image_five = helper.getView(R.id.img_record_item_album_five);
        ImageView image_six = helper.getView(R.id.img_record_item_album_six);
        ImageView image_seven = helper.getView(R.id.img_record_item_album_seven);
        ImageView image_eight = helper.getView(R.id.img_record_item_album_eight);
        ImageView image_nine = helper.getView(R.id.img_record_item_album_nine);

        if (image_one != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_one);
        if (image_two != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_two);
        if (image_three != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_three);
        if (image_four != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_four);
        if (image_five != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_five);
        if (image_six != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_six);
        if (image_seven != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_seven);
        if (image_eight != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_eight);
        if (image_nine != null) com.mibelix.ibike.base.component.image.GlideUtil.clearView(image_nine);
    }

}
