/*
 * Builds the nearby-service request URL for the route book detail map from the camera's center,
 * and skips the request when the map has not moved enough. The center of the last call that
 * produced a URL is kept in lastLat/lastLng and compared on the next call. A null return means
 * nothing should be loaded.
 */
package com.mibelix.ibike.presenter.routebook;

import com.amap.api.maps.model.CameraPosition;
import com.mibelix.ibike.contract.routebook.RouteBookDetailContract;
import com.mibelix.ibike.model.routebook.RouteBookDetailModel;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;

public class RouteBookDetailPresenter extends RouteBookDetailContract
        .AbstractRouteBookDetailPresenter {
    private static final String TAG = "RouteBookDetailPresenter";
    private static RouteBookDetailPresenter mInstance;

    public static RouteBookDetailPresenter newInstance() {
        return mInstance = new RouteBookDetailPresenter();
    }

    /**
     * Both at zero means no URL has been produced yet, so the two-decimal comparison below is
     * skipped.
     */
    private double lastLat = 0;
    private double lastLng = 0;

    @Override
    public RouteBookDetailContract.IRouteBookDetailModel getModel() {
        return RouteBookDetailModel.newInstance();
    }


    @Override
    public String getCurrentService(CameraPosition cameraPosition, int pageInt){
        if(cameraPosition==null)
            return null;

        double lng = cameraPosition.target.longitude;
        double lat = cameraPosition.target.latitude;
        String latStr = String.valueOf(lat);
        // Truncates, not rounds, to two decimals as text: 30.128 gives "30.12". Math.min keeps a
        // shorter value such as "30.1" whole.
        String lat1 = latStr.substring(0,Math.min(latStr.indexOf(".")+3, latStr.length()));

        LogUtil.d(TAG, "lat1="+lat1);

        String lngStr = String.valueOf(lng);
        String lng1 = lngStr.substring(0,Math.min(lngStr.indexOf(".")+3, lngStr.length()));

        LogUtil.d(TAG, "lng1="+lng1);

        //某一次记录的经纬度坐标
        double lastLatTmp = lastLat;
        double lastLngTmp = lastLng;

        // For page 0 the request always goes ahead. For later pages it is dropped when the center
        // still matches the last one at two decimals, e.g. 30.121 and 30.129 both give "30.12".
        if(!(lastLatTmp == 0)&&!(lastLngTmp== 0)){
            String latStr2 = String.valueOf(lastLatTmp);
            String lat2 = latStr2.substring(0,Math.min(latStr2.indexOf(".")+3, latStr2.length()));
            LogUtil.d(TAG, "lat2="+lat2);
            String lngStr2 = String.valueOf(lastLngTmp);
            String lng2 = lngStr2.substring(0,Math.min(lngStr2.indexOf(".")+3, lngStr2.length()));
            LogUtil.d(TAG,"latStr2="+lng2);
            if (lat1.equals(lat2)&& lng1.equals(lng2)&&pageInt>0){
                LogUtil.d(TAG,"经纬度有变化，即x.xx==x.xx不去加载");
                return null;
            }
        }

        // Exact-match check on the raw doubles; as above, page 0 passes through even when the
        // center has not moved.
        if (lastLat == lat&& lastLng == lng&&pageInt> 0){
            LogUtil.d(TAG,"经纬度完全没变化，视为没有移动");
            return null;
        }

        LogUtil.v("VAC","地图中心点起始纬度是：" + lng + "," + "地图中心点的起始精度是："+ lat);

        // The query uses the full-precision center, a distance of 10000 and a fixed first page of
        // 50 results; pageInt only decides whether to skip, not which page is fetched.
        final String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
                +"service/nearby?refer="+lat
                +","+lng+"&distance=10000&pageNum=1&pageSize=50&codingType=GCJ-02";
        LogUtil.v(url);
        // Stored only when a URL is returned, so skipped calls keep comparing against the last
        // center that was loaded.
        lastLat = lat;
        lastLng = lng;
        return url;


    }

    @Override
    public void onStart() {

    }

}
