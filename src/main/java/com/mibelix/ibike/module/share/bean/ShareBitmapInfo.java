/*
 * Carries the two sizes used when drawing a share bitmap, its maximum width and its total height,
 * as plain mutable ints that start at 0.
 */
package com.mibelix.ibike.module.share.bean;

/**
 * 绘制分享图片需要的基本数据
 */
public class ShareBitmapInfo {
    /**
     * bitmap最大宽度
     */
    private int maxWidth;
    /**
     * bitmap高度
     */
    private int allHeight;

    public int getAllHeight() {
        return allHeight;
    }

    public void setAllHeight(int allHeight) {
        this.allHeight = allHeight;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
