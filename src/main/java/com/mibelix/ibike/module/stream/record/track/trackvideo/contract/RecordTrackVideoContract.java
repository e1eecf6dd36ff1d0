/*
 * Declares the contract between a screen and its presenter: the view operations a presenter can
 * call, an empty model type, and the abstract presenter the screen calls into. BasePresenter is
 * parameterised on the model and view types, so an implementation reaches the screen only through
 * ITrackVideoView. The activity forwards its lifecycle, permission and activity-result calls to
 * the presenter, and the presenter reports back through view methods such as showRealTimeData or
 * analysisRecordFinish.
 */
package com.mibelix.ibike.module.stream.record.track.trackvideo.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.base.view.IBaseActivity;
import com.mibelix.ibike.base.view.IBaseModel;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.user.bean.User;

import java.util.ArrayList;
import java.util.List;

public interface RecordTrackVideoContract {

    /**
     * Every method here is a command or callback that the presenter invokes on the screen; the
     * view owns no flow of its own.
     */
    interface ITrackVideoView extends IBaseActivity {

        void showCustomDialog(String msg);

        void closeCustomDialog();

        void showLeftData(int tag, Boolean isAutoRecord);

        void showDistanceHeightChart(ArrayList<Double> altitudeList, ArrayList<Long> timeList, Record record,int locType);

        void showRealTimeData(ArrayList<Double> altitudeList, ArrayList<Double> speedList, ArrayList<Double> totalDistanceList, ArrayList<Double> paceList, ArrayList<Double> heartRateList, int locType);

        void setItemOneInvalidate(Float totalDistance);

        void showPlayerImg(boolean showImage);

        void showRealTimeLayout(int visibility);

        void removeLineChartData();

        void updateMusicName(String musicName);

        void getData();

        void showBack(boolean showBack);

        void shareVideoLink();

        void analysisRecordFinish(ArrayList<Double> altitudeList, ArrayList<Double> speedList,
                                  ArrayList<Double> heartRateList, ArrayList<Double> paceList,
                                  ArrayList<Double> totalDistanceList);
    }

    /**
     * Adds no members to IBaseModel; only the presenter's generic signature uses it.
     */
    interface ITrackVideoModel extends IBaseModel {

    }


    /**
     * Type arguments tie the model and view slots of BasePresenter to this contract's two
     * interfaces.
     */
    abstract class AbstractTrackVideoPresenter extends BasePresenter<ITrackVideoModel, ITrackVideoView> {

        public abstract void createScreenCapture(Activity activity);

        public abstract void onDestroy();


        public abstract void startTrackVideo();

        public abstract void initData(Context mContext, User user);


        public abstract void analysisRecord(List<LatLng> latLngList, Record record);


        public abstract void startTrackVideoPlayer();


        public abstract void initParam(Bundle bundle);

        /**
         * Two ways to load a record: from a context and a user, or by a record id alone.
         */
        public abstract void getRecord(Context mContext, User user);

        public abstract void getRecord(String recordId);

        public abstract void initMap(Activity activity, MapView mapView);

        public abstract void onPause(Activity activity);

        public abstract void showAutoDialog(Activity activity);

        public abstract void showRecord(Record record);

        /**
         * Takes the standard activity-result arguments plus a context and the current point list.
         */
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data, Context mContext, List<LatLng> mlatLngList);

        public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);


    }


}
