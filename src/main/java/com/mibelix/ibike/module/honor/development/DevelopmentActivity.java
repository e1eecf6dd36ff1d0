/*
 * Shows the user's level-growth screen: a header with portrait, nickname, current level icon and
 * name and history score, above a list of level rows. initView asks the presenter for the level
 * history and creates the adapter with no data; the presenter later delivers rows and a row index
 * to scroll to through updateView. Tapping a row shows one tooltip bubble placed below or above
 * it; the row is kept in currentLayout so that the next tap, cloneTip or a touch-down on the
 * activity can dismiss it. Sharing captures the header and the list into one image file, then
 * opens ShareBitmapActivity with that file's path about a second later.
 */
package com.mibelix.ibike.module.honor.development;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.honor.development.DevelopmentContract;
import com.mibelix.ibike.module.honor.adapter.LevelDevelopmentAdapter;
import com.mibelix.ibike.module.honor.bean.LevelDevelopment;
import com.mibelix.ibike.module.share.ShareBitmapActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.presenter.honor.development.DevelopmentPresenter;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.FileUtils;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StatusBarUtil;
import com.tomergoldst.tooltips.ToolTip;
import com.tomergoldst.tooltips.ToolTipsManager;

import java.util.List;

/**
 * 等级成长
 */

public class DevelopmentActivity extends BaseMvpCompatActivity<DevelopmentContract.AbstractDevelopmentPresenter> implements DevelopmentContract.IDevelopmentView, LevelDevelopmentAdapter.ItemClickListener {
    /**
     * Log tag for the tooltip and adapter messages written by this activity.
     */
    private final String TAG = "DevelopmentActivity";
    @BindView(R.id.level_development_list)
    ListView listView;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;//弹窗布局树对象

    @BindView(R.id.level_headportrait_imageview)
    ImageView headPic;
    @BindView(R.id.level_nickname)
    TextView nickNameTextView;
    @BindView(R.id.current_level_val)
    TextView currentLevelView;
    @BindView(R.id.level_current_img)
    ImageView currentLevelImgView;
    @BindView(R.id.level_score_value)
    TextView historyScoreView;


    LevelDevelopmentAdapter developmentAdapter;
    /**
     * Created in initView; cloneTip and onTouchEvent still check it for null before using it.
     */
    ToolTipsManager mToolTipsManager;//气泡管理类对象
    /**
     * Row layout whose tooltip was shown last; null until the first tap, and kept afterwards so
     * the bubble can be dismissed from other callbacks.
     */
    RelativeLayout currentLayout;

