/*
 * Sends bind and firmware-version requests through the inherited execute method. Each request
 * names its endpoint and passes the caller's parameter list unchanged. The constructor stores the
 * context and handler on the inherited fields before any request is made.
 */
package com.mibelix.ibike.activity.device.inbike.bindinbike;

import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.BaseService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;

import java.util.List;

public class IBindInBikeService extends BaseService {
    public IBindInBikeService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void bindBbs(List<RequestParameter> parameterList)
    {
        String url = "bbs_bindBBS";
        execute(url, parameterList, false, false);
    }


    public void setFirmwareVersion(List<RequestParameter> parameterList) {
        String url = "bbs_setFirmwareVersion";
        execute(url, parameterList, false, false);
    }

    /**
     * Despite the method name, this posts to the bbs_checkFirmwareVersion endpoint.
     */
    public void getFirmwareVersion(List<RequestParameter> parameterList) {
        String url = "bbs_checkFirmwareVersion";
        execute(url, parameterList, false, false);
    }

    /**
     * Creates a new UserServiceImpl from the application context on each call and returns the
     * current user's token.
     */
    public String getToken() {
        UserService userService = new UserServiceImpl(context.getApplicationContext());
        User user = userService.getCurrentUser();
        String ton = user.getToken();
        return ton;
    }
}
