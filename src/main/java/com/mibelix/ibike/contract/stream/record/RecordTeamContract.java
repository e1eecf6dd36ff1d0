/*
 * Declares the model, view and presenter types for a list of Stream records fetched by a long
 * teamId and lastId. Unlike the other record contracts in this package, the view extends
 * IBaseFragment and declares its own startNewActivityForResult calls. The presenter's
 * onRecordAddAlbumClick takes a TeamInfoActivity. Otherwise the presenter, typed over this model
 * and view through BasePresenter, offers the same record, kudos, location, portrait, album and
 * activity-result handlers.
 */
package com.mibelix.ibike.contract.stream.record;

import android.os.Bundle;
import android.content.Context;
import android.content.Intent;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.user.bean.User;

import java.util.ArrayList;
import java.util.List;

public interface RecordTeamContract {
    /**
     * Adds nothing to IBaseModel.
     */
    interface IRecordTeamModel extends IBaseModel {
        // 获取数据
    }

    /**
     * Like the other record views, it carries both the Stream and the ArrayList<String> overloads
     * of updateOneStream, so an implementation must supply each.
     */
    interface IRecordTeamView extends IBaseFragment {
        /**
         * The two startNewActivityForResult overloads differ only in taking a Bundle or an Intent,
         * so passing null as the second argument does not compile without a cast. Each also takes
         * the target class and a request code.
         */
        void startNewActivityForResult(Class<?> clz, Bundle bundle, int requestCode);
        void startNewActivityForResult(Class<?> clz, Intent intent, int requestCode);
        // 初始化列表
        void initRecycleView(List<Stream> streams);
        // 加载网络数据
        void updateContentList(List<Stream> streams);
        // 没有更多数据
        void showNoMoreData();
        // 加载更多失败
        void showLoadMoreError();
        // 网络异常
        void showNetworkError();
        // 清空数据
        void clearData();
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
    }

    /**
     * onAlbumOneClick names its Stream parameter photos. Parameter names are not part of the
     * signature, so implementations override it like the other eight album handlers.
     * onRecordAddAlbumClick is not overloaded here and requires a TeamInfoActivity.
     */
    abstract class AbstractRecordTeamPresenter extends BasePresenter<IRecordTeamModel, IRecordTeamView> {
        // 设置是否是征集
        public abstract void setIsJournal(boolean isJournal);
        // 处理页面返回结果
        public abstract void onActionResult(int requestCode, int resultCode, Intent data, Stream stream);
        // 获取车队骑行记录
        public abstract void getStreamsByTeam(Context context, User user, long teamId, long lastId, boolean b);
        // 跳转到骑行记录详情界面
        public abstract void goToRecordDetailActivity(Stream stream);
        // 给骑行记录点赞
        public abstract void kudosRecord(Stream stream, User user, Context context);
        // 定位点击
        public abstract void onRecordLocationClick(Stream stream);
        // 头像点击
        public abstract void onRecordPortraitClick(Stream stream);
        // 点击选取图片添加按钮
        public abstract void onRecordAddAlbumClick(TeamInfoActivity activity, int position);
        // 管理相册One
        public abstract void onAlbumOneClick(Stream photos, int position, boolean setTopPhoto);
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
        // Presenter 销毁
        public abstract void onDestroy();
    }
}
