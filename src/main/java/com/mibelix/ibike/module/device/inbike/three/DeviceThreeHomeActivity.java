/*
 * Shows a full-width, centered panel that lists seven device functions in a four-column grid and
 * hands each tapped entry to the presenter. During setup, initParam starts the presenter's service
 * and checks two stored share values to decide whether a live track is running. initView then
 * builds the list, switching the first entry between starting and stopping live sharing. Any touch
 * the views do not consume closes the activity, and onDestroy passes the activity back to the
 * presenter after the base teardown.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.three.DeviceThreeHomeContract;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceHomeFunctionAdapter;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceFunction;
import com.mibelix.ibike.presenter.device.DeviceThreeHomePresenter;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceThreeHomeActivity extends BaseMvpCompatActivity<DeviceThreeHomeContract.AbstractDeviceThreeHomePresenter>
    implements DeviceThreeHomeContract.IDeviceThreeHomeView {

    @BindView(R.id.ll_device_home)
    LinearLayout llDeviceHome;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private DeviceHomeFunctionAdapter adapter;

  /**
   * Returns the presenter the base class keeps in mPresenter, which initParam, the item listener
   * and onDestroy all use.
   */
  @Override
  public BasePresenter initPresenter() {
    return DeviceThreeHomePresenter.newInstance();
  }

  @Override
  protected void initParam() {
    super.initParam();
    this.setIsTransAnim(true);
    // The presenter's service is started here with this activity; onDestroy makes the matching
    // call with the same activity.
    mPresenter.initService(this);
    //判断是够是直播状态
    String shareRidingTrack = ShareUtils.getShareRidingTrack(IBikeApp.getContext());
    String sharePersonKey = ShareUtils.getSharePersonKey(IBikeApp.getContext());
    // Live mode needs both values to be non-empty; if either is empty, the flag stays false.
    if (!StringUtil.isEmpty(shareRidingTrack) && !StringUtil.isEmpty(sharePersonKey)){
      isLiveTrack = true;
    }
  }
  /**
   * Starts false at construction and is set only in initParam. initView reads it, so the menu
   * shows the live state only if initParam has run first.
   */
  boolean isLiveTrack = false;
  @Override
  protected int getLayoutId() {
    return R.layout.device_three_activity_home;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    List<DeviceFunction> functions = new ArrayList<>();
    String[] names;
    int[] iconIds;
    // Both branches build the same seven entries and differ only in entry 0. In live mode it is
    // the stop-live label with the stop icon; otherwise it is the live label with the ride icon.
    if (isLiveTrack) {
      names = new String[]{getString(R.string.device_three_stop_live), getString(R.string.device_three_route_booke), getString(R.string.device_team_loc),
          getString(R.string.device_three_record), getString(R.string.device_three_weather),
          getString(R.string.device_three_wifi), getString(R.string.device_three_notification)};
      iconIds = new int[]{R.drawable.icon_vector_device_home_stop, R.drawable.icon_vector_device_route_book, R.drawable.icon_vector_device_team_location,
          R.drawable.icon_vector_device_manage, R.drawable.icon_vector_device_weather, R.drawable.icon_vector_device_wifi,
          R.drawable.icon_vector_device_notify};
      // names and iconIds are paired by index, so both arrays must stay the same length; an extra
      // name would throw ArrayIndexOutOfBoundsException. Each id equals its position: for example,
      // the weather entry gets id 4.
      for (int i = 0; i < names.length; i++) {
        DeviceFunction function = new DeviceFunction();
        function.setName(names[i]);
        function.setIconId(iconIds[i]);
        function.setId(i);
        functions.add(function);
      }
    }else {
    names = new String[]{getString(R.string.device_three_live), getString(R.string.device_three_route_booke), getString(R.string.device_team_loc),
        getString(R.string.device_three_record), getString(R.string.device_three_weather),
        getString(R.string.device_three_wifi), getString(R.string.device_three_notification)};
    iconIds = new int[]{R.drawable.icon_vector_device_home_ride, R.drawable.icon_vector_device_route_book, R.drawable.icon_vector_device_team_location,
        R.drawable.icon_vector_device_manage, R.drawable.icon_vector_device_weather, R.drawable.icon_vector_device_wifi,
        R.drawable.icon_vector_device_notify};
    for (int i = 0; i < names.length; i++) {
      DeviceFunction function = new DeviceFunction();
      function.setName(names[i]);
      function.setIconId(iconIds[i]);
      function.setId(i);
      functions.add(function);
      }
    }
    adapter = new DeviceHomeFunctionAdapter(R.layout.item_device_home_function, functions);
    // Four columns, so the seven entries fill one row of four and one row of three.
    rvList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
    rvList.setAdapter(adapter);
    // The adapter item, not the position, goes to the presenter, which can identify the function
    // by the id set above.
    adapter.setOnItemClickListener((adapter1, view, position) -> {
      DeviceFunction item = adapter.getItem(position);
      mPresenter.onClickItem(item);
    });
    // Clicks on the container are handled by this activity's own onClick.
    llDeviceHome.setOnClickListener(this);
  }


  @Override
  public void finishActivity() {
    finish();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Activity.onTouchEvent only receives touches that no view consumed, so tapping outside the
    // list closes the screen. It finishes on the first such event, including the initial press.
    finish();
    return super.onTouchEvent(event);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Runs once the window exists, so its layout params can be changed. The settings are no
    // padding, centered, full width and height wrapping the content, which makes the activity
    // appear as a panel rather than a full screen.
    View dialogView = getWindow().getDecorView();
//设置界面居中并且无边距等
    dialogView.setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) dialogView.getLayoutParams();
    lp.gravity = Gravity.CENTER;
    // Clears any horizontal offset so the centered gravity is exact.
    lp.x = 0;
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
    getWindowManager().updateViewLayout(dialogView, lp);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Called after the base teardown, with the same activity that initParam passed to initService.
    mPresenter.onDestroy(this);
  }
}
