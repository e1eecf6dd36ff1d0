/*
 * Shows a bottom-anchored, full-width sheet with five share targets and forwards every choice and
 * lifecycle event to ShareVideoPresenter. initView fills the grid adapter with one map per target,
 * holding an "image" drawable id and a "title". A click shows a loading prompt, then picks the
 * presenter method by that drawable id. WeChat SDK callbacks, new intents and activity results go
 * straight to the presenter, while this activity handles closing: the prompt is dismissed on pause
 * and destroy, and every exit path uses the push_bottom_out animation.
 */
package com.mibelix.ibike.module.stream.record.track.share.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.module.share.RideShareGridAdapter;
import com.mibelix.ibike.module.stream.record.track.share.presenter.ShareVideoContract;
import com.mibelix.ibike.module.stream.record.track.share.presenter.ShareVideoPresenter;
import com.mibelix.ibike.util.ShareUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

public class ShareVideoActivity extends BaseMvpCompatActivity<ShareVideoContract.AbstractShareVideoPresenter> implements ShareVideoContract.IShareVideoView, IWXAPIEventHandler {
    private static final String TAG = ShareVideoActivity.class.getSimpleName();

    @BindView(R.id.ride_share_grid)
    GridView rideShareGrid;

    private RideShareGridAdapter rideShareGridAdapter = null;

    /**
     * Public because the presenter dismisses it directly when the chosen app is not installed. It
     * is created in initView, so it is null before that.
     */
    public PromptDialog promptDialog;


    @Override
    public BasePresenter initPresenter() {
        return ShareVideoPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The presenter reads the launch intent and creates its WeChat API here, which later
        // WeChat calls and onNewIntent depend on.
        mPresenter.initParam(this, getIntent());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        promptDialog = new PromptDialog(this);
        rideShareGridAdapter = new RideShareGridAdapter(this);
        rideShareGrid.setAdapter(rideShareGridAdapter);
        // 绑定数据
        List<Map<String, Object>> items_share = new ArrayList<>();
        Map<String, Object> item_share_sina = new HashMap<>(1);
        item_share_sina.put("image", R.drawable.selector_share_sinaweibo);
        item_share_sina.put("title", "新浪微博");
        items_share.add(item_share_sina);
        Map<String, Object> item_share_wxfriend = new HashMap<>(1);
        item_share_wxfriend.put("image", R.drawable.selector_share_weixin);
        item_share_wxfriend.put("title", "微信好友");
        items_share.add(item_share_wxfriend);
        Map<String, Object> item_share_wxcircle = new HashMap<>(1);
        item_share_wxcircle.put("image", R.drawable.selector_share_wxfriend);
        item_share_wxcircle.put("title", "微信朋友圈");
        items_share.add(item_share_wxcircle);
        Map<String, Object> item_share_qq = new HashMap<>(1);
        item_share_qq.put("image", R.drawable.selector_share_qqfriend);
        item_share_qq.put("title", "QQ好友");
        items_share.add(item_share_qq);
        Map<String, Object> item_share_qzone = new HashMap<>(1);
        item_share_qzone.put("image", R.drawable.selector_share_qzone);
        item_share_qzone.put("title", "QQ空间");
        items_share.add(item_share_qzone);
        rideShareGridAdapter.setList(items_share);
        rideShareGridAdapter.notifyDataSetChanged();
        rideShareGrid.setOnItemClickListener((parent1, view1, position, id1) -> {
            promptDialog.showLoading("正在跳转中");
            // Items are told apart only by their image id, so each entry needs a distinct
            // drawable. A position whose id matches no case leaves the loading prompt showing.
            switch ((Integer) ((Map) rideShareGridAdapter.getItem(position)).get("image")) {
                case R.drawable.selector_share_qqfriend:
                    mPresenter.shareToQQFriend(ShareVideoActivity.this);
                    break;
                case R.drawable.selector_share_qzone:
                    mPresenter.shareToQzone(ShareVideoActivity.this);
                    break;
                case R.drawable.selector_share_sinaweibo:
                    mPresenter.shareToSina(ShareVideoActivity.this);
                    break;
                case R.drawable.selector_share_weixin:
                    mPresenter.shareToWeChetFriend(ShareVideoActivity.this);
                    break;
                // The entry titled for the WeChat timeline carries selector_share_wxfriend, so
                // that drawable routes to shareToWeChetCircle rather than to the friend share.
                case R.drawable.selector_share_wxfriend:
                    mPresenter.shareToWeChetCircle(ShareVideoActivity.this);
                    break;
            }
        });

        ShareUtils.setShareType(this, "1");
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 窗口贴底、全宽显示
        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        // Zero padding, bottom gravity and MATCH_PARENT width make the window span the screen and
        // sit at the bottom edge, with height following the content. updateViewLayout applies the
        // changed attributes to the already attached window.
        WindowManager.LayoutParams attributes = (WindowManager.LayoutParams) decorView.getLayoutParams();
        attributes.gravity = Gravity.BOTTOM;
        attributes.x = 0;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, attributes);
    }

    @Override
    public void showCustomDialog(String message) {
        showCustomLoadingDialog(message);
    }

    @Override
    public void closeCustomDialog() {
        closeCustomLoadingDialog();
    }

    @Override
    public void finishActivity() {
        finish();
        // Passing 0 as the enter animation leaves the revealed screen unanimated while this one
        // slides out.
        overridePendingTransition(R.anim.push_bottom_out, 0);
    }

    @Override
    public void addBean() {
        // The user field is inherited from the base activity. ShareVideoPresenter.addBean has an
        // empty body, so this call changes nothing.
        mPresenter.addBean(getApplicationContext(), user);
    }

    // 取消
    public void btnCanel_Click(View v) {
        finishActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent returning the newest intent. The presenter then hands that
        // intent to the WeChat API, which calls back onReq or onResp on this activity.
        setIntent(intent);
        mPresenter.onNewIntent(this, intent);
    }

    /**
     * 微信分享
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The presenter only logs the response's error code.
        mPresenter.onResp(resp);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        mPresenter.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Both loading dialogs are closed here so that neither outlives the activity's window.
        mPresenter.onDestroy();
        // 关闭加载框
        closeCustomLoadingDialog();
        if (promptDialog != null) {
            promptDialog.dismissImmediately();
        }
        System.gc();
    }

    protected void onStop() {
        super.onStop();
        // 关闭加载框
        closeCustomLoadingDialog();
    }

    // 点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the slide-out animation, then still passes the key to the superclass
        // and returns its result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_bottom_out, 0);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
        // Dismissing on pause clears the "正在跳转中" prompt once another app comes to the front, since
        // a successful launch does not close it.
        if (promptDialog != null) {
            promptDialog.dismissImmediately();
        }
    }

    // 点击其他地方关闭
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no child view consumes, such as one outside the grid, closes the sheet;
        // returning true marks the event as handled.
        finish();
        overridePendingTransition(R.anim.push_bottom_out, 0);
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_share;
    }
}
