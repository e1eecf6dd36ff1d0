/*
 * Recommendation model with a private constructor, so instances come only from the factory, which
 * builds a new one per call rather than caching it.
 */
package com.mibelix.ibike.model.main.home;

import com.mibelix.ibike.base.view.BaseModel;
import com.mibelix.ibike.constant.main.home.HomeRecommendContract;

public class HomeRecommendModel extends BaseModel implements HomeRecommendContract.IHomeRecommendModel {

    private static final String TAG = "HomeRecommendModel";

    public static HomeRecommendModel getInstance() {
        return (new HomeRecommendModel());
    }

    private HomeRecommendModel() {
    }
}
