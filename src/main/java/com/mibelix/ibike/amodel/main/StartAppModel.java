/*
 * Declares only a static factory that returns a new instance; all other behavior is inherited from
 * BaseModel.
 */
package com.mibelix.ibike.amodel.main;

import android.support.annotation.NonNull;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.contract.main.StartAppContract;

public class StartAppModel extends BaseModel implements StartAppContract.IStartAppModel {
    @NonNull
    public static StartAppModel newInstance() {
        return new StartAppModel();
    }
}
