/*
 * Issues route, service-site, stream, commodity, cart, order, comment and contact-address
 * requests. Every request method names one server action and passes it bare, without a base-site
 * prefix, with the caller's parameter list to the inherited execute. Methods that take cache and
 * saveCache forward them as execute's third and fourth arguments, and the rest use the
 * two-argument form; nothing is returned from the requests. getToken and getRefreshToken stand
 * apart: they read the current user through a fresh UserServiceImpl each time.
 */
package com.mibelix.ibike.service;

import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.impl.UserServiceImpl;

import java.util.List;

public class RecommendRouteService extends BaseService{

    /**
     * Action names passed bare as the first argument to execute.
     */
    public static final String	GETROUTE_BY_HOT =  "route_getRoutesByHot";
    public static final String GETROUTE_NEARBY = "route_getRoutesNearby";//获取最近路线
    public static final String	GETROUTE_INFO =  "route_getRouteInfo";									//获取路线信息
    public static final String	SEARCH_ROUTE =  "route_searchRoutes";//搜索路线
    public static final String	ADDSUBROUTE = "bk_addSubRoute";// 增加循迹路线
    public static final String GETSERVICESITES_BY_ROUTE =  "route_getServiceSitesByRoute";// 获取路线服务站列表
    public static final String REMOVE_SUBROUTE= "bk_removeSubRoute";//删除循迹路线
    public static final String	GETROUTEBOOK_BY_ROUTE =  "route_getRoutebooksByRoute";// 获取循迹路线攻略本
    public static final String	GET_SERVICESITE_INFO =  "route_getServiceSiteInfo";// 获取循迹路线服务站详细
    public static final String	UPLOAD_STREAM_IMAGE = "bk_uploadStreamImage";// 上传溪流图片
    public static final String	GET_COMMODITY_INFO = "commo_getCommodityInfo";// 获取商品详细
    public static final String ORDER_COMMODITY   = "commo_orderCommodity";
    public static final String ORDER_COMMODITY2   = "commo_orderCommodityWithBucketV2";//商品下单
    public static final String ADD_ORDER_BUCKET   = "commo_addOrderBucket";///增加到购物车
    public static final String  GET_MYORDER_BUCKET      =    "commo_getMyOrderBuckets";
    public static final String  GET_MYORDER_BUCKET_NUMBER      =    "commo_getMyOrderBucketNumber";
    public static final String  COMMODITY_GET_COMMODITY_BY_ADD_ON      =    "commo_getCommoditiesByAddOn";
    public static final String  REMOVE_ORDER_BUCKET      =    "commo_removeOrderBucket";
    public static final String  REMOVE_ORDER_BUCKET_MORE      =    "commo_removeOrderBucketMore";
    public static final String  CHANGEORDERBUCKETAMOUNT      =    "commo_changeOrderBucketAmount";
    public static final String  CHECKORDERCOMMODITYWITHBUCKET      =    "commo_checkOrderCommodityWithBucketV2";
    public static final String GET_ROUTE_COMMENTS   = "route_getRouteComments";//获取评论
    public static final String   SEND_ROUTE_COMMENT   = "route_sendRouteComment";///回复路线评论
    public static final String   DELETE_ROUTE_COMMENT   = "route_deleteRouteComment";///删除路线评论
    public static final String   GET_MY_CONTACT_ADDRESS   = "commo_getMyContactInfos";///获取我的联系地址
    public static final String   GET_ONE_CONTACT_INFO   = "commo_getOneContactInfo";///获取指定地址
    public static final String   ADD_CONTACT_INFO   = "commo_addContactInfo";///添加联系地址
    public static final String   UPDATE_CONTACT_INFO   = "commo_updateContactInfo";///更新
    public static final String   DELETE_CONTACT_INFO   = "commo_deleteContactInfo";///删除
    public static final String   GET_COMMODITIES_BY_ROUTE   = "route_getCommoditiesByRoute";///获取路线绑定的商品列表
    public static final String   GET_MYORDERS   = "commo_getMyOrders";///我的订单
    public static final String   PAY_ORDER   = "commo_payOrder";///订单支付
    public static final String   GET_ONE_ORDER   = "commo_getOneOrder";///获取指定单号详情
    public static final String   CANCLE_ORDER   = "commo_cancelOrderWithRefundCard";///退款
    public static final String   GET_MYORDERSINFO_COMMODITY   = "commo_getMyOrdersInfoOfCommodity";///获取我的订单单关联的指定商品详情
    public static final String   SHIP_RECEIVED   = "commo_shipReceived";///确认收货
    public static final String   GET_STREAMS_BY_ROUTE   = "bk_getStreamsByRoute";///获取线路关联的溪流
    /**
     * Stores the Handler on the base class alongside the Context.
     */
    public RecommendRouteService(Context context, Handler handler){
        this.context =context;
        this.handler =handler;
    }
    /**
     * Sets only the context, so the handler field keeps whatever value the base class gives it;
     * getToken and getRefreshToken need only the context.
     */
    public RecommendRouteService(Context context){
        this.context =context;
    }
    /**
     * Cache-aware read: cache and saveCache go straight to execute unchanged.
     */
    public  void getRouteByHot(List<RequestParameter>param,boolean cache,boolean saveCache){
        String partUrl = 	GETROUTE_BY_HOT;
        execute(partUrl,param,cache,saveCache);
    }
    public  void getRouteNearBy(List<RequestParameter>param,boolean cache,boolean saveCache){
        String partUrl = 	GETROUTE_NEARBY;
        execute(partUrl,param,cache,saveCache);
    }
    public  void getRouteInfo(List<RequestParameter>param,boolean cache,boolean saveCache){
        String partUrl = 	GETROUTE_INFO;
        execute(partUrl,param,cache,saveCache);
    }
    /**
     * Sends GETSERVICESITES_BY_ROUTE; getServiceSiteInfo further down sends GET_SERVICESITE_INFO
     * instead.
     */
    public  void getServiceSitesList(List<RequestParameter>param,boolean cache,boolean saveCache){
        String partUrl = 	GETSERVICESITES_BY_ROUTE;
        execute(partUrl,param,cache,saveCache);
    }
    /**
     * Named getRouteBookList but sends GETROUTEBOOK_BY_ROUTE.
     */
    public  void getRouteBookList(List<RequestParameter> param,boolean cache,boolean saveCache){
        String partUrl = 	GETROUTEBOOK_BY_ROUTE;
        execute(partUrl,param,cache,saveCache);
    }
    /**
     * Search goes through the cache-aware form and takes the same two flags.
     */
    public  void searchRoute(List<RequestParameter>param,boolean cache,boolean saveCache){
        String partUrl = 	SEARCH_ROUTE;
        execute(partUrl, param,cache,saveCache);
    }
    /**
     * Write calls like this one pass no cache flags and use the two-argument execute.
     */
    public  void addSubRoute(List<RequestParameter> param){
        String partUrl = 	ADDSUBROUTE;
        execute(partUrl, param);
    }
    /**
     * Counterpart to addSubRoute, sending REMOVE_SUBROUTE in the same two-argument form.
     */
    public  void removeSubRoute(List<RequestParameter> param){

        String partUrl = 	REMOVE_SUBROUTE;
        execute(partUrl, param);
    }


