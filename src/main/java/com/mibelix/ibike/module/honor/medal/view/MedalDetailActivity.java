/*
 * Shows one medal's details in a centered window sized to its content: the medal image, owner
 * info, a description, and up to five star rows that each pair a star rank with a threshold value.
 * All content comes from launch extras. allDiffi chooses how many rows show, counted back from row
 * 5, and isGet and diffi decide which rows are lit. The allRuleRef text, made of 'star,value'
 * entries joined by '|', sets each row's title, icon and value through setRequirement. Two static
 * view fields expose this screen's views to other screens. toRecord asks StreamService for the
 * record's stream; the reply reaches handler, which on success opens RecordDetailActivity and
 * finishes this screen.
 */
package com.mibelix.ibike.module.honor.medal.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.share.ShareOthersMedalActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.bumptech.glide.request.RequestOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MedalDetailActivity extends BaseActivity {

    /**
     * Log tag for the LogUtil calls in this class; the two record-id log lines use their own fixed
     * tag instead.
     */
    private static final String TAG = MedalDetailActivity.class.getSimpleName();
    /**
     * One container per star row, numbered 1 to 5. initView hides rows starting from row 1, so the
     * visible rows always form a run that ends at row 5.
     */
    private RelativeLayout star1Rela, star2Rela, star3Rela, star4Rela, star5Rela;
    private TextView descTextView;
    private int category;
    /**
     * Star rank the user has reached for this medal, taken from the diffi extra, with -1 when it
     * is absent. When isGet is true, the isGet block lights rows 1 to diffi by position, and
     * setRequirement then lights each row whose parsed rank is at most diffi.
     */
    private int diffi;
    /**
     * Number of star rows to show, counted back from row 5: 3 shows rows 3, 4 and 5. The default
     * -1, and any value outside 1 to 5, leave row visibility as the layout declares it.
     */
    private int allDiffi = -1;
    private Button shareBtn, toRecordBtn;
    private int level;
    /**
     * Whether the medal is earned. False disables the share button, hides the record button and
     * makes every requirement row plain. True swaps the icon for the iconNeedShow extra and allows
     * rows to be lit.
     */
    private boolean isGet;
    private TextView nameView, contentView;
    private ImageView levelImage;
    private String name;
    private String contentStr;
    /**
     * Image reference passed to GlideUtil.loadImageView. When isGet is true it is replaced by the
     * iconNeedShow extra, and it becomes null if that extra is missing, even if icon itself was
     * given.
     */
    private String icon;
    /**
     * Public and static so other screens can reach the owner-info block without holding this
     * activity; shareHonor and toRecord hand it to ShareOthersMedalActivity. onDestroy nulls it
     * only while it still points at this instance's view.
     */
    public static LinearLayout personInfo;
    /**
     * Record whose stream toRecord requests. onNewIntent sets it. While it is 0, toRecord reads
     * the recordId extra of the launch intent and caches it here, so later taps reuse that value.
     */
    private long recordId;
    private String medalDesc;
    /**
     * Selects the label that setRequirement puts before every value: types 1 and 2 each have their
     * own label, and anything else, including the default -1, adds none.
     */
    private int type;
    /**
     * Requirement list from the allRuleRef extra: entries separated by '|', each written as
     * 'star,value'. The empty string means no rows are filled. initView(Bundle) turns a null extra
     * into that empty string, so the later equals and contains calls never see null.
     */
    private String allRequirement = "";

    private TextView title1, title2, title3, title4, title5;
    private ImageView star1ImageView, star2ImageView, star3ImageView, star4ImageView, star5ImageView;
    private TextView value1, value2, value3, value4, value5;

    /**
     * Built once in initView, with the same default drawable as both placeholder and error image,
     * so a medal without a loadable icon still shows the default background.
     */
    private RequestOptions requestOptions = null;

    /**
     * Public and static like personInfo. initView sets it, and onDestroy clears it only if it
     * still refers to this instance's image view.
     */
    public static ImageView medalImageView ;

    /**
     * Copies every launch extra into a field, then builds the views. The extras must be read
     * first, because the no-argument initView and setRequirement use all of them. findViewById
     * there depends on the layout from getLayoutId already being in place. The record id is not
     * read here; toRecord reads it on demand.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        category = getIntent().getIntExtra("category", -1);
        type = getIntent().getIntExtra("type", -1);
        isGet = getIntent().getBooleanExtra("isGet", false);
        // Missing diffi and allDiffi extras default to -1. For diffi this matches no case in the
        // isGet block and is below every rank in setRequirement, so nothing is lit.
        diffi = getIntent().getIntExtra("diffi", -1);
        allDiffi = getIntent().getIntExtra("allDiffi", -1);
        medalDesc = getIntent().getStringExtra("description");
        allRequirement = getIntent().getStringExtra("allRuleRef");
        icon = getIntent().getStringExtra("icon");
        name = getIntent().getStringExtra("name");
        // A missing level defaults to 0 before it is handed to LevelUtils for the small level
        // icon.
        level = getIntent().getIntExtra("level", 0);
        contentStr = getIntent().getStringExtra("content");
        // Earned medals show the image from iconNeedShow instead of icon. There is no fallback, so
        // a missing iconNeedShow leaves icon null and Glide's error drawable is shown.
        if (isGet) {
            icon = getIntent().getStringExtra("iconNeedShow");
        }
        // getStringExtra returns null for a missing extra. With the empty-string default, initView
        // skips the requirement rows instead of calling contains on null.
        if (allRequirement == null) {
            allRequirement = "";
        }
        LogUtil.i(TAG, "allRequirement=" + allRequirement);
        initView();
    }

    /**
     * Called when an existing instance receives a new intent instead of a new instance being
     * created. Only the record id is taken. The medal extras of the new intent are not read, so
     * the screen keeps showing the medal it was created with. A missing recordId stores 0, which
     * makes toRecord fall back to the launch intent's extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            recordId = intent.getLongExtra("recordId", 0L);
            LogUtil.e("DevTest","onNewIntent："+recordId);
        }
    }

    /**
     * Binds views and fills them in a fixed order: text, row visibility from allDiffi, the earned
     * or unearned state, the requirement rows, then the image. setRequirement must run after the
     * isGet block. Its per-row colors and icons then replace the position-based highlighting
     * wherever a row's parsed rank is 1 to 5.
     */
    private void initView() {
        // Writes the static field, so the most recently created instance owns it. This is why
        // onDestroy compares identity before clearing it.
        medalImageView = (ImageView) findViewById(R.id.honor_detail_activity_medal);

        star1Rela = (RelativeLayout) findViewById(R.id.honor_detail_activity_rela_star_1);
        star2Rela = (RelativeLayout) findViewById(R.id.honor_detail_activity_rela_star_2);
        star3Rela = (RelativeLayout) findViewById(R.id.honor_detail_activity_rela_star_3);
        star4Rela = (RelativeLayout) findViewById(R.id.honor_detail_activity_rela_star_4);
        star5Rela = (RelativeLayout) findViewById(R.id.honor_detail_activity_rela_star_5);

        title1 = (TextView) findViewById(R.id.honor_detail_1_title);
        title2 = (TextView) findViewById(R.id.honor_detail_2_title);
        title3 = (TextView) findViewById(R.id.honor_detail_3_title);
        title4 = (TextView) findViewById(R.id.honor_detail_4_title);
        title5 = (TextView) findViewById(R.id.honor_detail_5_title);

        value1 = (TextView) findViewById(R.id.honor_detail_1_value);
        value2 = (TextView) findViewById(R.id.honor_detail_2_value);
        value3 = (TextView) findViewById(R.id.honor_detail_3_value);
        value4 = (TextView) findViewById(R.id.honor_detail_4_value);
        value5 = (TextView) findViewById(R.id.honor_detail_5_value);

        star1ImageView = (ImageView) findViewById(R.id.honor_detail_1_star);
        star2ImageView = (ImageView) findViewById(R.id.honor_detail_2_star);
        star3ImageView = (ImageView) findViewById(R.id.honor_detail_3_star);
        star4ImageView = (ImageView) findViewById(R.id.honor_detail_4_star);
        star5ImageView = (ImageView) findViewById(R.id.honor_detail_5_star);

        shareBtn = (Button) findViewById(R.id.honor_detail_share_btn);
        toRecordBtn = (Button) findViewById(R.id.honor_detail_record_btn);
        // Also a static assignment. shareHonor and toRecord pass whatever this field holds at tap
        // time to ShareOthersMedalActivity.
        personInfo = (LinearLayout) findViewById(R.id.honor_person_info);
        nameView = (TextView) findViewById(R.id.honor_self_name);
        contentView = (TextView) findViewById(R.id.honor_self_desc);
        levelImage = (ImageView) findViewById(R.id.honor_self_levelImage);
        descTextView = (TextView) findViewById(R.id.honor_detail_activity_desc);
        // A missing description, name or content extra is null, which TextView displays as empty
        // text.
        descTextView.setText(medalDesc);
        nameView.setText(name);
        LevelUtils.setLevelSmallIcon(level, levelImage);
        contentView.setText(contentStr);
        // -1 means the extra was absent, and then the layout's own visibility stands. Each case
        // hides rows 1 through 5 - allDiffi and shows the rest, so allDiffi 2 hides rows 1 to 3
        // and shows rows 4 and 5. Values above 5, or below 1 other than -1, match no case and
        // change nothing.
        if (allDiffi != -1) {
            if (allDiffi == 5) {
                star1Rela.setVisibility(View.VISIBLE);
                star2Rela.setVisibility(View.VISIBLE);
                star3Rela.setVisibility(View.VISIBLE);
                star4Rela.setVisibility(View.VISIBLE);
                star5Rela.setVisibility(View.VISIBLE);
            } else if (allDiffi == 4) {
                star1Rela.setVisibility(View.GONE);
                star2Rela.setVisibility(View.VISIBLE);
                star3Rela.setVisibility(View.VISIBLE);
                star4Rela.setVisibility(View.VISIBLE);
                star5Rela.setVisibility(View.VISIBLE);
            } else if (allDiffi == 3) {
                star1Rela.setVisibility(View.GONE);
                star2Rela.setVisibility(View.GONE);
                star3Rela.setVisibility(View.VISIBLE);
                star4Rela.setVisibility(View.VISIBLE);
                star5Rela.setVisibility(View.VISIBLE);
            } else if (allDiffi == 2) {
                star1Rela.setVisibility(View.GONE);
                star2Rela.setVisibility(View.GONE);
                star3Rela.setVisibility(View.GONE);
                star4Rela.setVisibility(View.VISIBLE);
                star5Rela.setVisibility(View.VISIBLE);
            } else if (allDiffi == 1) {
                star1Rela.setVisibility(View.GONE);
                star2Rela.setVisibility(View.GONE);
                star3Rela.setVisibility(View.GONE);
                star4Rela.setVisibility(View.GONE);
                star5Rela.setVisibility(View.VISIBLE);
            }
        }
        //unGet
        if (isGet == false) {
            // Unearned medal: the share button stops taking clicks and gets a different
            // background, and the record button is removed from layout, so the record request
            // cannot be started from it.
            shareBtn.setClickable(false);
            shareBtn.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.register_btn_next_1));
            toRecordBtn.setVisibility(View.GONE);
        }

        //Get
        if (isGet == true) {
            // Earned medal: rows 1 through diffi, by position, get the achieved text color and
            // their own on icon, so diffi 3 lights rows 1, 2 and 3. A diffi outside 1 to 5 lights
            // nothing. setRequirement later recolors each filled row by its rank, which can differ
            // from its position.
            if (diffi == 1) {
                title1.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value1.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
            } else if (diffi == 2) {
                title2.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value2.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star2ImageView.setImageResource(R.drawable.honor_detail_on_2);
                title1.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value1.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
            } else if (diffi == 3) {
                title3.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value3.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star3ImageView.setImageResource(R.drawable.honor_detail_on_3);
                title2.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value2.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star2ImageView.setImageResource(R.drawable.honor_detail_on_2);
                title1.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value1.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
            } else if (diffi == 4) {
                title4.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value4.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star4ImageView.setImageResource(R.drawable.honor_detail_on_4);
                title3.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value3.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star3ImageView.setImageResource(R.drawable.honor_detail_on_3);
                title2.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value2.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star2ImageView.setImageResource(R.drawable.honor_detail_on_2);
                title1.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value1.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
            } else if (diffi == 5) {
                title5.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value5.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star5ImageView.setImageResource(R.drawable.honor_detail_on_5);
                title4.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value4.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star4ImageView.setImageResource(R.drawable.honor_detail_on_4);
                title3.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value3.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star3ImageView.setImageResource(R.drawable.honor_detail_on_3);
                title2.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value2.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star2ImageView.setImageResource(R.drawable.honor_detail_on_2);
                title1.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                value1.setTextColor(getResources().getColor(
                        R.color.medal_text_get));
                star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
            }
        }


        // Entries are separated by '|'. split takes a regex, so the pipe is escaped; an unescaped
        // '|' would match the empty string and split between every character. Text without a pipe
        // becomes a one-entry array. split drops trailing empty entries, so '3,10|' yields one
        // entry.
        if (!"".equals(allRequirement)) {
            if (allRequirement.contains("|")) {
                String[] temp = allRequirement.split("\\|");
                setRequirement(temp, type);
            } else {
                setRequirement(new String[]{allRequirement}, type);
            }
        }
        // disallowHardwareConfig stops Glide from decoding into hardware bitmaps. The pixels of
        // such bitmaps cannot be read or drawn into a software Canvas.
        requestOptions = new RequestOptions().placeholder(R.drawable.default_honor_bg).error(R.drawable.default_honor_bg)
                .disallowHardwareConfig();
        // The image is loaded last, after every text and row has been set, with the options built
        // on the line above.
        GlideUtil.loadImageView(MedalDetailActivity.this, icon, medalImageView, requestOptions);
    }

    /**
     * Fills star rows from the entries, aligned to the bottom: n entries occupy rows 6 - n to 5,
     * the same rows allDiffi shows when it equals n. Each entry's rank k (1 to 5) picks title
     * honor_detail_k. The row gets the achieved color and on icon k when isGet is true and diffi
     * is at least k; otherwise it gets the plain color and off icon k. Each value is the prefix
     * plus the text after the entry's first comma.
     */
    private void setRequirement(String[] vlaues, int type) {
        int length = vlaues.length;
        String prefix = "";
        // The prefix is chosen once here and put before every value this method writes, including
        // the zero-star case.
        if (type == 1) { // 均速
            prefix = "均速：";
        } else if (type == 2) { // VAM
            prefix = "VAM：";
        } else {
            prefix = "";
        }

        // A zero-star entry anywhere in the list switches to a single-row display. Row 5 is titled
        // with zero stars and its star icon is hidden. It shows the value part of the first entry,
        // not necessarily the zero entry's own, and the method returns before touching any other
        // row. The check compares raw text, so '00' or ' 0' does not trigger it.
        for (int i = 0; i < vlaues.length; i++) {
            String star = vlaues[i].split(",")[0];
            if ("0".equals(star)) {
                title5.setText("0星");
                star5ImageView.setVisibility(View.GONE);
                value5.setText(prefix + vlaues[0].split(",")[1]);
                return;
            }
        }

        // An array of length 0 or more than 5 matches none of these branches and leaves every row
        // unchanged. An entry whose rank is not an integer throws NumberFormatException. An entry
        // without a comma throws ArrayIndexOutOfBoundsException when its value is read. Neither
        // exception is caught in this class.
        if (length == 5) {
            // Five entries fill rows 1 to 5 in order. Example: '1,10|2,20|3,30|4,40|5,50', with
            // isGet true and diffi 3, gives titles honor_detail_1 to 5. Rows 1 to 3 are lit with
            // on icons, rows 4 and 5 stay plain with off icons, and the values run from prefix
            // plus 10 to prefix plus 50.
            String star1 = vlaues[0].split(",")[0];
            String star2 = vlaues[1].split(",")[0];
            String star3 = vlaues[2].split(",")[0];
            String star4 = vlaues[3].split(",")[0];
            String star5 = vlaues[4].split(",")[0];
            // All five ranks are parsed before any view changes, so a bad rank throws before any
            // title is touched. A rank outside 1 to 5 matches no branch below, and that row keeps
            // the title, color and icon left by the layout and the isGet block.
            int star1Int = Integer.parseInt(star1);
            int star2Int = Integer.parseInt(star2);
            int star3Int = Integer.parseInt(star3);
            int star4Int = Integer.parseInt(star4);
            int star5Int = Integer.parseInt(star5);

            //set title
            if (star1Int == 1) {
                title1.setText(getString(R.string.honor_detail_1));
                // The row is lit only when the medal is earned and the reached rank covers this
                // row's rank: diffi 4 lights ranks 1 to 4 and leaves rank 5 off. When isGet is
                // false this test always fails, so every matched row is set to the plain color and
                // off icon.
                if (isGet && (diffi >= star1Int)) {
                    title1.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star1ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    // The plain color is set explicitly because the isGet block may already have
                    // lit this row by position. For example, diffi 2 lit row 2 there, but if row 2
                    // holds rank 3, it is reset here to plain with the off icon for rank 3.
                    title1.setTextColor(getResources().getColor(R.color.medal_text));
                    star1ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star1Int == 2) {
                title1.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star1Int)) {
                    title1.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star1ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title1.setTextColor(getResources().getColor(R.color.medal_text));
                    star1ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star1Int == 3) {
                title1.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star1Int)) {
                    title1.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star1ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title1.setTextColor(getResources().getColor(R.color.medal_text));
                    star1ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star1Int == 4) {
                title1.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star1Int)) {
                    title1.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star1ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title1.setTextColor(getResources().getColor(R.color.medal_text));
                    star1ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star1Int == 5) {
                title1.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star1Int)) {
                    title1.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star1ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title1.setTextColor(getResources().getColor(R.color.medal_text));
                    star1ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }

            // Row 2 follows the same rank-to-title and lighting rule as row 1, using the second
            // entry.
            if (star2Int == 1) {
                title2.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star2Int)) {
                    title2.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star2ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title2.setTextColor(getResources().getColor(R.color.medal_text));
                    star2ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star2Int == 2) {
                title2.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star2Int)) {
                    title2.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star2ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title2.setTextColor(getResources().getColor(R.color.medal_text));
                    star2ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star2Int == 3) {
                title2.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star2Int)) {
                    title2.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star2ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title2.setTextColor(getResources().getColor(R.color.medal_text));
                    star2ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star2Int == 4) {
                title2.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star2Int)) {
                    title2.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star2ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title2.setTextColor(getResources().getColor(R.color.medal_text));
                    star2ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star2Int == 5) {
                title2.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star2Int)) {
                    title2.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star2ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title2.setTextColor(getResources().getColor(R.color.medal_text));
                    star2ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }

            // Row 3 uses the third entry. The rank, not the position, picks the title, so entries
            // listed out of order show their ranks out of order.
            if (star3Int == 1) {
                title3.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star3Int == 2) {
                title3.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star3Int == 3) {
                title3.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star3Int == 4) {
                title3.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star3Int == 5) {
                title3.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }
            // Row 4 uses the fourth entry. Two entries with the same rank produce two rows with
            // the same title and icon; no duplicate check is made.
            if (star4Int == 1) {
                title4.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star4Int == 2) {
                title4.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star4Int == 3) {
                title4.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star4Int == 4) {
                title4.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star4Int == 5) {
                title4.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }
            // Row 5 uses the fifth entry. Every list length from 1 to 5 fills row 5, and always
            // from the last entry.
            if (star5Int == 1) {
                title5.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star5Int == 2) {
                title5.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star5Int == 3) {
                title5.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star5Int == 4) {
                title5.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star5Int == 5) {
                title5.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }


            //set value
            value1.setText(prefix + vlaues[0].split(",")[1]);
            // Each value is the text after the first comma of its entry, and anything after a
            // second comma is ignored, so '2,20,x' shows the prefix plus 20. Values are written
            // even for rows whose rank matched no branch above.
            value2.setText(prefix + vlaues[1].split(",")[1]);
            value3.setText(prefix + vlaues[2].split(",")[1]);
            value4.setText(prefix + vlaues[3].split(",")[1]);
            value5.setText(prefix + vlaues[4].split(",")[1]);

        } else if (length == 4) {
            // Four entries fill rows 2 to 5, with entry 0 going to row 2. Row 1 keeps its layout
            // title, icon and value, and allDiffi 4 hides it. Example: '2,5|3,8|4,12|5,20', with
            // isGet true and diffi 3, lights rows 2 and 3 and leaves rows 4 and 5 off.
            String star2 = vlaues[0].split(",")[0];
            String star3 = vlaues[1].split(",")[0];
            String star4 = vlaues[2].split(",")[0];
            String star5 = vlaues[3].split(",")[0];
            // As in the five-entry case, all ranks are parsed before any row is changed, so a bad
            // rank stops the method with no rows updated.
            int star2Int = Integer.parseInt(star2);
            int star3Int = Integer.parseInt(star3);
            int star4Int = Integer.parseInt(star4);
            int star5Int = Integer.parseInt(star5);

            //set title
            if (star2Int == 1) {
                title2.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star2Int)) {
                    title2.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star2ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title2.setTextColor(getResources().getColor(R.color.medal_text));
                    star2ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star2Int == 2) {
                title2.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star2Int)) {
                    title2.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star2ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title2.setTextColor(getResources().getColor(R.color.medal_text));
                    star2ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star2Int == 3) {
                title2.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star2Int)) {
                    title2.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star2ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title2.setTextColor(getResources().getColor(R.color.medal_text));
                    star2ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star2Int == 4) {
                title2.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star2Int)) {
                    title2.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star2ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title2.setTextColor(getResources().getColor(R.color.medal_text));
                    star2ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star2Int == 5) {
                title2.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star2Int)) {
                    title2.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star2ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title2.setTextColor(getResources().getColor(R.color.medal_text));
                    star2ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }

            // Row 3 takes entry 1 in this four-entry layout, with the same comparison of diffi
            // against the row's rank.
            if (star3Int == 1) {
                title3.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star3Int == 2) {
                title3.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star3Int == 3) {
                title3.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star3Int == 4) {
                title3.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star3Int == 5) {
                title3.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }
            // Row 4 takes entry 2 here. Its lit state depends only on its own rank, not on whether
            // rows 2 and 3 were lit.
            if (star4Int == 1) {
                title4.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star4Int == 2) {
                title4.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star4Int == 3) {
                title4.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star4Int == 4) {
                title4.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star4Int == 5) {
                title4.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }
            // Row 5 takes the last entry, entry 3, and is lit only if diffi reaches its rank.
            if (star5Int == 1) {
                title5.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star5Int == 2) {
                title5.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star5Int == 3) {
                title5.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star5Int == 4) {
                title5.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star5Int == 5) {
                title5.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }

            //set value
            value2.setText(prefix + vlaues[0].split(",")[1]);
            // Values are shifted by one row compared with the five-entry case: entry 0 filled row
            // 2 on the previous line, and entry 1 goes to row 3 here.
            value3.setText(prefix + vlaues[1].split(",")[1]);
            value4.setText(prefix + vlaues[2].split(",")[1]);
            value5.setText(prefix + vlaues[3].split(",")[1]);

        } else if (length == 3) {
            // Three entries fill rows 3, 4 and 5, matching allDiffi 3. Example: '3,20|4,25|5,30',
            // with isGet true and diffi 4, lights rows 3 and 4 (4 >= 3, 4 >= 4) and leaves row 5
            // off (4 < 5). The values are the prefix plus 20, 25 and 30.
            String star3 = vlaues[0].split(",")[0];
            String star4 = vlaues[1].split(",")[0];
            String star5 = vlaues[2].split(",")[0];
            int star3Int = Integer.parseInt(star3);
            int star4Int = Integer.parseInt(star4);
            int star5Int = Integer.parseInt(star5);

            //set title
            if (star3Int == 1) {
                title3.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star3Int == 2) {
                title3.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star3Int == 3) {
                title3.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star3Int == 4) {
                title3.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star3Int == 5) {
                title3.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star3Int)) {
                    title3.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star3ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title3.setTextColor(getResources().getColor(R.color.medal_text));
                    star3ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }
            // Row 4 takes entry 1 in the three-entry layout.
            if (star4Int == 1) {
                title4.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star4Int == 2) {
                title4.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star4Int == 3) {
                title4.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star4Int == 4) {
                title4.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star4Int == 5) {
                title4.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }
            // Row 5 takes entry 2, the last entry.
            if (star5Int == 1) {
                title5.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star5Int == 2) {
                title5.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star5Int == 3) {
                title5.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star5Int == 4) {
                title5.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star5Int == 5) {
                title5.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }

            //set value
            value3.setText(prefix + vlaues[0].split(",")[1]);
            // Row 3 received entry 0 on the previous line. Rows 1 and 2 keep their layout values,
            // and allDiffi 3 hides them.
            value4.setText(prefix + vlaues[1].split(",")[1]);
            value5.setText(prefix + vlaues[2].split(",")[1]);

        } else if (length == 2) {
            // Two entries fill rows 4 and 5. With isGet false, both rows show the plain color and
            // off icons whatever diffi is, because the lit branch requires isGet.
            String star4 = vlaues[0].split(",")[0];
            String star5 = vlaues[1].split(",")[0];
            int star4Int = Integer.parseInt(star4);
            int star5Int = Integer.parseInt(star5);

            //set title
            if (star4Int == 1) {
                title4.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star4Int == 2) {
                title4.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star4Int == 3) {
                title4.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star4Int == 4) {
                title4.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star4Int == 5) {
                title4.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star4Int)) {
                    title4.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star4ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title4.setTextColor(getResources().getColor(R.color.medal_text));
                    star4ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }
            // Row 5 takes entry 1, the last entry.
            if (star5Int == 1) {
                title5.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star5Int == 2) {
                title5.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star5Int == 3) {
                title5.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star5Int == 4) {
                title5.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star5Int == 5) {
                title5.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }

            //set value
            value4.setText(prefix + vlaues[0].split(",")[1]);
            // Row 4 received entry 0 on the previous line; row 5 gets entry 1 here.
            value5.setText(prefix + vlaues[1].split(",")[1]);

        } else if (length == 1) {
            // A single entry fills only row 5. Example: '5,100', with isGet true and diffi 5,
            // shows title honor_detail_5, the on icon for rank 5, and the prefix plus 100. With
            // diffi 4 the same row shows the off icon instead.
            String star5 = vlaues[0].split(",")[0];
            int star5Int = Integer.parseInt(star5);

            if (star5Int == 1) {
                title5.setText(getString(R.string.honor_detail_1));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_1);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_1);
                }
            } else if (star5Int == 2) {
                title5.setText(getString(R.string.honor_detail_2));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_2);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_2);
                }
            } else if (star5Int == 3) {
                title5.setText(getString(R.string.honor_detail_3));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_3);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_3);
                }
            } else if (star5Int == 4) {
                title5.setText(getString(R.string.honor_detail_4));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_4);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_4);
                }
            } else if (star5Int == 5) {
                title5.setText(getString(R.string.honor_detail_5));
                if (isGet && (diffi >= star5Int)) {
                    title5.setTextColor(getResources().getColor(R.color.medal_text_get));
                    star5ImageView.setImageResource(R.drawable.honor_detail_on_5);
                } else {
                    title5.setTextColor(getResources().getColor(R.color.medal_text));
                    star5ImageView.setImageResource(R.drawable.honor_detail_off_5);
                }
            }
            // Written even when the rank matched no branch, so row 5 always shows the entry's
            // value text.
            value5.setText(prefix + vlaues[0].split(",")[1]);
        }
    }

    /**
     * Closes this screen. The View parameter lets it be bound as a click handler.
     */
    public void back(View view) {
        finish();
    }

    /**
     * The identity check leaves the statics alone if a newer instance has already replaced them
     * with its own views. Clearing this instance's views stops the static fields from keeping
     * views, and through them this activity's context, reachable after destruction.
     */
    @Override
    protected void onDestroy() {
        // The statics are cleared only while they still hold this instance's views.
        if (medalImageView == findViewById(R.id.honor_detail_activity_medal)) {
            medalImageView = null;
        }
        if (personInfo == findViewById(R.id.honor_person_info)) {
            personInfo = null;
        }
        super.onDestroy();
    }

    /**
     * Opens the detail screen for the given stream, passing only its id under streamId, then
     * finishes this screen so back navigation skips it. handler calls it after a successful reply.
     * stream must not be null, because its id is read immediately.
     */
    public void toOneStreamPage(Stream stream) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("streamId", stream.getStreamId());
        intent.putExtras(bundle);
        intent.setClass(this, RecordDetailActivity.class);
        startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to that transition.
        overridePendingTransition(R.anim.push_bottom_in,
                R.anim.push_top_out);
        finish();
        intent.getExtras().clear();
    }

    /**
     * Hands this activity and the owner-info block to ShareOthersMedalActivity through its static
     * fields. They are set before startActivity so they are already assigned when that screen
     * starts. The only extra passed is type 1.
     */
    public void shareHonor(View view) {
        ShareOthersMedalActivity.parent = MedalDetailActivity.this;
        ShareOthersMedalActivity.view = MedalDetailActivity.personInfo;
        Intent intent = new Intent();
        intent.putExtra("type", 1);
        intent.setClass(this, ShareOthersMedalActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in,
                R.anim.push_top_out);
    }

    /********************************************** Net ****************************************************************/
    Handler handler = new Handler() {
        // The handler is created while the activity is constructed, so it is bound to that
        // thread's Looper, normally the main thread. This method therefore runs there and can show
        // toasts and start activities. A null obj is treated as a failed request and shows the
        // network error toast.
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                Toast.makeText(MedalDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
            } else {
                // obj must be the response text. A reply missing status or func, or any other
                // parse error, is logged and shows the network error toast. A reply that is not
                // "ok", or is for another func, is dropped without telling the user.
                String ret = (String) msg.obj;
                // The full response text is logged before parsing, so a malformed reply can still
                // be seen in the log.
                LogUtil.e(TAG, "ret:" + ret);
                try {
                    JSONObject retJSONObject = new JSONObject(ret);
                    String status = retJSONObject.getString("status");
                    String func = retJSONObject.getString("func");
                    // Only a successful reply for this function is acted on: the stream object is
                    // parsed and passed to toOneStreamPage, which finishes this screen. An
                    // exception thrown while parsing the stream is caught below like any other
                    // parse error.
                    if ("ok".equals(status) && "getOneStreamByRecord".equals(func)) {
                        Stream mStream = StreamCreator.parseFramJSON(retJSONObject
                                .getJSONObject("stream"));
                        toOneStreamPage(mStream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MedalDetailActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Assigns the same ShareOthersMedalActivity statics as shareHonor, then picks the record id. A
     * non-zero id already in the field wins. Otherwise the launch intent's recordId extra is read
     * and cached in the field. If neither is present, the request is sent with recordId 0.
     */
    public void toRecord(View view) {

        ShareOthersMedalActivity.parent = MedalDetailActivity.this;
        ShareOthersMedalActivity.view = MedalDetailActivity.personInfo;
        Intent intent = new Intent();
        // The empty branch keeps the id already stored by onNewIntent or by an earlier call to
        // this method.
        if (recordId != 0) {

        } else {
            recordId = getIntent().getLongExtra("recordId", 0L);
            LogUtil.e("DevTest","getIntent："+recordId);
        }
        getOneStreamByRecord(recordId);
    }

    /**
     * Builds the request parameters: the current user's token under ton, and the record id as a
     * decimal string, so 42 becomes '42'. The connectivity flag and handler go to the service
     * together. This method returns nothing; the outcome arrives in handler's handleMessage.
     */
    public void getOneStreamByRecord(long recordId) {
        UserService userService = new UserServiceImpl(this);
        StreamService streamService = new StreamServiceImpl(this);
        // The token is read at call time, so each request carries whichever user is current when
        // the button is pressed.
        String ton = userService.getCurrentUser().getToken();
        List<RequestParameter> paramList = new ArrayList<RequestParameter>();
        paramList.add(new RequestParameter("ton", ton));
        paramList.add(new RequestParameter("recordId", recordId + ""));
        boolean isNetConnect = NetUtil.isConnectInternet(this);
        streamService
                .getOneStreamByRecord(paramList, isNetConnect, true, handler);
    }

    /********************************************** Net ****************************************************************/

    @Override
    public void onAttachedToWindow() {
        // Runs once the decor view is attached to the window, when its layout params exist as
        // WindowManager.LayoutParams, which the cast depends on. Zero padding, centered gravity
        // and wrap-content width and height make the window exactly as large as its content and
        // centered on screen. updateViewLayout applies the changed params to the window that is
        // already showing.
        super.onAttachedToWindow();
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams params = decorView.getLayoutParams();
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) params;
        p.gravity = Gravity.CENTER;
        p.width = WindowManager.LayoutParams.WRAP_CONTENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        WindowManager wm = getWindowManager();
        wm.updateViewLayout(decorView, p);
    }


    /**
     * Looks up a drawable resource id by its field name in R.drawable through reflection, so
     * getRes("honor_detail_on_1") returns that drawable's id. Any failure, such as an unknown
     * name, returns 0, which is never a valid resource id. The field is static, so the argument
     * given to getInt is ignored.
     */
    public int getRes(String name) {
        try {
            Field field = R.drawable.class.getField(name);
            return field.getInt(field.getName());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Names the layout that holds every view id looked up in initView and onDestroy. findViewById
     * returns null for any id the layout lacks.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.honor_detail_activity;
    }

}
