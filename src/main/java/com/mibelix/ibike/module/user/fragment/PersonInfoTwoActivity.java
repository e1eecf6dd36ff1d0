/*
 * Shows a user's profile page: identity, medals, album previews, follow counts and yearly and
 * lifetime riding statistics, as the view side of a presenter that loads the data and handles
 * navigation. Startup runs initParam, then initView, which builds the top bar, opens a loading
 * dialog and asks the presenter for the user; the presenter then calls back into the show methods
 * to fill the screen. Block state decides which buttons, the tip and the ride section are visible.
 * The flag isRemoveBlock is set by the presenter and turns any back navigation into a RESULT_OK
 * result for the caller.
 */
package com.mibelix.ibike.module.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.user.PersonInfoTwoContract;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.presenter.user.PersonInfoTwoPresenter;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IconWordView;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIAppBarLayout;
import com.qmuiteam.qmui.widget.QMUICollapsingTopBarLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.grantland.widget.AutofitTextView;

public class PersonInfoTwoActivity extends BaseMvpCompatActivity<PersonInfoTwoContract.AbstractPersonInfoTwoPresenter> implements View.OnClickListener, PersonInfoTwoContract.IPersonInfoTwoView {

    private static final String TAG = "PersonInfoTwoActivity";

    @BindView(R.id.top_bar)
    QMUITopBar topBar;
    @BindView(R.id.iv_person_portrait)
    ImageView ivPersonPortrait;
    @BindView(R.id.tv_person_user_name)
    TextView tvPersonUserName;
    @BindView(R.id.img_person_gender)
    ImageView imgPersonGender;
    @BindView(R.id.tv_person_age)
    TextView tvPersonAge;
    @BindView(R.id.ll_person_age_bg)
    LinearLayout llPersonAgeBg;
    @BindView(R.id.img_person_level)
    ImageView imgPersonLevel;
    @BindView(R.id.tv_person_sign)
    TextView tvPersonSign;
    @BindView(R.id.tv_user_tag)
    AutofitTextView tvUserTag;
    @BindView(R.id.tv_person_bike_value)
    TextView tvBike;
    @BindView(R.id.ll_person_medal)
    LinearLayout llPersonMedal;
    @BindView(R.id.rl_person_medal)
    RelativeLayout rlPersonMedal;
    @BindView(R.id.ll_person_gallery)
    LinearLayout llPersonGallery;
    @BindView(R.id.rl_person_gallery)
    RelativeLayout rlPersonGallery;
    @BindView(R.id.ll_person_follow)
    LinearLayout llPersonFollow;
    @BindView(R.id.tv_person_follow)
    TextView tvPersonFollow;
    @BindView(R.id.ll_person_follower)
    LinearLayout llPersonFollower;
    @BindView(R.id.tv_person_follower)
    TextView tvPersonFollower;
    @BindView(R.id.img_person_bg)
    ImageView imgPersonBg;
    @BindView(R.id.collapsing_top_bar_layout)
    QMUICollapsingTopBarLayout collapsingTopBarLayout;
    @BindView(R.id.app_bar)
    QMUIAppBarLayout appBarLayout;
    @BindView(R.id.person_info_btn_follow)
    QMUIRoundButton followButton;
    @BindView(R.id.rl_person_stream)
    RelativeLayout rlPersonStream;
    @BindView(R.id.tv_person_all_score)
    AutofitTextView tvPersonAllScore;
    @BindView(R.id.tv_person_year_score)
    AutofitTextView tvPersonYearScore;
    @BindView(R.id.tv_person_year_rank)
    AutofitTextView tvPersonYearRank;
    @BindView(R.id.tv_person_ride_distance)
    AutofitTextView tvPersonRideDistance;
    @BindView(R.id.tv_person_ride_times)
    AutofitTextView tvPersonRideTimes;
    @BindView(R.id.tv_person_ride_time)
    AutofitTextView tvPersonRideTime;
    @BindView(R.id.tv_person_ride_avg_speed)
    AutofitTextView tvPersonRideAvgSpeed;
    @BindView(R.id.tv_person_ride_slopes)
    AutofitTextView tvPersonRideSlopes;
    @BindView(R.id.tv_person_ride_calorie)
    AutofitTextView tvPersonRideCalorie;
    @BindView(R.id.btn_person_message)
    QMUIRoundButton btnPersonMessage;
    @BindView(R.id.rl_person_tip)
    RelativeLayout rlPersonTip;

