/*
 * Sends credit mall requests by action name through the inherited BaseService.execute. Each call
 * passes its action and its caller's parameters, and the reply goes to the handler given at
 * construction. Tags, tag listings, full listings and banners pass the caller's cache flags on.
 * Search, cart count, hot keywords and the promotion notice use the two-argument form, which sends
 * false for both flags.
 */
package com.mibelix.ibike.service;

import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;

import java.util.List;

/**
 * The credit mall's requests: commodity tags, commodities by tag, by search and in full, banners,
 * the cart count, hot keywords and the promotion notice. Replies reach the handler.
 */
public class CreditMallService extends BaseService {

    /**
     * Action names, appended to the client site by BaseService. For example, GET_BANNERS becomes
     * the site followed by "bk_getBanners".
     */
    public static final String GET_COMMODITY_TAGS = "commo_getCommodityTags";
    public static final String GET_COMMODITIES_BY_TAG = "commo_getCommoditiesByTag";
    public static final String GET_COMMODITIES_BY_SEARCH = "commo_getCommoditiesBySearch";
    public static final String GET_COMMODITIES = "commo_getCommodities";
    public static final String GET_BANNERS = "bk_getBanners";
    public static final String GET_MYORDER_BUCKET_NUMBER = "commo_getMyOrderBucketNumber";
    public static final String GET_COMMODITY_HOT_KEYWORD = "commo_getCommoditiyHotKeyword";
    public static final String GET_VALID_PROMOTION_NOTICE = "commo_getValidPromotionNotice";

    /**
     * Sets the inherited fields that execute and getParams read, so a service needs both before
     * any request.
     */
    public CreditMallService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * The signed-in user's token, read afresh on each call.
     */
    public String getToken() {
        // Builds a UserServiceImpl from the application context on each call, so a new sign-in is
        // picked up.
        User currentUser = new UserServiceImpl(context.getApplicationContext()).getCurrentUser();
        return currentUser.getToken();
    }

    /**
     * cache and saveCache reach UserServiceImpl.execute as cacheMode and isNeedCache.
     */
    public void getCommodityTags(List<RequestParameter> param, boolean cache, boolean saveCache) {
        execute(GET_COMMODITY_TAGS, param, cache, saveCache);
    }

    public void getCommoditiesByTag(List<RequestParameter> param, boolean cache, boolean saveCache) {
        execute(GET_COMMODITIES_BY_TAG, param, cache, saveCache);
    }

    public void getCommoditiesList(List<RequestParameter> param, boolean cache, boolean saveCache) {
        execute(GET_COMMODITIES, param, cache, saveCache);
    }

    public void getBannerList(List<RequestParameter> param, boolean cache, boolean saveCache) {
        execute(GET_BANNERS, param, cache, saveCache);
    }

    /**
     * Never reads or stores the cache.
     */
    public void getCommoditiesBySearch(List<RequestParameter> param) {
        execute(GET_COMMODITIES_BY_SEARCH, param);
    }

    public void getMyOrderBucketNumber(List<RequestParameter> param) {
        execute(GET_MYORDER_BUCKET_NUMBER, param);
    }

    public void getCommodityHotKeyword(List<RequestParameter> param) {
        execute(GET_COMMODITY_HOT_KEYWORD, param);
    }

    public void getValidPromotionNotice(List<RequestParameter> param) {
        execute(GET_VALID_PROMOTION_NOTICE, param);
    }
}
