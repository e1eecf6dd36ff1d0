/*
 * Declares the contract for a track detail screen. The view draws a route from AMap LatLng points,
 * shows a seek bar and a current position over those points, lists ServicePoints, and opens
 * dialogs, while the model interface adds nothing to IBaseModel. The abstract presenter is typed
 * on both interfaces through BasePresenter and takes bundle extras, a Context and a User, plus
 * activity results together with the point list.
 */
package com.mibelix.ibike.contract.stream.record.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.route.bean.ServicePoints;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.track.TrackDetailActivity;
import com.mibelix.ibike.module.user.bean.User;

import java.util.List;

public interface RecordTrackDetailContract {
    interface IRecordTrackDetailView extends IBaseActivity {
        void drawRoute(List<LatLng> latLngs, Record record);

        void showSeekBar(List<LatLng> latLngs);

        void closeCustomDialog();

        void showCustomDialog(String message);

        void setTrackCurrentPosition(List<LatLng> latLngs);

        void showServicePoints(List<ServicePoints> servicePoints);

        void setWaterBg(boolean hasUrl);

        void showToRouteBookDialog(RouteBook routeBook);
    }

    interface IRecordTrackDetailModel extends IBaseModel {
    }

    abstract class AbstractRecordTrackDetailPresenter extends BasePresenter<IRecordTrackDetailModel, IRecordTrackDetailView> {
        public abstract void showRecord(Record record);

        public abstract void onDestroy();

        public abstract void initParam(Bundle extras);

        public abstract void onRouteBookClick(Context context);

        public abstract void initData(Context context, User user);

        /**
         * getRecord is overloaded: this version takes a Context and a User, and the other takes
         * only a String record id, the same id type that getServicePoints takes.
         */
        public abstract void getRecord(Context context, User user);

        public abstract void getRecord(String mRecordId);

        public abstract void getServicePoints(String mRecordId);

        /**
         * Typed on the concrete TrackDetailActivity rather than on the view interface, so any
         * implementation depends on that activity class.
         */
        public abstract void callPhone(TrackDetailActivity activity, String phoneNum);

        public abstract void onActivityResult(int requestCode, int resultCode, Intent intent, Context context, List<LatLng> points);
    }
}