    /**
     * Capture of the list made in getBitmap; toShare recycles it and sets it back to null once the
     * file has been written.
     */
    Bitmap bitmap = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level_development;
    }

    /**
     * The top inset is supplied by the fake status bar view that initStatus sizes.
     */
    @Override
    protected boolean shouldApplyEdgeToEdgePadding() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return DevelopmentPresenter.newInstance(this);
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        initStatus();
        mToolTipsManager = new ToolTipsManager();//创建气泡布局树对象
        mPresenter.getUserLevelHistory();

        User user = new UserServiceImpl(this).getCurrentUser();
        //加载头像
        GlideUtil.loadImageViewDefaultPortrait(DevelopmentActivity.this, user.getPortrait(), headPic);
        nickNameTextView.setText(user.getNickname());
        // The same stored level value selects both the small icon and the trimmed level name.
        int currLevel = ShareUtils.getLevel(this);
        LevelUtils.setLevelSmallIcon(currLevel, currentLevelImgView);
        currentLevelView.setText(LevelUtils.getLevelName(currLevel).trim());

        // Appending "" turns the score into text, because TextView.setText(int) would treat a
        // number as a string resource id.
        historyScoreView.setText(userManager.getBikeSportInfo().getHistoryScore() + "");
        developmentAdapter = new LevelDevelopmentAdapter(this, null);
        listView.setAdapter(developmentAdapter);
    }

    /**
     * Runs only on API 35 and above: it sizes the placeholder view to the real status bar height
     * and switches to light status bar mode; on older versions the layout's own height is kept.
     */
    private void initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View fakeStatusBar = findViewById(R.id.fake_status_bar);
            int statusHeight = ScreenUtil.getStatusBarHeight(mContext);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            params.height = statusHeight;
            fakeStatusBar.setLayoutParams(params);

            StatusBarUtil.setLightMode(this);
        }
    }

    /**
     * 根据listview 中的子代条目来重新设置高度
     */
    public static int setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        // Each row is inflated fresh through getView with no recycled view, so this costs one full
        // inflation per item.
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED, so each row reports its
            // natural height with no width constraint.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider goes between each pair of rows: for example, 3 rows of 100 px with a 2 px
        // divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        return params.height;
    }


    public void levelBack(View view) {
        finish();
    }

    /**
     * Shows a loading dialog, captures the header layout and the list separately, merges them with
     * toConformBitmap, and saves the result under the name levelDevelopment in the share
     * directory.
     */
    private void getBitmap() {
        showCustomLoadingDialog("正在获取图片");
        Bitmap bp = ScreenUtil.convertLayoutToBitamp((ConstraintLayout) findViewById(R.id.development_top));
        //获取所在行
        int row = LevelUtils.getLevelIndexByJson(ShareUtils.getLevel(this));
        bitmap = ScreenUtil.getBitmapByView(listView, row);

        // The file is written and toShare is scheduled only when the list capture succeeds;
        // otherwise the loading dialog is closed here.
        if (bitmap != null) {
            FileUtils.saveMyBitmap(ScreenUtil.toConformBitmap(bp, bitmap), "levelDevelopment", Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE));
            // The Runnable is posted through the list's handler, so toShare runs on the UI thread
            // about 1000 ms later.
            listView.postDelayed(this::toShare, 1000);
        } else {
            closeCustomLoadingDialog();
        }
    }

    /**
     * Closes the dialog and frees the list capture, which is no longer needed once the file is
     * saved; the share screen gets only a file path, under the extra key shareBitmapName, built
     * from the same directory and name with a .png suffix.
     */
    private void toShare() {
        closeCustomLoadingDialog();
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        Intent intent = new Intent(this, ShareBitmapActivity.class);
        intent.putExtra("shareBitmapName", Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "levelDevelopment.png");
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
    }

    /**
     * Click handler for the share control; all the work happens in getBitmap.
     */
    public void shareLevel(View view) {
        getBitmap();
    }

    @Override
    public void updateView(List<LevelDevelopment> levelDevelopments, int listView) {
        developmentAdapter.addAll(levelDevelopments);
        developmentAdapter.notifyDataSetChanged();
        this.listView.setSelection(listView);
    }

    @Override
    public void onItemClick(RelativeLayout tvv, int flatFormPosition, String value) {
        if (currentLayout != null)
            mToolTipsManager.findAndDismiss(currentLayout);
        currentLayout = tvv;//当前条目布局对象
        mToolTipsManager.findAndDismiss(tvv);//关闭之前可能存在的弹窗
        LogUtil.e(TAG, "这是adapter传来的消息：" + value);
        int position = getTipPosition(flatFormPosition);
        // POSITION_BELOW given here is replaced by setPosition with the result of getTipPosition.
        ToolTip.Builder builder = new ToolTip.Builder(this, tvv, rootLayout, value, ToolTip.POSITION_BELOW);
        builder.withArrow(true);
        builder.setAlign(0);
        // For example, on a 1080 px wide screen the bubble is at most 756 px wide.
        builder.setMaxWidth((int) (ScreenUtil.getScreenWidth(this) * 0.7));//气泡框宽度,防止有的文本内容过长 造成遗漏部分不可见
        builder.setBackgroundColor(getResources().getColor(R.color.color_tip));//气泡框背景颜色
        builder.setGravity(1);
        builder.setPosition(position);//气泡框位置
        builder.setTextAppearance(R.style.TooltipTextAppearance);//文本格式

        //显示气泡框
        mToolTipsManager.show(builder.build());
    }

    @Override
    public void cloneTip() {
        LogUtil.e(TAG, "弹窗关闭");
        if (mToolTipsManager != null && currentLayout != null)
            mToolTipsManager.findAndDismiss(currentLayout);
    }

    private int getTipPosition(int top) {
        // For example, on a 2400 px screen a row at y = 2200 leaves 200 px below it, so this
        // returns POSITION_ABOVE.
        int screenHeight = ScreenUtil.getScreenRect(this).getHeight();
        // The test is strict: a row at y = 2100 on a 2400 px screen leaves exactly 300 px and
        // still gets POSITION_BELOW.
        int bottom = screenHeight - top;
        // 距屏幕底部不足300时显示在上方
        if (bottom < 300) {
            return ToolTip.POSITION_ABOVE;
        }
        return ToolTip.POSITION_BELOW;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtil.e(TAG, "弹窗关闭");
            if (mToolTipsManager != null && currentLayout != null)
                mToolTipsManager.findAndDismiss(currentLayout);
        }
        return super.onTouchEvent(event);
    }
}
