/*
 * Declares the contract for the user's level history screen. The presenter loads the current level
 * and the level history through getUserLevelHistory, and the view receives them together in
 * updateView.
 */
package com.mibelix.ibike.contract.honor.development;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.honor.bean.LevelDevelopment;

import java.util.List;

/**
 * 成长历程
 */
public interface DevelopmentContract {
    interface IDevelopmentModel extends IBaseModel {
    }

    interface IDevelopmentView extends IBaseActivity {
        /**
         * The current level arrives as a separate int next to the history list rather than as part
         * of it.
         */
        void updateView(List<LevelDevelopment> listData,int level);
    }

    abstract class AbstractDevelopmentPresenter extends BasePresenter<IDevelopmentModel, IDevelopmentView> {
        /**
         * 获取到当前等级和等级历程
         */
        public abstract void getUserLevelHistory();
        /**
         * Takes a Context rather than relying on the view, so navigation can start from any caller
         * that holds one.
         */
        public abstract void toPersonInfoActivity(Context context);
    }
}
