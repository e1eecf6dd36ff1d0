/*
 * Runs the live ride map screen. A Baidu location client delivers a fix each second, and
 * broadcasts from the recording service carry elapsed time, distance, speed and position;
 * positions collect in pointList, which the view redraws. Map taps, POI picks and route-book start
 * or end markers set a destination and start a biking route search, whose outcome the view reads
 * through bikeRoutePlanState. While the record service runs, two RxJava intervals poll for record
 * data and team positions, and network replies return through PresenterHandler to callBack. Route
 * books from disk are drawn with node markers whose detail follows the zoom, and in-app bike
 * navigation speaks its guidance through a speech synthesizer. init must run first, and
 * onActivityDestroy releases the clients, subscriptions, receiver, bitmaps, handler, synthesizer
 * and navigation helper.
 */
package com.mibelix.ibike.presenter.stream.record.track;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.ride.RideConstant;
import com.mibelix.ibike.contract.stream.record.track.TrackContract;
import com.mibelix.ibike.model.stream.record.track.TrackModel;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.UserLocation;
import com.mibelix.ibike.module.stream.record.track.TrackActivity;
import com.mibelix.ibike.module.stream.record.track.listener.TrackLocationInterface;
import com.mibelix.ibike.module.stream.record.track.listener.TrackLocationListener;
import com.mibelix.ibike.module.stream.record.track.listener.TrackRecordReceiver;
import com.mibelix.ibike.module.stream.record.track.listener.TrackRecordReceiverInterface;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.RideService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.RideServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MapUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.layout.BikingRouteOverlay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is the listener for record broadcasts, location fixes, the orientation sensor
 * and speech events, so all of these callbacks share the fields below.
 */
