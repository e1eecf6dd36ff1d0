/*
 * Declares a view, model and presenter trio for a commodity picture fragment. None of the three
 * adds members beyond its base interface or BasePresenter, so the only thing this contract fixes
 * is the binding of the model and view types.
 */
package com.mibelix.ibike.contract.mall;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;

public interface MallCommodityPictureContract {
    interface IMallCommodityPictureView extends IBaseFragment{

    }

    interface IMallCommodityPictureModel extends IBaseModel {

    }

    abstract class AbstractMallCommodityPicturePresenter
            extends BasePresenter<IMallCommodityPictureModel, IMallCommodityPictureView> {

    }
}
