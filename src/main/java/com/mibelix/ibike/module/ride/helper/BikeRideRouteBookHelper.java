/*
 * Watches the rider's location fixes and announces route-book nodes as the rider reaches them,
 * passing the text to be spoken to a BikeRideRouteBookHelperInterface callback. setRouteBookNode
 * must be called first to load the nodes and their coordinate type; until then, and once every
 * node has been spoken, computeRouteBookNode returns at once. Each call stores the fix in a short
 * rolling window. On every eighth call the nodes are converted to GCJ-02, and the first node
 * within 150 m whose heading matches the riding direction fitted from that window is removed and
 * spoken. computeRouteBookNodeTEST runs on every call and checks distance only.
 */
package com.mibelix.ibike.module.ride.helper;

import android.location.Location;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.util.GPSLocation;
import com.mibelix.ibike.util.LinearRegression;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;

import java.util.ArrayList;

public class BikeRideRouteBookHelper {
    private static final String TAG = "BikeRideRouteBookHelper";

    private BikeRideRouteBookHelperInterface rideRouteBookHelperInterface;

    public BikeRideRouteBookHelper(BikeRideRouteBookHelperInterface rideRouteBookHelperInterface) {
        this.rideRouteBookHelperInterface = rideRouteBookHelperInterface;
    }

    /**
     * Coordinate type of the node strings, passed to RouteBookHelper.getGCJLatLng; BD-09 until
     * setRouteBookNode replaces it.
     */
    private String rbCodingType = "BD-09";
    private ArrayList<RouteBookNode> routeBookNodes;

    /**
     * Counts calls since the last check and is reset to 0 each time it reaches 8.
     */
    private int locationIndex = 0;
    /**
     * Last fix added, compared by reference so that the same Location object is not added twice
     * once the window is full.
     */
    private android.location.Location mLastLocation;

    /**
     * Rolling window of recent fixes used to fit the riding direction; it grows to 9 entries, then
     * drops the oldest for each new fix.
     */
    private ArrayList<Location> referenceLocationList;

