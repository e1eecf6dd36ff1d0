/*
 * Declares a view, model and presenter trio for a commodity video fragment. None of the three adds
 * members beyond its base interface or BasePresenter, so the contract only fixes which model and
 * view types the presenter binds.
 */
package com.mibelix.ibike.contract.mall;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;

public interface MallCommodityVideoContract {
    interface IMallCommodityVideoView extends IBaseFragment{

    }

    interface IMallCommodityVideoModel extends IBaseModel {

    }

    abstract class AbstractMallCommodityVideoPresenter
            extends BasePresenter<IMallCommodityVideoModel, IMallCommodityVideoView> {

    }
}
