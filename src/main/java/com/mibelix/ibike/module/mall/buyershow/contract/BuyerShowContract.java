/*
 * Defines the MVP contract for the buyer-show list screen. The view shows and closes a loading
 * dialog, marks like and unlike results at a list position, receives pages of comments and reports
 * the end of the list. The presenter stores the context and user, is told which kind of list to
 * load, and fetches pages or toggles likes. The model interface adds nothing to its base type. In
 * the presenter shown, the type setters must run before initData, because initData picks its
 * request from that type.
 */
package com.mibelix.ibike.module.mall.buyershow.contract;

import android.content.Context;
import android.os.Bundle;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.mall.buyershow.bean.BuyerShowBean;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

public interface BuyerShowContract {

    interface IBuyerShowView extends IBaseActivity {

        //请求服务网络后 关闭进度条
        void closeCustomDialog();

        //弹出加载数据框框
        void showCustomDialog(String msg);

        //更新当前长安的点赞
        void updateAddStreamKudos(int mPosition);

        //更新当前长安取消得点赞
        void updateRemoveStreamKudos(int mPosition);

        //没有更多数据了
        void noMoreList(String msg);

        //更新晒单列表
        void updateList(List<BuyerShowBean.CommentsBean> comments);

        //更新商品详情的晒单
        void updateCommodityList(List<BuyerShowBean.CommentsBean> comments);
    }

    interface IBuyerShowModel extends IBaseModel{

    }

    abstract class AbstractBuyerShowPresenter extends BasePresenter<IBuyerShowModel,IBuyerShowView>{

       public abstract void onDestroy() ;

       public abstract void initData(Context context, User user);

       public abstract void initParam(Bundle bundle);

       public abstract void addStreamKudos(int position,String streamId);

       public abstract void removeStreamKudos(int position,String streamId);

       /**
        * With isLoadMore false the list restarts from the first page; with true the next page is
        * requested.
        */
       public abstract void getBuyerShowList(Context context, User user, boolean isLoadMore);

       public abstract void getCommentsByCommodity(Context context, User user, boolean isLoadMore);

       public abstract void getBuyerShowType(String buyerType);

       public abstract void getBuyerShowTypeCommodity(String buyerType,String commoditId);


   }




}
