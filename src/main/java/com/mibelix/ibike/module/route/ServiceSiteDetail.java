/*
 * Shows a service site's address, phone, description, title and image banner, loaded from the
 * server using the id passed in the intent. initView sets up the views and shows a progress
 * dialog. getServiceSiteInfo then sends the request through RecommendRouteService, and MyHandler
 * passes the reply to handleData, which fills the views and stores serviceSite. The address, phone
 * and contact actions do nothing until serviceSite is set. onNewIntent reloads the page for a new
 * id and center point when the activity is reused.
 */
package com.mibelix.ibike.module.route;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.route.bean.ServiceSite;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.GlideImageLoader;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务点详情页
 */
public class ServiceSiteDetail extends BaseActivity {

    private static final String TAG = ServiceSiteDetail.class.getSimpleName();
    private long serviceSiteId = 0; // 本次页面的装备修的id
    private long newIntentServiceSiteId = 0; // 如果从装备修点详情页直接跳转至装备修点详情页，记录其seriviceSiteId
    private MyHandler mHandler = new MyHandler(this);

    /**
     * May become null, because getStringExtra returns null when the caller sends no "centerPoint".
     * openAddress checks for this.
     */
    private String centerPoint = "";
    private ServiceSite serviceSite; // 后台返回的本次页适配的装备修点对象
    private boolean isFromNewIntent = false; // 是否是OnNewIntent载入数据的
    private TextView servicesite_address; // 装备修地址
    private TextView servicesite_phone; // 装备修电话
    private TextView servicesite_description; // 装备修介绍
    private BikeTopBar topBar; // 自定义标题条
    Banner banner;
    /**
     * Filled in parallel with titleArray, one title for each image, and cleared on every reply.
     */
    List<String> bannerArray = new ArrayList<>();
    List<String> titleArray = new ArrayList<>();
    /**
     * Matched in onRequestPermissionsResult to recognize the reply to the call-phone permission
     * request.
     */
    private final int CALLPHONEREQUESTCODE = 100;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Falls back to 0 when the caller sends no "serviceSiteId".
        serviceSiteId = getIntent().getLongExtra("serviceSiteId", 0);

        // 默认从装备修点列表页传过来的地址Point
        centerPoint = getIntent().getStringExtra("centerPoint");
        LogUtil.i(TAG, "centerPoint=" + centerPoint);

