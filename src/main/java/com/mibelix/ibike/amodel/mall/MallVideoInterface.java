/*
 * Lets a caller leave full-screen video playback and ask whether it is active.
 */
package com.mibelix.ibike.amodel.mall;

public interface MallVideoInterface {

    //退出全屏
    void exitFullScreen();

    //判断是否全屏
    boolean isFullScreen();
}
