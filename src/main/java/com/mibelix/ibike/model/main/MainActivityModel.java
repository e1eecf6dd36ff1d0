/*
 * Main activity model that contributes nothing beyond its base class and contract; each factory
 * call creates a separate instance.
 */
package com.mibelix.ibike.model.main;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.main.MainActivityContract;

public class MainActivityModel extends BaseModel implements MainActivityContract.IMainActivityModel {

    public static MainActivityModel newInstance() {
        return new MainActivityModel();
    }
}