    /**
     * Copy of the display name kept for the collapsing toolbar title, which only appears once the
     * header is fully collapsed.
     */
    private String nickName;
    /**
     * Set through setIsRemoveBlock; both the top bar back button and the hardware back key read it
     * to decide whether to report RESULT_OK.
     */
    private boolean isRemoveBlock = false;
    /**
     * Guards the right-hand top bar button so repeated showMessageView calls add it only once.
     */
    private boolean isFirstAdd = false;

    @Override
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public BasePresenter initPresenter() {
        // Called by the base class to create the presenter that mPresenter then refers to.
        return PersonInfoTwoPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        isDefaultMode = false;
        // The status bar is made translucent with dark mode before super.initParam runs, so the
        // header image can extend behind it.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        super.initParam();
        Bundle bundle = getIntent().getExtras();
        // The presenter receives the launch extras together with the inherited user field, so it
        // must already exist by the time initParam runs.
        mPresenter.initParam(bundle, user);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initTopBar();
        // The loading dialog opens before the user request starts, so the first response can close
        // it.
        showCustomDialogView("加载中");
        mPresenter.getUserInfo();
    }

    /**
     *  初始化TopBar
     */
    private void initTopBar() {
        // Back via the top bar mirrors onKeyDown: RESULT_OK is set only after the presenter has
        // marked a block as removed, and the activity finishes in either case.
        topBar.addLeftImageButton(R.drawable.icon_left_back_white, R.id.top_bar_btn_left_back).setOnClickListener(v -> {
            if (isRemoveBlock) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        });
        addIconWord(R.id.top_bar_btn_left_back, R.string.icon_word_back);

        // The expanded title is transparent, so the toolbar title is visible only in the collapsed
        // state.
        collapsingTopBarLayout.setExpandedTitleColor(getResources().getColor(R.color.transparent));
        collapsingTopBarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        // Toggles the collapsed title. AppBarLayout reports offsets from 0 (fully expanded) down
        // to minus the total scroll range (fully collapsed).
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Cached on the first callback only, on the assumption that the scroll range does not
            // change after layout.
            int scrollRange = -1;
            // Starts true, so the first callback that is not fully collapsed clears the title
            // once.
            boolean isShow = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Only a full collapse counts: with a range of 400, an offset of -400 sums to 0
                // and the name is shown, while -399 clears it. The clear runs only when isShow is
                // true, so the title is not reset on every scroll step.
                if (scrollRange + verticalOffset == 0) {
                    // An empty name leaves whatever title was set before.
                    if (!StringUtil.isEmpty(nickName)) {
                        collapsingTopBarLayout.setTitle(nickName);
                    }
                    isShow = true;
                } else if (isShow) {
                    collapsingTopBarLayout.setTitle("");
                    isShow = false;
                }
            }
        });

        // Caps the name at half the screen minus 20dp. On a 1080px screen at density 3 that is 540
        // - 60 = 480px.
        int screenWidth = QMUIDisplayHelper.getScreenWidth(this) / 2 - QMUIDisplayHelper.dp2px(this, 20);
        tvPersonUserName.setMaxWidth(screenWidth);
    }

    /**
     * Shows the word right after the top bar's icon with that id; a tap on the word taps the icon.
     */
    private void addIconWord(int iconId, int word) {
        // white as the bar's icons and title
        IconWordView.after(topBar.findViewById(iconId), word).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void showLocUserInfo(String nickName, String portrait) {
        // Fills name and portrait from locally known values. Empty inputs leave the current views
        // as they are.
        if (!StringUtil.isEmpty(nickName)) {
            tvPersonUserName.setText(nickName);
        }
        if (!StringUtil.isEmpty(portrait)) {
            GlideUtil.loadImageViewDefaultPortrait60(this, portrait, ivPersonPortrait);
        }
    }

    @Override
    public void showMessageView(boolean isOtherUser, User user) {
        // For another user the more menu is added once, and button visibility is left to
        // showBlockView. For the user's own profile a settings button is added instead, and the
        // message and follow buttons are hidden.
        if (isOtherUser) {
            if (!isFirstAdd) {
                isFirstAdd = true;
                // These two fixed account ids get no more button; for them the code only logs.
                if (user.getAccountid() != 1070L && user.getAccountid() != 1010L) {
                    topBar.addRightImageButton(R.drawable.icon_app_vector_more_white, R.id.top_bar_right_btn)
                            .setOnClickListener(v -> (mPresenter).onMoreClick(this));
                    addIconWord(R.id.top_bar_right_btn, R.string.topbar_more);
                } else {
                    LogUtil.e(TAG, "系统管理账号");
                }
            }
            showBlockView(user);
        } else {
            if (!isFirstAdd) {
                isFirstAdd = true;
                topBar.addRightImageButton(R.drawable.icon_vector_person_info_set, R.id.top_bar_right_btn)
                        .setOnClickListener(v -> {
                            (mPresenter).goToPersonInfoSetActivity();
                        });
                addIconWord(R.id.top_bar_right_btn, R.string.topbar_settings);
            }
            // INVISIBLE rather than GONE keeps the space these buttons take in the layout.
            btnPersonMessage.setVisibility(View.INVISIBLE);
            followButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showBlockView(User user) {
        // Blocking in either direction hides both the message and follow buttons.
        if (user.checkIsBlocking() || user.checkIsBlocked()) {
            btnPersonMessage.setVisibility(View.INVISIBLE);
            followButton.setVisibility(View.INVISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            btnPersonMessage.setVisibility(View.VISIBLE);
        }

        // The tip shows only when this user is blocking the other one. When it is hidden, GONE
        // removes its space.
        if (user.checkIsBlocking()) {
            rlPersonTip.setVisibility(View.VISIBLE);
        } else {
            rlPersonTip.setVisibility(View.GONE);
        }

        // When this user is blocked by the other one, the ride data section is removed entirely.
        if (user.checkIsBlocked()) {
            rlPersonStream.setVisibility(View.GONE);
        } else {
            rlPersonStream.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showBlockDialog() {
        // Confirmation before blocking; only the confirm action calls operateBlackList, and both
        // actions close the dialog first.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("将对方加入黑名单？")
                .setMessage("将对方加入黑名单后，您将不再收到对方发送的聊天以及评论消息，确定将对方加入黑名单吗?")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    mPresenter.operateBlackList();
                })
                .show();
    }

    @Override
    public void showSnackTip(String tip) {
        showSnackBarShort(topBar, tip);
    }

    /**
     * Rebuilds the medal and album rows from scratch, so calling it again replaces the earlier
     * content instead of adding to it.
     */
    @Override
    public void showMedalAndAlbum(User user) {
        if (!StringUtil.isEmpty(user.getPortrait())) {
            GlideUtil.loadImageViewDefaultPortrait60(this, user.getPortrait(), ivPersonPortrait);
        }

        llPersonMedal.getLayoutParams();

        List<Honor> honors = user.getHonors();
        List<Album> albums = user.getAlbums();
        // Both rows are cleared before either list is checked, so an empty or null list shows only
        // the placeholder text.
        llPersonMedal.removeAllViews();
        llPersonGallery.removeAllViews();
        // Shows at most four medals, each a square whose side is a quarter of the screen width
        // minus 35dp. On a 1080px screen at density 3 that is (1080 - 105) / 4 = 243px. Every
        // medal after the first gets a 5dp left gap.
        if (honors != null && honors.size() > 0) {
            int maxCount = 4;
            //计算出最大横向数
            int screenWidth = QMUIDisplayHelper.getScreenWidth(this) - QMUIDisplayHelper.dp2px(this, 35);
            int incWidth = screenWidth / 4;
            int size = honors.size() > maxCount ? maxCount : honors.size();
            int padding = QMUIDisplayHelper.dp2px(this, 10);
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(incWidth, incWidth);
                if (i != 0) {
                    imgLayoutParams.leftMargin = QMUIDisplayHelper.dp2px(this, 5);
                }
                imageView.setLayoutParams(imgLayoutParams);
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setBackgroundResource(R.drawable.bg_user_info_medal);
                // Each medal is drawn with inner padding over a medal background, so the icon sits
                // inside a frame.
                GlideUtil.loadImageViewDefaultAnimWithOutPlace(this, honors.get(i).getMedalIcon(), imageView);
                llPersonMedal.addView(imageView);
            }
        } else {
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.user_info_no_medal));
            textView.setTextColor(getResources().getColor(R.color.black_middle));
            textView.setGravity(Gravity.CENTER);
            // The row's gravity is centred so the placeholder text sits in the middle of the empty
            // row.
            llPersonMedal.setGravity(Gravity.CENTER);
            llPersonMedal.addView(textView);
        }

        // Shows at most three album previews, each a square of a third of the screen width minus
        // 30dp. On a 1080px screen at density 3 that is (1080 - 90) / 3 = 330px.
        if (albums != null && albums.size() > 0) {
            int maxCount = 3;
            //计算出最大横向数
            int screenWidth = QMUIDisplayHelper.getScreenWidth(this) - QMUIDisplayHelper.dp2px(this, 30);
            int incWidth = screenWidth / 3;
            // One 5dp value serves as both the corner radius and the gap between photos.
            int roundValue = QMUIDisplayHelper.dp2px(this, 5);
            int size = albums.size() > maxCount ? maxCount : albums.size();
            // Glide first centre-crops and then rounds the corners, at the cell size given by
            // override, so the rounding matches the square cell.
            MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(roundValue, 0));
            // One RequestOptions is built and shared by every photo in the row; each photo uses
            // the small logo as both placeholder and error image.
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ibike_logo_small_bg)
                    .error(R.drawable.ibike_logo_small_bg)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(multiTransformation)
                    .override(incWidth, incWidth);
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(incWidth, incWidth);
                if (i != 0) {
                    imgParams.leftMargin = roundValue;
                }
                imageView.setLayoutParams(imgParams);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideUtil.loadImageView(this, albums.get(i).getPhotoPreUrl(), imageView, requestOptions);
                llPersonGallery.addView(imageView);
            }
        } else {
            TextView textView = new TextView(this);
            textView.setText(getString(R.string.user_info_no_gallery));
            textView.setTextColor(getResources().getColor(R.color.black_middle));
            textView.setGravity(Gravity.CENTER);
            llPersonGallery.setGravity(Gravity.CENTER);
            llPersonGallery.addView(textView);
        }
    }

    @Override
    public void showNetUserInfo(User user, boolean isSelf) {
        // Name, counts, age and level are always overwritten. Signature and head picture change
        // only when the server value is not empty, so earlier text or the default image stays.
        tvPersonUserName.setText(user.getNickname());
        if (!StringUtil.isEmpty(user.getSignature())) {
            tvPersonSign.setText(user.getSignature());
        }
        if (!StringUtil.isEmpty(user.getMem())) {
            tvBike.setText(user.getMem());
        } else {
            // An empty bike value shows the literal "无" instead of leaving the field blank.
            tvBike.setText("无");
        }
        String gender = user.getGender();
        // Gender "0" gets the male styling and "1" the female styling. Any other value leaves the
        // badge background and icon as they already are.
        if ("0".equals(gender)) {
            llPersonAgeBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_person_bg_male));
            imgPersonGender.setImageDrawable(getResources().getDrawable(R.drawable.icon_vector_person_male));
        } else if ("1".equals(gender)) {
            llPersonAgeBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_person_bg_female));
            imgPersonGender.setImageDrawable(getResources().getDrawable(R.drawable.icon_vector_person_female));
        }

        LevelUtils.setLevelSmallIcon(user.getLevel(), imgPersonLevel);
        tvPersonAge.setText(String.valueOf(user.getAge()));
        // The follower view shows getFollowCount and the follow view shows getFriendCount.
        tvPersonFollower.setText(String.valueOf(user.getFollowCount()));
        tvPersonFollow.setText(String.valueOf(user.getFriendCount()));
        if (!StringUtil.isEmpty(user.getHeadPicture())) {
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.img_person_top_bg)
                    .error(R.drawable.img_person_top_bg)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Everything from the last "@" on is dropped before loading, so "a.jpg@200w" loads
            // "a.jpg".
            if (user.getHeadPicture().contains("@")) {
                GlideUtil.loadImageView(this, user.getHeadPicture().substring(0, user.getHeadPicture().lastIndexOf("@")), imgPersonBg, requestOptions);
            } else {
                GlideUtil.loadImageView(this, user.getHeadPicture(), imgPersonBg, requestOptions);
            }
        }
        //如果不是自己
        if (!isSelf) {
            // The follow button text is only set for another user's profile, since on one's own
            // profile showMessageView hides that button.
            if (user.isFollowed()) {
                followButton.setText(getString(R.string.person_info_attention_cancel));
            } else {
                followButton.setText(getString(R.string.person_info_attention));
            }
        }
        if (!StringUtil.isEmpty(user.getTag())) {
            tvUserTag.setText(user.getTag());
            tvUserTag.setVisibility(View.VISIBLE);
        } else {
            // An empty tag is hidden with INVISIBLE, so the layout keeps its space.
            tvUserTag.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setAttentionView(String str) {
        // The null check lets the presenter call this even when the bound button is not available.
        if (followButton != null) {
            followButton.setText(str);
        }
    }

    @Override
    public void showUpdateHomeBg(String path) {
        // Only an error image is set here, unlike the load in showNetUserInfo.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.img_person_top_bg);
        GlideUtil.loadImageView(PersonInfoTwoActivity.this, path, imgPersonBg, requestOptions);
    }

    @Override
    public String getResString(int value) {
        return getString(value);
    }

    @OnClick({R.id.ll_person_medal, R.id.ll_person_gallery, R.id.ll_person_follow, R.id.ll_person_follower,
            R.id.rl_person_medal, R.id.rl_person_gallery, R.id.img_person_bg, R.id.person_info_btn_follow,
            R.id.btn_person_message, R.id.iv_person_portrait, R.id.rl_person_stream, R.id.rl_person_journal})
    public void onViewClicked(View view) {
        // Each branch forwards to one presenter navigation method; medals and gallery each accept
        // taps on both their row and its container.
        switch (view.getId()) {
            case R.id.ll_person_medal:
            case R.id.rl_person_medal:
                //跳转到勋章页面
                mPresenter.goToPersonMedal();
                break;
            case R.id.ll_person_gallery:
            case R.id.rl_person_gallery:
                //跳转到个人相册页
                mPresenter.goToPersonGallery();
                break;
            case R.id.ll_person_follow:
                //跳转到我关注的页面
                mPresenter.goToMeFollowActivity();
                break;
            case R.id.ll_person_follower:
                //跳转到关注我的页面
                mPresenter.goToFollowMeActivity();
                break;
            case R.id.img_person_bg:
                // The presenter gets the screen width and the header's current measured height, so
                // this relies on the header having been laid out.
                int width = QMUIDisplayHelper.getScreenWidth(mContext);
                int height = imgPersonBg.getHeight();
                LogUtil.e(TAG, "screenWidth:" + width + ",bgHeight:" + height);
                mPresenter.onHomeBgClick(this, width, height);
                break;
            case R.id.person_info_btn_follow:
                mPresenter.onAttentionClick();
                break;
            case R.id.btn_person_message:
                (mPresenter).goToChatActivity();
                break;
            case R.id.rl_person_stream:
                mPresenter.goToRecordPersonActivity();
                break;
            case R.id.rl_person_journal:
                mPresenter.goToPersonJournalActivity();
                break;
            case R.id.iv_person_portrait:
                mPresenter.goToPortraitActivity();
                break;
        }
    }

    @Override
    public void showCustomDialogView(String tip) {
        showCustomLoadingDialog(tip);
    }

    @Override
    public void closeCustomDialogView() {
        closeCustomLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the presenter, which may in turn call back into this view,
        // for example through showUpdateHomeBg.
        mPresenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void setIsRemoveBlock(boolean value) {
        isRemoveBlock = value;
    }

    /**
     * 返回时若已解除拉黑则回传结果
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key can set RESULT_OK here, and only when isRemoveBlock is true. The event
        // is then passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRemoveBlock) {
                setResult(Activity.RESULT_OK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is notified after the base class has run its own teardown.
        mPresenter.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_info_two;
    }

    @Override
    public void showSportInfo(SportInfo sportInfo) {
        //年赛段
        String rankStr = "";
        // A rank is shown only when the yearly score is positive; otherwise the field shows "---".
        // The += on the empty string turns the number into text.
        if (sportInfo.getScore() > 0) {
            rankStr += sportInfo.getRank();
        } else {
            rankStr = "---";
        }
        tvPersonYearRank.setText(rankStr);

        tvPersonYearScore.setText(String.valueOf(sportInfo.getScore()));
        tvPersonAllScore.setText(String.valueOf(sportInfo.getHistoryScore()));
        //骑行数据
        tvPersonRideDistance.setText(String.valueOf(PublicUtils.doubleRound(sportInfo.getDistance() / 1000.0, 2)));
        tvPersonRideTimes.setText(String.valueOf(sportInfo.getSportTimes()));
        // The duration is formatted by PublicUtils.secondToString2, which suggests it is in
        // seconds.
        tvPersonRideTime.setText(PublicUtils.secondToString2(sportInfo.getDuration()));
        // Distance over duration, times 3.6, gives the average speed. With metres and seconds,
        // 3600 over 900 is 4, times 3.6 gives 14.4, which is km/h.
        double avgSpeed = ((double) sportInfo.getDistance() / (double) sportInfo.getDuration()) * 3.6;
        tvPersonRideAvgSpeed.setText(String.valueOf(PublicUtils.doubleRound(avgSpeed, 2)));
        // The climb value is scaled by 1000 and rounded to two places, the same way as the
        // distance.
        tvPersonRideSlopes.setText(String.valueOf(PublicUtils.doubleRound(sportInfo.getHeightDistance() / 1000.0, 2)));
        tvPersonRideCalorie.setText(String.valueOf(sportInfo.getCalories()));
    }
}
