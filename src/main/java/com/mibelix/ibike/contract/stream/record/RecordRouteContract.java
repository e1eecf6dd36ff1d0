/*
 * Declares the model, view and presenter types for a list of Stream records fetched by an int
 * routeId. Here list loads carry a Route and a RecordSimple alongside the streams. The presenter
 * adds getRouteInfo, subRoute with a boolean sub flag, and goToRankDetailActivity taking a routeId
 * and subRouteGpsUrl. The view reports subscription state through updateSubRouteStatus and
 * declares loading-dialog calls and a no-argument getStreamByRoute.
 */
package com.mibelix.ibike.contract.stream.record;

import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.route.bean.Route;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.stream.record.ui.RecordRouteActivity;
import com.mibelix.ibike.module.user.bean.User;

import java.util.ArrayList;
import java.util.List;

public interface RecordRouteContract {
    /**
     * No members are added to IBaseModel.
     */
    interface IRecordRouteModel extends IBaseModel {
        // 获取数据
    }

    /**
     * initRecycleView and updateContentList take three arguments here, so a view written against
     * the other record contracts does not satisfy this interface. getStreamByRoute takes no
     * routeId, so any route value it uses has to be held by the implementation.
     */
    interface IRecordRouteView extends IBaseActivity {
        // 初始化列表
        void initRecycleView(List<Stream> streams,Route route,RecordSimple recordSimple);
        // 加载网络数据
        void updateContentList(List<Stream> streams,Route route,RecordSimple recordSimple);
        // 没有更多数据
        void showNoMoreData();
        // 加载更多失败
        void showLoadMoreError();
        // 网络异常
        void showNetworkError();
        // 清空数据
        void clearData();
        // 显示loading窗口
        void showLoadingDialog(String loadDesc);
        // 关闭loading窗口
        void closeLoadingDialog();
        // 显示空数据
        void showEmptyView();
        // 点赞
        void updateStreamKudos(boolean sub);
        // 更新一条记录
        void updateOneStream(Stream stream);
        // 更新一条记录
        void updateOneStream(ArrayList<String> photoList);
        // 设置刷新控件状态
        void setRefreshEnabled(boolean enabled);
        // 取消订阅
        void unSubOneStream();
        // 删除一条记录
        void deleteOneStream();
        // 更新一批 Stream
        void updateStream();
        // 加载网络数据
        void getStreamByRoute();
        // 更新订阅路线
        void updateSubRouteStatus(boolean mIsSubed);
    }

    /**
     * routeId is an int throughout, while the event and team contracts pass long ids.
     * onRecordAddAlbumClick accepts only RecordRouteActivity. subRoute and getStreamsByRoute each
     * receive a Context and a User as arguments rather than reading them from presenter state.
     */
    abstract class AbstractRecordRoutePresenter extends BasePresenter<IRecordRouteModel, IRecordRouteView> {
        // 处理页面返回结果
        public abstract void onActionResult(int requestCode, int resultCode, Intent data, Stream stream);
        // 获取路线骑行记录
        public abstract void getStreamsByRoute(Context context, User user, int routeId, long lastId, boolean b);
        // 跳转到骑行记录详情界面
        public abstract void goToRecordDetailActivity(Stream stream);
        // 给骑行记录点赞
        public abstract void kudosRecord(Stream stream, User user, Context context);
        // 定位点击
        public abstract void onRecordLocationClick(Stream stream);
        // 头像点击
        public abstract void onRecordPortraitClick(Stream stream);
        // 点击选取图片添加按钮
        public abstract void onRecordAddAlbumClick(RecordRouteActivity activity, int position);
        // 管理相册One
        public abstract void onAlbumOneClick(Stream stream, int position, boolean setTopPhoto);
        // 管理相册Two
        public abstract void onAlbumTwoClick(Stream stream, int position, boolean setTopPhoto);
        // 管理相册Three
        public abstract void onAlbumThreeClick(Stream stream, int position, boolean setTopPhoto);
        // 管理相册Four
        public abstract void onAlbumFourClick(Stream stream, int position, boolean setTopPhoto);
        // 管理相册Five
        public abstract void onAlbumFiveClick(Stream stream, int position, boolean setTopPhoto);
        // 管理相册Six
        public abstract void onAlbumSixClick(Stream stream, int position, boolean setTopPhoto);
        // 管理相册Seven
        public abstract void onAlbumSevenClick(Stream stream, int position, boolean setTopPhoto);
        // 管理相册Eight
        public abstract void onAlbumEightClick(Stream stream, int position, boolean setTopPhoto);
        // 管理相册Nine
        public abstract void onAlbumNineClick(Stream stream, int position, boolean setTopPhoto);
        // 获取路线详情
        public abstract void getRouteInfo(Context context, User user, int routeId, boolean b);
        // Presenter 销毁
        public abstract void onDestroy();
        //跳转到排行版详情界面
        public abstract void goToRankDetailActivity(int routeId,String subRouteGpsUrl);
        //订阅与取消订阅路线
        public abstract void subRoute(Context context,User user,boolean sub,int routeId);
    }
}
