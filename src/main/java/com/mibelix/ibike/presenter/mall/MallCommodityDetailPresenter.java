/*
 * Drives a mall commodity detail screen: the public methods send requests through a
 * RecommendRouteService, whose replies come back as JSON strings on a PresenterHandler and are
 * routed by callBack, on the reply's "func" field, into calls on the view mIView. callBack caches
 * the commodity detail, its attribute and item lists, coupons, any unpaid order id and the count
 * already ordered, and the click handlers read that state to choose between opening a link, the
 * unpaid-order dialog, the attribute chooser or an add-to-cart request. A buy-now add is chained:
 * the addOrderBucket reply yields a MallOrder, checkOrderWithBucket asks the server to price it,
 * and the preOrderInfo reply opens order confirmation. The isAddingBucket flag lets only one add
 * request wait at a time and is cleared by the next reply that reaches callBack. onDestroy drops
 * queued messages and the handler.
 */
package com.mibelix.ibike.presenter.mall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.mall.MallConstant;
import com.mibelix.ibike.contract.mall.MallCommodityDetailContract;
import com.mibelix.ibike.contract.mall.MallCommodityDetailContract.IMallCommodityDetailModel;
import com.mibelix.ibike.model.mall.MallCommodityDetailModel;
import com.mibelix.ibike.module.mall.CreditMallCarActivity;
import com.mibelix.ibike.module.mall.CreditMallTermDialog;
import com.mibelix.ibike.module.mall.MallCommodityAttributeChooseActivity;
import com.mibelix.ibike.module.mall.MallCommodityCouponActivity;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.module.mall.bean.CommodityAttributes;
import com.mibelix.ibike.module.mall.bean.CommodityDetail;
import com.mibelix.ibike.module.mall.bean.CommodityItems;
import com.mibelix.ibike.module.mall.bean.Coupon;
import com.mibelix.ibike.module.mall.bean.CreditMallError;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.module.mall.buyershow.MyBuyerShowActivity;
import com.mibelix.ibike.module.mall.order.MallOrderConfirmActivity;
import com.mibelix.ibike.module.mall.order.OrderDetailActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.AttributeUtil;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCommodityDetailPresenter extends MallCommodityDetailContract.AbstractMallCommodityDetailPresenter {

    /**
     * Holds the instance most recently made by newInstance.
     */
    private static  MallCommodityDetailPresenter mInstance;

    /**
     * The handler is built before the service because the service is given that handler, and its
     * replies come back through it to callBack.
     */
    private MallCommodityDetailPresenter() {
        LogUtil.e(TAG, "--Handler");
        handler = new PresenterHandler(this);
        recommendRouteService = new RecommendRouteService(IBikeApp.getContext(), handler);
    }

    /**
     * Handles every reply from the service, and does nothing while no view is attached. The
     * loading dialog is closed and a pending add is ended before any parsing, so even an empty or
     * unparsable reply ends the view's busy state. The reply needs "status" and "func" fields; a
     * missing field throws JSONException, which is logged and ends handling, keeping any view
     * calls already made.
     */
    private void callBack(Object obj) {
        if (mIView == null) {
            return;
        }
        mIView.closeLoadingDialog();
        // isBuyNow is passed so the view can end whichever of the two add modes addOrderBucket
        // started.
        if (isAddingBucket) {
            isAddingBucket = false;
            mIView.showAddingCarEnd(isBuyNow);
        }
        if (obj == null) {
            return;
        }
        String str = (String) obj;
        if (StringUtil.isEmpty(str)) {
            return;
        }
        LogUtil.e(TAG, str);
        try {
            JSONObject jsonObj = new JSONObject(str);
            String status = jsonObj.getString("status");
            String func = jsonObj.getString("func");
            // Only replies with status "ok" are dispatched by func here; any other status goes to
            // the error branch, which reacts only to addOrderBucket and
            // checkOrderCommodityWithBucketV2.
            if ("ok".equals(status)) {
                if ("getCommodityInfo".equals(func)) {
                    JSONObject commodity = jsonObj.getJSONObject("commodity");
                    // Kept in commodityDetail, which the click handlers, the term, chat and share
                    // methods read later.
                    commodityDetail = CommodityDetail.jsonToCommodityDetail(commodity);
                    JSONArray jsonArray = commodity.getJSONArray("promotionCoupons");
                    // Cleared before refilling so a repeated info reply replaces the coupons
                    // instead of appending to them.
                    promotionCoupons.clear();
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            promotionCoupons.add(Coupon.parseCoupon(jsonArray.getJSONObject(i)));
                        }
                    }

                    // The commodity's own status as a number; -100 makes the view show its removed
                    // state, and the info is still shown after that.
                    int title = Integer.parseInt(commodity.getString("status"));
                    if (title == -100) {
                        mIView.showCommodityDown();
                    }
                    mIView.showCommodityInfo(commodityDetail, promotionCoupons);
                    // Until this reply arrives orderLimitOneAccount stays 0, which makes the limit
                    // check in the getMyOrdersInfoOfCommodity branch skip.
                    orderLimitOneAccount = commodityDetail.getOrderLimitOneAccount();
                    // Both lists are rebuilt from scratch; their sizes later decide whether a
                    // click adds directly or opens the chooser. "keyValues" and "commodityItems"
                    // are required: a reply without either throws here, after the detail and
                    // coupons have already been shown.
                    commodityAttributesArrayList.clear();
                    commodityItemsArrayList.clear();
                    JSONArray keyValues = commodity.getJSONArray("keyValues");
                    JSONArray items = commodity.getJSONArray("commodityItems");
                    for (int i = 0; i < keyValues.length(); i++) {
                        JSONObject json = keyValues.getJSONObject(i);
                        CommodityAttributes commodityAttributes = CommodityAttributes.jsonToCommodityAttributes(json);
                        commodityAttributesArrayList.add(commodityAttributes);
                    }

                    for (int i = 0; i < items.length(); i++) {
                        JSONObject jsonCommodityItem = items.getJSONObject(i);
                        CommodityItems commodityItems = CommodityItems.jsonToCommodityItems(jsonCommodityItem);
                        commodityItemsArrayList.add(commodityItems);
                    }
                    mIView.showAttributeView(commodityAttributesArrayList, commodityItemsArrayList);
                    // Optional sections: each is read only when present, so a reply without one
                    // makes no view call for it.
                    if (commodity.has("recommendCommodities")) {
                        JSONArray recommendCommodities = commodity.getJSONArray("recommendCommodities");
                        if (recommendCommodities != null && recommendCommodities.length() > 0) {
                            recommendCommodityList.clear();
                            // fastjson maps the array into Commodity beans by parsing the org.json
                            // array's text form.
                            recommendCommodityList = JSON.parseArray(recommendCommodities.toString(), Commodity.class);
                            if (recommendCommodityList != null && recommendCommodityList.size() > 0) {
                                mIView.showRecommendCommodity(recommendCommodityList);
                            }
                        }
                    }
                    if (commodity.has("commentPhotos")) {
                        String commentPhotos = commodity.getString("commentPhotos");
                        if (!TextUtils.isEmpty(commentPhotos)) {
                            mIView.showBuyerShowPicture(commentPhotos);
                        }
                    }

                    // Once "mallPromotion" exists, both "title" and "desc" are required keys; the
                    // scroll is shown only for a non-empty title.
                    if (commodity.has("mallPromotion")) {
                        JSONObject mallPromotion = commodity.getJSONObject("mallPromotion");

                        String title1 = mallPromotion.getString("title");
                        String desc = mallPromotion.getString("desc");
                        if (!TextUtils.isEmpty(title1)) {
                            mIView.showScroll(title1, desc);
                        }
                    }
                } else if ("getMyOrdersInfoOfCommodity".equals(func)) {
                    // A comma-separated id list of which only the first id is kept; for example
                    // "17,42" stores "17", and "17" alone also stores "17". While an id is stored,
                    // the order and chooser clicks show the unpaid-order dialog for it instead of
                    // proceeding.
                    String unpaymentOrderIds = jsonObj.getString("unpaymentOrderIds");
                    if (!unpaymentOrderIds.isEmpty()) {
                        hasUnPaymentOrder = true;
                        if (!unpaymentOrderIds.contains(",")) {
                            hasUnPaymentOrderId = unpaymentOrderIds;
                        } else {
                            String[] arr = unpaymentOrderIds.split(",");
                            if (arr.length > 0) {
                                hasUnPaymentOrderId = arr[0];
                            }
                        }
                    } else {
                        // With no unpaid order, the count of this commodity already ordered is
                        // kept for the chooser and compared with the per-account limit. For
                        // example a limit of 2 and a count of 2 disable shopping, while a limit of
                        // 0 skips the check. The count is only refreshed here, so while unpaid
                        // orders exist it keeps its last value, initially -1.
                        hasUnPaymentOrderId = "";
                        hasUnPaymentOrder = false;
                        int orderLimit = jsonObj.getInt("orderAmountOfCommodity");
                        orderAmountOfCommodity = orderLimit;
                        if (this.orderLimitOneAccount > 0 && orderLimit >= this.orderLimitOneAccount) {
                            mIView.showCanNotShopView("已达购买上限");
                        }
                    }
                } else if ("getMyOrderBucketNumber".equals(func)) {
                    // The count is optional; without it the badge is left unchanged.
                    if (jsonObj.has("orderBucketNumber")) {
                        int orderBucketNumber = jsonObj.getInt("orderBucketNumber");
                        mIView.showOrderBucketNumber(orderBucketNumber);
                    }
                } else if ("addOrderBucket".equals(func)) {
                    // Both add modes set the global cart-refresh flag, update the badge and clear
                    // the saved choice through updateAttributeView, so the next click opens the
                    // chooser again.
                    if (!isBuyNow) {
                        MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = true;
                        mIView.showAddingSuccess();
                        if (jsonObj.has("orderBucketNumber")) {
                            int orderBucketNumber = jsonObj.getInt("orderBucketNumber");
                            mIView.showOrderBucketNumber(orderBucketNumber);
                        }
                        updateAttributeView();
                    } else {
                        MallConstant.MALL_NEED_UPDATE_CAR_NUMBER = true;
                        if (jsonObj.has("orderBucketNumber")) {
                            int orderBucketNumber = jsonObj.getInt("orderBucketNumber");
                            mIView.showOrderBucketNumber(orderBucketNumber);
                        }
                        updateAttributeView();
                        // A buy-now reply must carry "orderBucket"; it becomes buyNowMallOrder and
                        // is priced at once through checkOrderWithBucket, whose reply continues in
                        // the checkOrderCommodityWithBucketV2 branch below.
                        JSONObject bucket = jsonObj.getJSONObject("orderBucket");
                        if (bucket != null) {
                            buyNowMallOrder = MallOrder.parseBucket(bucket);
                            checkOrderWithBucket();
                        }
                    }
                } else if ("checkOrderCommodityWithBucketV2".equals(func)) {
                    // Without "preOrderInfo" the buy-now flow ends here with no message.
                    if (jsonObj.has("preOrderInfo")) {
                        JSONObject object = jsonObj.getJSONObject("preOrderInfo");
                        PreOrderInfo info = PreOrderInfo.parsePreOrderInfo(object);
                        toOrderConfirm(info);
                    }
                }
            } else {
                // A non-empty server errorMessage is shown as is; otherwise a fixed failure text
                // is chosen from isBuyNow, which still holds the mode of the request that failed.
                if ("addOrderBucket".equals(func)) {
                    if (jsonObj.has("errorMessage")) {
                        String msg = jsonObj.getString("errorMessage");
                        if (!StringUtil.isEmpty(msg)) {
                            mIView.showToast(msg);
                            return;
                        }
                        if (isBuyNow) {
                            mIView.showToast("购买失败");
                        } else {
                            mIView.showToast("加入购物车失败");
                        }
                    } else {
                        if (isBuyNow) {
                            mIView.showToast("购买失败");
                        } else {
                            mIView.showToast("加入购物车失败");
                        }
                    }
                } else if ("checkOrderCommodityWithBucketV2".equals(func)) {
                    // The top-level "error" wins; otherwise only the first entry of
                    // "detailErrorList" is shown. With neither present, nothing is shown beyond
                    // the closed loading dialog.
                    CreditMallError error = null;
                    List<CreditMallError> detailErrorList = null;
                    if (jsonObj.has("error")) {
                        JSONObject jsonObject = jsonObj.getJSONObject("error");
                        error = CreditMallError.parseJsonToObject(jsonObject);
                    }
                    if (jsonObj.has("detailErrorList")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("detailErrorList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            detailErrorList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                CreditMallError e = CreditMallError.parseJsonToObject(jsonArray.getJSONObject(i));
                                detailErrorList.add(e);
                            }
                        }
                    }
                    if (error != null) {
                        mIView.toShowOrderError(error);
                    } else {
                        if (detailErrorList != null && detailErrorList.size() > 0) {
                            mIView.toShowOrderError(detailErrorList.get(0));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");
        }
    }

    /**
     * Opens order confirmation with a one-element list holding the buy-now bucket, its check
     * status set to true, plus the server's pre-order info; either being null aborts.
     */
    private void toOrderConfirm(PreOrderInfo info) {
        if (buyNowMallOrder == null || info == null) {
            return;
        }
        List<MallOrder> mallOrderList = new ArrayList<>();
        buyNowMallOrder.setCheckStatus(true);
        mallOrderList.add(buyNowMallOrder);
        Bundle bundle = new Bundle();
        // The cast holds because the list is an ArrayList, which implements Serializable.
        bundle.putSerializable("mallOrders", (Serializable) mallOrderList);
        bundle.putSerializable("preOrderInfo", info);
        mIView.startNewActivity(MallOrderConfirmActivity.class, bundle);
    }

    /**
     * Prices the single bucket made by a buy-now add, passing "0" for coupon, card cash and beans.
     * The token comes from the service, not from a caller, and callBack calls closeLoadingDialog
     * when the reply arrives.
     */
    private void checkOrderWithBucket() {
        if (mIView != null && buyNowMallOrder != null) {
            mIView.showCustomDialog("正在结算");
            List<RequestParameter> parameterList = new ArrayList<>();
            parameterList.add(new RequestParameter("ton", recommendRouteService.getToken()));
            parameterList.add(new RequestParameter("bucketIds", String.valueOf(buyNowMallOrder.getOrderBucketId())));
            parameterList.add(new RequestParameter("couponConsumeId", "0"));
            parameterList.add(new RequestParameter("useCardCash", "0"));
            parameterList.add(new RequestParameter("useBeans", "0"));
            recommendRouteService.checkOrderCommodityWithBucket(parameterList);
        }
    }

    @Override
    public IMallCommodityDetailModel getModel() {
        return MallCommodityDetailModel.newInstance();
    }

    @Override
    public void onStart() {

    }

    /**
     * Stores commodityId first, since later actions such as add, chat, share and buyer show reuse
     * this field rather than taking an id. The reply is handled by the getCommodityInfo branch of
     * callBack.
     */
    @Override
    public void getCommodityInfo(Context context, String token, long commodityId, boolean needLocation, String platformStatus) {
        this.commodityId = commodityId;
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", token));
        list.add(new RequestParameter("commodityId", String.valueOf(commodityId)));
        list.add(new RequestParameter("from", platformStatus));
        recommendRouteService.getComodityInfo(list, needLocation, true);
    }

    /**
     * The reply updates the cart badge through the getMyOrderBucketNumber branch of callBack.
     */
    @Override
    public void getOrderBucketNumber(Context context, String token) {
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", token));
        recommendRouteService.getMyOrderBucketNumber(list);
    }

    /**
     * The single entry for both add modes; it sends no request when no view is attached, when
     * offline (with a toast), or while an earlier add still waits for its reply. A buy-now request
     * also sends "forceNewBucket". Ids and amounts go as strings, for example item "0" and amount
     * "1" for a commodity without attributes.
     */
    @Override
    public void addOrderBucket(Context context, String token, long commodityId, String commodityItemId, String orderItemAmount, boolean isBuyNow) {
        if (mIView == null) {
            return;
        }
        if (!NetUtil.isConnectInternet(context)) {
            mIView.showToast("请检查网路");
            return;
        }
        if (isAddingBucket) {
            return;
        }
        // Mode and busy flag are set before the request so the reply, which clears isAddingBucket
        // in callBack, sees the right mode.
        this.isBuyNow = isBuyNow;
        isAddingBucket = true;
        mIView.showAddingCar(isBuyNow);
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", token));
        list.add(new RequestParameter("commodityId", String.valueOf(commodityId)));
        list.add(new RequestParameter("commodityItemId", commodityItemId));
        list.add(new RequestParameter("orderItemAmount", orderItemAmount));
        list.add(new RequestParameter("isUseBean", "YES"));
        if (isBuyNow) {
            list.add(new RequestParameter("forceNewBucket", "YES"));
        }
        recommendRouteService.addOrderBucket(list);
    }

    /**
     * The reply feeds the unpaid-order and purchase-count state in callBack, which the click
     * handlers read.
     */
    @Override
    public void getMyOrdersInfoOfCommodity(Context context, String token, long commodityId) {
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", token));
        list.add(new RequestParameter("commodityId", String.valueOf(commodityId)));
        recommendRouteService.getMyOrdersInfoOfCommodity(list, false, false);
    }

    /**
     * Builds short term labels by substring tests on the detail's code strings: the service policy
     * is checked for "100" to "400", the delivery schedule is put in front of a fixed suffix, and
     * the coupon type is checked for "10" and "20". For example a policy of "100,300" yields two
     * labels in that order, and an empty or null string adds none. detail must not be null, and
     * the list goes to the view even when empty.
     */
    @Override
    public void getShowTermStringArray(Context context, CommodityDetail detail) {
        if (mIView == null) {
            return;
        }
        ArrayList<String> showTermString = new ArrayList<>();
        if (!StringUtil.isEmpty(detail.getSupportServicePolicy())) {
            String ssp = detail.getSupportServicePolicy();
            if (ssp.contains("100")) {
                showTermString.add(context.getResources().getString(R.string.credit_mall_shopping_terms_100_shorthand));
            }
            if (ssp.contains("200")) {
                showTermString.add(context.getResources().getString(R.string.credit_mall_shopping_terms_200));
            }
            if (ssp.contains("300")) {
                showTermString.add(context.getResources().getString(R.string.credit_mall_shopping_terms_300));
            }
            if (ssp.contains("400")) {
                showTermString.add(context.getResources().getString(R.string.credit_mall_shopping_terms_400));
            }
        }
        if (!StringUtil.isEmpty(detail.getSupportDeliverySchedule())) {
            String sds = detail.getSupportDeliverySchedule();
            showTermString.add(sds + context.getResources().getString(R.string.credit_mall_shopping_terms_delivery));
        }
        if (!StringUtil.isEmpty(detail.getSupportCouponType())) {
            String sct = detail.getSupportCouponType();
            if (sct.contains("10")) {
                showTermString.add(context.getResources().getString(R.string.credit_mall_shopping_terms_700_shorthand));
            }
            if (sct.contains("20")) {
                showTermString.add(context.getResources().getString(R.string.credit_mall_shopping_terms_600_shorthand));
            }
        }
        mIView.showCommodityTermView(showTermString);
    }

    /**
     * Passes the three raw code strings, not the labels built above; returns early until commodity
     * info has loaded.
     */
    @Override
    public void goToMallTermActivity() {
        if (mIView == null || commodityDetail == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ssp", commodityDetail.getSupportServicePolicy());
        bundle.putString("sds", commodityDetail.getSupportDeliverySchedule());
        bundle.putString("sct", commodityDetail.getSupportCouponType());
        mIView.startNewActivity(CreditMallTermDialog.class, bundle);
    }

    /**
     * Decides what an add-to-cart click does, in this order: nothing before a commodity with a
     * non-zero id has loaded; for category 200 with a link, open the link instead of adding; show
     * the unpaid-order dialog; toast the order condition when canOrder is false; then add directly
     * or open the chooser. Because the unpaid check comes first, its dialog wins even when
     * ordering is not allowed.
     */
    @Override
    public void onAddCommodityToCar(boolean canOrder, Context context, String token) {
        if (mIView == null || commodityDetail == null || commodityDetail.getCommodityId() == 0) {
            return;
        }
        // Links containing one fixed host string open in the in-app WebViewActivity under the
        // "url" extra; any other link goes out as ACTION_VIEW for the system to handle.
        if (commodityDetail.getCategory() == 200 && !StringUtil.isEmpty(commodityDetail.getUrlLink())) {
            if (commodityDetail.getUrlLink().contains("blackbirdsport")) {
                Intent intent = new Intent();
                intent.putExtra("url", commodityDetail.getUrlLink());
                mIView.startNewActivity(WebViewActivity.class, intent);
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(commodityDetail.getUrlLink()));
            mIView.startNewActivity(intent);
            return;
        }
        if (hasUnPaymentOrder && !StringUtil.isEmpty(hasUnPaymentOrderId)) {
            mIView.showNoPayDialog(hasUnPaymentOrderId);
            return;
        }
        if (!canOrder && mIView != null) {
            mIView.showToast(commodityDetail.getOrderConditionDesc());
            return;
        }
        // A saved choice is reused when complete: one attribute needs optionId1, two need both
        // ids, and either needs a non-zero quantity; if no item matches, the click does nothing.
        // In every other case, for example two attributes with only optionId1 set or more than two
        // attributes, the chooser opens with request code 1, carrying the current choice, click
        // type and ordered count.
        if (commodityAttributesArrayList.size() > 0 && commodityItemsArrayList.size() > 0) {
            if (commodityAttributesArrayList.size() == 1 && optionId1 != -1 && hasGetShopNum != 0) {
                CommodityItems commodityItem = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1);
                if (commodityItem != null) {
                    addOrderBucket(context, token, commodityId, String.valueOf(commodityItem.getCommoItemId()), String.valueOf(hasGetShopNum), false);
                }
                return;
            }
            if (commodityAttributesArrayList.size() == 2 && optionId1 != -1 && optionId2 != -1 && hasGetShopNum != 0) {
                CommodityItems commodityItem = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1, optionId2);
                if (commodityItem != null) {
                    addOrderBucket(context, token, commodityId, String.valueOf(commodityItem.getCommoItemId()), String.valueOf(hasGetShopNum), false);
                }
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("commodityAttributesArrayList", commodityAttributesArrayList);
            bundle.putSerializable("commodityItemsArrayList", commodityItemsArrayList);
            intent.putExtra("commodityId", commodityId);
            intent.putExtra("commodityDetail", commodityDetail);
            intent.putExtra("orderAmountOfCommodity", orderAmountOfCommodity);
            intent.putExtra("optionId1", optionId1);
            intent.putExtra("optionId2", optionId2);
            intent.putExtra("hasGetShopNum", hasGetShopNum);
            intent.putExtra("clickType", MALL_COMMODITY_CLICK_TYPE_ADD_CAR);
            intent.putExtras(bundle);
            mIView.startNewActivityForResult(MallCommodityAttributeChooseActivity.class, intent, 1);
        } else {
            // Without attributes the item id is sent as "0" and the amount is 1, raised to the
            // minimum when that is above 1; a minimum of 3 sends "3", and a minimum of 0 still
            // sends "1".
            int amount = 1;
            if (commodityDetail.getAmountMinLimit() > 1) {
                amount = commodityDetail.getAmountMinLimit();
            }
            addOrderBucket(context, token, commodityId, String.valueOf(0), String.valueOf(amount), false);
        }
    }

    /**
     * Same decision chain as onAddCommodityToCar, but each add it makes passes isBuyNow true, so
     * the server is asked for a new bucket and callBack continues to pricing and order
     * confirmation; the chooser opens with the buy-now click type.
     */
    @Override
    public void onCommodityBuyNow(boolean canOrder, Context context, String token) {
        if (mIView == null || commodityDetail == null || commodityDetail.getCommodityId() == 0) {
            return;
        }
        if (commodityDetail.getCategory() == 200 && !StringUtil.isEmpty(commodityDetail.getUrlLink())) {
            if (commodityDetail.getUrlLink().contains("blackbirdsport")) {
                Intent intent = new Intent();
                intent.putExtra("url", commodityDetail.getUrlLink());
                mIView.startNewActivity(WebViewActivity.class, intent);
                return;
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(commodityDetail.getUrlLink()));
            mIView.startNewActivity(intent);
            return;
        }
        if (hasUnPaymentOrder && !StringUtil.isEmpty(hasUnPaymentOrderId)) {
            mIView.showNoPayDialog(hasUnPaymentOrderId);
            return;
        }
        if (!canOrder && mIView != null) {
            mIView.showToast(commodityDetail.getOrderConditionDesc());
            return;
        }
        if (commodityAttributesArrayList.size() > 0 && commodityItemsArrayList.size() > 0) {
            if (commodityAttributesArrayList.size() == 1 && optionId1 != -1 && hasGetShopNum != 0) {
                CommodityItems commodityItem = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1);
                if (commodityItem != null) {
                    addOrderBucket(context, token, commodityId, String.valueOf(commodityItem.getCommoItemId()), String.valueOf(hasGetShopNum), true);
                }
                return;
            }
            if (commodityAttributesArrayList.size() == 2 && optionId1 != -1 && optionId2 != -1 && hasGetShopNum != 0) {
                CommodityItems commodityItem = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1, optionId2);
                if (commodityItem != null) {
                    addOrderBucket(context, token, commodityId, String.valueOf(commodityItem.getCommoItemId()), String.valueOf(hasGetShopNum), true);
                }
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("commodityAttributesArrayList", commodityAttributesArrayList);
            bundle.putSerializable("commodityItemsArrayList", commodityItemsArrayList);
            intent.putExtra("commodityId", commodityId);
            intent.putExtra("commodityDetail", commodityDetail);
            intent.putExtra("orderAmountOfCommodity", orderAmountOfCommodity);
            intent.putExtra("optionId1", optionId1);
            intent.putExtra("optionId2", optionId2);
            intent.putExtra("hasGetShopNum", hasGetShopNum);
            intent.putExtra("clickType", MALL_COMMODITY_CLICK_TYPE_BUY_NOW);
            intent.putExtras(bundle);
            mIView.startNewActivityForResult(MallCommodityAttributeChooseActivity.class, intent, 1);
        } else {
            int amount = 1;
            if (commodityDetail.getAmountMinLimit() > 1) {
                amount = commodityDetail.getAmountMinLimit();
            }
            addOrderBucket(context, token, commodityId, String.valueOf(0), String.valueOf(amount), true);
        }
    }

    /**
     * Opens the chooser with the attribute click type after only the unpaid-order check; it does
     * not read canOrder, context or token, and before info has loaded the extras carry empty
     * lists.
     */
    @Override
    public void goToCommodityAttributeChoose(boolean canOrder, Context context, String token) {
        if (mIView == null) {
            return;
        }
        if (hasUnPaymentOrder && !StringUtil.isEmpty(hasUnPaymentOrderId)) {
            mIView.showNoPayDialog(hasUnPaymentOrderId);
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("commodityAttributesArrayList", commodityAttributesArrayList);
        bundle.putSerializable("commodityItemsArrayList", commodityItemsArrayList);
        intent.putExtra("commodityId", commodityId);
        intent.putExtra("commodityDetail", commodityDetail);
        intent.putExtra("orderAmountOfCommodity", orderAmountOfCommodity);
        intent.putExtra("optionId1", optionId1);
        intent.putExtra("optionId2", optionId2);
        intent.putExtra("hasGetShopNum", hasGetShopNum);
        intent.putExtra("clickType", MALL_COMMODITY_CLICK_TYPE_ATTRIBUTE);
        intent.putExtras(bundle);
        mIView.startNewActivityForResult(MallCommodityAttributeChooseActivity.class, intent, 1);
    }

    @Override
    public void goToCreditMallCarActivity() {
        if (mIView == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("activity", "CreditMallCarActivity");
        mIView.startNewActivity(CreditMallCarActivity.class, intent);
    }

    @Override
    public void goToChatActivity() {
        if (mIView == null || commodityDetail == null) {
            return;
        }
        // Passes a fixed friend id, type and display name together with this commodity's id, as a
        // string, and its title.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", 1010);
        bundle.putInt("type", 0);
        bundle.putString("name", "店小二");
        bundle.putString("commodity", String.valueOf(commodityId));
        bundle.putString("commodityName", commodityDetail.getCommodityTitle());
        intent.putExtras(bundle);
        mIView.startNewActivity(ChatActivity.class, intent);
    }

    /**
     * Reads the chooser's result into optionId1, optionId2 and hasGetShopNum, which stay set so
     * the next add or buy click can skip the chooser. Missing extras default to -1, -1 and 0, and
     * a missing click type to add-to-cart. A complete choice updates the label and, given a
     * quantity, adds; a zero quantity gets an error toast. Attribute counts other than one or two
     * leave the view unchanged.
     */
    @Override
    public void onSelectAttributeResult(Context context, String token, Intent intent) {
        if (mIView == null) {
            return;
        }
        optionId1 = intent.getIntExtra("optionId1", -1);
        optionId2 = intent.getIntExtra("optionId2", -1);
        hasGetShopNum = intent.getIntExtra("hasGetShopNum", 0);
        int clickType = intent.getIntExtra("clickType", MALL_COMMODITY_CLICK_TYPE_ADD_CAR);
        // For the attribute click type a complete choice with a quantity still adds, in
        // add-to-cart mode, since only BUY_NOW selects buy-now.
        if (commodityAttributesArrayList.size() == 1) {
            if (optionId1 != -1) {
                CommodityItems commodityItem = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1);
                mIView.showCommodityAttributeName("已选择： " + commodityItem.getCommoItemDesc());
                if (hasGetShopNum != 0) {
                    if (clickType == MALL_COMMODITY_CLICK_TYPE_BUY_NOW) {
                        addOrderBucket(context, token, commodityId, String.valueOf(commodityItem.getCommoItemId()), String.valueOf(hasGetShopNum), true);
                    } else {
                        addOrderBucket(context, token, commodityId, String.valueOf(commodityItem.getCommoItemId()), String.valueOf(hasGetShopNum), false);
                    }
                } else {
                    mIView.showToast("您的选择有误");
                }
            }
        } else if (commodityAttributesArrayList.size() == 2) {
            if (optionId1 != -1 && optionId2 != -1) {
                CommodityItems commodityItem = AttributeUtil.getCommodityItems(commodityItemsArrayList, optionId1, optionId2);
                if (commodityItem == null) {
                    mIView.showToast("您的选择有误");
                    return;
                }
                mIView.showCommodityAttributeName("已选择： " + commodityItem.getCommoItemDesc());
                if (hasGetShopNum != 0) {
                    if (clickType == MALL_COMMODITY_CLICK_TYPE_BUY_NOW) {
                        addOrderBucket(context, token, commodityId, String.valueOf(commodityItem.getCommoItemId()), String.valueOf(hasGetShopNum), true);
                    } else {
                        addOrderBucket(context, token, commodityId, String.valueOf(commodityItem.getCommoItemId()), String.valueOf(hasGetShopNum), false);
                    }
                } else {
                    mIView.showToast("您的选择有误");
                }
            } else {
                // Index 1 names the second attribute when only the first was chosen, index 0 the
                // first when only the second was; with neither chosen the label is left as it was.
                if (optionId1 != -1) {
                    mIView.showCommodityAttributeName("请选择  " + commodityAttributesArrayList.get(1).getCommoAttrKeysName());
                } else {
                    if (optionId2 != -1) {
                        mIView.showCommodityAttributeName("请选择  " + commodityAttributesArrayList.get(0).getCommoAttrKeysName());
                    }
                }
            }
        }
    }

    /**
     * Resets the saved choice to the fields' starting values, so after a successful add the next
     * click opens the chooser.
     */
    private void updateAttributeView() {
        optionId1 = -1;
        optionId2 = -1;
        hasGetShopNum = 0;
    }

    /**
     * Uses request code 2, distinct from the chooser's code 1.
     */
    @Override
    public void goToOrderDetailActivity(String orderId) {
        if (mIView == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("orderId", orderId);
        mIView.startNewActivityForResult(OrderDetailActivity.class, intent, 2);
    }

    /**
     * Fills the share screen with the super-share fields when they are non-empty, falling back to
     * the commodity's own title, logo and HTML-stripped description. The link falls back to the
     * service web site plus "commodityShare/commodity/detail/" and the id, so id 57 gives a path
     * ending in "/57". superShareLink is also sent as is, even when empty. It reads
     * commodityDetail, so it depends on info having loaded.
     */
    @Override
    public void shareCommodity(Activity activity) {
        String wasebaceUrl = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() +  "commodityShare/commodity/detail/" + commodityId;
        Intent intent = new Intent();
        intent.putExtra("type", 6);
        intent.putExtra("commodityName", !StringUtil.isEmpty(commodityDetail.getSuperShareName()) ? commodityDetail.getSuperShareName() : commodityDetail.getCommodityTitle());
        intent.putExtra("commodityLogo", !StringUtil.isEmpty(commodityDetail.getSuperShareLogo()) ? commodityDetail.getSuperShareLogo() : commodityDetail.getCommodityLogo());
        intent.putExtra("commodityDesc", !StringUtil.isEmpty(commodityDetail.getSuperShareDesc()) ? commodityDetail.getSuperShareDesc() : StringUtil.delHTMLTag(commodityDetail.getCommodityDesc()));
        if (!TextUtils.isEmpty(commodityDetail.getSuperShareLink())) {
            intent.putExtra("commodityUrl", commodityDetail.getSuperShareLink());
        } else {
            intent.putExtra("commodityUrl", wasebaceUrl);
        }
        intent.putExtra("superShareLink", commodityDetail.getSuperShareLink());
        intent.putExtra("id", commodityId);
        intent.putExtra("title", !StringUtil.isEmpty(commodityDetail.getSuperShareName()) ? commodityDetail.getSuperShareName() : commodityDetail.getCommodityTitle());
        intent.setClass(activity, ShareUrlActivity.class);
        activity.startActivity(intent);
        // Replaces the default transition with the push_bottom_in and push_bottom_out animations.
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    public void goToBuyerShowActivity(Activity activity) {
        // commodityId goes as a string with type "commodity"; it is 0 until getCommodityInfo has
        // been called.
        Intent intent = new Intent(activity, MyBuyerShowActivity.class);
        intent.putExtra("type", "commodity");
        intent.putExtra("commodityId", String.valueOf(commodityId));
        activity.startActivity(intent);
    }

    @Override
    public void goToCommodityCouponActivity(Activity activity) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The coupon list parsed from the last info reply; it is empty until then.
        bundle.putSerializable("coupons", promotionCoupons);
        intent.putExtras(bundle);
        mIView.startNewActivity(MallCommodityCouponActivity.class, intent);
    }


    @Override
    public void onDestroy() {
        // Removes every queued message, so replies already posted are not handled after this.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Created in the constructor and handed to the service; set to null by onDestroy.
     */
    private PresenterHandler handler;

    /**
     * Click types carried through the chooser intent and read back in onSelectAttributeResult;
     * only BUY_NOW switches an add to buy-now mode.
     */
    public static final int MALL_COMMODITY_CLICK_TYPE_ATTRIBUTE = 1;
    public static final int MALL_COMMODITY_CLICK_TYPE_ADD_CAR = 2;
    public static final int MALL_COMMODITY_CLICK_TYPE_BUY_NOW = 3;
    private static final String TAG = "MallCommodityDetailPresenter";

    private int orderLimitOneAccount = 0; //每个用户每种商品的限购件数
    /**
     * Mode of the latest add request; callBack reads it to pick the success path and the failure
     * text.
     */
    private boolean isBuyNow = false;
    /**
     * True from the moment an add is sent until the next reply reaches callBack; further adds are
     * ignored meanwhile.
     */
    private boolean isAddingBucket = false;
    /**
     * Set by getCommodityInfo and reused by every later request and screen.
     */
    private long commodityId = 0;
    /**
     * Saved chooser result, where -1 means no option and 0 means no quantity; reset by
     * updateAttributeView after each successful add.
     */
    private int optionId1 = -1;
    private int optionId2 = -1;
    private int hasGetShopNum = 0;
    /**
     * Set from the getMyOrdersInfoOfCommodity reply; together with a non-empty id it makes the
     * order and chooser clicks show the unpaid-order dialog.
     */
    private boolean hasUnPaymentOrder = false;
    private String hasUnPaymentOrderId = null;
    /**
     * Count of this commodity already ordered, -1 until reported; passed to the chooser.
     */
    private int orderAmountOfCommodity = -1;
    private List<Commodity> recommendCommodityList = new ArrayList<>();
    private ArrayList<Coupon> promotionCoupons = new ArrayList<>();
    /**
     * Built in the constructor with the handler; sends every request and posts replies to that
     * handler.
     */
    private RecommendRouteService recommendRouteService;
    /**
     * Null until the first info reply; several navigation methods return early while it is null.
     */
    private CommodityDetail commodityDetail;
    /**
     * Bucket from the last buy-now add; used by pricing and order confirmation.
     */
    private MallOrder buyNowMallOrder;
    /**
     * Rebuilt on every info reply and sent to the chooser as Serializable extras.
     */
    private ArrayList<CommodityItems> commodityItemsArrayList = new ArrayList<>();
    private ArrayList<CommodityAttributes> commodityAttributesArrayList = new ArrayList<>();

    /**
     * Static nested class that holds only a weak reference to the presenter that made it. Replies
     * reach only that presenter, and are dropped once it is gone.
     */
    private final static class PresenterHandler extends Handler {

        /**
         * Weak, so queued messages do not keep the presenter reachable.
         */
        private final WeakReference<MallCommodityDetailPresenter> mPresenter;

        PresenterHandler(MallCommodityDetailPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MallCommodityDetailPresenter presenter = mPresenter.get();
            if (presenter == null) {
                return;
            }
            // msg.what is not read; callBack tells replies apart only by their "func" field.
            presenter.callBack(msg.obj);
        }
    }

    /**
     * Every call replaces mInstance.
     */
    public static MallCommodityDetailPresenter newInstance() {
        // The constructor is private, so this is the only way to make a presenter; each one gets
        // its own handler and service.
        mInstance = new MallCommodityDetailPresenter();
        return mInstance;
    }
}
