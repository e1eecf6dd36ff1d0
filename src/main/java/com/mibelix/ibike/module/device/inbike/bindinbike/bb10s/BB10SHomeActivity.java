/*
 * Shows a two-item function menu in a centred, full-width window and passes item taps to the
 * presenter. initParam sets isLiveTrack when the stored riding-track and person-key values are
 * both non-empty. That flag switches the first item between its start-live and stop-live label and
 * icon, so it only affects the menu if initParam runs before initView. The presenter binds its
 * background service in initParam and releases it in onDestroy.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike.bb10s;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceHomeFunctionAdapter;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceFunction;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BB10SHomeActivity extends BaseMvpCompatActivity<BB10SHomeContract.AbstractBB10SHomePresenter> implements BB10SHomeContract.IBB10SHomeView {

    @BindView(R.id.ll_device_home)
    LinearLayout llDeviceHome;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private DeviceHomeFunctionAdapter adapter;
    /**
     * Set to true only in initParam and never reset here; it picks the labels and icons built in
     * initView.
     */
    boolean isLiveTrack = false;

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_home;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Both branches build items with ids 0 and 1. The presenter treats id 0 as the live action
        // and id 1 as team location, so the array order must keep that pairing.
        List<DeviceFunction> list = new ArrayList<>();
        if (isLiveTrack) {
            String[] name = {getString(R.string.device_three_stop_live), getString(R.string.device_team_loc)};
            int[] iconId = {R.drawable.icon_vector_device_home_stop, R.drawable.icon_vector_device_team_location};
            for (int i = 0; i < 2; i++) {
                DeviceFunction function = new DeviceFunction();
                function.setName(name[i]);
                function.setIconId(iconId[i]);
                function.setId(i);
                list.add(function);
            }
        } else {
            String[] name = {getString(R.string.device_three_live), getString(R.string.device_team_loc)};
            int[] iconId = {R.drawable.icon_vector_device_home_ride, R.drawable.icon_vector_device_team_location};
            for (int i = 0; i < 2; i++) {
                DeviceFunction function = new DeviceFunction();
                function.setName(name[i]);
                function.setIconId(iconId[i]);
                function.setId(i);
                list.add(function);
            }
        }


        adapter = new DeviceHomeFunctionAdapter(R.layout.item_device_home_function, list);
        // Two spans in a vertical staggered grid place the two items side by side in one row.
        rvList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvList.setAdapter(adapter);
        // Maps the tapped position back to its DeviceFunction; the presenter branches on that
        // item's id.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            DeviceFunction item = adapter.getItem(position);
            mPresenter.onClickItem(item);
        });

        llDeviceHome.setOnClickListener(this);
    }

    @Override
    protected void initParam() {
        super.initParam();
        setIsTransAnim(true);
        mPresenter.initService(this);
        String shareRidingTrack = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
        String sharePersonKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
        // Same test the presenter repeats at click time; if either value is empty, the menu offers
        // starting a live session.
        if (!StringUtil.isEmpty(shareRidingTrack) && !StringUtil.isEmpty(sharePersonKey)) {
            isLiveTrack = true;
        }
    }


    @Override
    public void finishActivity() {
        this.finish();
    }


    /**
     * Activity.onTouchEvent receives only touches that no child view consumed, so tapping outside
     * the menu items closes the screen.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    /**
     * Clears the decor padding and makes the window match the screen width, wrap its content
     * height and sit centred. updateViewLayout is needed because changing the params after
     * attachment does not apply them by itself.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View decorView = getWindow().getDecorView();
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) decorView.getLayoutParams();
        lp.gravity = Gravity.CENTER;
        lp.x = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindowManager().updateViewLayout(decorView, lp);
    }

    @Override
    public BasePresenter initPresenter() {
        return BB10SHomePresenter.newInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter send its closing notification and unbind the service.
        mPresenter.onDestroy(this);
    }
}