        // Calls the no-argument overload below, which only looks up and configures the views.
        initView();
        // The dialog is removed in handleData, or in MyHandler when the reply is null.
        MyProgressDialog.showPD(this);
        // 获取服务器装备修服务点数据
        getServiceSiteInfo(serviceSiteId);
    }

    private void initView() {
        servicesite_address = (TextView) findViewById(R.id.servicesite_address);
        servicesite_phone = (TextView) findViewById(R.id.servicesite_phone);
        servicesite_description = (TextView) findViewById(R.id.servicesite_description);
        topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
        banner = (Banner) findViewById(R.id.servicesite_banner);

        //设置指示器样式
        banner.setBannerStyle(BannerConfig.NUM_INDICATOR_TITLE);
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true); //自动播放
        banner.setDelayTime(3000); //设置轮播时间
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        banner.setOnBannerClickListener((int position) -> {
            // 点击轮播图不做处理
        });

    }

    /**
     * 从网络服务端获取数据:
     * 向后端请求数据,经过处理然后显示
     *
     * @param serviceSiteId 装备修点id
     */
    private void getServiceSiteInfo(long serviceSiteId) {
        RecommendRouteService rr = new RecommendRouteService(this, mHandler);
        List<RequestParameter> parameter = new ArrayList<RequestParameter>();
        parameter.add(new RequestParameter("ton", "" + getToken()));
        parameter.add(new RequestParameter("serviceSiteId", "" + serviceSiteId));
        // Unlike the route search page, the request is sent even when offline. The first flag is
        // true offline and false online.
        boolean isNetConnected = NetUtil.isConnectInternet(getApplicationContext());
        if (isNetConnected) {
            rr.getServiceSiteInfo(parameter, false, true);
        } else {
            rr.getServiceSiteInfo(parameter, true, true);
        }
    }

    private String getToken() {
        UserServiceImpl user = new UserServiceImpl(getApplicationContext());
        return user.getCurrentUser().getToken();
    }

    /**
     * 处理json数据
     *
     * @param jsonString json数据
     */
    private void handleData(String jsonString) {
        try {
            // The dialog is removed before parsing, so it closes even when the JSON is malformed.
            MyProgressDialog.removePD();
            // 传过来的json串转换成一个Object
            JSONObject json;
            json = new JSONObject(jsonString);
            // 获得字段status的值
            String status = json.getString("status");
            // 获得字段func的值
            String func = json.getString("func");
            if ("ok".equals(status)) {
                if ("getServiceSiteInfo".equals(func)) {
                    // serviceSite is set only for an "ok" reply whose func matches. Until then the
                    // click handlers below do nothing.
                    serviceSite = ServiceSite.jsonToServiceSite(json.getJSONObject("serviceSite"));

                    /**装备修点地址、电话、介绍*/
                    servicesite_address.setText(serviceSite.getAddress());
                    servicesite_phone.setText(serviceSite.getPhone());
                    servicesite_description.setText(serviceSite.getServiceDesc());
                    topBar.setCenterText(serviceSite.getTitle());
                    String text = serviceSite.getDisplayImage();
                    // A comma-separated list of image addresses; for example, "a.jpg,b.jpg" gives
                    // two banner pages.
                    String[] images = text.split(",");
                    LogUtil.v("displayImage===" + text);
                    // Cleared once a reply has been shown, whether it came from the first launch
                    // or from onNewIntent.
                    isFromNewIntent = false;
                    // Clearing stops a reload from onNewIntent from adding its images after those
                    // of the previous site.
                    bannerArray.clear();
                    titleArray.clear();
                    for (int i = 0; i < images.length; i++) {
                        bannerArray.add(images[i]);
                        // Every page gets the same title, built from the site's service scope.
                        titleArray.add("服务：" + ServiceSite.getServiceCategoty(serviceSite.getServiceScope()));
                    }

                    // The banner is hidden when there are no images and restarted with the new
                    // lists otherwise.
                    if (bannerArray.size() < 1) {
                        banner.setVisibility(View.GONE);
                    } else {
                        banner.setVisibility(View.VISIBLE);
                        banner.setImages(bannerArray);
                        banner.setBannerTitles(titleArray);
                        banner.start();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从地址点击进入地图页面，打开后会定位服务点的位置,以服务点地址为地图中心点。
     *
     * @param v
     */
    public void openAddress(View v) {
        if (serviceSite != null) {
            Intent intent = new Intent(ServiceSiteDetail.this, PositionInMapActivity.class);
            intent.putExtra("type", "single_site");
            intent.putExtra("ServiceSite", serviceSite);
            // The map center comes from the caller's point unless that point is absent or contains
            // "POINT". In those cases it is taken from the site's own servicePoint.
            if (centerPoint != null && !centerPoint.isEmpty()) {
                if (centerPoint.contains("POINT")) {
                    String pointString = serviceSite.getServicePoint();
                    // Drops the first six characters and the last one, then splits on a space. For
                    // example, "POINT(120.1 30.2)" becomes "120.1,30.2".
                    String points = pointString.substring(6, pointString.length() - 1);
                    String pointArray[] = points.split(" ");
                    intent.putExtra("centerPoint", pointArray[0] + "," + pointArray[1]);
                } else {
                    // A caller point without "POINT" is passed through unchanged.
                    intent.putExtra("centerPoint", centerPoint);
                }
            } else {
                String pointString = serviceSite.getServicePoint();
                String points = pointString.substring(6, pointString.length() - 1);
                String pointArray[] = points.split(" ");
                intent.putExtra("centerPoint", pointArray[0] + "," + pointArray[1]);
            }
            startActivity(intent);
        }
    }

    /**
     * 点击拨打电话
     *
     * @param v
     */
    public void openPhone(View v) {
        if (serviceSite != null) {
            toCallPhone();
        }
    }

    private void toCallPhone() {
        //添加兼容动态权限申请
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // When the permission is missing, an explanation is shown first. The system request is
            // made only if the user agrees, and its result arrives in onRequestPermissionsResult.
            UtilsL.showPermissionTip(this,
                    "黑鸟单车需要电话权限来拨打电话",
                    "",
                    (granted) -> {
                        if (granted) {
                            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                                    CALLPHONEREQUESTCODE);
                        }
                    },
                    Manifest.permission.CALL_PHONE);
            // Returns without calling; after a grant, the call is placed from the permission
            // callback instead.
            return;
        }

        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + serviceSite.getPhone())));
    }

    /**
     * 权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CALLPHONEREQUESTCODE:
                // A grant places the call at once. A SecurityException from startActivity is
                // ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { //允许权限
                    try {
                        startActivity(new Intent(
                                Intent.ACTION_CALL,
                                Uri.parse("tel:" + serviceSite.getPhone())));
                    } catch (SecurityException e) {
                    }
                } else { //拒绝权限 弹窗提示去设置
                    // A denial or an empty result opens a non-cancelable dialog whose action leads
                    // to the system's app management settings.
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(ServiceSiteDetail.this);
                    builder.setTitle("拨打电话权限被禁止")
                            .setMessage("请在应用管理中打开【黑鸟单车】的拨打电话权限，以保证【黑鸟单车】能够正常运行。")
                            .addAction(0, "去设置", 2, (confirmDialog, which) -> {
                                confirmDialog.dismiss();

                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivity(intent);
                            });
                    QMUIDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
            default:
                // Request codes other than the call-phone one go to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 打开与服务点联系人的聊天页
     *
     * @param view
     */
    public void openCustom(View view) {
        if (serviceSite != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The chat opens with the site's contact account as friendId, type 0 and the contact's
            // name.
            bundle.putLong("friendId", serviceSite.getContactAccountId());
            bundle.putInt("type", 0);
            bundle.putString("name", serviceSite.getContact());
            intent.putExtras(bundle);
            intent.setClass(this, ChatActivity.class);
            startActivity(intent);
        }
    }

    public void BackClick(View view) {
        this.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.d(TAG, "onRestart()");
    }

    /*如果当前activity是在栈顶的时候，再次启动这个activity，那么这个最新的Intent就是传过来的Intent*/

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Set before the reload; handleData clears it once the new reply is shown.
        isFromNewIntent = true;
        if (intent != null) {
            // The -1000 default is used only in this log line; the reload below falls back to 0.
            LogUtil.i(TAG, "serviceSiteId=" + Long.valueOf(intent.getLongExtra("serviceSiteId", -1000))
                    + ",centerPoint=" + intent.getStringExtra("centerPoint"));
            // The reload uses newIntentServiceSiteId, while serviceSiteId keeps the id from the
            // first launch.
            newIntentServiceSiteId = intent.getLongExtra("serviceSiteId", 0);
            // Replaces the previous center point and may be null when the new intent has no
            // "centerPoint".
            centerPoint = intent.getStringExtra("centerPoint");
            MyProgressDialog.showPD(this);
            getServiceSiteInfo(newIntentServiceSiteId);
        } else {
            newIntentServiceSiteId = 0;
        }
    }

    /**
     * MyHandler:接收服务端返回的数据,交给页面处理
     */

    private static class MyHandler extends Handler {
        /**
         * Held weakly so that a queued reply does not keep a closed page alive.
         */
        private final WeakReference<ServiceSiteDetail> mWeakReference;

        public MyHandler(ServiceSiteDetail activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The activity is read from the weak reference per message; once gone or finishing,
            // the message is ignored.
            ServiceSiteDetail mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.isFinishing())
                return;

            String jsonString = (String) msg.obj;
            // A null payload removes the progress dialog and shows a service-error toast, and
            // handleData is not called.
            if (jsonString == null) {
                MyProgressDialog.removePD();
                // jsonString为null表示服务端没有数据返回,说明服务端出现了问题
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
            } else {
                // 处理数据
                mActivity.handleData(jsonString);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.servicesite_detail;
    }
}