public class TrackPresenter extends TrackContract.AbstractTrackPresenter
        implements TrackRecordReceiverInterface, TrackLocationInterface ,SensorEventListener,SpeechSynthesizerListener
{
    private static final String TAG="TrackPresenter";

    /**
     * Request code passed to the route book picker in goToRouteBookActivity; onActivityResult only
     * acts on results carrying this code.
     */
    private static final int GET_ROUTE_BOOK_NAME_REQUEST_CODE=10000;

    private TrackLocationListener locationListener;
    private LocationClient locationClient; // 定位相关
    private MyLocationData locData;//定位数据
    /**
     * Stays true until the first location fix is pushed to the view. A restored track or the first
     * team position that centres the map also clears it. onActivityResume sets it back to true
     * when the record file has no track.
     */
    private boolean isFirstShow=true;
    /**
     * True only until the first drawMapView call, which builds fresh location data from the first
     * broadcast point and tells the view that this is the initial draw.
     */
    private boolean isFirstRecord=true;
    /**
     * Radius of the last location fix. It is reused when location data is rebuilt from recorded
     * points and when the heading changes.
     */
    private float mCurrentAccuracy;//定位精度

    /**
     * Current route target, set by a map tap, a POI click or a route-book start or end marker. The
     * route callbacks and both navigation paths read it.
     */
    private LatLng destinationLatLng;
    /**
     * The one destination marker on the map; every way of choosing a new destination removes it
     * first.
     */
    private Marker markerDestination;

    private RoutePlanSearch routePlanSearch;
    private PlanNode panNodeStart = null;//起点信息
    private PlanNode panNodeEnd = null;//终点信息
    private SuggestionSearch suggestionSearch; // 搜索推荐
    private PoiSearch mPoiSearch; // 搜索关键字
    private TrackRecordReceiver recordReceiver;
    /**
     * A non-null value means the 5-second poll is running, so getRecordInfo never starts a second
     * one; disposeGetRecordInfo nulls it again.
     */
    private Disposable getRecordInfoDisposable;
    /**
     * Record service status from the latest broadcast, or -1 before any arrives. goToBaiduNavi
     * compares it with the idle and pause constants.
     */
    private int serviceStatus=-1;
    /**
     * True from an onActivityStart that finds the record service running until onActivityStop.
     * Both interval bodies check it, so ticks while the screen is stopped do nothing.
     */
    private boolean isShowRecordInfo=false;

    /**
     * Default city for suggestion and POI searches when the typed text has no city prefix; only a
     * fix with a non-empty city name replaces it.
     */
    private String currentCity="";
    /**
     * Whether route-book markers are drawn in detailed mode, chosen from the zoom level by
     * onMapLoadedCallback and reDrawRootBook.
     */
    private boolean isShowRbDescription =true;
    /**
     * These two flags record which marker mode is currently drawn, so showRbMarker redraws only
     * when the mode actually changes.
     */
    private boolean isHasShowRbDescriptionBig=false;
    private boolean isHasShowRbDescriptionSmall=false;

    /**
     * Route-book node markers, filled only through addRouteBookMarker and removed before every
     * redraw.
     */
    private List<Marker> rbMarkerList = new ArrayList<>();
    /**
     * Service point markers drawn by showServicePoints; their count also decides whether
     * getCurrentService may skip a request.
     */
    private List<Marker> markerList = new ArrayList<>();
    private List<ServicePoints> servicePointsList = new ArrayList <>();
    /**
     * Receives replies from the user and ride services; callBack parses them. The field is nulled
     * in onActivityDestroy, which also makes late route results return early.
     */
    private PresenterHandler presenterHandler=new PresenterHandler(this);
    private RideService rideService;
    private BitmapDescriptor bitmapMarker;
    private BitmapDescriptor bitmapDescriptorDestination;

    /**
     * Latest known position, taken from a location fix, a broadcast point or the last point of a
     * restored track. Route plans start from it, and distances to team members and service points
     * are measured from it.
     */
    private LatLng currentGeoPoint;
    private MyBikingRouteOverlay overlayBike;
    private UserService userService;
    /**
     * Route-book track converted for this map, kept after drawing.
     */
    private List<LatLng> routeBookPoints;
    /**
     * Name of the record file read from the launching intent; onActivityResume restores the track
     * from it.
     */
    private String recordFileName;

    private String routeBookName;
    private RouteBook routeBook;
    /**
     * Nodes of the current route book. It is replaced by the list the route book returns, cast to
     * ArrayList, whenever that list is non-null.
     */
    private ArrayList<RouteBookNode> rbNodeList =new ArrayList <>();

    private SensorManager mSensorManager;
    /**
     * Previous orientation reading, compared with each new one to filter out changes of one degree
     * or less.
     */
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    /**
     * Centre sent with the last nearby-service-point request; 0.0 in both fields means no request
     * has been made yet.
     */
    private double lastLat=0.0d;
    private double lastLng=0.0d;

    /**
     * Read lazily from the "team_location" preferences; while it stays null, each 30-second tick
     * tries again and sends nothing.
     */
    private String teamKey = null;
    /**
     * Reused for every nearby request; it is cleared rather than reallocated.
     */
    private List<RequestParameter> parameterList;
    private Disposable getTeamLocationDisposable;
    private User user;
    /**
     * Track points drawn by the view. The first fix, each accepted broadcast point and a restored
     * record file add to it or replace it.
     */
    private List<LatLng> pointList = new ArrayList <>();//轨迹点
    private BikeNavigateHelper bikeNavigateHelper;
    private SpeechSynthesizer speechSynthesizer;// 合成对象.

    /**
     * Plan state read by the view through getBikeRoutePlanState. It is INIT_CODE at start and when
     * the target is beyond 500 km, PLAN_CODE once a destination is chosen, PLAN_SUCCESS_CODE after a
     * biking route has been drawn, and PLAN_NET_ERROR_CODE when the search failed or there was no
     * network.
     */
    private int bikeRoutePlanState = RideConstant.INIT_CODE;

    /**
     * Cleared together with servicePointsList whenever a nearby reply arrives.
     */
    private HashMap<String,ServicePoints> map=new HashMap<>();

    /**
     * Holds the presenter through a weak reference, so queued messages do not keep it alive, and
     * forwards each message to callBack. It is bound to the looper of the thread that builds the
     * presenter.
     */
    private static class PresenterHandler extends Handler
    {
        private WeakReference<TrackPresenter> mPresenter;
        private PresenterHandler(TrackPresenter presenter)
        {
            mPresenter=new WeakReference<TrackPresenter>(presenter);
        }
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            TrackPresenter presenter = mPresenter.get();
            // Once the presenter has been collected, messages are dropped.
            if (presenter == null) return;
            presenter.callBack(msg);
        }
    };

    /**
     * Private, so instances come only from newInstance.
     */
    private TrackPresenter(){}

    @Override
    public TrackContract.ITrackModel getModel() {
        return TrackModel.newInstance();
    }

    public static TrackPresenter newInstance() {
        return new TrackPresenter();
    }

    @Override
    public void init(TrackActivity activity, Intent intent) {
        if (intent!=null)
        {
            recordFileName = intent.getStringExtra("recordFileName");
        }
        bitmapMarker= BitmapDescriptorFactory.fromResource(R.drawable.bike_mark);
        bitmapDescriptorDestination = BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_dest_s);

        mSensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        initLocation(activity);
        initReceiver(activity);
        initPoi();
        initSuggestion();
        initRoutePlanSearch();
    }

    /**
     * The null check makes repeated calls register only once; onActivityDestroy unregisters the
     * receiver and nulls it.
     */
    private void initReceiver(TrackActivity activity)
    {
        if(recordReceiver==null)
        {
            recordReceiver = new TrackRecordReceiver();
            LogUtil.i(TAG, "resume receiver");
            IntentFilter receiverFilter = new IntentFilter();
            // Only broadcasts with this action reach the receiver, which hands them to
            // onReceiverRecordInfo through the interface set below.
            receiverFilter.addAction("com.mibelix.ibike.activity.record");
            recordReceiver.setReceiverInterface(this);
            activity.registerReceiver(recordReceiver, receiverFilter);
        }
    }

    @Override
    public void afterTextChanged(String s)
    {
        LogUtil.e(TAG,"city="+s);
        SuggestionSearchOption option = new SuggestionSearchOption();
        int index = s.indexOf(" ");
        if (index>0)
        {
            option.city(s.substring(0,index).trim());
            option.keyword(s.substring(index).trim());
            suggestionSearch.requestSuggestion(option);
        }
        else
        {
            option.city(currentCity);
            option.keyword(s);
            suggestionSearch.requestSuggestion(option);
        }
    }

    @Override
    public void setOnEditorActionListener(String s)
    {
        PoiCitySearchOption option = new PoiCitySearchOption();
        LogUtil.e(TAG,"city="+s);
        int index = s.indexOf(" ");
        if (index>0)
        {
            option.city(s.substring(0,index).trim());
            option.keyword(s.substring(index).trim());
        }
        else
        {
            option.city(currentCity);
            option.keyword(s);
        }
        searchPoiInCity(option);
    }

    @Override
    public void searchPoiInCity(PoiCitySearchOption o)
    {
        mPoiSearch.searchInCity(o);
    }

    /**
     * Creates the POI search client. A null result or a not-found error shows a toast, and success
     * hands the result to the view's POI overlay. An ambiguous keyword toasts the suggested
     * cities, each followed by a comma. Other error codes are ignored.
     */
    private void initPoi()
    {
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener()
        {
            @Override
            public void onGetPoiResult(PoiResult res) {
                // The view may already be detached when the asynchronous result arrives.
                if(mIView==null) return;
                if (res == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    mIView.showToast("未找到结果");
                    return;
                }
                if (res.error == SearchResult.ERRORNO.NO_ERROR) {
                    mIView.addPoiOverlay(res);
                    return;
                }
                if (res.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
                    StringBuilder builder = new StringBuilder("在");
                    for (CityInfo ci : res.getSuggestCityList())
                    {
                        builder.append(ci.city);
                        builder.append(",");
                    }
                    builder.append("找到结果");
                    mIView.showToast(builder.toString());
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }
        });
    }

    /**
     * A null result, or one without suggestions, closes the suggestion popup instead of showing an
     * empty one.
     */
    private void initSuggestion()
    {
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(res ->
        {
            if(mIView==null)return;
            if (res == null || res.getAllSuggestions() == null)
            {
                mIView.dismissPopWindow();
                return;
            }
            mIView.showSuggestionContentView(res);
        });
    }

    /**
     * Creates the route search client. Only biking results are handled, because this screen only
     * plans biking routes.
     */
    private void initRoutePlanSearch()
    {
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {

            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {

            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {


            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult result) {

            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result)
            {
                LogUtil.i(TAG,"bikingRouteResult");
                // A null handler means onActivityDestroy has run, so late results are ignored.
                if (presenterHandler == null) return;
                // Any failed or missing result marks the plan as a network error, which the view
                // can read through getBikeRoutePlanState.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    bikeRoutePlanState = RideConstant.PLAN_NET_ERROR_CODE;
                    mIView.showToast("抱歉，未找到结果");
                    return;
                }
                BaiduMap map=  mIView.getBaiduMap();
                if(map==null) return;
                // Removes the previous route and its marker click listener, so only one route and
                // one listener are ever on the map.
                if (overlayBike != null)
                {
                    map.removeMarkerClickListener(overlayBike);
                    overlayBike.removeFromMap();
                    overlayBike = null;
                }
                // Only the first route line returned is drawn and measured.
                BikingRouteLine routeLine = result.getRouteLines().get(0);
                overlayBike = new MyBikingRouteOverlay(map);
                map.setOnMarkerClickListener(overlayBike);
                overlayBike.setData(routeLine);
                overlayBike.addToMap();
                bikeRoutePlanState = RideConstant.PLAN_SUCCESS_CODE;
                // The click handlers open the info window with distance -1 after 300 ms. This
                // reopens it after 500 ms with the route's real distance.
                presenterHandler.postDelayed(() -> {
                    mIView.showNaviInfoWindow(destinationLatLng,routeLine.getDistance(), currentGeoPoint);
                }, 500);
            }
        });
    }

    /**
     * Overlay whose start and end icons come from app drawables; each call decodes a new
     * descriptor.
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay
    {
        MyBikingRouteOverlay(BaiduMap mBaiduMap) {
            super(mBaiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.ic_turn_start_s);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.navigation_bg);
        }

    }

    private void initLocation(TrackActivity cx)
    {
        locationClient = new LocationClient(cx);
        locationListener = new TrackLocationListener();
        locationListener.setTrackLocationInterface(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }

    @Override
    public void onReceiveLocationResult(BDLocation location)
    {
        if (location == null ) return;
        // A fix at exactly (0,0) is treated as no fix.
        if(location.getLatitude()==0.0d&&location.getLongitude()==0.0d) return;
        currentGeoPoint = new LatLng( location.getLatitude(), location.getLongitude());
        mCurrentAccuracy = location.getRadius();
        locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(mCurrentDirection)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        if (!StringUtil.isEmpty(location.getCity())) currentCity=location.getCity();
        if (isFirstShow)
        {
            isFirstShow=false;
            LogUtil.e(TAG, "onReceiveLocationResult---setMyLocationData");
            mIView.setMyLocationData(locData);
            LogUtil.e(TAG, "定位到的地点是：" + location.getLatitude() +
                    "，" + location.getLongitude());
            if (pointList != null)
            {
                pointList.add(currentGeoPoint);
                if(mIView!=null)mIView.showCurrentLocation(pointList,currentGeoPoint);
            }
        }
    }

    @Override
    public void onReceiverRecordInfo(Intent intent)
    {
        serviceStatus=intent.getIntExtra("status_", -1);
        LogUtil.i(TAG, "serviceStatus=" + serviceStatus);
        long sportDuration = intent.getLongExtra("sportDuration",0);
        //设置骑行时间
        mIView.setRecordInfoTimeValue(PublicUtils.secondToString2(sportDuration));
        boolean hasAccuracy = intent.getBooleanExtra("isGpsOK", false);
        if (!hasAccuracy) return;
        double speed=intent.getDoubleExtra("speed",0.0);
        double distance=intent.getDoubleExtra("distance",0.0);
        mIView.setRecordInfoDistanceValue(String.valueOf(PublicUtils.doubleRound(distance/1000, 2)));
        mIView.setRecordInfoSpeedValue(String.valueOf(PublicUtils.doubleRound(speed*3.6, 2)));
        double lat=intent.getDoubleExtra("latitude",0);
        double lng=intent.getDoubleExtra("longitude",0);
        // Rejects coordinates below 1, including the 0 default used when an extra is missing.
        if(lat<1||lng<1) return;
        LogUtil.e(TAG,"传递过来的lat="+lat+"，lng="+lng);
        // Broadcast coordinates go through MapUtils.covertCoord before they are stored and drawn,
        // like the restored track points.
        currentGeoPoint = MapUtils.covertCoord( new LatLng(lat,lng));
        pointList.add(currentGeoPoint);
        drawMapView();
    }

    /**
     * Only the first call builds location data from the broadcast point. Later calls pass whatever
     * locData holds, which the location client may have updated in the meantime.
     */
    private void drawMapView()
    {
        if(isFirstRecord)
        {
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccuracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(currentGeoPoint.latitude)
                    .longitude(currentGeoPoint.longitude).build();
        }
        mIView.updateDrawView(pointList,isFirstRecord,locData);
        isFirstRecord=false;
    }

    @Override
    public void onMapClickListener(LatLng point)
    {
        if (markerDestination != null)
        {
            markerDestination.remove();
            markerDestination=null;
        }
        if (overlayBike != null)
        {
            overlayBike.removeFromMap();
            overlayBike = null;
        }
        bikeRoutePlanState = RideConstant.PLAN_CODE;
        destinationLatLng=point;
        // The destination marker carries its point under "point" in its extra bundle.
        MarkerOptions ooA = new MarkerOptions().position(destinationLatLng).icon(bitmapDescriptorDestination);
        BaiduMap map=mIView.getBaiduMap();
        markerDestination  = (Marker) (map.addOverlay(ooA));
        Bundle b=new Bundle();
        b.putParcelable("point",point);
        markerDestination.setExtraInfo(b);
        BikingRoutePlanOption bikingRoutePlanOption = new BikingRoutePlanOption();
        if (currentGeoPoint != null)
        {
            double distance= DistanceUtil.getDistance(currentGeoPoint, point);
            LogUtil.i(TAG,"currentLatLng="+currentGeoPoint);
            if(distance<=500000)
            {
                panNodeStart = PlanNode.withLocation(currentGeoPoint);
                bikingRoutePlanOption.from(panNodeStart);
                panNodeEnd = PlanNode.withLocation(destinationLatLng);
                bikingRoutePlanOption.to(panNodeEnd);
                bikeRoutePlanState = RideConstant.PLAN_CODE;
                // Offline, the state becomes PLAN_NET_ERROR_CODE without a search, but the map still
                // centres and the info window still opens.
                boolean isConnect = NetUtil.isConnectInternet(IBikeApp.getContext());
                if (isConnect)
                {
                    routePlanSearch.bikingSearch(bikingRoutePlanOption);
                }
                else
                {
                    bikeRoutePlanState = RideConstant.PLAN_NET_ERROR_CODE;
                }
                MapUtils.moveMapCenter(map,destinationLatLng);
                // Distance -1 tells the view that the route length is not yet known; a successful
                // search reopens the window with the real length.
                presenterHandler.postDelayed(() -> {
                    mIView.showNaviInfoWindow(destinationLatLng,-1, currentGeoPoint);
                }, 300);
            }
            else
            {
                bikeRoutePlanState = RideConstant.INIT_CODE;
                mIView.showToast("规划线路过长，建议单次线路规划小于500km");
            }
        }
    }

    @Override
    public void onMapLoadedCallback()
    {
        routeBookName = getRouteBookNameFromSharedPreference();
        BaiduMap map=mIView.getBaiduMap();
        if (!StringUtil.isEmpty(routeBookName))
        {
            LogUtil.e(TAG, "路书存在，需要绘制路书=" + routeBookName);
            routeBook = RouteBookHelper.getRouteBookFromDisk(routeBookName);
            if (routeBook != null)
            {
                if (routeBook.getTracks() != null)
                {
                    routeBookPoints = baiduPoints(routeBook.getGeoPointsFromTracks(), true);
                    LogUtil.e(TAG, "开始绘制路书");
                    MapUtils.drawRouteBook(map,routeBookPoints);
                    if(routeBook.getRoutebookNodeList()!=null)
                    {
                        rbNodeList.clear();
                        rbNodeList = (ArrayList <RouteBookNode>) routeBook.getRoutebookNodeList();
                    }
                    // Old node markers are removed before new ones are drawn, so a second map load
                    // does not leave duplicates.
                    for (int i = 0; i < rbMarkerList.size(); i++)
                    {
                        rbMarkerList.get(i).remove();
                    }
                    rbMarkerList.clear();
                    if (rbNodeList != null)
                    {
                        isShowRbDescription =map.getMapStatus().zoom>=map.getMaxZoomLevel()-2;
                        showRbMarker(isShowRbDescription);
                        mIView.sendRoutebookNodeCommand(rbNodeList,routeBook);
                    }
                }
            }
        }
        UiSettings uiSettings=map.getUiSettings();
        Point point=new Point(Utils.dp2px(IBikeApp.getContext(),40),Utils.dp2px(IBikeApp.getContext(),120));
        uiSettings.setCompassEnabled(true);
        map.setCompassPosition(point);
    }

    @Override
    public void onMarkerClickListener(Marker marker) {
        Bundle b = marker.getExtraInfo();
        if(b==null) return;
        Serializable sp=b.getSerializable("sp");
        if(sp!=null)
        {
            BaiduMap map = mIView.getBaiduMap();
            ServicePoints servicePoints = (ServicePoints) sp;
            MapUtils.moveMapCenter(map, servicePoints.getPoint());
            mIView.showServicePointContent(servicePoints);
        }
        Serializable sul=b.getSerializable("UserLocation");
        if(sul != null)
        {
            UserLocation ul= (UserLocation) sul;
            double distance = DistanceUtil.getDistance(MapUtils.covertCoord(new LatLng(ul.getLat(),ul.getLng())),currentGeoPoint);
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String s=ul.getNickname()+"，距离" + decimalFormat.format(distance /1000) + "公里";
            mIView.showToast(s);
        }
        int type=b.getInt("type",-1);
        if(type!=-1)
        {
            if(type==99)
            {
                LatLng l= b.getParcelable("pointStart");
                toPlan(l);
            }
            else if (type==100)
            {
                LatLng l= b.getParcelable("pointEnd");
                toPlan(l);
            }
        }
    }

    private void toPlan(LatLng point)
    {
        if (markerDestination != null)
        {
            markerDestination.remove();
            markerDestination=null;
        }
        if (overlayBike != null)
        {
            overlayBike.removeFromMap();
            overlayBike = null;
        }
        bikeRoutePlanState = RideConstant.PLAN_CODE;
        destinationLatLng=point;
        MarkerOptions ooA = new MarkerOptions().position(destinationLatLng).icon(bitmapDescriptorDestination);
        BaiduMap map=mIView.getBaiduMap();
        markerDestination  = (Marker) (map.addOverlay(ooA));
        Bundle b=new Bundle();
        b.putParcelable("point",point);
        markerDestination.setExtraInfo(b);
        BikingRoutePlanOption bikingRoutePlanOption = new BikingRoutePlanOption();
        if (currentGeoPoint != null)
        {
            double distance= DistanceUtil.getDistance(currentGeoPoint, point);
            if(distance <= 500000)
            {
                panNodeStart = PlanNode.withLocation(currentGeoPoint);
                bikingRoutePlanOption.from(panNodeStart);
                panNodeEnd = PlanNode.withLocation(destinationLatLng);
                bikingRoutePlanOption.to(panNodeEnd);
                bikeRoutePlanState = RideConstant.PLAN_CODE;
                boolean isConnect = NetUtil.isConnectInternet(IBikeApp.getContext());
                if (isConnect)
                {
                    routePlanSearch.bikingSearch(bikingRoutePlanOption);
                }
                else
                {
                    bikeRoutePlanState = RideConstant.PLAN_NET_ERROR_CODE;
                }
                MapUtils.moveMapCenter(map,destinationLatLng);
                mIView.showNaviInfoWindow(destinationLatLng,-1, currentGeoPoint);
            }
            else
            {
                bikeRoutePlanState = RideConstant.INIT_CODE;
                mIView.showToast("规划线路过长，建议单次线路规划小于500km");
            }
        }
    }

    @Override
    public void onActivityStart()
    {
        if(PublicUtils.isServiceRunning(IBikeApp.getContext(),"com.mibelix.ibike.service.RecordService"))
        {
            isShowRecordInfo=true;
            getRecordInfo();
            getTeamLocation();
        }
        else
        {
            if (mIView != null)
            {
                mIView.finishActivity();
            }
        }
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(
                Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);

    }

    private void getRecordInfo()
    {
        if (getRecordInfoDisposable == null)
        {
            getRecordInfoDisposable = Observable.interval(5,TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if(mIView!=null&&isShowRecordInfo)
                        {
                            mIView.sendRecordCommand();
                        }
                    });
        }
    }

    private void getTeamLocation()
    {
        if (getTeamLocationDisposable == null)
        {
            getTeamLocationDisposable = Observable.interval(30,TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> {
                        if(isShowRecordInfo)
                        {
                            sendWatchUserLocation();
                        }
                    });
        }
    }

    private void sendWatchUserLocation()
    {
        if(teamKey==null)
        {
            SharedPreferences sp = IBikeApp.getContext().getSharedPreferences("team_location", Context.MODE_PRIVATE);
            teamKey = sp.getString("teamKey", null);
        }
        if(teamKey!=null)
        {
            if (user == null||userService==null)
            {
                userService = new UserServiceImpl(IBikeApp.getContext());
                user = userService.getCurrentUser();
            }
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton",user.getToken()));
            list.add(new RequestParameter("teamKey",teamKey));
            userService.checkUserLocation(list,presenterHandler);
        }
    }

    /**
     * Nulls the field after disposing, so getRecordInfo can start a fresh subscription later.
     */
    private void disposeGetRecordInfo()
    {
        if (getRecordInfoDisposable != null&&!getRecordInfoDisposable.isDisposed())
        {
            getRecordInfoDisposable.dispose();
            getRecordInfoDisposable=null;
        }
    }

    private void disposeTeamLocation()
    {
        if (getTeamLocationDisposable != null&&!getTeamLocationDisposable.isDisposed())
        {
            getTeamLocationDisposable.dispose();
            getTeamLocationDisposable=null;
        }
    }

    @Override
    public void onActivityResume()
    {
        if (!StringUtil.isEmpty(recordFileName))
        {
            Record record = SportRecord.readRecordFromFile(recordFileName, false);
            if (record!=null&&record.getTrack()!=null&&!"".equals(record.getTrack()))
            {
                pointList=baiduPoints(Utils.stringToGeoPointList(record.getTrack()), true);
                if (pointList != null&&pointList.size()>0)
                {
                    currentGeoPoint=pointList.get(pointList.size()-1);
                }
                if(mIView!=null)mIView.setMapZoomAndDraw(pointList);
                //设置marker图标
                if (currentGeoPoint != null)
                {
                    locData = new MyLocationData.Builder()
                            .accuracy(mCurrentAccuracy)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(mCurrentDirection)
                            .latitude(currentGeoPoint.latitude)
                            .longitude(currentGeoPoint.longitude).build();
                    mIView.setMyLocationData(locData);
                }
                isFirstShow=false;
            }
            else
            {
                pointList = new ArrayList <>();
                isFirstShow=true;
            }
        }
        // The navigation helper exists only after goToBikeNavi, so resume and pause forward to it
        // only then.
        if (bikeNavigateHelper != null)
        {
            bikeNavigateHelper.resume();
        }
    }

    @Override
    public void onActivityPause()
    {
        if (bikeNavigateHelper != null)
        {
            bikeNavigateHelper.pause();
        }
    }

    @Override
    public void onActivityStop()
    {
        isShowRecordInfo=false;
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void getCurrentService(double lat, double lng) {
        String lat1=String.valueOf(lat);
        String latStr=lat1.substring(0,Math.min(lat1.length(),lat1.indexOf(".")+3));
        LogUtil.e(TAG,"lat1="+latStr);
        String lng1=String.valueOf(lng);
        String lngStr=lng1.substring(0,Math.min(lng1.length(),lng1.indexOf(".")+3));
        LogUtil.e(TAG,"lng1="+lngStr);
        if (lastLat!=0.0d&&lastLng!=0.0d)
        {
            String lat2=String.valueOf(lastLat);
            String lat2Str=lat2.substring(0,Math.min(lat2.length(),lat2.indexOf(".")+3));
            LogUtil.e(TAG,"lat2="+lat2Str);
            String lng2=String.valueOf(lastLng);
            String lng2Str=lng2.substring(0,Math.min(lng2.length(),lng2.indexOf(".")+3));
            LogUtil.e(TAG,"lng2="+lng2Str);
            // Example: a previous centre of 39.9123,116.4071 and a new one of 39.9188,116.4099
            // both cut to 39.91 and 116.40, so the request is skipped.
            if (latStr.equals(lat2Str)&&lngStr.equals(lng2Str))
            {
                if (markerList.size() > 0)
                {
                    LogUtil.e(TAG, "经纬度有变化，即x.xx==x.xx不去加载");
                    return;
                }
            }

        }
        if (lastLat == lat&&lastLng == lng)
        {
            if(markerList.size() > 0)
            {
                LogUtil.e(TAG, "经纬度完全没变化，视为没有移动");
                return;
            }
        }
        if(lat<1||lng<1) {
            LogUtil.e(TAG,"经纬度完全没变化，视为没有移动");
            return;
        }

        LogUtil.e("VAC","地图中心点起始纬度是："+lng +",地图中心点的起始精度是："+ lat);
        if(rideService==null)  rideService =new RideServiceImpl(IBikeApp.getContext());
        if(parameterList==null)
        {
            parameterList= new ArrayList<>();
        }
        else
        {
            parameterList.clear();
        }
        parameterList.add(new RequestParameter("refer",lat + "," + lng));
        parameterList.add(new RequestParameter("distance", "10000"));
        parameterList.add(new RequestParameter("pageNum", "1"));
        parameterList.add(new RequestParameter("pageSize", "50"));
        rideService.getNearServicePoint(parameterList,presenterHandler);
        lastLat=lat;
        lastLng=lng;
    }

    private void callBack(Message msg)
    {
        if(msg.obj==null)return;
        String result=(String) msg.obj;
        LogUtil.e(TAG,"result:"+result);
        try
        {
            JSONObject jsob=new JSONObject(result);
            String status=jsob.getString("status");
            String func=jsob.getString("func");
            if ("ok".equals(status))
            {
                if ("checkUserLocation".equals(func))
                {
                    JSONArray ja = jsob.getJSONArray("locations");
                    List<UserLocation> ulList = new ArrayList <>();
                    for (int i = 0; i < ja.length(); i++)
                    {
                        JSONObject j = ja.getJSONObject(i);
                        UserLocation ul = UserLocation.parseJSON(j);
                        if (currentGeoPoint != null)
                        {
                            ul.setDistance((long) DistanceUtil.getDistance(MapUtils.covertCoord(new LatLng(ul.getLat(),ul.getLng())),currentGeoPoint));
                            ul.setHeading(PublicUtils.GetDirection(ul.getDistance(), currentGeoPoint.latitude,currentGeoPoint.longitude,ul.getLat(),ul.getLng()));
                        }
                        ulList.add(ul);
                    }
                    // The first team position centres the map only if nothing else has been shown
                    // yet, and then clears the flag.
                    if (isFirstShow&&ulList.size()>0)
                    {
                        UserLocation ul=ulList.get(0);
                        LatLng ll = new LatLng(ul.getLat(), ul.getLng());
                        LatLng geoPoint=MapUtils.covertCoord(ll);
                        if(mIView!=null) mIView.moveMapCenter(geoPoint);
                        isFirstShow=false;
                    }
                    if(mIView!=null)mIView.drawTeamLocations(ulList);
                }
                else if ("nearby".equals(func))
                {
                    if (!servicePointsList.isEmpty())
                    {
                        servicePointsList.clear();
                    }
                    if (!map.isEmpty())
                    {
                        map.clear();
                    }
                    JSONArray array = jsob.getJSONArray("content");
                        // Returns with the list already cleared and the old markers removed,
                        // because showServicePoints is not reached.
                        if (array.length() == 0) { clearMarker(); return; }
                    // fastjson maps each element of "content" onto ServicePoints, replacing the
                    // list object.
                    servicePointsList = JSON.parseArray(array.toString(), ServicePoints.class);
                    showServicePoints();
                }
            }

        }
        catch (JSONException ex)
        {
            LogUtil.e(TAG,"parse event info error!",ex);
        }
    }

    private void showServicePoints()
    {
        if(mIView==null)return;
        BaiduMap map=mIView.getBaiduMap();
        for (int i = 0; i < markerList.size(); i++)
        {
            Marker marker = markerList.get(i);
            marker.remove();
        }
        markerList.clear();
        for (ServicePoints sp : servicePointsList)
        {
            String[] pa = sp.getPoint().split(",");
            double d = (mIView.getCurrentMapZoom() - sp.getRecommend());
            if (d > 10) //按缩放级别与推荐度筛选要显示的图标
            {
            double lat = Double.parseDouble(pa[0]);
            double lng = Double.parseDouble(pa[1]);

            LatLng point = new LatLng(lat, lng);
            MarkerOptions ooA = new MarkerOptions().position(point).icon(bitmapMarker);
            Marker marker  = (Marker) (map.addOverlay(ooA));
            Bundle b=new Bundle();
            b.putSerializable("sp",sp);
            marker.setExtraInfo(b);
            markerList.add(marker);
            }
        }
    }

    @Override
    public void showRbMarker(boolean isShowRoutebookDescription)
    {
        isShowRbDescription=isShowRoutebookDescription;
        if(isShowRbDescription)
        {
            isHasShowRbDescriptionSmall=false;
            if(!isHasShowRbDescriptionBig)
            {
                for (int i = 0; i < rbMarkerList.size(); i++)
                {
                    rbMarkerList.get(i).remove();
                    LogUtil.i(TAG,"remove1"+i);
                }
                rbMarkerList.clear();
                if (rbNodeList != null)
                {
                    mIView.addPointToMap(rbNodeList,routeBook, isShowRbDescription);
                    isHasShowRbDescriptionBig=true;
                }
            }
        }
        else
        {
            isHasShowRbDescriptionBig=false;
            if(!isHasShowRbDescriptionSmall)
            {
                for (int i = 0; i < rbMarkerList.size(); i++)
                {
                    rbMarkerList.get(i).remove();
                    LogUtil.i(TAG,"remove2"+i);

                }
                rbMarkerList.clear();
                if (rbNodeList != null)
                {
                    mIView.addPointToMap(rbNodeList, routeBook,isShowRbDescription);
                    isHasShowRbDescriptionSmall=true;
                }
            }
        }
    }

    @Override
    public void addRouteBookMarker(Marker marker) {
        rbMarkerList.add(marker);
    }

    @Override
    public void onPoiClick(PoiResult o, int position)
    {
        if (markerDestination != null)
        {
            markerDestination.remove();
            markerDestination=null;
        }
        if (overlayBike != null)
        {
            overlayBike.removeFromMap();
            overlayBike = null;
        }
        destinationLatLng=o.getAllPoi().get(position).location;
        bikeRoutePlanState = RideConstant.PLAN_CODE;
        mIView.showNaviInfoWindow(destinationLatLng,-1, currentGeoPoint);
        toPlanBikingRooute(destinationLatLng);
    }

    @Override
    public void goToNaviMap(TrackActivity cx)
    {
        // Uses the in-app bike navigation engine.
        goToBikeNavi(cx);
    }

    private void goToBaiduNavi()
    {
        NaviParaOption param = new NaviParaOption().startPoint(currentGeoPoint).
                endPoint(destinationLatLng).startName("我的位置").endName("目的地");
        try
        {
            boolean isInstallBdApp=BaiduMapNavigation.openBaiduMapBikeNavi(param, IBikeApp.getContext());
            LogUtil.i(TAG,"isInstallBdApp"+isInstallBdApp);
            if(!isInstallBdApp) {
                mIView.showDialog();
            }
            else {
                LogUtil.i(TAG, "serviceStatus=" + serviceStatus);
                if (serviceStatus == RideConstant.RECORD_SERVICE_STATUS_IDLE) {
                    mIView.sendRecordStartCommand();
                }
                else if (serviceStatus == RideConstant.RECORD_SERVICE_STATUS_PAUSE) {
                    mIView.sendRecordResumeCommand();
                }
            }
        }
        catch (BaiduMapAppNotSupportNaviException e)
        {
            e.printStackTrace();
            mIView.showDialog();
        }
    }

    private void goToBikeNavi(TrackActivity cx)
    {
        LogUtil.e(TAG,"startBikeNavi");
       try
       {
           bikeNavigateHelper=BikeNavigateHelper.getInstance();
           bikeNavigateHelper.initNaviEngine(cx, new IBEngineInitListener()
           {
               @Override
               public void engineInitSuccess() {
                   LogUtil.e(TAG,"BikeNavi engineInitSuccess");
                   routePlanWithBikeParam(currentGeoPoint,destinationLatLng,cx);
               }
               @Override
               public void engineInitFail()
               {
                   LogUtil.e(TAG,"BikeNavi engineInitFail");
                   bikeNavigateHelper.unInitNaviEngine();
               }
           });
       }
       catch (Exception e)
       {
           LogUtil.e(TAG,"startBikeNavi Exception");
           e.printStackTrace();
       }
    }

    private void routePlanWithBikeParam(LatLng startPoint,LatLng endPoint,TrackActivity cx)
    {
        BikeRouteNodeInfo mStartNode = new BikeRouteNodeInfo();
        mStartNode.setLocation(startPoint);
        BikeRouteNodeInfo mEndNode = new BikeRouteNodeInfo();
        mEndNode.setLocation(endPoint);
        BikeNaviLaunchParam param = new BikeNaviLaunchParam()
                .startNodeInfo(mStartNode).endNodeInfo(mEndNode);
        bikeNavigateHelper.routePlanWithRouteNode(param, new IBRoutePlanListener() {

            @Override
            public void onRoutePlanStart() {
                LogUtil.e(TAG, "BikeNavi onRoutePlanStart");
            }

            @Override
            public void onRoutePlanSuccess() {
                LogUtil.e(TAG, "BikeNavi onRoutePlanSuccess");
                initSpeak();
                setBikeNaviListener(cx);
                mIView.setNaviStartMode();
            }

            @Override
            public void onRoutePlanFail(BikeRoutePlanError bikeRoutePlanError) {
                LogUtil.e(TAG, "BikeNavi onRoutePlanFail");

            }
        });
    }

    private void toPlanBikingRooute(LatLng point)
    {
        LogUtil.i(TAG,"currentLatLng="+currentGeoPoint);
        bikeRoutePlanState = RideConstant.PLAN_CODE;
        BikingRoutePlanOption bikingRoutePlanOption = new BikingRoutePlanOption();
        double distance= DistanceUtil.getDistance(currentGeoPoint, point);
        if(currentGeoPoint!=null&&distance<500000)
        {
            panNodeStart = PlanNode.withLocation(currentGeoPoint);
            bikingRoutePlanOption.from(panNodeStart);
            panNodeEnd = PlanNode.withLocation(point);
            bikingRoutePlanOption.to(panNodeEnd);
            routePlanSearch.bikingSearch(bikingRoutePlanOption);
        }
        else if(currentGeoPoint==null)
        {
            return;
        }
        else
        {
            mIView.showToast("规划线路过长，建议单次线路规划小于500km");
            if (overlayBike != null)
            {
                overlayBike.removeFromMap();
                overlayBike = null;
            }
        }
    }

    private void initSpeak()
    {
        if(speechSynthesizer==null)
        {
            speechSynthesizer= SpeechSynthesizer.getInstance();
            speechSynthesizer.setContext(IBikeApp.getContext());
            speechSynthesizer.setAppId("YOUR_TTS_APP_ID");
            speechSynthesizer.setApiKey("YOUR_TTS_API_KEY","YOUR_TTS_SECRET_KEY");
            AuthInfo authInfo = speechSynthesizer.auth(TtsMode.MIX);
            LogUtil.e("Speek",  "begin to Auth");
            if (authInfo.isSuccess())
            {
                LogUtil.e("Speek",  "auth success");
            }
            else
            {
                String errorMsg = authInfo.getTtsError().getDetailMessage();
                LogUtil.e("Speek",  "auth failed errorMsg="+errorMsg);
                speechSynthesizer = null;
                return;
            }
            // 设置合成的音量
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
            // 设置合成的语速
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "7");
            // 设置合成的语调
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
            speechSynthesizer.setSpeechSynthesizerListener(this);
            // 设置混合合成模式及离线合成模型
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
            String textFilePath = Utils.mTTSDirPath+"/bd_etts_text.dat";
            String speechFilePath =  Utils.mTTSDirPath+"/bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";
            LogUtil.e("textFileStr",textFilePath);
            LogUtil.e("speechFileStr",speechFilePath);
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, textFilePath);
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, speechFilePath);
            int result = speechSynthesizer.initTts(TtsMode.MIX);
            LogUtil.e("初始化Speek", "result--" + result);
        }

    }

    @Override
    public void onStart()
    {
    }

    /**
     * The SpeechSynthesizerListener callbacks below do nothing; speech runs as a side effect only.
     */
    @Override
    public void onSpeechStart(String s)
    {
    }

    @Override
    public void onSynthesizeStart(String s) {

    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

    }

    @Override
    public void onSynthesizeFinish(String s)
    {

    }

    @Override
    public void onSpeechProgressChanged(String s, int i)
    {

    }

    @Override
    public void onSpeechFinish(String s)
    {

    }

    @Override
    public void onError(String s, SpeechError speechError)
    {

    }

    private void setBikeNaviListener(TrackActivity cx)
    {
        bikeNavigateHelper.setBikeNaviStatusListener(() -> LogUtil.e(TAG, "onNaviExit"));

        bikeNavigateHelper.setTTsPlayer((s,b)->
        {
            LogUtil.e("tts",s);
            speakText(s);
            return 0;
        });

        bikeNavigateHelper.startBikeNavi(cx);
        bikeNavigateHelper.setRouteGuidanceListener(cx, new IBRouteGuidanceListener() {
            @Override
            public void onRouteGuideIconUpdate(Drawable drawable) {
                LogUtil.e(TAG,"onRouteGuideIconUpdate");
            }

            @Override
            //进入导航后，开始播报导航信息
            public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
                if (!StringUtil.isEmpty( charSequence + "")) {
                    speakText( charSequence + "");
                }
                if (!StringUtil.isEmpty(charSequence1 + "")) {
                    speakText(charSequence1 + "");
                }
            }

            @Override
            public void onRouteFarAway(CharSequence distance, Drawable iconRes) {
                // Two speak calls in a row queue a fixed notice followed by the distance text.
                speakText("已经开始偏航");
                speakText(distance+"");
            }

            @Override
            public void onRoutePlanYawing(CharSequence remainDistance, Drawable iconRes) {
                LogUtil.e(TAG,"onRoutePlanYawing");
                LogUtil.e(TAG, "偏航规划中");
                speakText("偏航规划中");
            }

            @Override
            public void onReRouteComplete() {
                LogUtil.e(TAG, "重新算路成功");
                speakText("重新算路成功");
            }

            @Override
            public void onArriveDest() {
                LogUtil.e(TAG, "到达目的地");
                speakText("到达目的地");

            }

            @Override
            public void onVibrate() {
                LogUtil.e(TAG, "震动");

            }

            @Override
            public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {
                speakText(charSequence + "");
            }

            @Override
            public void onRouteGuideKind(RouteGuideKind routeGuideKind) {
            }

            @Override
            public void onRemainDistanceUpdate(CharSequence charSequence) {
            }

            @Override
            public void onRemainTimeUpdate(CharSequence charSequence) {
            }

            @Override
            public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {
            }

        });
    }

    private void speakText(String str)
    {
        if (speechSynthesizer != null)
        {
            speechSynthesizer.speak(str);
        }
    }

    @Override
    public void clearMarker()
    {
        for (int i = 0; i < markerList.size(); i++)
        {
            Marker marker = markerList.get(i);
            LogUtil.i(TAG,"需要删除marker=="+i);
            marker.remove();
        }
        markerList.clear();
    }

    @Override
    public void stopLocation()
    {
        if (locationClient != null)
        {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void onActivityDestroy(TrackActivity cx)
    {
        stopLocation();
        if (mPoiSearch != null)
        {
            mPoiSearch.destroy();
            mPoiSearch = null;
        }
        if (suggestionSearch != null)
        {
            suggestionSearch.destroy();
            suggestionSearch=null;
        }
        if (routePlanSearch != null)
        {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
        disposeGetRecordInfo();
        disposeTeamLocation();
        if (recordReceiver != null)
        {
            cx.unregisterReceiver(recordReceiver);
            recordReceiver = null;
        }
        if (bitmapDescriptorDestination!=null)
        {
            bitmapDescriptorDestination.recycle();
            bitmapDescriptorDestination = null;
        }
        if (bitmapMarker!=null)
        {
            bitmapMarker.recycle();
            bitmapMarker = null;
        }
        if (presenterHandler!=null)
        {
            presenterHandler.removeCallbacksAndMessages(null);
            presenterHandler = null;
        }
        if(speechSynthesizer!=null)
        {
            speakText("导航结束");
            speechSynthesizer.release();
            speechSynthesizer=null;
        }
        if (bikeNavigateHelper != null)
        {
            bikeNavigateHelper.quit();
            bikeNavigateHelper = null;
        }
    }

    /**
     * The live route book's and record's GCJ-02 points as this Baidu map's LatLng; bd09 converts
     * them to BD-09 (as route books and the record's track are drawn), else they stay GCJ-02.
     */
    private static List<LatLng> baiduPoints(List<com.amap.api.maps.model.LatLng> points, boolean bd09) {
        List<LatLng> list = new ArrayList<>();
        for (com.amap.api.maps.model.LatLng p : points) {
            LatLng l = new LatLng(p.latitude, p.longitude);
            list.add(bd09 ? MapUtils.covertCoord(l) : l);
        }
        return list;
    }

    @Override
    public LatLng getCurrentGeoPoint()
    {
        return currentGeoPoint;
    }

    @Override
    public int getBikeRoutePlanState() {
        return bikeRoutePlanState;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode==GET_ROUTE_BOOK_NAME_REQUEST_CODE)
        {
            if (data == null)
            {
                return;
            }
            Bundle b=data.getExtras();
            if(b==null) return;
            // Both mode flags are cleared, so showRbMarker redraws the new route book in either
            // mode.
            isHasShowRbDescriptionSmall=false;
            isHasShowRbDescriptionBig=false;
            reDrawRootBook(b);
        }
    }
    private void reDrawRootBook(Bundle b)
    {
        routeBookName=b.getString("routeBookName");
        mIView.sendSetRouteBookNameCommand(routeBookName);
        routeBook = RouteBookHelper.getRouteBookFromDisk(routeBookName);
        BaiduMap map = mIView.getBaiduMap();
        if (routeBook != null)
        {
            if (routeBook.getTracks() != null)
            {
                routeBookPoints = baiduPoints(routeBook.getGeoPointsFromTracks(), true);
                MapUtils.setMapViewZoom(map,routeBookPoints);
                MapUtils.drawRouteBook(map, routeBookPoints);
                rbNodeList.clear();
                if(routeBook.getRoutebookNodeList()!=null)
                {
                    rbNodeList = ((ArrayList <RouteBookNode>) routeBook.getRoutebookNodeList());
                    LogUtil.e(TAG,"特殊点的个数是："+rbNodeList.size());
                }
                LogUtil.e(TAG, "markerList的个数是：" + rbMarkerList.size());
                for (int i = 0; i < rbMarkerList.size(); i++)
                {
                    Marker marker = rbMarkerList.get(i);
                    marker.remove();
                }
                rbMarkerList.clear();
                if (rbNodeList != null)
                {
                    isShowRbDescription=map.getMapStatus().zoom>=map.getMaxZoomLevel()-2;
                    showRbMarker(isShowRbDescription);
                    mIView.sendRoutebookNodeCommand(rbNodeList,routeBook);
                }
            }
        }
        mIView.showToast("选中了 "+ RouteBookHelper.getFileName(routeBookName)+" 路书");
        if (markerDestination != null)
        {
            markerDestination.remove();
            markerDestination=null;
        }
        if (overlayBike != null)
        {
            overlayBike.removeFromMap();
            overlayBike = null;
        }
        map.hideInfoWindow();
    }

    private String getRouteBookNameFromSharedPreference(){
        // Returns null when no route book has been chosen.
        return MultiProcessPreferenceHelper.getString("routeBookName", null);
    }

    private String getValueByName(String name){
        // Queries the config provider path for the name and scans every row; the last row whose
        // "name" matches gives the value. It returns null when the cursor is null or no row
        // matches.
        String value = null;
        Uri uri = Uri.parse("content://com.mibelix.ibike.provider/config/" + name);
        Cursor cursor = IBikeApp.getContext().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String cName = cursor.getString(cursor.getColumnIndex("name"));
                String cValue = cursor.getString(cursor.getColumnIndex("value"));
                if (name.equals(cName)) {
                    value = cValue;
                }
            }

            cursor.close();
        }
        return value;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent)
    {
        double x = sensorEvent.values[SensorManager.DATA_X];
        if (Math.abs(x - lastX) > 1.0)
        {
            mCurrentDirection = (int) x;
            // The direction is stored even before a position exists, but the view is updated only
            // once there is a point to draw it at.
            if (currentGeoPoint == null) return;
            if(mIView!=null)
            {
                mIView.updateMyLocationData(mCurrentAccuracy, mCurrentDirection);
            }
        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void goToRouteBookActivity()
    {
        Intent intent = new Intent();
        intent.putExtra("isRiding",true);
        mIView.
                startNewActivityForResult(RouteBookActivity.class,intent,GET_ROUTE_BOOK_NAME_REQUEST_CODE);
    }
}
