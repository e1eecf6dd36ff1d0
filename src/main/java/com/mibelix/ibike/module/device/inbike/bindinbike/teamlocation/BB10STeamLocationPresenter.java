/*
 * Shows teammates' positions and a chosen route book on a map. The AMap location client supplies a
 * single fix of the user's own position, and the map is centred on it. The server is then polled
 * every 20 seconds for teammates' positions, and each one is handed to the view with its distance
 * and heading from that fix. Server replies come back through a Handler that holds the presenter
 * weakly and are parsed in callBack. A bound Bind10SService receives the team key and interval
 * read from the "team_location" preferences. Route books picked in another activity are read from
 * disk off the main thread and drawn as a polyline with start and end markers.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike.teamlocation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.bindinbike.Bind10SService;
import com.mibelix.ibike.module.device.inbike.three.helper.LatLngMatrixInfo;
import com.mibelix.ibike.module.ride.RideTeamLocationDialogActivity;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.GaoDeMapUtils;
import com.mibelix.ibike.util.GeoLocation;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BB10STeamLocationPresenter extends
        BB10STeamLocationContract.AbstractBB10STeamLocationPresenter implements
        AMapLocationListener {

    private static final String TAG = "TeamLocationPresenter";
    /** 团队定位的请求码 */
    private static final int REQUEST_CODE_TEAM_LOCATION = 1;
    /** 路书页面的请求码 */
    private static final int REQUEST_CODE_GET_ROUTE_BOOK = 2;
    public AMapLocationClient mLocClient = null;
    /**
     * Makes sure the first valid fix runs the map and team setup only once.
     */
    private boolean isFirstShow = true;
    /** 是否是第一次加载队员的位置 */
    private boolean isFirstTeamLocation = true;
    /** 是否加载队员的位置 */
    private boolean isShowTeamLocation = false;
    /**
     * A Handler built with the no-argument constructor uses the constructing thread's Looper, so
     * server replies reach callBack on that thread.
     */
    private MyHandler myHandler = new MyHandler(this);
    /**
     * Our own position from the single accepted fix. It is null until then and is used for member
     * distances, headings and the extras sent to the team dialog.
     */
    private LatLng currentLatLng;
    /**
     * Subscription for the 20-second polling timer; it is replaced on each restart.
     */
    private Disposable checkLocDisposable;
    /**
     * Team key cached from preferences; when it is empty, no polling is scheduled and team
     * drawings are removed.
     */
    private String teamKey;
    private User user;
    private UserService userService;
    private BB10SConnect BB10SConnect;
    /**
     * Null until onServiceConnected, and again after a disconnect or onDestroy.
     */
    private Bind10SService BB10SService;

    /**
     * Holds the presenter only weakly, so pending network messages do not keep it alive after the
     * screen is gone. Once the presenter has been collected, messages are dropped instead of
     * reaching callBack.
     */
    private static class MyHandler extends Handler {

        /** 弱引用 */
        private WeakReference<BB10STeamLocationPresenter> mWeakReference;

        private MyHandler(BB10STeamLocationPresenter t) {
            mWeakReference = new WeakReference<BB10STeamLocationPresenter>(t);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference == null) {
                return;
            }
            BB10STeamLocationPresenter presenter = mWeakReference.get();
            if (presenter == null) {
                return;
            }
            presenter.callBack(msg);
        }
    }

    /**
     * Parses a JSON reply and acts only when status is "ok" and func is "checkUserLocation". A
     * missing status, func or locations key throws JSONException, which is logged and the reply is
     * dropped.
     */
    @Override
    public void callBack(Message msg) {
        if (msg.obj == null) {
            return;
        }
        String result = (String) msg.obj;
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            String func = jsonObject.getString("func");
            if ("ok".equals(status) && "checkUserLocation".equals(func)) {
                JSONArray array = jsonObject.getJSONArray("locations");
                List<UserLocation> locations = new ArrayList<UserLocation>();
                List<LatLng> latLngs = new ArrayList<LatLng>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject locObject = array.getJSONObject(i);
                    UserLocation userLocation = UserLocation
                            .parseJSON(locObject);
                    LatLng currentLatLng1 = new LatLng(userLocation.getLat(),
                            userLocation.getLng());
                    // Distance is the straight-line metres from our fix, truncated to long; for
                    // example, 123.9 m becomes 123. Distance and heading stay unset while no fix
                    // exists.
                    if (currentLatLng != null) {
                        long distance = (long) AMapUtils
                                .calculateLineDistance(currentLatLng1,
                                        currentLatLng);
                        userLocation.setDistance(distance);
                        userLocation.setHeading(PublicUtils.GetDirection(userLocation.getDistance(),
                                currentLatLng.latitude, currentLatLng.longitude,
                                userLocation.getLat(), userLocation.getLng()));
                    }
                    latLngs.add(currentLatLng1);
                    locations.add(userLocation);
                }

                // On the first non-empty reply, the camera fits the box spanning all members with
                // 50 px padding, and the flag is cleared so later polls leave the zoom alone. With
                // an empty list the flag stays true, so every poll re-centres on our fix until
                // members appear.
                if (isFirstTeamLocation && locations.size() > 0) {
                    LatLngMatrixInfo latLngMatrixInfo = GaoDeMapUtils
                            .getMaxLatLng(latLngs);
                    if (latLngMatrixInfo != null) {
                        isFirstTeamLocation = false;
                        CameraUpdate msgLatLng = CameraUpdateFactory
                                .newLatLngBounds(
                                        LatLngBounds
                                                .builder()
                                                .include(
                                                        latLngMatrixInfo
                                                                .getMaxLatLng())
                                                .include(
                                                        latLngMatrixInfo
                                                                .getMinLatLng())
                                                .build(), 50);
                        mIView.updateCameraUpdate(msgLatLng);
                    }
                } else if (isFirstTeamLocation) {
                    mIView.moveMapCenter(currentLatLng);
                }

                // The view redraws on every accepted reply, even when the list is empty.
                mIView.drawTeamLocation(locations);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parse event info error!", e);
            return;
        }
    }

    public static BB10STeamLocationPresenter newInstance() {
        return new BB10STeamLocationPresenter();
    }

    @Override
    public BB10STeamLocationContract.IBB10STeamLocationModel getModel() {
        return BB10STeamLocationModel.newInstance();
    }

    @Override
    public void onStart() {
    }

    /**
     * Binds only while no service is held. The connection object is reused and later unbound in
     * onDestroy, and the bind result is only logged.
     */
    @Override
    public void initService(BB10STeamLocationActivity activity) {
        LogUtil.e(TAG, "initService ");
        if (BB10SService == null) {
            Intent intent = new Intent(activity, Bind10SService.class);
            try {
                if (BB10SConnect == null) {
                    BB10SConnect = new BB10SConnect();
                }
                boolean isConnect = activity.bindService(intent, BB10SConnect,
                        Context.BIND_AUTO_CREATE);
                LogUtil.e(TAG, "bind service is " + isConnect);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        }

    }

    /**
     * Asks for high-accuracy fixes every 1000 ms without address lookup. If the client cannot be
     * built, no fix arrives and the team setup in onLocationChanged never runs.
     */
    @Override
    public void initLocation(Context context) {
        try {
            mLocClient = new AMapLocationClient(context);
        } catch (Exception e) {
            LogUtil.e(TAG, "create location client error!", e);
            return;
        }
        mLocClient.setLocationListener(this);
        // 设置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(1000);
        // 设置是否返回地址信息（默认返回地址信息）
        option.setNeedAddress(false);

        mLocClient.setLocationOption(option);
        mLocClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation bdLocation) {
        // A fix with a non-zero error code is ignored and the client keeps running until a valid
        // one arrives.
        if (bdLocation.getErrorCode() != 0) {
            return;
        }
        currentLatLng = new LatLng(bdLocation.getLatitude(),
                bdLocation.getLongitude());

        // Order matters: checkTeamKey loads teamKey before startCheckUserLocation reads it.
        // initFirstTeamLocation may then clear the first-reply camera fit when a route book title
        // is saved.
        if (isFirstShow) {
            isFirstShow = false;
            GeoLocation geoLocation = new GeoLocation(
                    bdLocation.getLatitude(), bdLocation.getLongitude(),
                    bdLocation.getAltitude(), bdLocation.getAccuracy(),
                    bdLocation.getTime());
            mIView.updateMyLocationData(geoLocation);
            mIView.moveMapCenter(currentLatLng);
            checkTeamKey(false);
            startCheckUserLocation();
            initFirstTeamLocation();
        }

        // After the first valid fix the client is stopped and released, so currentLatLng is not
        // refreshed unless initLocation runs again.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stopLocation();
            mLocClient = null;
        }

    }

    /**
     * 初始化时默认显示路书或者队员的位置
     */
    private void initFirstTeamLocation() {
        // A stored route book title clears isFirstTeamLocation, so the first team reply neither
        // refits nor re-centres the camera.
        String routeBookTitle = ShareUtils.getDeviceDeviceRouteBook(IBikeApp
                .getContext());
        if (!StringUtil.isEmpty(routeBookTitle)) {
            isFirstTeamLocation = false;
        }
    }

    /**
     * Reads teamKey and the interval setting (default 1) from the "team_location" preferences.
     * With isReload, a present key re-arms the first-reply camera fit. The key is passed to the
     * service only if it is bound at that moment; no key removes the team drawings.
     */
    private void checkTeamKey(boolean isReload) {
        SharedPreferences prefs = IBikeApp.getContext().getSharedPreferences(
                "team_location", Context.MODE_PRIVATE);
        teamKey = prefs.getString("teamKey", null);
        if (isReload) {
            if (!StringUtil.isEmpty(teamKey)) {
                isFirstTeamLocation = true;
            }
        }
        int locationMode = prefs.getInt("interval", 1);
        if (!StringUtil.isEmpty(teamKey)) {
            if (BB10SService != null) {
                try {
                    BB10SService.setTeamLocationInfo(teamKey, locationMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            mIView.removeTeamLocation();
        }
    }

    @Override
    public void onActivityStart() {
        isShowTeamLocation = true;
    }

    /**
     * 开始检查用户的位置
     */
    private void startCheckUserLocation() {
        // Cancels any running poll first so that reloads never stack timers. interval(0, 20) fires
        // at once and then every 20 seconds, and its ticks are delivered on the main thread.
        disposeCheckLocation();
        if (StringUtil.isEmpty(teamKey)) {
            return;
        }
        checkLocDisposable = Observable.interval(0, 20, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        sendWatchUserLocation();
                    }
                });
    }

    private void sendWatchUserLocation() {
        // Ticks keep firing while the screen is stopped but are dropped until onActivityStart sets
        // the flag. Because the flag starts false, a tick before onActivityStart is also dropped.
        if (!isShowTeamLocation) {
            return;
        }
        checkUserLocFormServer();
    }

    /**
     * 获取组队队员的实时位置
     *
     */
    private void checkUserLocFormServer() {
        if (StringUtil.isEmpty(teamKey)) {
            return;
        }
        // The user service and current user are created on the first request and reused
        // afterwards. The reply arrives as a Message on myHandler and ends up in callBack.
        if (user == null || userService == null) {
            userService = new UserServiceImpl(IBikeApp.getContext());
            user = userService.getCurrentUser();
        }
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("teamKey", teamKey));
        userService.checkUserLocation(params, myHandler);

    }

    @Override
    public void onActivityStop() {
        isShowTeamLocation = false;
    }

    @Override
    public void onTeamLocationClick() {
        Intent intent = new Intent();
        if (currentLatLng != null) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00000");
            // The coordinates are already GCJ-02 and are formatted to five
            // decimals, e.g. 30.123456 becomes "30.12346". Both extras are left out if there has
            // been no fix yet.
            intent.putExtra("currentLat", decimalFormat.format(currentLatLng.latitude));
            intent.putExtra("currentLng", decimalFormat.format(currentLatLng.longitude));
        }
        // The dialog's result returns to onActivityResult under REQUEST_CODE_TEAM_LOCATION.
        mIView
                .startNewActivityForResult(RideTeamLocationDialogActivity.class,
                        intent, REQUEST_CODE_TEAM_LOCATION);
    }

    @Override
    public void goToRouteBookActivity() {
        if (mIView == null) {
            return;
        }
        Intent intent = new Intent();
        // The route book screen is opened with isRiding true, and the chosen title comes back
        // through onActivityResult under REQUEST_CODE_GET_ROUTE_BOOK.
        intent.putExtra("isRiding", true);
        mIView
                .startNewActivityForResult(RouteBookActivity.class, intent,
                        REQUEST_CODE_GET_ROUTE_BOOK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TEAM_LOCATION) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful team dialog may have changed the saved key, so it is re-read and
                // polling restarts with an immediate tick.
                checkTeamKey(true);
                startCheckUserLocation();
            }
        } else if (requestCode == REQUEST_CODE_GET_ROUTE_BOOK) {
            // Returning with no data or no extras clears any route line already drawn.
            if (data == null) {
                mIView.clearDrawLine();
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                mIView.clearDrawLine();
                return;
            }
            mIView.setIsHasShowRbDescriptionSmall(false);
            String title = bundle.getString("routeBookName");
            ShareUtils.saveDeviceRouteBook(IBikeApp.getContext(), title);
            getRouteBook(title);
        }
    }

    @Override
    public void getRouteBook(final String title) {
        // Disposing the previous load first means only the latest title's route book reaches the
        // view. The disk read runs on a new thread and the result is drawn on the main thread.
        disposeRouteBook();
        getRouteBookDisposable = Observable.create(new ObservableOnSubscribe<RouteBook>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<RouteBook> emitter) throws Exception {
                RouteBook routeBook = RouteBookHelper.getRouteBookFromDisk(title);
                emitter.onNext(routeBook);
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RouteBook>() {
                    @Override
                    public void accept(@NonNull RouteBook routeBook) throws Exception {
                        drawRouteBook(routeBook);
                    }
                });
    }

    private void drawRouteBook(RouteBook routeBook) {
        // Loads that finish after the view is gone are ignored.
        if (mIView == null) {
            return;
        }
        mIView.drawRouteBook(routeBook);
    }

    @Override
    public void drawRouteBook(AMap aMap, List<LatLng> list) {
        if (aMap == null) {
            return;
        }
        // The old markers and polyline are removed first, so a null or empty list simply clears
        // the route.
        if (routeBookEndMarker != null) {
            routeBookEndMarker.remove();
            routeBookEndMarker = null;
        }
        if (routeBookStartMarker != null) {
            routeBookStartMarker.remove();
            routeBookStartMarker = null;
        }

        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
        if (list == null) {
            return;
        }
        int size = list.size();
        if (size == 0) {
            return;
        }

        // Pads the caller's list in place by repeating the first point, while size keeps the
        // original count. For example, [A] becomes [A, A, A] and both markers land on A; [A, B]
        // becomes [A, B, A] and the end marker is on B.
        if (size < 3) {
            // 点数不足3个时用起点补齐
            for (int i = size; i < 3; i++) {
                list.add(list.get(0));
            }
        }

        LatLng start = list.get(0);
        LatLng end = list.get(size - 1);

        BitmapDescriptor bg = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_turn_start_s);
        routeBookStartMarker = aMap.addMarker(new MarkerOptions()
                .position(start).icon(bg));
        Bundle startBundle = new Bundle();
        // Each marker carries a Bundle with a type (99 for start, 100 for end) and its point as
        // its attached object, for code that reads markers back.
        startBundle.putInt("type", 99);
        startBundle.putParcelable("pointStart", start);
        routeBookStartMarker.setObject(startBundle);

        BitmapDescriptor endBg = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
        routeBookEndMarker = aMap.addMarker(new MarkerOptions()
                .position(end).icon(endBg));
        Bundle endBundle = new Bundle();
        endBundle.putInt("type", 100);
        endBundle.putParcelable("pointEnd", end);
        routeBookEndMarker.setObject(endBundle);

        List<LatLng> points = list;
        overlay = aMap.addPolyline(new PolylineOptions().width(8)
                .color(Color.rgb(88, 134, 214)).addAll(points));
        // The descriptors are recycled only after both markers have been added.
        bg.recycle();
        endBg.recycle();

    }

    @Override
    public void onDestroy(BB10STeamLocationActivity context) {
        // Disposing both streams first stops timer ticks and pending disk loads from reaching the
        // view during teardown.
        disposeCheckLocation();
        disposeRouteBook();
        // Unbinds whenever a connection was made, even before it connects or after it disconnects.
        if (BB10SConnect != null) {
            try {
                context.unbindService(BB10SConnect);
            } catch (Exception e) {
                LogUtil.e(TAG, "unbind error");
            }
            BB10SService = null;
            BB10SConnect = null;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }
        // Stops a location client that is still running because no valid fix ever arrived.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stopLocation();
            mLocClient = null;
        }
    }

    private void disposeCheckLocation() {
        // Nulls the field only while the subscription is still active. An already disposed one
        // stays referenced until the next start replaces it.
        if (checkLocDisposable != null && !checkLocDisposable.isDisposed()) {
            checkLocDisposable.dispose();
            checkLocDisposable = null;
        }
    }

    /**
     * Bind10SService 的连接回调
     */
    private class BB10SConnect implements ServiceConnection {

        /**
         * The cast expects the binder type Bind10SService.BB10Smsgbind. The stored service is what
         * checkTeamKey later uses to pass the team key and interval.
         */
        @Override
        synchronized public void onServiceConnected(ComponentName name,
                                                    IBinder service) {
            BB10SService = ((Bind10SService.BB10Smsgbind) service)
                    .getService();
            BB10SService.isConnect();
            LogUtil.e(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the service makes checkTeamKey skip it until it reconnects. The connection
            // object is kept so that onDestroy still unbinds.
            BB10SService = null;
        }
    }

    /**
     * Route polyline and markers from the last drawRouteBook call; each call removes and replaces
     * them.
     */
    private Polyline overlay;
    private Marker routeBookStartMarker, routeBookEndMarker;
    /**
     * Pending disk load of a route book, disposed before a new load starts and in onDestroy.
     */
    private Disposable getRouteBookDisposable;

    private void disposeRouteBook() {
        if (getRouteBookDisposable != null && !getRouteBookDisposable.isDisposed()) {
            getRouteBookDisposable.dispose();
            getRouteBookDisposable = null;
        }
    }
}
