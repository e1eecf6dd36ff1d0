/*
 * Declares the contract for a team screen hosted in a fragment. The model supplies tab titles as a
 * String array, the view shows that array and a team medal entry, and the abstract presenter binds
 * BasePresenter to both interfaces.
 */
package com.mibelix.ibike.contract.team;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.main.bean.MadelBeanL;
import com.mibelix.ibike.module.user.bean.User;

public interface TeamContract {
    interface ITeamView extends IBaseFragment {
        void showTabList(String[] tabList);

        void showTeamMedal(MadelBeanL.MyTeamRefHonorsRecentBean honor);
    }

    interface ITeamModel extends IBaseModel {
        /**
         * Returns the same String array type that showTabList accepts.
         */
        String[] getTabs();
    }

    abstract class AbstractTeamPresenter extends BasePresenter<ITeamModel, ITeamView> {
        public abstract void getTabList();

        public abstract void startSearchFragment();

        public abstract void teamMedal(Context context, User user);

        public abstract void goToRequestNewTeamActivity();

        public abstract void goToIntroductionTeamActivity();
    }
}
