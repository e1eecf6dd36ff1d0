/*
 * Declares a segment list screen's contract: an empty model, view callbacks and an abstract
 * presenter. The presenter needs initConnector's Context and device strings, while the other
 * methods take query values or ids. Results reach the view through updateList and onLoadFinish.
 */
package com.mibelix.ibike.contract.device.bbx;

import android.app.Activity;
import android.content.Context;

import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.service.SegmentMatch;

import java.util.List;

public interface BBXSegmentListContract {
    interface IBBXSegmentListModel extends IBaseModel {
    }

    /**
     * Note that getSegmentList appears on both this view and the presenter, with different
     * parameters, so the two never clash.
     */
    interface IBBXSegmentListView extends IBaseActivity {
        /**
         * Delivers a String token together with the list in the same call.
         */
        void updateList(List<Segment> result, String mAccessToken);
        void onLoadFinish();
        void getSegmentList();
        /**
         * Receives a SegmentMatch, the service type that the presenter's getSegmentMatch is named
         * for.
         */
        void sendSendSegmentToDevice(SegmentMatch segmentMatch);
    }

    /**
     * Type arguments bind this presenter to the nested interfaces above.
     */
    abstract class AbstractBBXSegmentListPresenter extends BasePresenter<IBBXSegmentListModel, IBBXSegmentListView> {
        public abstract void initConnector(Context context, String deviceMac, String deviceSn);

        /**
         * Takes a range, two flags, an int category filter and an area name; isReset and isMy are
         * plain booleans with no default.
         */
        public abstract void getSegmentList(int range, boolean isReset, boolean isMy, int categoryFilter, String areaName);

        public abstract void getSegmentsByRefRoutebookIds(String routebookId);

        /**
         * Mixes two Strings, an int category and a fourth String in one call.
         */
        public abstract void toSearchSegment(String keyWords, String area, int category, String totalSearch);

        /**
         * Segment ids are long here, matching getSegmentMatch's long id.
         */
        public abstract void toSegmentInfo(long segmentId);

        public abstract void getSearchSegmentData(int category, boolean isReset, String searchContent);

        public abstract void addSubSegment(String content);

        public abstract void onDestroy(Activity activity);

        /**
         * Takes a long id, while getSegmentsByRefRoutebookIds takes a String, so callers must
         * convert between the two forms.
         */
        public abstract void getSegmentMatch(long routeBookId);
    }
}
