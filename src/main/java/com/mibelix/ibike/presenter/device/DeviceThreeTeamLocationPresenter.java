/*
 * Shows the rider's team on a map and an optional route book. One successful location fix starts
 * everything: a team key and interval are read from the "team_location" preferences and passed to
 * the bound device service. If a key exists, the server is polled every 20 seconds for teammates'
 * positions. Replies come back through MyHandler into callBack, which adds distance and heading
 * from the fix and gives the list to the view. Requests go out only while isShowTeamLocation is
 * true, between onActivityStart and onActivityStop. A route book chosen in another activity is
 * read from disk off the main thread and drawn as start and end markers with a polyline. onDestroy
 * stops polling, loading, binding and location.
 */
package com.mibelix.ibike.presenter.device;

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
import android.os.RemoteException;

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
import com.mibelix.ibike.contract.device.three.DeviceThreeTeamLocationContract;
import com.mibelix.ibike.model.device.DeviceThreeTeamLocationModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeTeamLocationActivity;
import com.mibelix.ibike.module.device.inbike.three.helper.LatLngMatrixInfo;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceThreeTeamLocationPresenter extends DeviceThreeTeamLocationContract.AbstractDeviceThreeTeamLocationPresenter implements AMapLocationListener {
    private final static String TAG = "TeamLocationPresenter";
    /**
     * Set in initLocation and set back to null after the first successful fix or in onDestroy, so
     * a non-null value means location is still running.
     */
    public AMapLocationClient mLocClient = null;
    private boolean isFirstShow = true;
    /**
     * When true, the next non-empty team reply moves the camera to fit all teammates. It is
     * cleared once that happens, or when a saved route book should keep the camera where it is.
     */
    private boolean isFirstTeamLocation = true;
    /**
     * Written in onLocationChanged. Because the client stops after the first good fix, it usually
     * holds that one position for the rest of the screen's life.
     */
    private LatLng currentLatLng;
    private boolean isShowTeamLocation = false;
    private IDeviceThreeService deviceThreeService;
    private DeviceThreeConnect deviceThreeConnect;
    /**
     * Holds the result of bindService, so onDestroy unbinds only a connection that was really
     * made.
     */
    private boolean isBind = false;
    private String teamKey;
    private final static int REQUEST_CODE_TEAM_LOCATION = 1;
    private final static int REQUEST_CODE_GET_ROUTE_BOOK = 2;
    /**
     * Receives the server reply for checkUserLocation. The presenter is reached only through a
     * weak reference, so a pending message does not keep a destroyed presenter in memory.
     */
    private MyHandler myHandler = new MyHandler(this);
    private UserService userService;
    private User user;
    private Disposable checkLocDisposable;
    private Disposable getRouteBookDisposable;
    private Polyline overlay;
    private Marker routeBookStartMarker;
    private Marker routeBookEndMarker;

    public static DeviceThreeTeamLocationPresenter newInstance() {
        return new DeviceThreeTeamLocationPresenter();
    }

    /**
     * Hands messages to callBack if the presenter still exists. If it has been garbage collected,
     * the message is dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DeviceThreeTeamLocationPresenter> mWeakReference;

        private MyHandler(DeviceThreeTeamLocationPresenter deviceThreeTeamLocationPresenter) {
            this.mWeakReference = new WeakReference<>(deviceThreeTeamLocationPresenter);
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            final DeviceThreeTeamLocationPresenter deviceThreeTeamLocationPresenter;
            if (mWeakReference == null) {
                return;
            }
            deviceThreeTeamLocationPresenter = mWeakReference.get();
            if (deviceThreeTeamLocationPresenter == null) {
                return;
            }
            deviceThreeTeamLocationPresenter.callBack(message);
        }
    }

    /**
     * Expects message.obj to be a JSON string. Only a reply with status "ok" and func
     * "checkUserLocation" is used. A missing key or bad JSON is caught and logged, and the map is
     * left as it was.
     */
    @Override
    public void callBack(Message message) {
        LogUtil.e(TAG, "ret:" + message.obj);
        if (message.obj != null) {
            String ret = (String) message.obj;
            try {
                JSONObject json = new JSONObject(ret);
                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status) && "checkUserLocation".equals(func)) {
                    JSONArray jsonArray = json.getJSONArray("locations");
                    List<UserLocation> userLocations = new ArrayList<>();
                    List<LatLng> latLngs = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);
                        UserLocation userLocation = UserLocation.parseJSON(jObject);
                        LatLng latLng = new LatLng(userLocation.getLat(), userLocation.getLng());
                        // Distance and heading are filled in only once a fix exists. Before that,
                        // each UserLocation keeps whatever parseJSON gave it.
                        if (currentLatLng != null) {
                            // calculateLineDistance gives metres as a float, and the cast cuts off
                            // the fraction, so 152.8 m is stored as 152.
                            long distance = (long) AMapUtils.calculateLineDistance(latLng, currentLatLng);
                            userLocation.setDistance(distance);
                            userLocation.setHeading(PublicUtils.GetDirection(userLocation.getDistance(), currentLatLng.latitude, currentLatLng.longitude,
                                    userLocation.getLat(), userLocation.getLng()));
                        }
                        latLngs.add(latLng);
                        userLocations.add(userLocation);
                    }
                    // Frames the camera once, using the bounding corners of all teammate points
                    // with 50 px of padding. The flag is cleared only if getMaxLatLng returns a
                    // result, so a null result means the next reply tries again.
                    if (isFirstTeamLocation && userLocations.size() > 0) {
                        LatLngMatrixInfo latLngMatrixInfo = GaoDeMapUtils.getMaxLatLng(latLngs);
                        if (latLngMatrixInfo != null) {
                            isFirstTeamLocation = false;
                            LatLngBounds latLngBounds = LatLngBounds.builder()
                                    .include(latLngMatrixInfo.getMaxLatLng())
                                    .include(latLngMatrixInfo.getMinLatLng())
                                    .build();
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds, 50);
                            mIView.updateCameraUpdate(cameraUpdate);
                        }
                    } else if (isFirstTeamLocation) {
                        mIView.moveMapCenter(currentLatLng);
                    }
                    // Runs for every good reply, including an empty list, so the view is redrawn
                    // from each reply.
                    mIView.drawTeamLocation(userLocations);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "parse event info error!", e);
            }
        }
    }

    /**
     * Binds only when no service interface is held yet. The interface arrives later in
     * DeviceThreeConnect.onServiceConnected, because binding is asynchronous. If bindService
     * throws, the error is logged and isBind keeps its old value.
     */
    @Override
    public void initService(DeviceThreeTeamLocationActivity deviceThreeTeamLocationActivity) {
        LogUtil.e(TAG, "initService ");
        if (deviceThreeService == null) {
            Intent deviceThreeIntent = new Intent(deviceThreeTeamLocationActivity, DeviceThreeService.class);
            try {
                if (deviceThreeConnect == null) {
                    deviceThreeConnect = new DeviceThreeConnect();
                }
                isBind = deviceThreeTeamLocationActivity.bindService(deviceThreeIntent, deviceThreeConnect, Context.BIND_AUTO_CREATE);
                LogUtil.e(TAG, "bind service is " + isBind);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        }
    }

    @Override
    public void onStart() {

    }

    /**
     * Asks for high-accuracy fixes every second with no address lookup. If the client cannot be
     * created, no fix ever arrives, so team polling and the team-key setup in onLocationChanged
     * never start.
     */
    @Override
    public void initLocation(Context mContext) {
        try {
            mLocClient = new AMapLocationClient(mContext);
        } catch (Exception ex) {
            LogUtil.e(TAG, "create location client error!", ex);
            return;
        }
        mLocClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(1000L);
        option.setNeedAddress(false);
        mLocClient.setLocationOption(option);
        mLocClient.startLocation();
    }

    /**
     * A fix with a non-zero error code is ignored and the client keeps running, so the next try
     * comes about a second later. Only the first good fix shows the rider and starts the team
     * work.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location.getErrorCode() != 0) {
            return;
        }
        currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (isFirstShow) {
            isFirstShow = false;
            GeoLocation geoLocation = new GeoLocation(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                    location.getAccuracy(), location.getTime());
            mIView.updateMyLocationData(geoLocation);
            mIView.moveMapCenter(currentLatLng);
            // Must run before startCheckUserLocation, because that method reads teamKey, which is
            // loaded here. The service gets the key only if it is already connected at this
            // moment.
            checkTeamKey(false);
            startCheckUserLocation();
            initFirstTeamLocation();
        }
        // only a single fix is needed, so stop locating afterwards
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stopLocation();
            mLocClient = null;
        }
    }

    /**
     * A saved route book name turns off the first team framing, so the first team reply does not
     * move the camera.
     */
    private void initFirstTeamLocation() {
        String routeBookName = ShareUtils.getDeviceDeviceRouteBook(IBikeApp.getContext());
        if (!StringUtil.isEmpty(routeBookName)) {
            isFirstTeamLocation = false;
        }
    }

    /**
     * isJoinTeam is true after the team dialog returns OK, which turns framing back on for the new
     * team. The interval defaults to 1 when it was never stored. With no key, the team overlay is
     * removed.
     */
    private void checkTeamKey(boolean isJoinTeam) {
        SharedPreferences teamLocationPeferences = IBikeApp.getContext().getSharedPreferences("team_location", Context.MODE_PRIVATE);
        teamKey = teamLocationPeferences.getString("teamKey", null);
        if (isJoinTeam && !StringUtil.isEmpty(teamKey)) {
            isFirstTeamLocation = true;
        }
        int interval = teamLocationPeferences.getInt("interval", 1);
        if (!StringUtil.isEmpty(teamKey)) {
            if (deviceThreeService != null) {
                try {
                    LogUtil.e(TAG, "team" + teamKey);
                    deviceThreeService.setTeamLocationInfo(teamKey, interval);
                } catch (RemoteException e) {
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
     * Cancels any earlier poller before starting a new one, so calling this again never runs two
     * timers. interval(0, 20 s) fires right away and then every 20 seconds, and each tick runs on
     * the main thread.
     */
    private void startCheckUserLocation() {
        disposeCheckLocation();
        if (StringUtil.isEmpty(teamKey)) {
            return;
        }
        checkLocDisposable = Observable.interval(0, 20L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> sendWatchUserLocation());
    }

    /**
     * Ticks keep coming while the activity is stopped, but no request is sent until
     * onActivityStart sets the flag again.
     */
    private void sendWatchUserLocation() {
        if (!isShowTeamLocation) {
            return;
        }
        checkUserLocFormServer();
    }

    /**
     * The user service and current user are created once, the first time a request is sent, and
     * then reused. The reply is posted to myHandler and handled in callBack.
     */
    private void checkUserLocFormServer() {
        if (!StringUtil.isEmpty(teamKey)) {
            if (user == null || userService == null) {
                userService = new UserServiceImpl(IBikeApp.getContext());
                user = userService.getCurrentUser();
            }
            List<RequestParameter> parameters = new ArrayList<>();
            parameters.add(new RequestParameter("ton", user.getToken()));
            parameters.add(new RequestParameter("teamKey", teamKey));
            userService.checkUserLocation(parameters, myHandler);
        }
    }

    @Override
    public DeviceThreeTeamLocationContract.IDeviceThreeTeamLocationModel getModel() {
        return DeviceThreeTeamLocationModel.newInstance();
    }

    /**
     * Coordinates are passed only when a fix exists, so the dialog may get no currentLat or
     * currentLng extras.
     */
    @Override
    public void onTeamLocationClick() {
        Intent intent = new Intent();
        if (currentLatLng != null) {
            // Formats to five decimal places, so 31.234567 becomes "31.23457".
            DecimalFormat df = new DecimalFormat("0.00000");
            intent.putExtra("currentLat", df.format(currentLatLng.latitude));
            intent.putExtra("currentLng", df.format(currentLatLng.longitude));
        }
        mIView.startNewActivityForResult(RideTeamLocationDialogActivity.class, intent, REQUEST_CODE_TEAM_LOCATION);
    }

    @Override
    public void goToRouteBookActivity() {
        if (mIView == null) return;
        Intent intent = new Intent();
        intent.putExtra("isRiding", true);
        mIView.startNewActivityForResult(RouteBookActivity.class, intent, REQUEST_CODE_GET_ROUTE_BOOK);
    }

    @Override
    public void onActivityStop() {
        isShowTeamLocation = false;
    }

    /**
     * After team selection, the key is reloaded and polling restarts so the new team shows at
     * once. For the route book, a result with no intent or no extras clears the drawn line.
     * Otherwise the name is saved and the book is loaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TEAM_LOCATION:
                if (resultCode == Activity.RESULT_OK) {
                    checkTeamKey(true);
                    startCheckUserLocation();
                }
                break;
            case REQUEST_CODE_GET_ROUTE_BOOK:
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
                String routeBookName = bundle.getString("routeBookName");
                // Saving the name also means initFirstTeamLocation will see a route book the next
                // time this screen gets its first fix.
                ShareUtils.saveDeviceRouteBook(IBikeApp.getContext(), routeBookName);
                getRouteBook(routeBookName);
                break;
        }
    }

    /**
     * Any load still running is cancelled first, so an older book cannot be drawn after a newer
     * one. The file is read on a new thread and given to the view on the main thread. Only onNext
     * is emitted.
     */
    @Override
    public void getRouteBook(String routeBookName) {
        disposeRouteBook();
        getRouteBookDisposable = Observable.create((ObservableEmitter<RouteBook> e) -> {
            RouteBook routeBook = RouteBookHelper.getRouteBookFromDisk(routeBookName);
            e.onNext(routeBook);
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::drawRouteBook);
    }

    private void drawRouteBook(RouteBook routeBook) {
        if (mIView == null) return;
        mIView.drawRouteBook(routeBook);
    }

    /**
     * Removes the previous markers and polyline before drawing, so repeated calls do not stack
     * overlays. A null or empty list leaves the map cleared of any route book.
     */
    @Override
    public void drawRouteBook(AMap aMap, List<LatLng> routebookLatLngs) {
        if (aMap == null) return;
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
        if (routebookLatLngs == null || routebookLatLngs.size() == 0) {
            return;
        }
        // pad short routes to at least three points by repeating the first one
        int size = routebookLatLngs.size();
        if (size < 3) {
            // This pads the caller's list in place. [A] becomes [A, A, A], and [A, B] becomes [A,
            // A, B], which keeps the end marker on B.
            for (int i = size; i < 3; i++) {
                routebookLatLngs.add(0, routebookLatLngs.get(0));
            }
        }
        LatLng startLat = routebookLatLngs.get(0);
        LatLng endLat = routebookLatLngs.get(routebookLatLngs.size() - 1);
        BitmapDescriptor startBd = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
        routeBookStartMarker = aMap.addMarker(new MarkerOptions().position(startLat).icon(startBd));
        // Each marker carries a Bundle with a type and its point, so code that reads a marker's
        // object can tell the start marker from the end marker.
        Bundle startBundle = new Bundle();
        startBundle.putInt("type", 99);
        startBundle.putParcelable("pointStart", startLat);
        routeBookStartMarker.setObject(startBundle);
        BitmapDescriptor endBd = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);
        routeBookEndMarker = aMap.addMarker(new MarkerOptions().position(endLat).icon(endBd));
        Bundle endBundle = new Bundle();
        endBundle.putInt("type", 100);
        endBundle.putParcelable("pointEnd", endLat);
        routeBookEndMarker.setObject(endBundle);
        // The line is 8 px wide and uses the padded list, so it starts exactly at the start marker
        // and ends at the end marker.
        overlay = aMap.addPolyline(new PolylineOptions()
                .width(8)
                .color(Color.rgb(88, 134, 214))
                .addAll(routebookLatLngs));
        startBd.recycle();
        endBd.recycle();
    }


    /**
     * Stops the poller and any route book load first, so neither can call the view after the
     * activity is gone.
     */
    @Override
    public void onDestroy(DeviceThreeTeamLocationActivity deviceThreeTeamLocationActivity) {
        disposeCheckLocation();
        disposeRouteBook();
        // The service is unbound only if bindService succeeded, and the connection object is dropped
        // so that the next initService creates a new one.
        if (isBind) {
            deviceThreeTeamLocationActivity.unbindService(deviceThreeConnect);
            isBind = false;
            deviceThreeService = null;
            deviceThreeConnect = null;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stopLocation();
            mLocClient = null;
        }
    }

    /**
     * Clears the field only when it held a live subscription. An already-disposed one stays
     * referenced, and later checks skip it.
     */
    private void disposeCheckLocation() {
        if (checkLocDisposable != null && !checkLocDisposable.isDisposed()) {
            checkLocDisposable.dispose();
            checkLocDisposable = null;
        }
    }

    /**
     * Follows the same pattern as disposeCheckLocation for the route book load.
     */
    private void disposeRouteBook() {
        if (getRouteBookDisposable != null && !getRouteBookDisposable.isDisposed()) {
            getRouteBookDisposable.dispose();
            getRouteBookDisposable = null;
        }
    }

    /**
     * Keeps deviceThreeService in step with the binding. After a disconnect, checkTeamKey skips
     * the service call until onServiceConnected sets the interface again.
     */
    private class DeviceThreeConnect implements ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceThreeService = null;
        }
    }
}
