/*
 * Supplies fixed tab labels for the event section; all other behaviour is inherited from the base
 * model.
 */
package com.mibelix.ibike.model.event;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.event.EventContract;

public class EventModel extends BaseModel implements EventContract.IEventModel {

    public static EventModel newInstance() {
        return new EventModel();
    }

    @Override
    public String[] getTabs() {
        // A new array is built on each call, so edits by one caller never reach another.
        return new String[]{"热点", "同城活动", "我的活动"};
    }

}
