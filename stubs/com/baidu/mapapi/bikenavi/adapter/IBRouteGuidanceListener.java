// Stand-in for Baidu Map SDK's com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener (not served; see README "stubs/"):
// receives turn-by-turn guidance.
package com.baidu.mapapi.bikenavi.adapter;

import android.graphics.drawable.Drawable;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

/**
 * Callbacks for riding guidance: prompts, remaining distance and time, GPS state, leaving the
 * route, rerouting and arrival.
 */
public interface IBRouteGuidanceListener {
    void onRouteGuideIconUpdate(Drawable icon);

    void onRouteGuideKind(RouteGuideKind kind);

    void onRoadGuideTextUpdate(CharSequence text, CharSequence text2);

    void onRemainDistanceUpdate(CharSequence distance);

    void onRemainTimeUpdate(CharSequence time);

    void onGpsStatusChange(CharSequence status, Drawable icon);

    void onRouteFarAway(CharSequence distance, Drawable icon);

    void onRoutePlanYawing(CharSequence distance, Drawable icon);

    void onReRouteComplete();

    void onArriveDest();

    void onVibrate();

    void onGetRouteDetailInfo(BikeRouteDetailInfo info);
}