    public void computeRouteBookNode(android.location.Location location) {

        if (routeBookNodes == null || routeBookNodes.size() == 0) {
            return;
        }

        // 每8个location计算一次位置
        locationIndex++;

        if (referenceLocationList == null) {
            referenceLocationList = new ArrayList<>();
        }

        // 列表满了以后，重复的location不再加入
        if (referenceLocationList.size() <= 8) {
            // Adding while the size is 0 to 8 lets the window reach 9 fixes before rotation
            // starts.
            referenceLocationList.add(location);
        } else {
            if (mLastLocation != location) {
                referenceLocationList.remove(0);
                referenceLocationList.add(location);
            }
        }

        mLastLocation = location;

        // 每8个点计算一次
        LogUtil.v(TAG, "computeRoutebookNode");
        // Until full, the window gains a fix on every call, so it holds at least 8 fixes whenever
        // this branch runs and the regression below has several points.
        if (locationIndex % 8 == 0) {
            locationIndex = 0;
            // GPS纠偏
            Location location1 = GPSLocation.getGpsLocation(location);

            LatLng currentPositionLatLng = new LatLng(location1.getLatitude(), location1.getLongitude());

            LogUtil.i(TAG, "每8个location需要计算一下位置，当前位置是=>" + currentPositionLatLng.toString());
            for (int i = 0; i < routeBookNodes.size(); i++) {
                // 先要把每个的latlng转成高德的gcj-02的
                String latlng = RouteBookHelper.getGCJLatLng(rbCodingType, routeBookNodes.get(i).getLatlng());
                // The converted string is split as latitude first, then longitude.
                String[] latlngArray = latlng.split(",");
                LatLng needToCheckLatlng =
                        new LatLng(Double.parseDouble(latlngArray[0]), Double.parseDouble(latlngArray[1]));

                // 1.判断两个点的方向是否差别不大，如果相差比较大的话，就忽略掉
                double direction = routeBookNodes.get(i).getEle();

                String descriptionString = routeBookNodes.get(i).getDescription();
                LogUtil.i(TAG, "direction=" + direction + "，" +
                        "description=" + descriptionString + "，needToCheckLatlng=" + needToCheckLatlng.toString());
                LogUtil.i(TAG, "两点之间的距离是=" + AMapUtils.calculateLineDistance(currentPositionLatLng, needToCheckLatlng));
                // 距离不超过150米时才判断方向
                if (AMapUtils.calculateLineDistance(currentPositionLatLng, needToCheckLatlng) <= 150
                        && AMapUtils.calculateLineDistance(currentPositionLatLng, needToCheckLatlng) >= 0) {

                    // 用最近的几个location做线性回归，求出骑行方向
                    int referenceLocationCount = referenceLocationList.size();
                    double[] latitudes = new double[referenceLocationCount];
                    double[] longitudes = new double[referenceLocationList.size()];
                    for (int locationItem = 0; locationItem < referenceLocationList.size(); locationItem++) {
                        latitudes[locationItem] = referenceLocationList.get(locationItem).getLatitude();
                        longitudes[locationItem] = referenceLocationList.get(locationItem).getLongitude();
                    }

                    // Fits longitude as a linear function of latitude over the window, then
                    // evaluates it at the first and last latitudes to get the fitted start and end
                    // of the recent path.
                    LinearRegression l = new LinearRegression(latitudes, longitudes);
                    double y_begin = l.getResult(latitudes[0]);
                    double y_end = l.getResult(latitudes[referenceLocationCount - 1]);

                    LatLng P1 = new LatLng(latitudes[0], y_begin);
                    // P2 lies 0.01 degrees due north of P1 and is passed to PublicUtils.getAngle
                    // with P1 and P3; when the path ends west of its start (P1.longitude >
                    // P3.longitude), the result is replaced by 360 - angle.
                    LatLng P2 = new LatLng(latitudes[0] + 0.01, y_begin);
                    LatLng P3 = new LatLng(latitudes[referenceLocationCount - 1], y_end);
                    double angle = PublicUtils.getAngle(P1, P3, P2);
                    if (P1.longitude > P3.longitude) {
                        angle = 360 - angle;
                    }
                    // 与路书节点的方向相差不超过30度，就认为是在走这个点
                    LogUtil.i(TAG, "\n计算出来的角度是：" + angle + "\n");
                    // Headings from 30 to 330 use a plain ±30 window, e.g. angle 90 accepts
                    // directions 60 to 120. The next two branches wrap past 0: angle 10 accepts 0
                    // to 40 or 340 to 360, and angle 350 accepts 0 to 20 or 320 to 360.
                    if (angle >= 30 && angle <= 360-30) {
                        if (direction <= angle + 30 && direction >= angle - 30) {
                            // Only the first matching node is removed and spoken per check; the
                            // break also stops the loop from running over the shifted indices.
                            routeBookNodes.remove(i);
                            speakRouteBookDesc(descriptionString);
                            break;
                        }
                    } else if (angle <= 360-30) {
                        if ((direction <= angle + 30 && direction >= 0)
                                || (direction >=  360-30 + angle  && direction <= 360)) {
                            routeBookNodes.remove(i);
                            speakRouteBookDesc(descriptionString);
                            break;
                        }
                    } else {
                        if ((direction <= angle + 30 - 360 && direction >= 0)
                                || (direction <= 360 && direction >= angle - 30)) {
                            routeBookNodes.remove(i);
                            speakRouteBookDesc(descriptionString);
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Distance-only variant: it runs on every call, skips the window and the heading check, and
     * puts the distance in front of the text, truncated to whole metres, so 87.6 m is spoken as
     * 87.
     */
    public void computeRouteBookNodeTEST(android.location.Location location) {
        if (routeBookNodes == null || routeBookNodes.size() == 0) {
            return;
        }
        Location location1 = GPSLocation.getGpsLocation(location);


        LatLng currentPositionLatLng = new LatLng(location1.getLatitude(), location1.getLongitude());
        for (int i = 0; i < routeBookNodes.size(); i++) {
            // 先要把每个的latlng转成高德的gcj-02的
            String latlng = RouteBookHelper.getGCJLatLng(rbCodingType, routeBookNodes.get(i).getLatlng());
            String[] latlngArray = latlng.split(",");
            LatLng needToCheckLatlng = new LatLng(Double.parseDouble(latlngArray[0]), Double.parseDouble(latlngArray[1]));

            double direction = routeBookNodes.get(i).getEle();

            // 这里只判断距离，不判断方向
            String descriptionString = routeBookNodes.get(i).getDescription();
            LogUtil.i(TAG, "direction=" + direction + "，" +
                    "description=" + descriptionString + "，needToCheckLatlng=" + needToCheckLatlng.toString());
            LogUtil.i(TAG, "两点之间的距离是=" + AMapUtils.calculateLineDistance(currentPositionLatLng, needToCheckLatlng));
            // 距离不超过150米时才播报
            if (AMapUtils.calculateLineDistance(currentPositionLatLng, needToCheckLatlng) <= 150
                    && AMapUtils.calculateLineDistance(currentPositionLatLng, needToCheckLatlng) >= 0) {
                // 两点之间的距离小于这个时，进行播报
                String result = "前方距离" + (int) (AMapUtils.calculateLineDistance(currentPositionLatLng,
                        needToCheckLatlng)) + "米 开始播报";
                // 然后把这个位置移除掉，免得以后再出现这个东西
                routeBookNodes.remove(i);
                speakRouteBookDesc(result+descriptionString);
                break;
            }
        }
    }

    /**
     * The description is sent three times joined by "，", so a description A is spoken as A，A，A.
     */
    private void speakRouteBookDesc(String routebookDescription) {
        if (rideRouteBookHelperInterface != null) {
            rideRouteBookHelperInterface.
                    speakRouteBookTextString(routebookDescription+"，"+routebookDescription+"，"+routebookDescription);
        }
    }

    /**
     * Replaces any loaded nodes with the entries of nodelist and sets the coordinate type for
     * later conversions; the rolling window and call counter are left unchanged.
     */
    public void setRouteBookNode(ArrayList<RouteBookNode> nodelist, String coding) {
        if (routeBookNodes == null) {
            routeBookNodes = new ArrayList<>();
        } else {
            if (routeBookNodes.size() > 0) {
                routeBookNodes.clear();
            }
        }
        routeBookNodes.addAll(nodelist);
        this.rbCodingType = coding;
        LogUtil.e(TAG, "传递到RecordService中的rb node list大小是：" + routeBookNodes.size());
    }
}