    public  void getStreamByRoute(List<RequestParameter> param,boolean cache,boolean saveCache){
        String partUrl = 	GET_STREAMS_BY_ROUTE;
        execute(partUrl, param,cache,saveCache);
    }
    /**
     * Sends GET_COMMODITY_INFO; the method name is spelled getComodityInfo.
     */
    public  void getComodityInfo(List<RequestParameter> param,boolean cache, boolean saveCache){
        String partUrl = 	GET_COMMODITY_INFO;
        execute(partUrl, param,cache,saveCache);
    }

    public void  orderCommodity(List<RequestParameter>param){

        // Sends the ORDER_COMMODITY2 action, not ORDER_COMMODITY.
        String partUrl =  ORDER_COMMODITY2;
        execute(partUrl,param);
    }

    //加入购物车
    public void addOrderBucket(List<RequestParameter>param){

        String partUrl =  ADD_ORDER_BUCKET;
        execute(partUrl,param);
    }
    /**
     * The bucket list is the only bucket call here that accepts cache flags; the count and edit
     * calls use the two-argument form.
     */
    public void getMyOrderBuckets(List<RequestParameter>param,boolean cache,boolean saveCache){
        String partUrl =  GET_MYORDER_BUCKET;
        execute(partUrl,param,cache,saveCache);
    }
    public void getMyOrderBucketNumber(List<RequestParameter>param){
        String partUrl =  GET_MYORDER_BUCKET_NUMBER;
        execute(partUrl,param);
    }
    public void removeOrderBucket(List<RequestParameter>param){
        String partUrl =  REMOVE_ORDER_BUCKET;
        execute(partUrl,param);
    }


    /**
     * Sends REMOVE_ORDER_BUCKET_MORE; both removal calls take only a parameter list.
     */
    public void removeOrderBucketMore(List<RequestParameter>param){
        String partUrl =  REMOVE_ORDER_BUCKET_MORE;
        execute(partUrl,param);
    }
    /**
     * Sends the V2 check action held in CHECKORDERCOMMODITYWITHBUCKET.
     */
    public void  checkOrderCommodityWithBucket(List<RequestParameter>param){
        String partUrl =  CHECKORDERCOMMODITYWITHBUCKET;
        execute(partUrl,param);
    }

