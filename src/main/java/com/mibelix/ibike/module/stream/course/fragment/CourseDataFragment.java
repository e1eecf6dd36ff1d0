/*
 * Shows the data tab of a course result: start and end times, total and riding duration, and the
 * power, heart-rate and cadence blocks. It can also render parts of its layout into JPEG files for
 * sharing. It loads nothing itself; onCreateView registers an UpdateResultData callback with the
 * host CourseResultDetailActivity. That callback then pushes result info, asks for share captures
 * and supplies derived power values. The host context must implement OnDataFragmentListener,
 * checked in onAttach, and it receives whether a share capture succeeded.
 */
package com.mibelix.ibike.module.stream.course.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.course.bean.CourseResultDetailInfo;
import com.mibelix.ibike.module.stream.course.helper.UpdateResultData;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;

/**
 * 训练数据的Fragment
 * Use the {@link CourseDataFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CourseDataFragment extends BaseFragment {






    private LinearLayout powerLayout;
    private LinearLayout cadenceLayout;
    private LinearLayout heartRateLayout;
    private LinearLayout shareFooterLayout;
    private TextView endTimeView, startTimeView, totalDurationView, sportDurationView;
    private TextView shareEndTimeView, shareStartTimeView;
    private TextView maxHeartRateView, minHeartRateView, avgHeartRateView;
    private TextView maxCadenceView, minCadenceView, avgCadenceView;
    private TextView npPowerView, avgPowerView, maxPowerView;

    private LinearLayout recordDataLayout, recordDetailReplaceLayout, detailTimeLayout;

    /**
     * The latest info pushed through the callback. It stays null until the host sends a non-null
     * value.
     */
    private CourseResultDetailInfo courseResultDetailInfo;
    /**
     * Set in onAttach and cleared in onDetach. The share paths call it directly, so captures must
     * be requested while the fragment is attached.
     */
    private OnDataFragmentListener mListener;

    /*ui for train data*/
    private LinearLayout cpLayout,trainLayoutView;
    /**
     * Views for CP values and the IF/TSS training figures, filled only by showMoreAvgDataView.
     */
    TextView ftpView,cp10View,cp20View,cp30View;
    TextView trainIFView,trainTSSView;



    public CourseDataFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     */
    public static CourseDataFragment newInstance() {
        // No arguments Bundle is set; every value reaches the fragment later through the activity
        // callback.
        CourseDataFragment fragment = new CourseDataFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View v = inflater.inflate(R.layout.course_detail_data_fragment, container, false);
        // Views are bound before the callback is registered, so a callback that fires right away
        // finds every field set.
        initDataViews(v);
        // The cast assumes this exact activity type. The null check only covers the fragment
        // having no activity.
        CourseResultDetailActivity activity = (CourseResultDetailActivity) getActivity();
        if (activity != null) {
            // Each of the three callback methods simply forwards to the private method of the same
            // purpose.
            activity.setUpdateResultData(new UpdateResultData() {
                @Override
                public void updateCourseResultDetailInfoData(CourseResultDetailInfo resultDetailInfo) {
                    updateDataView(resultDetailInfo);
                }

                @Override
                public void cropShareDataBitmap(boolean isShareData) {
                    onCropShareDataBitmap(isShareData);
                }

                @Override
                public void showMorePowerView(Object[] trainData, Integer[] powerData, double trainIF) {
                    showMoreAvgDataView(trainData, powerData, trainIF);
                }
            });
        }
        return v;
    }

    /**
     * Looks up every view by id once and stores it in a field. All IDs come from the
     * course_detail_data_fragment layout inflated in onCreateView.
     */
    private void initDataViews(View v) {
        powerLayout = (LinearLayout) v.findViewById(R.id.record_layout_power);
        cadenceLayout = (LinearLayout) v.findViewById(R.id.record_layout_cadence);
        heartRateLayout = (LinearLayout) v.findViewById(R.id.record_layout_heartRate);
        shareFooterLayout = (LinearLayout) v.findViewById(R.id.share_footer_layout);
        startTimeView = (TextView) v.findViewById(R.id.start_time);
        endTimeView = (TextView) v.findViewById(R.id.end_time);
        totalDurationView = (TextView) v.findViewById(R.id.total_duration);
        sportDurationView = (TextView) v.findViewById(R.id.sport_duration);

        shareEndTimeView = (TextView) v.findViewById(R.id.end_time2);
        shareStartTimeView = (TextView) v.findViewById(R.id.start_time2);
        maxHeartRateView = (TextView) v.findViewById(R.id.max_heartRate);
        minHeartRateView = (TextView) v.findViewById(R.id.min_heartRate);
        avgHeartRateView = (TextView) v.findViewById(R.id.avg_heartRate);

        maxCadenceView = (TextView) v.findViewById(R.id.max_cadence);
        minCadenceView = (TextView) v.findViewById(R.id.min_cadence);
        avgCadenceView = (TextView) v.findViewById(R.id.avg_cadence);

        npPowerView = (TextView) v.findViewById(R.id.record_np_power);
        avgPowerView = (TextView) v.findViewById(R.id.record_avg_power);
        maxPowerView = (TextView) v.findViewById(R.id.record_max_power);
        recordDataLayout = (LinearLayout) v.findViewById(R.id.record_data_layout);
        recordDetailReplaceLayout = (LinearLayout) v.findViewById(R.id.record_map_detail_replace);
        detailTimeLayout = (LinearLayout) v.findViewById(R.id.record_detail_time_layout);

        cpLayout = (LinearLayout) v.findViewById(R.id.record_layout_cp);
        trainLayoutView = (LinearLayout) v.findViewById(R.id.record_layout_train);
        ftpView = (TextView) v.findViewById(R.id.record_ftp);
        cp10View = (TextView) v.findViewById(R.id.record_cp_10);
        cp20View = (TextView) v.findViewById(R.id.record_cp_20);
        cp30View = (TextView) v.findViewById(R.id.record_cp_30);
        trainIFView = (TextView) v.findViewById(R.id.train_IF);
        trainTSSView = (TextView) v.findViewById(R.id.train_TSS);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with a RuntimeException when the host does not implement the listener,
        // because the share paths need it.
        if (context instanceof OnDataFragmentListener) {
            mListener = (OnDataFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the detached fragment from holding on to the host.
        mListener = null;
    }


    /**
     * 保存分享数据图片并通知Activity处理分享
     */
    private void onCropShareDataBitmap(boolean isShareData) {
        // 获取筛选后的图片，为上传和分享准备
        if (isShareData) {
            if (detailTimeLayout != null) {
                // Hidden before any capture so the rendered images leave the time block out.
                detailTimeLayout.setVisibility(View.GONE);
            }
            //横向线状剪切图片的三个部分
            Bitmap shareBitmap = ScreenUtil.convertLayoutToBitamp(recordDataLayout);
            // If any capture yields null, later images are skipped, the time block is shown again
            // and the listener is notified of the failure.
            if (shareBitmap == null) {
                onShareBitmapFailed();
                return;
            }
            // The third argument, 100, is passed to savePicCompress as the compression quality.
            ScreenUtil.savePicCompress(shareBitmap, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
                    + "share_record_data_chart.jpg", 100);
            // Recycling frees the pixel memory of each capture before the same variable is reused
            // for the next layout.
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = ScreenUtil.convertLayoutToBitamp(recordDetailReplaceLayout);
            if (shareBitmap == null) {
                onShareBitmapFailed();
                return;
            }
            ScreenUtil.savePicCompress(shareBitmap, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
                    + "share_record_map_data.jpg", 100);
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
            shareBitmap = ScreenUtil.convertLayoutToBitamp(shareFooterLayout);

            if (shareBitmap == null) {
                onShareBitmapFailed();
                return;
            }
            ScreenUtil.savePicCompress(shareBitmap, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
                    + "share_record_footer.jpg", 100);
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
        } else {
            // Non-share mode restores the time block and rewrites only the footer image.
            if (detailTimeLayout != null) {
                detailTimeLayout.setVisibility(View.VISIBLE);
            }
            Bitmap shareBitmap = ScreenUtil.convertLayoutToBitamp(shareFooterLayout);
            if (shareBitmap == null) {
                onShareBitmapFailed();
                return;
            }
            ScreenUtil.savePicCompress(shareBitmap, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
                    + "share_record_footer.jpg", 100);
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
            }
        }
        // Reached only when every capture in the branch taken returned a non-null bitmap.
        mListener.onDataFragmentShareResult(true);
    }

    /**
     * Shows the time block again so a failed share does not leave it hidden, then reports false to
     * the host.
     */
    private void onShareBitmapFailed() {
        if (detailTimeLayout != null) {
            detailTimeLayout.setVisibility(View.VISIBLE);
        }
        mListener.onDataFragmentShareResult(false);
    }


    /**
     * 更新视图数据
     */
    private void updateDataView(CourseResultDetailInfo courseResultDetailInfo) {
        // A null push is ignored, so the last shown data and stored info stay in place.
        if (courseResultDetailInfo == null) {
            return;
        }

        this.courseResultDetailInfo = courseResultDetailInfo;
        showData();
    }

    /**
     * Fills times and durations, then shows each measurement block only when its average string is
     * non-empty and parses above zero. For example, avgPowerStr "0" or "" hides the power, CP and
     * training layouts together. Non-numeric text makes Float.parseFloat throw.
     */
    private void showData() {
        if (courseResultDetailInfo != null) {
            startTimeView.setText(courseResultDetailInfo.getStartTime());
            shareStartTimeView.setText(courseResultDetailInfo.getStartTime());
            endTimeView.setText(courseResultDetailInfo.getEndTime());
            shareEndTimeView.setText(courseResultDetailInfo.getEndTime());
            // Without a nested course the total-duration view keeps whatever text it had before.
            if (courseResultDetailInfo.getCourse() != null)
                totalDurationView.setText(PublicUtils.secondToString2(courseResultDetailInfo.getCourse().getDuration()));
            sportDurationView.setText(PublicUtils.secondToString2(courseResultDetailInfo.getDuration()));

            if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgPowerStr())
                    && Float.parseFloat(courseResultDetailInfo.getAvgPowerStr()) > 0) {
                powerLayout.setVisibility(View.VISIBLE);
                avgPowerView.setText(courseResultDetailInfo.getAvgPowerStr());
                // Only average and max power are shown here. NP comes later from
                // showMoreAvgDataView, and min power is not displayed.
                maxPowerView.setText(String.valueOf(courseResultDetailInfo.getMaxPower()));

                // The CP and training blocks follow the power condition because their values come
                // from power data.
                cpLayout.setVisibility(View.VISIBLE);
                trainLayoutView.setVisibility(View.VISIBLE);
            } else {
                powerLayout.setVisibility(View.GONE);
                cpLayout.setVisibility(View.GONE);
                trainLayoutView.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgHeartRateStr())
                    && Float.parseFloat(courseResultDetailInfo.getAvgHeartRateStr()) > 0) {
                heartRateLayout.setVisibility(View.VISIBLE);
                avgHeartRateView.setText(courseResultDetailInfo.getAvgHeartRateStr());
                maxHeartRateView.setText(String.valueOf(courseResultDetailInfo.getMaxHeartRate()));
                minHeartRateView.setText(String.valueOf(courseResultDetailInfo.getMinHeartRate()));
            } else {
                heartRateLayout.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(courseResultDetailInfo.getAvgCadenceStr())
                    && Float.parseFloat(courseResultDetailInfo.getAvgCadenceStr()) > 0) {
                cadenceLayout.setVisibility(View.VISIBLE);
                avgCadenceView.setText(courseResultDetailInfo.getAvgCadenceStr());
                maxCadenceView.setText(String.valueOf(courseResultDetailInfo.getMaxCadence()));
                minCadenceView.setText(String.valueOf(courseResultDetailInfo.getMinCadence()));
            } else {
                cadenceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 展示筛选出来的功率数据
     */
    private void showMoreAvgDataView(Object[] trainData, Integer[] powerData, double trainIF) {
        // trainData is read by position: index 0 is TSS, 1 is NP and 3 is FTP, while index 2 is
        // not used here. Each used entry must be an Integer, because the cast from Object to int
        // unboxes through Integer.
        TextView[] cpTextViews = new TextView[]{cp10View, cp20View, cp30View};

        // IF is rounded to two decimal places by PublicUtils.doubleRound before it is shown.
        trainIFView.setText("" + PublicUtils.doubleRound(trainIF, 2));
        trainTSSView.setText("" + (int) trainData[0]);
        npPowerView.setText("" + (int) trainData[1]);
        ftpView.setText("" + (int) trainData[3]);

        // powerData maps by position to the 10, 20 and 30 views, so it may hold at most three
        // entries. A null entry throws when it is unboxed for the comparison.
        for (int i = 0; i < powerData.length; i++) {
            // A zero or negative value leaves that CP view's previous text unchanged.
            if (powerData[i] > 0) {
                cpTextViews[i].setText("" + powerData[i]);
            }
        }
    }

    /**
     * Implemented by the host context. The result is true after all captures in the chosen branch
     * are saved, and false as soon as one capture returns null.
     */
    public interface OnDataFragmentListener {
        /**
         * Data分享完成的通知
         */
        void onDataFragmentShareResult(boolean successState);

    }
}
