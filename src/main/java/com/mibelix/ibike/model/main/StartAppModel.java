/*
 * Start-up model with no members of its own; it relies on the base model and is created fresh by
 * its factory.
 */
package com.mibelix.ibike.model.main;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.main.StartAppContract;

public class StartAppModel extends BaseModel implements StartAppContract.IStartAppModel {

    public static StartAppModel newInstance() {
        return new StartAppModel();
    }
}
