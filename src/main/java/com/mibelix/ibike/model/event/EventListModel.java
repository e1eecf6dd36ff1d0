/*
 * Event-list model that adds nothing beyond what it inherits from the base model; the factory
 * builds a new instance per call.
 */
package com.mibelix.ibike.model.event;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.event.EventListContract;

public class EventListModel extends BaseModel implements EventListContract.IEventListModel {

    public static EventListModel newInstance() {
        return new EventListModel();
    }

}
