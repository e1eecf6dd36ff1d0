/*
 * Presenter for making a route book that routes asynchronous string results through a handler into
 * callBack. newInstance overwrites the static mInstance, and PresenterHandler forwards every
 * message to that latest instance, whichever presenter's handler received it. callBack drops
 * results while no view is bound or the text is empty, then parses the text as JSON.
 */
package com.mibelix.ibike.presenter.routebook;

import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.contract.routebook.RouteBookMakeContract;
import com.mibelix.ibike.model.routebook.RouteBookMakeModel;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteBookMakePresenter
        extends RouteBookMakeContract.AbstractRouteBookMakePresenter {
    private static final String     TAG       = "RouteBookMakePresenter";
    private              PresenterHandler handler;
    private static       RouteBookMakePresenter mInstance;

    public static RouteBookMakePresenter newInstance() {
        return mInstance = new RouteBookMakePresenter();
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so the presenter must be built on
     * a thread that has one, such as the main thread.
     */
    private RouteBookMakePresenter() {
        if (handler == null) {
            LogUtil.e(TAG,"--Handler");
            handler = new PresenterHandler();
        }
    }

    @Override
    public RouteBookMakeContract.IRouteBookMakeModel getModel() {
        return RouteBookMakeModel.newInstance();
    }

    private void callBack(Object msg) {
        // 此处请注意：在每次异步操作完成获取响应需判断是否绑定view
        if (mIView == null || msg == null) return;

        String message = (String) msg;
        if (StringUtil.isEmpty(message)) return;

        LogUtil.e(TAG,message);

        // Reads status and func without keeping them; getString throws JSONException when a key is
        // missing or the text is not a JSON object, and that is only logged.
        try {
            JSONObject json = new JSONObject(message);
            json.getString("status");
            json.getString("func");
        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");
        }
    }

    private static final class PresenterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages that arrive while mInstance is null, before any newInstance call, are
            // dropped.
            if (mInstance == null) return;
            mInstance.callBack(msg.obj);
        }
    }

    @Override
    public void onStart() {

    }
}
