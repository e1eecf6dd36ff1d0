package com.mibelix.ibike.module.share;

/**
 * 分享目标
 */
public enum ShareTarget {
    WEIBO,      //新浪微博
    QQ,         //qq好友
    WEIXIN,     //微信好友
    WEIXIN_FRIENDS, //朋友圈
    QZONE,      //qq空间
    /**
     * Tencent Weibo has no tile on the share grid.
     */
    TXWEIBO,    //腾讯微博
    APP         //黑鸟单车
}
