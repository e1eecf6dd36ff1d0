/*
 * Groups the model, view and presenter types for a list of Kudos items. The presenter is typed
 * over this model and view through BasePresenter. The view takes the loaded list, a count for its
 * title, and the refresh-finished, error, empty and end-of-data states.
 */
package com.mibelix.ibike.contract.stream.kudo;

import android.content.Context;
import android.os.Bundle;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.honor.bean.Kudos;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

public interface StreamKudosContract {
    /**
     * Declares nothing beyond IBaseModel, so an implementation owes only what IBaseModel requires.
     */
    interface IStreamKudosModel extends IBaseModel {
        // 获取数据
    }

    interface IStreamKudosView extends IBaseActivity {
        // 显示点赞标题
        void showKudosTitle(int num);
        // 页面刷新完成
        void finishRefresh();
        // 网络异常
        void showNetworkError();
        // 加载更多失败
        void showLoadMoreError();
        // 没有更多数据
        void showNoMoreData();
        // 清空数据
        void clearData();
        // 显示空数据
        void showEmptyView();
        // 加载数据
        void updateContentList(List<Kudos> kudosList);
    }

    /**
     * Every member is abstract, so a concrete presenter must supply all seven; initParam and
     * initData both take a Bundle, and only initParam also takes a User.
     */
    abstract class AbstractStreamKudosPresenter extends BasePresenter<IStreamKudosModel, IStreamKudosView> {
        // 取得参数
        public abstract void initParam(Bundle bundle,User user);
        // 获取当前页面所有数据
        public abstract void getHasKudosList();
        // 在加载更多时请求网络数据
        public abstract void getHasKudosListMore();
        // 打开搜索范围的选择窗口
        public abstract void openSearchScopeDialog(Context context);
        // 跳转到用户中心
        public abstract void goToPersonInfoActivity(Kudos item);
        // 清除presenter携带的数据
        public abstract void onDestroy();
        // 初始化 Presenter
        public abstract void initData(Bundle bundle);
    }
}
