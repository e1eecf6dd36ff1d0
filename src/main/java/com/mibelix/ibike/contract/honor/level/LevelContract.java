/*
 * Groups the level screen's three roles as nested types, which are implicitly public and static: a
 * model that fetches user info, a view that receives a level number and honor lists, and an
 * abstract presenter bound to both through BasePresenter.
 */
package com.mibelix.ibike.contract.honor.level;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.honor.bean.Honor;

import java.util.List;

public interface LevelContract {
    interface ILevelModel extends IBaseModel{
        /**
         * This method returns void and takes the Handler from its caller, so a result cannot come
         * back as a return value.
         */
        void getUserInfo(Handler handler);
    }
    interface ILevellView extends IBaseActivity{
        //更新用户等级
        void updateLevelView(int level);

        //默认
        void showDefaultView(List<Honor> fullDistance, List<Honor> fullRamp);

        //默认-已经集齐的距离
        void showFullDistance(List<Honor> dataDistance);

        //默认-已经集齐的坡度
        void showFullRamp(List<Honor> dataRamp);

        //默认-未集齐的距离
        void showNotFullDistance(List<Honor> fullDistance);

        //默认-未集齐的坡度
        void showNotFullRamp(List<Honor> fullRamp);
    }
    /**
     * A concrete level presenter must implement all seven abstract methods. changeMedals takes the
     * same tag-and-type pair as HomeContract's goToMedalActivity.
     */
    abstract class AbstractLevelPresenter extends BasePresenter<ILevelModel,ILevellView>{
        public abstract void initData(Context context);
        public abstract void initMedalsData(Context context);
        public abstract void getLevel();
        public abstract void changeMedals(String goodTag, int type);
        public abstract void toPersonInfoActivity(Context context);
        public abstract void toLevelInfoActivity(Context context);
        public abstract void toDevelopmentActivity(Activity activity);
    }

}
