/*
 * Video presenter that builds a new instance on each newInstance call, does nothing in onStart,
 * and returns MallCommodityVideoModel.newInstance() as its model.
 */
package com.mibelix.ibike.presenter.mall;

import com.mibelix.ibike.contract.mall.MallCommodityVideoContract;
import com.mibelix.ibike.model.mall.MallCommodityVideoModel;

public class MallCommodityVideoPresenter extends MallCommodityVideoContract.AbstractMallCommodityVideoPresenter {

	public static MallCommodityVideoPresenter newInstance(){
		return new MallCommodityVideoPresenter();
	}
	
	@Override
	public void onStart() {

	}

	@Override
	public MallCommodityVideoContract.IMallCommodityVideoModel getModel() {
		return MallCommodityVideoModel.newInstance();
	}

}
