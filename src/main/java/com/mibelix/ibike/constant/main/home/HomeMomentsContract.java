/*
 * Declares the contract for the home moments feed as three nested types: an abstract presenter
 * whose generic parameters bind it to a model interface and a view interface. The model exposes
 * network calls that return raw String results through RxJava Observables, plus an ownership check
 * on a Stream. The view receives lists of Stream items and switches between loading,
 * network-error, empty, no-data and no-more-data states. Feed loading on both the presenter and
 * the model takes an id and a refresh flag.
 */
package com.mibelix.ibike.constant.main.home;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseFragment;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.stream.bean.Stream;

import io.reactivex.Observable;

import java.util.List;

public interface HomeMomentsContract {
    /**
     * The generic arguments fix which model and view types the base presenter works with, so an
     * implementation can only be paired with these two interfaces.
     */
    abstract class AbstractHomeMomentsPresenter extends BasePresenter
            <HomeMomentsContract.IHomeMomentsModel, HomeMomentsContract.IHomeMomentsView> {
        /**
         * Takes the same two values as the model's getStreamsByFriend, where the id is named
         * lastId.
         */
        public abstract void getStreamsByFriend(long streamId, boolean isRefresh);

        public abstract void getStreamsByRecommend(long streamId, boolean isRefresh);

        public abstract void updateStreamsByFriend(long streamId, boolean isRefresh);

        public abstract void onDestroy();

        public abstract void onResume();

        public abstract void setHasMomentUpdate(boolean hasMomentUpdate);

        public abstract void setNeedUpdateMoment(boolean needUpdateMoment);

        // 跳转详情
        public abstract void goToRecordDetailActivity(Stream stream);
        // 图片
        public abstract void onAlbumOneClick(Stream mStream, int position);
        /**
         * Nine separate handlers, one for each image slot, each taking the same Stream and
         * position arguments as the first.
         */
        public abstract void onAlbumTwoClick(Stream mStream, int position);
        public abstract void onAlbumThreeClick(Stream mStream, int position);
        public abstract void onAlbumFourClick(Stream mStream, int position);
        public abstract void onAlbumFiveClick(Stream mStream, int position);
        public abstract void onAlbumSixClick(Stream mStream, int position);
        public abstract void onAlbumSevenClick(Stream mStream, int position);
        public abstract void onAlbumEightClick(Stream mStream, int position);
        public abstract void onAlbumNineClick(Stream mStream, int position);
        // banner
        public abstract void onBannerClick(Stream stream);
        // 添加照片
        public abstract void onRecordAddAlbumClick(Fragment fragment);
        // 点击头像
        public abstract void onRecordPortraitClick(Stream stream);
        // activity result
        public abstract void onActionResult(int requestCode, int resultCode, Intent data, Stream stream);
        // 点赞
        public abstract void kudosRecord(Stream stream);
    }


    interface IHomeMomentsModel extends IBaseModel {
        /**
         * Every call here except getIsSelf returns an Observable of String, so turning the
         * response into Stream objects is left to the caller.
         */
        Observable<String> getMomentUpdateInfo();

        Observable<String> getStreamsByFriend(long lastId, boolean isRefresh);

        Observable<String> getStreamsByRecommend(long lastId, boolean isRefresh);

        /**
         * The isKudos flag chooses between liking and unliking; the view's updateStreamKudos takes
         * the same kind of flag.
         */
        Observable<String> onStreamKudos(long streamId, boolean isKudos);

        /**
         * The only synchronous model method; it answers from the given Stream alone, with no
         * Observable.
         */
        boolean getIsSelf(Stream stream);
    }

    interface IHomeMomentsView extends IBaseFragment {

        String getResString(int resId);

        void showLoadingDialog(String content);

        void closeLoadingDialog();

        /**
         * 数据加载失败时的错误界面
         */
        void showNetworkError();

        void updateContentList(List<Stream> streams);

        /**
         * 数据为空界面
         */
        void showEmptyView();

        /**
         * 没有更多数据的错误界面
         */
        void showNoMoreData();

        void postStopRefreshEvent();

        /**
         * 加载更多数据失败
         */
        void showLoadMoreError();

        /**
         * 没有数据
         */
        void showNoData();

        void updateStreamKudos(boolean isKudos);

        void deleteOneStream();

        void setOnItemChildClickListener();

        void unSubOneStream();

        void clearData();

        void updateStream();

        void updateMomentMark(String momentId, boolean remove);
    }
}
