/*
 * Declares the view, model and presenter types for a ranking screen built around Segment lists.
 * The view exposes list-state callbacks (clear, empty, no more data, network and load-more errors,
 * refresh toggle) and two updateContentList overloads. The abstract presenter binds BasePresenter
 * to the model and view interfaces declared here.
 */
package com.mibelix.ibike.contract.stream.record.rank;

import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;
import java.util.Map;

public interface RecordRankContract {
    interface IRecordRankView extends IBaseActivity {
        void clearData();

        void showEmptyView();

        void setRefreshEnabled(boolean enabled);

        void showNoMoreData();

        void showNetworkError();

        void showLoadMoreError();

        void initRecycleView(List<Segment> segments);

        void updateContentList(List<Segment> segments);

        /**
         * This overload passes every summary value as a String and the ranks as a list of
         * string-keyed maps next to the segments, so the view receives display text rather than
         * numbers.
         */
        void updateContentList(String photoUrl, String userId, String trackId, String points, String distance, String pace, String calories, List<Map<String, String>> ranks, List<Segment> segments);
    }

    interface IRecordRankModel extends IBaseModel {
    }

    abstract class AbstractRecordRankPresenter extends BasePresenter<IRecordRankModel, IRecordRankView> {
        public abstract void onDestroy();

        public abstract void getUserRanksWithSegments(Context context, User curUser, boolean hasMore);

        /**
         * Takes the same parameters as getUserRanksWithSegments, so a caller can reuse one
         * argument set for both.
         */
        public abstract void getUserRanksWithSegmentsFirst(Context context, User curUser, boolean hasMore);

    }
}
