// Stand-in for AMap's com.amap.api.services.route.RouteSearch (search SDK; see README "stubs/").
// Route planning needs AMap's servers, which can't be reached here: a riding route
// search answers, on the main thread, one path of one step straight from the query's from to its
// to, its polyline a point about every 10 m, its distance the great-circle metres between them and
// its duration that distance at 15 km/h.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) throws AMapException {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRideRouteSearched(ride(query.fromAndTo.from, query.fromAndTo.to), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    /** The straight ride from from to to (see the header). */
    private static RideRouteResult ride(LatLonPoint from, LatLonPoint to) {
        double metres = metres(from, to);
        int parts = Math.max(1, (int) Math.ceil(metres / 10));
        List<LatLonPoint> polyline = new ArrayList<>();
        for (int i = 0; i <= parts; i++) {
            polyline.add(new LatLonPoint(from.getLatitude() + (to.getLatitude() - from.getLatitude()) * i / parts,
                    from.getLongitude() + (to.getLongitude() - from.getLongitude()) * i / parts));
        }
        RideStep step = new RideStep();
        step.setAction("");
        step.setDistance((float) metres);
        step.setDuration((float) (metres / (15 / 3.6)));
        step.setPolyline(polyline);
        RidePath path = new RidePath();
        path.setDistance(step.getDistance());
        path.setDuration(Math.round(step.getDuration()));
        path.setSteps(Collections.singletonList(step));
        RideRouteResult result = new RideRouteResult();
        result.setPaths(Collections.singletonList(path));
        result.setStartPos(from);
        result.setTargetPos(to);
        return result;
    }

    /** The great-circle distance in metres between two points. */
    private static double metres(LatLonPoint a, LatLonPoint b) {
        double h = Math.pow(Math.sin(Math.toRadians(b.getLatitude() - a.getLatitude()) / 2), 2)
                + Math.cos(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude()))
                * Math.pow(Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }
    }
}
