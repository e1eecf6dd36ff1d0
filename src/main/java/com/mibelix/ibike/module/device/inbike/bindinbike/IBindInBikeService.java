/*
 * Sends named remote actions on behalf of the bind-in-bike screens. Each request method hands its
 * action name and caller-built parameter list to the inherited execute, always with both flags
 * false. getElpo builds its own list from the current user's token and a mode. The constructor
 * must store context and handler on the inherited fields first, because getToken reads context.
 */
package com.mibelix.ibike.module.device.inbike.bindinbike;

import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.BaseService;
import com.mibelix.ibike.service.impl.UserServiceImpl;

import java.util.ArrayList;
import java.util.List;

public class IBindInBikeService extends BaseService {

    /**
     * Sets the inherited context and handler fields; getToken dereferences context, so it must be
     * non-null.
     */
    public IBindInBikeService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void bindBbs(List<RequestParameter> list) {
        execute("bbs_bindBBS", list, false, false);
    }
    public void unbindBBS(List<RequestParameter> list) {
        execute("bbs_unbindBBS", list, false, false);
    }

    public void setFirmwareVersion(List<RequestParameter> list) {
        execute("bbs_setFirmwareVersion", list, false, false);
    }

    public void getFirmwareVersion(List<RequestParameter> list) {
        execute("bbs_checkFirmwareVersion", list, false, false);
    }
    public void getAntFirmwareVersion(List<RequestParameter> list) {
        execute("bbs_getAntFirmwareVersion", list, false, false);
    }

    public void getCurrentFirmware(List<RequestParameter> list) {
        execute("bbs_getCurrentFirmware", list, false, false);
    }

    /**
     * Creates a UserServiceImpl on the application context on every call and returns its current
     * user's token.
     */
    public String getToken() {
        UserServiceImpl impl = new UserServiceImpl(context.getApplicationContext());
        return impl.getCurrentUser().getToken();
    }

    public void getBindInfo(List<RequestParameter> list) {
        execute("bbs_getBindInfo", list, false, false);
    }




    /**
     * Returns false without sending anything when the token or the mode is null or empty.
     * Otherwise it sends "ton" and "mode" and returns true, which only means the request was
     * issued. For example, mode "" gives false and no request.
     */
    public boolean getElpo(String mode) {
        String token = getToken();
        if (token == null || token.isEmpty() || mode == null || mode.isEmpty()) {
            return false;
        }
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", token));
        list.add(new RequestParameter("mode", mode));
        execute("bbs_getELPO", list, false, false);
        return true;
    }


}