    public void  changeOrderBucketAmount(List<RequestParameter>param){
        String partUrl =  CHANGEORDERBUCKETAMOUNT;
        execute(partUrl,param);
    }


    /**
     * Sends COMMODITY_GET_COMMODITY_BY_ADD_ON with caller-chosen cache flags.
     */
    public void  getCommoditiesByAddOn(List<RequestParameter>param, boolean cache, boolean saveCache){
        String partUrl =  COMMODITY_GET_COMMODITY_BY_ADD_ON;
        execute(partUrl,param,cache,saveCache);
    }

    //发表的评论
    public void sendRouteComment(List<RequestParameter> params) {
        // Comment writes, like the other writes, take no cache flags.
        String partUrl = SEND_ROUTE_COMMENT;
        execute(partUrl, params);
    }
    //获取路线评论
    public void getRouteComments(List<RequestParameter> params) {
        // Unlike the other reads here, route comments are fetched without cache flags.
        String partUrl = GET_ROUTE_COMMENTS;
        execute(partUrl, params);
    }
    //删除自己的评论
    public void deleteRouteComment(List<RequestParameter> params) {
        String partUrl = DELETE_ROUTE_COMMENT;
        execute(partUrl, params);

    }
    public void getServiceSiteInfo(List<RequestParameter> params,boolean cache,boolean saveCache) {
        String partUrl = GET_SERVICESITE_INFO;
        execute(partUrl, params, cache, saveCache);
    }
    /**
     * Route-bound commodities, fetched with the caller's cache flags.
     */
    public void getCommoditesByRoute(List<RequestParameter> params,boolean cache,boolean saveCache) {
        String partUrl = GET_COMMODITIES_BY_ROUTE;
        execute(partUrl, params, cache, saveCache);
    }
    //联系地址
    public void getMyContactAddressList(List<RequestParameter> params) {
        String partUrl = GET_MY_CONTACT_ADDRESS;
        execute(partUrl, params);
    }
    public void deleteContactInfo(List<RequestParameter> params) {
        String partUrl = DELETE_CONTACT_INFO;
        execute(partUrl, params);
    }
    public void addContactInfo(List<RequestParameter> params) {
        String partUrl = ADD_CONTACT_INFO;
        execute(partUrl, params);
    }

    public void updateContactInfo(List<RequestParameter> params) {
        String partUrl = UPDATE_CONTACT_INFO;
        execute(partUrl, params);
    }
    public void getOneContactInfo(List<RequestParameter> params) {
        String partUrl = GET_ONE_CONTACT_INFO;
        execute(partUrl, params);
    }

    public void payOrder(List<RequestParameter> params) {
        // Sends PAY_ORDER through the two-argument execute, with no cache flags.
        String partUrl = PAY_ORDER;
        execute(partUrl, params);
    }

//退款订单
	public void cancleOrder(List<RequestParameter> params) {
		// CANCLE_ORDER holds the commo_cancelOrderWithRefundCard action.
		String partUrl = CANCLE_ORDER;
		execute(partUrl, params);
	}
    /**
     * The order list forwards cache and saveCache like the other reads.
     */
    public void getMyOrders(List<RequestParameter> params,boolean cache,boolean saveCache) {
        String partUrl = GET_MYORDERS;
        execute(partUrl, params,cache,saveCache);
    }

    public String getToken() {
        // Builds a UserServiceImpl from the application context on each call and returns the
        // current user's token; nothing is cached in this class, and the context set by either
        // constructor is required.
        UserServiceImpl service = new UserServiceImpl(context.getApplicationContext());
        User currentUser = service.getCurrentUser();
        return currentUser.getToken();
    }
    public String getRefreshToken() {
        // Same lookup as getToken, returning the refresh token instead.
        UserServiceImpl service = new UserServiceImpl(context.getApplicationContext());
        User currentUser = service.getCurrentUser();
        return currentUser.getRefreshToken();
    }
	public  void getOneOrder(List<RequestParameter> param, boolean cache, boolean saveCache)
	{
        // Reads one order; cache and saveCache pass through as for the other reads.
        String partUrl =GET_ONE_ORDER;
		execute(partUrl, param,cache,saveCache);
    }
    
	public  void getMyOrdersInfoOfCommodity(List<RequestParameter> param, boolean cache, boolean saveCache)
	{
        // Same pass-through of cache flags, for GET_MYORDERSINFO_COMMODITY.
        String partUrl =GET_MYORDERSINFO_COMMODITY;
		execute(partUrl, param,cache,saveCache);
    }
    
    //确认收货
	public  void shipReceived(List<RequestParameter> param)
	{
        // Sends SHIP_RECEIVED via the two-argument execute.
        String partUrl =SHIP_RECEIVED;
		execute(partUrl, param);
    }
    
    
}
