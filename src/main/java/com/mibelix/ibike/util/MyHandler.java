package com.mibelix.ibike.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mibelix.ibike.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 继承自Handler父类,复写了handleMessage方法,解析消息中返回的JSON字符串
 */
public class MyHandler<T> extends Handler {

    /**status*/
    public String status = null;
    /**func:代表返回某方法的结果*/
    public String func = null;
    /**更多字段信息*/
    public String more = null;
    public JSONObject obj = null;

    private final WeakReference<T> mWeakReference;

    public MyHandler(T activity){
        // The target is held only by the weak reference and read from it for each message.
        mWeakReference = new WeakReference<>(activity);
    }

    /**
     * 复写Handler的handleMessage方法
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.i("MyHandler", "MyHandler\u7236\u7c7b\u65b9\u6cd5");

        // T must be a Context, since it is cast to one for the error toast.
        T mActivity = mWeakReference.get();
        if (mActivity == null) {
            LogUtil.i("MyHandler", "mActivity\u4e3a\u7a7a");
            return;
        }

        // msg.obj must be a String or null; anything else throws ClassCastException.
        String result = (String) msg.obj;
        // 如果结果为null
        if (result == null) {
            LogUtil.i("MyHandler", "result\u4e3a\u7a7a");

            // 提示当前服务出错
            Toast.makeText((Context) mActivity, R.string.service_error, Toast.LENGTH_SHORT)
                    .show();
        }
        // 接收到非null字符串
        else {
            // 解析JSON中的status/func/more字段
            try {
                // On invalid JSON, obj and the fields are cleared. Fields absent from this message
                // keep earlier values, since they are only set, never reset.
                obj = new JSONObject(result);

                if(obj.has("status"))
                    status = obj.getString("status");

                if(obj.has("func"))
                    func = obj.getString("func");

                if(obj.has("more"))
                    more = obj.getString("more");

            } catch (JSONException e) {
                obj = null;
                status = null;
                func = null;
                more = null;
                e.printStackTrace();
            }
        }
    }
}
