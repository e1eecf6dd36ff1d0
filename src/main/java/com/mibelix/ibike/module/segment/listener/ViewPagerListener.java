/*
 * Callback through which a caller asks for the page at a given index to be shown.
 */
package com.mibelix.ibike.module.segment.listener;

public interface  ViewPagerListener {

    void setCurrentItem(int index);
}
