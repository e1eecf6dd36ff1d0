/*
 * Presenter for the commodity picture screen: onStart does nothing, instances come from
 * newInstance, and getModel returns MallCommodityPictureModel.newInstance().
 */
package com.mibelix.ibike.presenter.mall;

import com.mibelix.ibike.contract.mall.MallCommodityPictureContract;
import com.mibelix.ibike.model.mall.MallCommodityPictureModel;

public class MallCommodityPicturePresenter extends MallCommodityPictureContract.AbstractMallCommodityPicturePresenter {

    public static MallCommodityPicturePresenter newInstance() {
        return new MallCommodityPicturePresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public MallCommodityPictureContract.IMallCommodityPictureModel getModel() {
        return MallCommodityPictureModel.newInstance();
    }
}
