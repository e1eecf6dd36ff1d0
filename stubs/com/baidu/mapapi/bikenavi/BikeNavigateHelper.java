// Stand-in for Baidu Map SDK's com.baidu.mapapi.bikenavi.BikeNavigateHelper (not served; see README "stubs/"):
// Baidu's riding navigation engine, which needs its native engine and servers: here the engine never starts (engineInitFail), route planning fails (onRoutePlanFail), and onCreate gives no view.
package com.baidu.mapapi.bikenavi;

import android.app.Activity;
import android.view.View;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBNaviStatusListener;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;

public class BikeNavigateHelper {
    private static final BikeNavigateHelper INSTANCE = new BikeNavigateHelper();
    private IBNaviStatusListener statusListener;
    private IBTTSPlayer ttsPlayer;
    private IBRouteGuidanceListener guidanceListener;

    public static BikeNavigateHelper getInstance() {
        return INSTANCE;
    }

    public void initNaviEngine(Activity activity, IBEngineInitListener listener) {
        listener.engineInitFail();
    }

    public void unInitNaviEngine() {
    }

    public void routePlanWithRouteNode(BikeNaviLaunchParam param, IBRoutePlanListener listener) {
        listener.onRoutePlanStart();
        listener.onRoutePlanFail(BikeRoutePlanError.ENGINE_NOT_AVAILABLE);
    }

    public View onCreate(Activity activity) {
        return null;
    }

    public void setBikeNaviStatusListener(IBNaviStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Stored but never called, like the guidance listener below, so nothing is spoken or guided;
     * the real engine drives both while navigating.
     */
    public void setTTsPlayer(IBTTSPlayer player) {
        ttsPlayer = player;
    }

    public void setRouteGuidanceListener(Activity activity, IBRouteGuidanceListener listener) {
        guidanceListener = listener;
    }

    public void startBikeNavi(Activity activity) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void quit() {
        if (statusListener != null) {
            statusListener.onNaviExit();
        }
    }
}
