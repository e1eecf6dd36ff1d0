/*
 * Shows the rider's level screen: score, portrait, nickname, current and next level, and two
 * horizontally scrolling medal grids, one for unfinished medals (type 0) and one for finished
 * medals (type 1). initView fills in the user data and attaches both adapters. It then draws the
 * level from the cached ShareUtils value, or asks the presenter for it when that value is
 * negative. The presenter answers through updateLevelView and the show* callbacks. Each callback
 * resizes a grid, refills its adapter and swaps the grid's scroll view with a placeholder layout
 * depending on whether the list is empty.
 */
package com.mibelix.ibike.module.honor.level.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.honor.level.LevelContract;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.level.adapter.LevelFullMedalAdapter;
import com.mibelix.ibike.module.honor.level.adapter.LevelMedalAdapter;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.presenter.honor.level.LevelPresenter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StatusBarUtil;

import java.util.List;

public class LevelActivity extends BaseMvpCompatActivity<LevelContract.AbstractLevelPresenter>
                           implements LevelContract.ILevellView {
    /**
     * Both adapters are created in initView; updateGridView dereferences them, so no show*
     * callback may run with a non-empty list before initView.
     */
    private LevelMedalAdapter medalAdapter;
    private LevelFullMedalAdapter fullMedalAdapter;
    @BindView(R.id.level_imageview) ImageView levelImageView;
    @BindView(R.id.level_headportrait_imageview) ImageView headPic;
    @BindView(R.id.level_nickname) TextView nickNameTextView = null;
    @BindView(R.id.level_current) TextView levelNameTv;
    @BindView(R.id.level_score_value) TextView levelSorceText;
    @BindView(R.id.level_img_bg) ImageView levelImgBg;
    @BindView(R.id.level_user_info_layout)
    RelativeLayout userInfoLayout;
    @BindView(R.id.level_next) TextView nextLeveText;
    @BindView(R.id.level_next_img) ImageView nextLevelImg;
    @BindView(R.id.honor_activity_gridView) GridView gridView;
    @BindView(R.id.full_honor_activity_gridView) GridView fullGridView;
    @BindView(R.id.medal_full_sc_view) HorizontalScrollView fullScView;
    @BindView(R.id.medal_sc_view) HorizontalScrollView scView;
    @BindView(R.id.ll_medal_full) LinearLayout medalFullLayout;
    @BindView(R.id.ll_medal) LinearLayout medalLayout;

    /**
     * Tab pairs whose selected state is shown only by swapping between the select and no_select
     * background drawables.
     */
    @BindView(R.id.levle_medal_distance) TextView distanceTextView;
    @BindView(R.id.levle_medal_ramp) TextView rampTextView;
    @BindView(R.id.levle_full_medal_distance) TextView fullDistanceTextView;
    @BindView(R.id.levle_full_medal_ramp) TextView fullRampTextView;


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so medal data is re-initialised each time the screen becomes
        // visible again, not only on creation.
        MedalService.getInstance(this).initData();
    }

    @Override
    protected void initParam() {
        super.initParam();
        mPresenter.initData(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initStatus();

        // The score shown is the history score from the sport info, not a per-level score.
        int historyScore = userManager.getBikeSportInfo().getHistoryScore();
        levelSorceText.setText(String.valueOf(historyScore));
        User currentUser = new UserServiceImpl(this).getCurrentUser();
        GlideUtil.loadImageViewDefaultPortrait(this, currentUser.getPortrait(), headPic);
        nickNameTextView.setText(currentUser.getNickname());

        medalAdapter = new LevelMedalAdapter(this);
        fullMedalAdapter = new LevelFullMedalAdapter(this);
        gridView.setAdapter(medalAdapter);
        fullGridView.setAdapter(fullMedalAdapter);

        int levelCode = ShareUtils.getLevel(this);
        // A non-negative cached level is drawn at once; a negative value means nothing is cached,
        // so the level is requested from the presenter instead.
        if (levelCode >= 0) updateLevelView(levelCode);
        else mPresenter.getLevel();
        mPresenter.initMedalsData(this);
    }

    private void initStatus() {
        // Only on API 35 and above is the placeholder view resized to the real status bar height
        // and the bar switched to light mode; older versions keep the XML height. The cast
        // requires the view's parent to be a ConstraintLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View statusBarHeightView = findViewById(R.id.fake_status_bar);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusBarHeightView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            statusBarHeightView.setLayoutParams(layoutParams);
            StatusBarUtil.setLightMode(this);
        }
    }

    /**
     * Sizes the grid as one row of length equal-width cells so the surrounding
     * HorizontalScrollView scrolls. For example, on a 1080 px screen where dip2px(10) returns 30:
     * 1060 minus 90 is 970, divided by 3 gives columns of 323 px, and 4 medals give a grid width
     * of (323 + 30) × 4 = 1412 px, about three cells per screen.
     */
    private void changeGridView(int length,GridView honorActivityGridHonor) {
        int screenWidth = ScreenUtil.getScreenWidth(this) - 20;
        int honorActivityGridHonorW = (screenWidth - UtilsL.dip2px(this, 10) * 3) / 3;
        int honorActivityGridHonorHer = UtilsL.dip2px(this, 10);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                (honorActivityGridHonorW + honorActivityGridHonorHer) * length,
                ViewGroup.LayoutParams.MATCH_PARENT);
        honorActivityGridHonor.setLayoutParams(layoutParam);
        honorActivityGridHonor.setColumnWidth(honorActivityGridHonorW);
        honorActivityGridHonor.setHorizontalSpacing(honorActivityGridHonorHer);
        honorActivityGridHonor.setStretchMode(GridView.NO_STRETCH);
        honorActivityGridHonor.setNumColumns(length);

    }

    public void update() {}

    public void levelBack(View view) {
        this.finish();
    }

    public void changeMedals(View view) {
        // Any clicked view other than the distance tab is treated as the climb tab; the 0 selects
        // the unfinished-medal list.
        if (view.getId() == R.id.levle_medal_distance) {
            rampTextView.setBackgroundResource(R.drawable.level_medal_btn_no_select);
            distanceTextView.setBackgroundResource(R.drawable.level_medal_btn_select);
            mPresenter.changeMedals("里程", 0);
        } else {
            distanceTextView.setBackgroundResource(R.drawable.level_medal_btn_no_select);
            rampTextView.setBackgroundResource(R.drawable.level_medal_btn_select);
            mPresenter.changeMedals("爬升", 0);
        }
    }

    public void changeFullMedals(View view) {
        if (view.getId() == R.id.levle_full_medal_distance) {
            fullRampTextView.setBackgroundResource(R.drawable.level_medal_btn_no_select);
            fullDistanceTextView.setBackgroundResource(R.drawable.level_medal_btn_select);
            // Same as changeMedals, but the 1 selects the finished-medal list.
            mPresenter.changeMedals("里程", 1);
        } else {
            fullDistanceTextView.setBackgroundResource(R.drawable.level_medal_btn_no_select);
            fullRampTextView.setBackgroundResource(R.drawable.level_medal_btn_select);
            mPresenter.changeMedals("爬升", 1);
        }
    }

    public void toPersonInfo(View view) {
        mPresenter.toPersonInfoActivity(this);
    }

    public void shareLevel(View view) {
        // ShareActivity reads this activity from a static field, so the field is set before the
        // launch; the transition override replaces the default animation.
        ShareActivity.parent = this;
        Intent intent = new Intent();
        intent.setClass(this, ShareActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    public void toDevelopment(View view) {
        mPresenter.toDevelopmentActivity(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level;
    }

    @Override
    public BasePresenter initPresenter() {
        return LevelPresenter.newInstance();
    }

    @Override
    public void updateLevelView(int levelCode) {
        // 更新等级大图标
        LevelUtils.setLevelBigIcon(levelCode, levelImageView);
        // 更新等级背景
        LevelUtils.setLevelBg(levelCode, levelImgBg);
        // getWidth is 0 if the view has not been laid out yet, so this log can show 0 on first
        // draw.
        LogUtil.e("LevelActivity", "图片宽:" + levelImgBg.getWidth() );
        // 更新当前等级
        levelNameTv.setText(LevelUtils.getLevelName(levelCode));
        // 更新下一等级
        String nextStr = getResources().getString(R.string.activity_level_next);
        // The next level is levelCode + 1, so level 3 shows the name and small icon of level 4.
        nextLeveText.setText(String.format(nextStr, LevelUtils.getLevelName(levelCode + 1)));
        LevelUtils.setLevelSmallIcon(levelCode + 1, nextLevelImg);
        // Level 15 is treated as the top level: the next-level text set above is replaced by a
        // congratulation and the next-level icon is hidden.
        if (levelCode == 15) {
            nextLeveText.setText("恭喜！您已成为巅峰骑手！");
            nextLevelImg.setVisibility(View.GONE);
        }
    }

    private void updateGridView(List<Honor> notFullHonors, GridView honorGridView,
                                int honorType) {
        // An empty list returns early, so the grid keeps its old size and the adapter keeps its
        // previous medals.
        if (notFullHonors.isEmpty()) return;
        this.changeGridView(notFullHonors.size(), honorGridView);
        // The adapter is chosen by honorType, not by the grid passed in, so callers must pair
        // gridView with 0 and fullGridView with 1.
        if (honorType == 0) { // 0:非完成
            medalAdapter.setData(notFullHonors);
            medalAdapter.notifyDataSetChanged();
        } else {              // 1:完成
            fullMedalAdapter.setData(notFullHonors);
            fullMedalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDefaultView(List<Honor> notFullHonors, List<Honor> fullHonors) {
        // 显示没有完成的勋章
        this.updateGridView(notFullHonors, gridView, 0);
        // 展示完成的勋章
        this.updateGridView(fullHonors, fullGridView, 1);
        // 显示还没完成的勋章标题
        if (!notFullHonors.isEmpty()) {
            // The unfinished list controls fullScView and medalFullLayout, while the finished list
            // below controls scView and medalLayout; exactly one of each pair is visible.
            fullScView.setVisibility(View.VISIBLE);
            medalFullLayout.setVisibility(View.GONE);
        } else {
            fullScView.setVisibility(View.GONE);
            medalFullLayout.setVisibility(View.VISIBLE);
        }
        // 显示已完成的勋章标题
        if (!fullHonors.isEmpty()) {
            scView.setVisibility(View.VISIBLE);
            medalLayout.setVisibility(View.GONE);
        } else {
            scView.setVisibility(View.GONE);
            medalLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFullRamp(List<Honor> honors) {
        if (!honors.isEmpty()) {
            scView.setVisibility(View.VISIBLE);
            medalLayout.setVisibility(View.GONE);
            // Finished climbing medals refill fullGridView; an empty list only shows the
            // placeholder and leaves the grid's old data in place.
            this.updateGridView(honors, fullGridView, 1);
        } else {
            scView.setVisibility(View.GONE);
            medalLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFullDistance(List<Honor> honors) {
        if (!honors.isEmpty()) {
            scView.setVisibility(View.VISIBLE);
            medalLayout.setVisibility(View.GONE);
            this.updateGridView(honors, fullGridView, 1);
        } else {
            scView.setVisibility(View.GONE);
            medalLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNotFullRamp(List<Honor> honors) {
        if (!honors.isEmpty()) {
            fullScView.setVisibility(View.VISIBLE);
            medalFullLayout.setVisibility(View.GONE);
        } else {
            fullScView.setVisibility(View.GONE);
            medalFullLayout.setVisibility(View.VISIBLE);
        }
        // Called in both branches, but updateGridView returns at once on an empty list, so this
        // matches showNotFullDistance.
        this.updateGridView(honors, gridView, 0);
    }

    @Override
    public void showNotFullDistance(List<Honor> honors) {
        if (!honors.isEmpty()) {
            fullScView.setVisibility(View.VISIBLE);
            medalFullLayout.setVisibility(View.GONE);
            // Unfinished distance medals go to gridView with type 0, paired with the fullScView
            // visibility toggle above.
            this.updateGridView(honors, gridView, 0);
        } else {
            fullScView.setVisibility(View.GONE);
            medalFullLayout.setVisibility(View.VISIBLE);
        }
    }
}
