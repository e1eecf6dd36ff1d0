/*
 * Contract for reporting whether full-screen mode is active and for leaving it.
 */
package com.mibelix.ibike.model.mall;

public interface MallVideoInterface {

    boolean isFullScreen();
    void exitFullScreen();

}
