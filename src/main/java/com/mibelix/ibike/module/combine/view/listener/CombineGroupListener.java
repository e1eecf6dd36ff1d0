/*
 * Click callbacks for a group row, each given the clicked item's position.
 */
package com.mibelix.ibike.module.combine.view.listener;

public interface CombineGroupListener {
    void onStartDateClick(int position);

    void onEndDateClick(int position);

    void combineSizeItemClick(int position);
}
