/*
 * Shared mall values: an inline CSS rule for HTML text, commodity kinds, order-list tab labels
 * with their id strings, commodity term and coupon codes, activity request codes, payment type
 * codes, coupon type codes, an event type, and two mutable flags for refreshing the cart count.
 */
package com.mibelix.ibike.constant.mall;

public class MallConstant {
    public static final String CSS_STYLE = "<style>* p {color:#7A7E83;}</style>";
    public static final int NORMAL_COMMODITY = 1;
    public static final int SERVICE_COMMODITY = 200;

    // 订单
    public static final String[] MALL_ORDER_LIST_TYPES = {"全部", "待付款", "待发货", "已发货", "已完成"};
    /**
     * Parallel to the labels above, so index i of each array describes the same tab; both arrays
     * must keep the same length and order. For example, index 1 pairs the second label with
     * "ordered".
     */
    public static final String[] MALL_ORDER_LIST_TYPES_ID = {"all", "ordered", "payed", "delivered", "finished"};

    public static final String MALL_COMMODITY_TERM_100 = "100";
    public static final String MALL_COMMODITY_TERM_200 = "200";
    public static final String MALL_COMMODITY_TERM_300 = "300";
    public static final String MALL_COMMODITY_TERM_400 = "400";
    public static final String MALL_COMMODITY_TERM_500 = "500";
    public static final String MALL_COMMODITY_COUPON = "coupons";

    public static final String MALL_COMMODITY_COUPON_TYPE_20 = "20";
    public static final String MALL_COMMODITY_COUPON_TYPE_10 = "10";

    public static final String MALL_BIKE_SITE = "blackbirdsport";

    public static final int MALL_CHOOSE_ATTRIBUTE_REQUEST_CODE = 1;
    public static final int MALL_GO_TO_DETAIL_ORDER_REQUEST_CODE = 2;
    public static final int MALL_ORDER_FILL_IN_PERSON_ID_CODE = 3;
    public static final int MALL_ORDER_SELECT_COUPON = 4;
    public static final int MALL_ORDER_GATHER_CODE = 5;
    public static final int MALL_ORDER_SELECT_OTHER_TYPE = 6;
    public static final int MALL_ORDER_CARD_PROMOTION = 7;

    public static final int MALL_ORDER_PAY_TYPE_WALLET = 1;
    public static final int MALL_ORDER_PAY_TYPE_WE_CHAT = 20;
    public static final int MALL_ORDER_PAY_TYPE_WE_CHAT2 = 201;
    public static final int MALL_ORDER_PAY_TYPE_ALI = 10;
    public static final int MALL_ORDER_PAY_TYPE_CARD = 50;
    public static final int MALL_ORDER_PAY_TYPE_OTHER = 60;

    public static final int MALL_COUPON_TYPE_40 = 40;
    public static final int MALL_COUPON_TYPE_30 = 30;
    public static final int MALL_COUPON_TYPE_20 = 20;
    public static final int MALL_COUPON_TYPE_10 = 10;

    /**
     * Not final and shared by every reader, so a change made in one place is seen everywhere; it
     * stays at Java's default of false until something sets it.
     */
    public static boolean MALL_NEED_UPDATE_CAR_NUMBER;

    public static final int MALL_EVENT_TYPE_UPDATE_LIST = 1;

    /**
     * The same kind of shared mutable flag, but explicitly set to false.
     */
    public static boolean MALL_NEED_UPDATE_COMMODITY_CAR_NUMBER = false;


}
