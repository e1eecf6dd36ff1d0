/*
 * Declares the model, view and presenter types for a list of Stream records looked up by an
 * account value. The presenter is typed over this model and view through BasePresenter. It offers
 * two getStreamByAccount fetches, one with month and type strings and one without, plus
 * getUserInfo, navigation to the course, record and statistics screens, and the usual record,
 * kudos and album handlers. Its view adds a title set from a username, a loading dialog, a
 * top-state update and its own getStreamByAccount taking only a long.
 */
package com.mibelix.ibike.contract.stream.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.user.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The nested model, view and presenter types are implicitly public static members of this
 * interface.
 */
public interface RecordPersonContract {
    /**
     * Declares nothing of its own beyond IBaseModel.
     */
    interface IRecordPersonModel extends IBaseModel {
        // 获取数据
    }

    /**
     * The view's getStreamByAccount(long) is unrelated to the presenter's methods of the same
     * name. They sit on different types and share only the name, with no override between them.
     * updateOneStream has Stream and ArrayList<String> overloads, so a null argument needs a cast.
     */
    interface IRecordPersonView extends IBaseActivity {
        //初始化个人动态标题栏
        void setRecordPersonTitle(String username);
        // 初始化列表
        void initRecycleView(List<Stream> streams);
        // 加载网络数据
        void updateContentList(List<Stream> streams);
        // 跳转到征集界面
        void goToJournalActivity(Stream photos);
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
        void updateOneStream(ArrayList<String> list);
        // 设置刷新控件状态
        void setRefreshEnabled(boolean enabled);
        // 取消订阅
        void unSubOneStream();
        // 删除一条记录
        void deleteOneStream();
        // 修改一条记录的置顶状态
        void updateOneStreamTop(boolean top);
        // 按账号获取骑行记录
        void getStreamByAccount(long mAccount);
    }

    /**
     * The two getStreamByAccount overloads differ in arity, seven parameters against five, so
     * calls resolve by argument count. The second long is named friendAccount in the
     * seven-argument form and type in the five-argument form. setIsJournal names its parameter
     * mIsRecordPic; parameter names are not part of the signature. onRecordAddAlbumClick is
     * overloaded on Activity and Fragment.
     */
    abstract class AbstractRecordPersonPresenter extends BasePresenter<IRecordPersonModel, IRecordPersonView> {
        // 跳转到未上传的课程列表界面
        public abstract void goToUnUploadCourseListActivity();
        // 跳转到未上传的数据列表界面
        public abstract void goToUnUploadRecordListActivity();
        // 跳转到骑行统计界面
        public abstract void goToRecordStatActivity();
        // 处理页面返回结果
        public abstract void onActionResult(int requestCode, int resultCode, Intent data, Stream stream);
        // 获取骑行记录
        public abstract void getStreamByAccount(Context context, long friendAccount, User user, long lastId, String month, String type, boolean b);
        // 跳转到骑行记录详情界面
        public abstract void goToRecordDetailActivity(Stream stream);
        // 给骑行记录点赞
        public abstract void kudosRecord(Stream stream, User user, Context context);
        // 定位点击
        public abstract void onRecordLocationClick(Stream stream);
        // 头像点击
        public abstract void onRecordPortraitClick(Stream stream);
        // 点击选取图片添加按钮
        public abstract void onRecordAddAlbumClick(Activity activity, int position);
        // 点击选取图片添加按钮
        public abstract void onRecordAddAlbumClick(Fragment activity, int position);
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
        // 获取用户个人信息
        public abstract void getUserInfo(Context context, long type);
        // 设置是否是征集
        public abstract void setIsJournal(boolean mIsRecordPic);
        // 获取骑行记录
        public abstract void getStreamByAccount(Context context, long type, User user, long lastId, boolean b);
        // Presenter 销毁
        public abstract void onDestroy();
    }
}
