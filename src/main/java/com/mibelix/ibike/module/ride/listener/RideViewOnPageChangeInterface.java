/*
 * Callback that receives the index of each newly selected ride page.
 */
package com.mibelix.ibike.module.ride.listener;

public interface RideViewOnPageChangeInterface {
    void onPageSelected(int position);
}
