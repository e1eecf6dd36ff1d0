/*
 * Declares view, model and presenter types for a fragment, with no members beyond those inherited
 * from IBaseFragment, IBaseModel and BasePresenter.
 */
package com.mibelix.ibike.contract.ride;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;

public interface RideBikeRootContract {

    interface IRideBikeRootView extends IBaseFragment {

    }

    interface IRideBikeRootModel extends IBaseModel {

    }

    abstract class AbstractRideBikeRootPresenter extends BasePresenter<IRideBikeRootModel, IRideBikeRootView> {

    }
}
