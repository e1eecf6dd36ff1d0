/*
 * Shows a bottom-anchored grid of share targets and hands the chosen target to the presenter,
 * which receives the launch intent in initParam. The grid lists Weibo only when its app is
 * installed, then five fixed targets. A click dispatches on the item's image resource, so a
 * missing Weibo entry shifts positions without changing which action runs. WeChat responses, Weibo
 * callbacks, activity results and new intents are all forwarded to the presenter. Back, cancel and
 * any touch the grid does not consume close the window with a slide-down animation.
 */
package com.mibelix.ibike.module.share;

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
import com.mibelix.ibike.contract.share.ShareRecordContract;
import com.mibelix.ibike.presenter.share.ShareRecordPresenter;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.util.ShareUtils;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享到其他应用的窗口
 */
public class ShareRecordActivity extends BaseMvpCompatActivity<ShareRecordContract.AbstractShareRecordPresenter> implements ShareRecordContract.IShareRecordView, IWXAPIEventHandler, WbShareCallback {
    private static final String TAG = "ShareVideoActivity";

    @BindView(R.id.ride_share_grid)
    GridView rideShareGrid;
    private RideShareGridAdapter rideShareGridAdapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.ride_share;
    }

    @Override
    public BasePresenter initPresenter() {
        return ShareRecordPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        mPresenter.initParam(this, getIntent());
    }

    @Override
    protected void initView(Bundle bundle) {
        rideShareGridAdapter = new RideShareGridAdapter(this);
        rideShareGrid.setAdapter(rideShareGridAdapter);

        // Each item map holds a drawable id under "image" and a label under "title"; the click
        // handler below reads "image".
        List<Map<String, Object>> list = new ArrayList<>();
        // Weibo is listed first and only if its app is installed, so the grid has either six or
        // five items.
        if(ApiManager.isWeiboInstalled(getApplicationContext())){
            Map<String, Object> item1 = new HashMap<>(1);
            item1.put("image", R.drawable.selector_share_sinaweibo);
            item1.put("title", "新浪微博");
            list.add(item1);
        }

        Map<String, Object> item2 = new HashMap<>(1);
        item2.put("image", R.drawable.selector_share_weixin);
        item2.put("title", "微信好友");
        list.add(item2);
        Map<String, Object> item3 = new HashMap<>(1);
        item3.put("image", R.drawable.selector_share_wxfriend);
        item3.put("title", "微信朋友圈");
        list.add(item3);
        Map<String, Object> item4 = new HashMap<>(1);
        item4.put("image", R.drawable.selector_share_qqfriend);
        item4.put("title", "QQ好友");
        list.add(item4);
        Map<String, Object> item5 = new HashMap<>(1);
        item5.put("image", R.drawable.selector_share_qzone);
        item5.put("title", "QQ空间");
        list.add(item5);
        Map<String, Object> item6 = new HashMap<>(1);
        item6.put("image", R.drawable.selector_share_app);
        item6.put("title", "黑鸟单车");
        list.add(item6);

        rideShareGridAdapter.setList(list);
        rideShareGridAdapter.notifyDataSetChanged();
        rideShareGrid.setOnItemClickListener((parent, view, position, id) -> {
            // The position is mapped back to its item and image id instead of being used as an
            // index, because the optional Weibo item shifts every position by one.
            Map item = (Map) rideShareGridAdapter.getItem(position);
            int resId = (int) item.get("image");
            switch (resId) {
                case R.drawable.selector_share_weixin:
                    mPresenter.shareToWeChetFriend(ShareRecordActivity.this);
                    break;
                case R.drawable.selector_share_wxfriend:
                    mPresenter.shareToWeChetCircle(ShareRecordActivity.this);
                    break;
                case R.drawable.selector_share_qqfriend:
                    mPresenter.shareToQQFriend(ShareRecordActivity.this);
                    break;
                case R.drawable.selector_share_qzone:
                    mPresenter.shareToQzone(ShareRecordActivity.this);
                    break;
                case R.drawable.selector_share_app:
                    // userManager, like user in addBean, is not declared in this class and is
                    // inherited.
                    mPresenter.shareToApp(ShareRecordActivity.this, userManager);
                    break;
                case R.drawable.selector_share_sinaweibo:
                    mPresenter.shareToSina(ShareRecordActivity.this);
                    break;
                default:
                    break;
            }
        });
        // Stores share type "1"; ShareEntryActivity reads it back to build the reward request's
        // giftType and sign.
        ShareUtils.setShareType(this, "1");
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turns the window into a bottom sheet: it removes the decor padding, sets bottom gravity,
        // full width and content height, and applies this through updateViewLayout because the
        // decor view is already attached here.
        Window window = getWindow();
        View decorView = window.getDecorView();                     //获取DecorView
        decorView.setPadding(0, 0, 0, 0);                           //设置内边距为 0
        WindowManager.LayoutParams wlp1 = (WindowManager.LayoutParams) decorView.getLayoutParams();
        wlp1.gravity = Gravity.BOTTOM;                              //底部
        wlp1.x = 0;
        wlp1.width = ViewGroup.LayoutParams.MATCH_PARENT;           //宽度撑满全屏
        wlp1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, wlp1);       //更新DecorView的布局参数
    }

    @Override
    public void showCustomDialog(String msg) {
        showCustomLoadingDialog(msg);
    }

    @Override
    public void closeCustomDialog() {
        closeCustomLoadingDialog();
    }

    @Override
    public void finishActivity() {
        System.gc();
        finish();
        // Set right after finish so the exit slides down instead of using the default animation.
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    @Override
    public void addBean() {
        // Delegates to the presenter with the application context and the inherited user.
        mPresenter.addBean(getApplicationContext(), user);
    }

    public void btnCanel_Click(View view) {
        finishActivity();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls see this intent, and then the
        // presenter handles it.
        setIntent(intent);
        mPresenter.onNewIntent(this, intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // WeChat responses go to the presenter, while onReq above does nothing.
        mPresenter.onResp(baseResp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before the base class does.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the base class, and any loading dialog still showing is
        // closed.
        mPresenter.onDestroy();
        closeCustomLoadingDialog();
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading dialog is also closed on stop, so it does not outlive the visible window.
        closeCustomLoadingDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity with the slide-down exit, but super still runs and its result
        // is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that the views below do not consume, such as a tap outside the grid, closes
        // the window, and returning true marks the event as handled.
        finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }

    @Override
    public void onComplete() {
        // Weibo share callbacks are forwarded unchanged to the presenter.
        mPresenter.onWeiboComplete();
    }

    @Override
    public void onError(UiError uiError) {
        mPresenter.onWeiboError(uiError);
    }

    @Override
    public void onCancel() {
        mPresenter.onWeiboCancel();
    }

}
