package com.mibelix.ibike.service;

import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the services that call one server action each: a subclass sets context and handler,
 * starts its parameters from getParams() (the signed-in user's token) and names the action; the
 * request goes to the client site and its reply to handler, as UserServiceImpl.execute (GET) and
 * StreamServiceImpl.executePost (POST) deliver it.
 */
public abstract class BaseService {

    protected Context context;

    protected Handler handler;

    /**
     * A new parameter list holding the current user's token ("ton").
     */
    protected List<RequestParameter> getParams() {
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", new UserServiceImpl(context).getCurrentUser().getToken()));
        return params;
    }

    protected void execute(String action, List<RequestParameter> params) {
        execute(action, params, false, false);
    }

    /**
     * GET of the client site's action; the two flags go to UserServiceImpl.execute as its
     * cacheMode and isNeedCache.
     */
    protected void execute(String action, List<RequestParameter> params, boolean cacheMode, boolean isNeedCache) {
        new UserServiceImpl(context).execute(url(action), params, cacheMode, isNeedCache, handler);
    }

    protected void executePost(String action, List<RequestParameter> params) {
        new StreamServiceImpl(context).executePost(url(action), params, handler);
    }

    /** Callers name an action or (MessageService, RecommendRouteService) its whole client-site URL. */
    private static String url(String action) {
        String site = BikeWebSiteHelper.getInstance().getBikeClientWebSite();
        return action.startsWith(site) ? action : site + action;
    }
}
