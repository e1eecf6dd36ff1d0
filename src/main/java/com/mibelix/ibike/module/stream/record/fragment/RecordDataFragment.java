/*
 * Shows the statistics of one ride record and saves parts of that screen as JPEG share images. The
 * hosting RecordDetailActivity drives it through the UpdateRecordData callback registered in
 * onCreateView, which pushes in the record and user, cruise segments, slope values, power and CP
 * results, and share-capture requests. The host must also implement OnDataFragmentListener, which
 * reports the share outcome. updateDataView scans the record's track string for heights and sensor
 * readings, and showData then fills the time, speed, distance, height, calorie and climbing views.
 * FTP values are kept as two sets of strings, one derived from the record and one from the user's
 * own setting, and a stored toggle decides which set setFtpData shows.
 */
package com.mibelix.ibike.module.stream.record.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.bean.CruiseSpeedData;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Views are bound once in initDataViews, so every callback from the activity assumes onCreateView
 * has already run for this instance.
 */
public class RecordDataFragment extends BaseFragment implements View.OnClickListener{
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * Label that shows which FTP set is active; tapping it flips the stored toggle through
     * checkFtpStatus.
     */
    TextView ftpStatusView;

    /**
     * Set in onAttach and cleared in onDetach; onCropShareDataBitmap and onShareBitmapFailed
     * report the share outcome through it.
     */
    private OnDataFragmentListener mListener;
    // 骑行记录数据
    LinearLayout speedLayout,
            distanceLayout,
            durationLayout,
            heartRateLayout,
            powerLayout,
            ftpLayout,
            cadenceLayout,
            heightLayout,
            otherLayout,
            cruiseSpeedLayout,
            slopeLayout,
            cpLayout,
            trainLayoutView,
            shareFooterLayout,
            totalTimeLayout;
    /**
     * These three rows share one click target: each one opens the power help page.
     */
    RelativeLayout rvPowerLayout;
    RelativeLayout rvCpLayout;
    RelativeLayout rvTrainLayout;
    TextView startTimeView,
            endTimeView,
            sportDurationView,
            pauseDurationView,
            totalDurationView,
            dataAvgSpeedView,
            dataMaxSpeedView,
            totalSpeedView,
            totalDistanceView,
            rampeDistanceView,
            rampeHeightView,
            maxHeightView,
            minHeightView,
            avgHeartRateView,
            maxHeartRateView,
            minHeartRateView,
            avgCadenceView,
            maxCadenceView,
            minCadenceView,
            outPowerView,
            avgPowerView,
            maxPowerView,
            npPowerView,
            ftpView,
            ftpWeightView,
            caloriesView,
            trainIFView,
            trainTSSView,
            shareEndTimeView,
            shareStartTimeView,
            plainDistanceView,
            vamView,
            maxSlopeView,
            minSlopeView,
            avgSlopeView,
            avgTemperatureView;
    TextView cp10View, cp20View, cp30View;

    /**
     * Public so the host can reach them; detailTimeLayout is hidden during a full share capture,
     * and the other two are the areas captured as images.
     */
    public LinearLayout detailTimeLayout, recordDataLayout, recordDetailReplaceLayout;
    TextView maxSpeedView,maxCruiseView, maxTimeView,maxCruiseDurationView;
    /**
     * Second cruise row, made visible only when the fastest segment and the longest segment are
     * different items.
     */
    LinearLayout cruiseLine2;
    View cruiseSplitLine;

    /**
     * The record-based FTP strings start as "-" and keep that placeholder until
     * showMoreAvgDataView fills them, so setFtpData shows dashes if the toggle is used earlier.
     */
    String showRecordIF="-";
    String showRecordTSS="-";
    String showRecordFtp="-";
    String showRecordFtpWeight="-";
    /**
     * The user-based set is built from the FTP number stored by ShareUtils rather than from the
     * record's own FTP.
     */
    String showUserIF="-";
    String showUserTSS="-";
    String showUserFtp="-";
    String showUserFtpWeight="-";

    private User streamUser ;
    Record mRecord;
    /**
     * The extremes start at the opposite int limits, so the first positive sample replaces both
     * the max and the min; for example, a first heart rate of 130 sets max and min to 130.
     */
    int maxHeartRate= Integer.MIN_VALUE;
    int minHeartRate=Integer.MAX_VALUE;
    int maxCadence= Integer.MIN_VALUE;
    int minCadence=Integer.MAX_VALUE;
    int maxPower= Integer.MIN_VALUE;
    int minPower=Integer.MAX_VALUE;
    /**
     * Sample counts and running sums for the positive readings. They are set only at declaration,
     * so a second updateDataView call on the same instance adds to the earlier totals.
     */
    int heartRateNumber=0;
    int totalHeartRate=0;
    int cadenceNumber=0;
    int totalCadence=0;
    int powerNumber=0;
    int totalPower=0;

    /**
     * Account id of the record's owner, stored by showMoreAvgDataView. setFtpData compares it with
     * the current user to decide whether the user's own FTP may be shown.
     */
    private long friendId;


    public RecordDataFragment() {
        // Required empty public constructor
    }
    /**
     * Packs both strings into the argument bundle so they survive fragment re-creation; onCreate
     * reads them back.
     */
    public static RecordDataFragment newInstance(String param1, String param2) {
        RecordDataFragment fragment = new RecordDataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the bare constructor, in which case
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.record_detail_data_fragment,container,false);
        // Binding must happen before the listener setup below, because the callbacks write into
        // the bound views.
        initDataViews(view);
        totalTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard text is start time, an em dash, then end time, for example
                // "2020-01-01 08:00:00—2020-01-01 10:00:00". It is trimmed before copying, and a
                // toast confirms the copy.
                String startTime = startTimeView.getText().toString()+"—";
                startTime = startTime + endTimeView.getText().toString();
                if (!startTime.isEmpty()){
                    // Goes through the activity's system service, so this click needs the fragment
                    // to be attached.
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cmb.setText(startTime.trim());
                    ToastUtils.showToast("已复制");
                }
            }
        });
        ((RecordDetailActivity) getActivity()).setUpdateRecordData(new RecordDetailActivity.UpdateRecordData() {
            @Override
            public void updateRecordData(Record mRecord, User streamUser) {
                updateDataView(mRecord, streamUser);
            }

            @Override
            public void cropShareDataBitmap(boolean isNotRecord, boolean isNotMap) {
                onCropShareDataBitmap(isNotRecord, isNotMap);

            }
            @Override
            public void showCruiseView(List<CruiseSpeedData> list) {
                showCruiseDataView(list);
            }

            @Override
            public void showSlopeView(double maxSlope, double minSlope, double avgSlope) {
                showSlopeDataView(maxSlope, minSlope, avgSlope);
            }

            @Override
            public void showMorePowerView(Object[] result, Integer[] bestCP, double IF, long duration, int weight, long friendId) {
                showMoreAvgDataView(result, bestCP, IF, duration, weight, friendId);

            }
        });

        return view;
    }
    //功率、CP、训练数据
    private void showMoreAvgDataView(Object[] result, Integer[] bestCP, double IF, long duration, int weight, long friendId) {
        // The array index matches the bestCP index: slot 0 goes to cp10View, 1 to cp20View and 2
        // to cp30View.
        TextView[] tvsFtp = {cp10View, cp20View, cp30View};
        // The stored toggle: 0 selects the record-derived FTP set and any other value selects the
        // user set, once the ownership check in setFtpData also passes.
        int ftpRecordSetStatus = ShareUtils.getFtpSetStatus(requireContext());
        this.friendId = friendId;
        //weight 用于计算 ftp/weight
        LogUtil.e("DeviceBikeUtil", ",from user,weight :" + weight);
        // A weight of zero or below falls back to 60 so the FTP-per-weight division can't divide
        // by zero. For example, with weight 0 and a record FTP of 250, the quotient is 250/60 =
        // 4.1666…, which is then passed to doubleRound with 2.
        if (weight <= 0) {
            weight = 60;
        }
        //取record数据
        showRecordIF = String.valueOf(PublicUtils.doubleRound(IF, 2));
        // The result array is read by position: index 0 is the record TSS, index 1 the
        // normalised-power value shown in npPowerView, and index 3 the record FTP. Each element is
        // cast to Integer, so other element types throw ClassCastException.
        showRecordTSS = (((Integer) result[0]) + "");
        showRecordFtp = (((Integer) result[3]) + "");
        showRecordFtpWeight = String.valueOf(PublicUtils.doubleRound((double) ((Integer) result[3]) / weight, 2));
        LogUtil.e("DeviceBikeUtil", "showRecordFtp:" + showRecordFtp + ",weight:" + weight + ",showRecordFtpWeight:" + showRecordFtpWeight);
        //取user数据
        int ftpNumber = ShareUtils.getFtpNumber();
        // User IF is the index-1 power divided by the stored FTP number; for example, 200 / 250 =
        // 0.8.
        showUserIF = String.valueOf(PublicUtils.doubleRound((double) (int) (result[1]) / ftpNumber, 2));
        // Evaluated left to right: power × duration gives a long, multiplying by IF gives a
        // double, and the result is divided by the int product 3600 × FTP, then multiplied by 100
        // and truncated. For example, 200 × 3600 × 0.8 / (3600 × 250) × 100 = 64. A stored FTP of
        // 0 makes the quotient infinite or NaN before the int cast.
        showUserTSS = (int) ((int) (result[1]) * duration * IF / (3600 * ftpNumber) * 100) + "";
        showUserFtp = String.valueOf(ShareUtils.getFtpNumber());
        showUserFtpWeight = String.valueOf(PublicUtils.doubleRound(ShareUtils.getFtpNumber() / (double) weight, 2));
        LogUtil.e("DeviceBikeUtil", "showUserFtp:" + showUserFtp + ",weight:" + weight + ",showUserFtpWeight:" + showUserFtpWeight);

        // Runs after both string sets are built, so the toggle picks between finished values.
        setFtpData(ftpRecordSetStatus);
        npPowerView.setText("" + (int) result[1]);
        // Only positive CP entries overwrite their view; a zero leaves that slot's layout text in
        // place.
        for (int i = 0; i < bestCP.length; i++) {
            if (bestCP[i] > 0) {
                tvsFtp[i].setText("" + bestCP[i]);
            }
        }
    }

    private void setFtpData(int ftpRecordSetStatus) {
        // The user is loaded from UserServiceImpl on first need and reused after that.
        if (user == null) {
            user = new UserServiceImpl(requireContext()).getCurrentUser();
        }
        // The record-derived set is shown when the toggle is 0 or when the record belongs to
        // another account; a rider's own FTP setting is never applied to someone else's ride. The
        // label text offers the switch to the other set.
        if (ftpRecordSetStatus == 0 || friendId != user.getAccountid()) {
            ftpStatusView.setText("切换为ftp自设值");
            trainIFView.setText(showRecordIF);
            trainTSSView.setText(showRecordTSS);
            ftpView.setText(showRecordFtp);
            ftpWeightView.setText(showRecordFtpWeight);
        } else {
            ftpStatusView.setText("切换为ftp计算值");
            trainIFView.setText(showUserIF);
            trainTSSView.setText(showUserTSS);
            ftpView.setText(showUserFtp);
            ftpWeightView.setText(showUserFtpWeight);
        }
    }

    //坡度详情
    private void showSlopeDataView(double maxSlope, double minSlope, double avgSlope) {
        // The slope block is revealed only when the activity sends slope values; until then it
        // keeps its layout visibility.
        slopeLayout.setVisibility(View.VISIBLE);
        maxSlopeView.setText(""+ PublicUtils.doubleRound(maxSlope,2));
        minSlopeView.setText(""+PublicUtils.doubleRound(minSlope,2));
        avgSlopeView.setText(""+PublicUtils.doubleRound(avgSlope,2));
    }



    /**
     * Every view field is looked up here; the callbacks and showData rely on these ids being
     * present in record_detail_data_fragment.
     */
    public void initDataViews(View view){
        // 骑行记录数据
        speedLayout=(LinearLayout)view.findViewById(R.id.record_layout_speed);
        distanceLayout=(LinearLayout)view.findViewById(R.id.record_layout_distance);
        durationLayout=(LinearLayout)view.findViewById(R.id.record_layout_duration);
        heartRateLayout = view.findViewById(R.id.record_layout_heartRate);
        powerLayout = view.findViewById(R.id.record_layout_power);
        ftpLayout = view.findViewById(R.id.record_layout_ftp);
        cadenceLayout=(LinearLayout)view.findViewById(R.id.record_layout_cadence);
        heightLayout =(LinearLayout)view.findViewById(R.id.record_layout_height);
        otherLayout =(LinearLayout)view.findViewById(R.id.record_layout_other);
        cruiseSpeedLayout=view.findViewById(R.id.record_layout_cruise_speed);
        slopeLayout = view.findViewById(R.id.record_layout_slope);
        cpLayout = view.findViewById(R.id.record_layout_cp);
        trainLayoutView = view.findViewById(R.id.record_layout_train);
        shareFooterLayout = view.findViewById(R.id.share_footer_layout);

        startTimeView = (TextView) view.findViewById(R.id.start_time);
        endTimeView = (TextView) view.findViewById(R.id.end_time);
        totalDurationView = (TextView) view.findViewById(R.id.total_duration);
        sportDurationView = (TextView) view.findViewById(R.id.sport_duration);
        pauseDurationView = (TextView) view.findViewById(R.id.pause_duration);
        shareEndTimeView = (TextView) view.findViewById(R.id.end_time2);
        shareStartTimeView = (TextView) view.findViewById(R.id.start_time2);
        totalTimeLayout = view.findViewById(R.id.record_detail_data_time_btn);

        dataAvgSpeedView = (TextView)view.findViewById(R.id.avage_speed);
        dataMaxSpeedView = (TextView) view.findViewById(R.id.max_speed);
        totalSpeedView = (TextView) view.findViewById(R.id.total_speed);
        totalDistanceView = (TextView) view.findViewById(R.id.distance);
        rampeDistanceView = (TextView) view.findViewById(R.id.ramp_distance);
        plainDistanceView = (TextView) view.findViewById(R.id.plain_distance);
        rampeHeightView = (TextView) view.findViewById(R.id.rampe_height);
        maxHeightView = (TextView) view.findViewById(R.id.max_height);
        minHeightView = (TextView) view.findViewById(R.id.min_height);
        maxHeartRateView = (TextView) view.findViewById(R.id.max_heartRate);
        minHeartRateView = (TextView) view.findViewById(R.id.min_heartRate);
        avgHeartRateView = (TextView) view.findViewById(R.id.avg_heartRate);
        maxCadenceView = (TextView) view.findViewById(R.id.max_cadence);
        minCadenceView = (TextView) view.findViewById(R.id.min_cadence);
        avgCadenceView = (TextView) view.findViewById(R.id.avg_cadence);
        outPowerView = view.findViewById(R.id.record_out_power);
        avgPowerView = view.findViewById(R.id.record_avg_power);
        maxPowerView = view.findViewById(R.id.record_max_power);
        npPowerView = view.findViewById(R.id.record_np_power);
        ftpView = view.findViewById(R.id.record_ftp);
        ftpWeightView = view.findViewById(R.id.record_ftp_weight);
        ftpStatusView = view.findViewById(R.id.tv_ftp_status);
        // The fragment itself handles clicks for the FTP label and the three info rows, and
        // dispatches them by view id in onClick.
        ftpStatusView.setOnClickListener(this);

        cp10View = view.findViewById(R.id.record_cp_10);
        cp20View = view.findViewById(R.id.record_cp_20);
        cp30View = view.findViewById(R.id.record_cp_30);
        trainIFView = view.findViewById(R.id.train_IF);
        trainTSSView = view.findViewById(R.id.train_TSS);
        avgSlopeView = view.findViewById(R.id.record_detail_avg_slope);
        maxSlopeView = view.findViewById(R.id.record_detail_max_slope);
        minSlopeView = view.findViewById(R.id.record_detail_min_slope);
        vamView = view.findViewById(R.id.record_detail_data_vam);
        caloriesView = view.findViewById(R.id.calories);
        recordDataLayout = view.findViewById(R.id.record_data_layout);
        recordDetailReplaceLayout = view.findViewById(R.id.record_map_detail_replace);
        detailTimeLayout = view.findViewById(R.id.record_detail_time_layout);
        maxCruiseView = view.findViewById(R.id.max_cruise_speed);
        maxTimeView = view.findViewById(R.id.cruise_speed_duration);
        maxCruiseDurationView = view.findViewById(R.id.max_cruise_duration);
        maxSpeedView = view.findViewById(R.id.cruise_dur_speed);
        cruiseSplitLine = view.findViewById(R.id.cruise_split_line);
        cruiseLine2 = view.findViewById(R.id.cruise_line_2);
        avgTemperatureView = view.findViewById(R.id.avg_temperature);

        rvPowerLayout = (RelativeLayout) view.findViewById(R.id.rv_power);
        rvCpLayout = (RelativeLayout) view.findViewById(R.id.rv_cp);
        rvTrainLayout = (RelativeLayout) view.findViewById(R.id.rv_train);
        rvPowerLayout.setOnClickListener(this);
        rvCpLayout.setOnClickListener(this);
        rvTrainLayout.setOnClickListener(this);

    }

    /**
     * Builds the help address from the site base returned by BikeWebSiteHelper plus a fixed path,
     * and opens it in WebViewActivity with a title extra.
     */
    private void toInfoPage() {
        Intent intent=new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title","功率数据");
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "/resources/doc/help-train-power.html");
        startActivity(intent);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that doesn't implement OnDataFragmentListener fails at once with
        // RuntimeException, rather than failing later when a share result is reported.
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
        // Cleared so the detached activity is no longer referenced.
        mListener = null;
    }

    /**
     *
     * @param isNotRecord 整体分享 还是其他 true:表示整体分享
     * @param isNotMap  true:保存地图详情布局截图
     *
     */
    private void onCropShareDataBitmap(boolean isNotRecord,boolean isNotMap) {
        // Each capture is saved as a JPEG at quality 100 in the share directory and recycled right
        // after saving. A null capture stops the run, shows the time block again and reports
        // failure. Only a full run reports success.
        Bitmap detailDataBitmap;
        Bitmap mapDataBitmap;
        Bitmap footerBitmap;
        //整个分享
        if (isNotRecord) {
            // In a full share the time block is hidden before capture so it is left out of the
            // data image. On success it stays hidden; only the failure path makes it visible
            // again.
            if(detailTimeLayout!=null) {
                detailTimeLayout.setVisibility(View.GONE);
            }
            // The capture order is data area, then map/detail area, then footer. Each bitmap is
            // written to its own file name before the next capture begins.
            detailDataBitmap =  ScreenUtil.convertLayoutToBitamp(recordDataLayout);
            if(detailDataBitmap==null){
                onShareBitmapFailed();
                return;
            }
            // The file is written before recycle is called; recycling first would leave nothing to
            // compress.
            ScreenUtil.savePicCompress(detailDataBitmap, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"share_record_data_chart.jpg"  ,100);
            if(!detailDataBitmap.isRecycled()) {
                detailDataBitmap.recycle();
            }

            mapDataBitmap = ScreenUtil.convertLayoutToBitamp(recordDetailReplaceLayout);
            if(mapDataBitmap ==null){
                onShareBitmapFailed();
                return;
            }
            ScreenUtil.savePicCompress(mapDataBitmap, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"share_record_map_data.jpg" ,100);
            // 回收资源
            if (!mapDataBitmap.isRecycled()) {
                mapDataBitmap.recycle();
            }

            footerBitmap = ScreenUtil.convertLayoutToBitamp(shareFooterLayout);
            if (footerBitmap == null) {
                onShareBitmapFailed();
                return;
            }
            ScreenUtil.savePicCompress(footerBitmap, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"share_record_footer.jpg" ,100);
            if(!footerBitmap.isRecycled()){
                footerBitmap.recycle();
            }

        }else{
            // In a partial share the time block is made visible before capture, so it is included.
            if(detailTimeLayout!=null) {
                detailTimeLayout.setVisibility(View.VISIBLE);
            }
            if(isNotMap){
                // With isNotMap, the map/detail area is captured and saved under the same chart
                // file name the full share uses for the data area, so a later reader of that file
                // gets whichever share ran last.
                mapDataBitmap = ScreenUtil.convertLayoutToBitamp(recordDetailReplaceLayout);
                if(mapDataBitmap ==null){
                    onShareBitmapFailed();
                    return;
                }
                ScreenUtil.savePicCompress(mapDataBitmap, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"share_record_data_chart.jpg" ,100);
                if(!mapDataBitmap.isRecycled()) {
                    mapDataBitmap.recycle();
                }
            }
            // The footer is captured in both branches.
            footerBitmap = ScreenUtil.convertLayoutToBitamp(shareFooterLayout);
            if(footerBitmap==null){
                onShareBitmapFailed();
                return;
            }
            ScreenUtil.savePicCompress(footerBitmap, Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"share_record_footer.jpg"  ,100);
            if(!footerBitmap.isRecycled()) {
                footerBitmap.recycle();
            }
        }

        // Reached only when every capture in the chosen branch was non-null.
        mListener.onDataFragmentShareResult(true);
    }

    private void onShareBitmapFailed() {
        // Makes the time block visible again so a failed full share doesn't leave it hidden.
        if (detailTimeLayout != null) {
            detailTimeLayout.setVisibility(View.VISIBLE);
        }
        mListener.onDataFragmentShareResult(false);
    }

    public void showCruiseDataView(List<CruiseSpeedData> list) {
        // An empty list returns before the cruise block is made visible, so no cruise data means
        // no cruise block.
        if (list.isEmpty()) {
            return;
        }
        cruiseSpeedLayout.setVisibility(View.VISIBLE);
        // Both searches start from the first item and switch only on a strictly greater value, so
        // ties keep the earlier item. For example, (speed 30, time 60), (35, 20), (28, 120) gives
        // a fastest of (35, 20) and a longest of (28, 120).
        CruiseSpeedData maxSpeedData = list.get(0);
        CruiseSpeedData maxTimeData = list.get(0);
        for (CruiseSpeedData item : list) {
            if (item.getSpeed() > maxSpeedData.getSpeed()) {
                maxSpeedData = item;
            }
            if (item.getTime() > maxTimeData.getTime()) {
                maxTimeData = item;
            }
        }
        maxCruiseView.setText("" + maxSpeedData.getSpeed());
        // The first row pairs the highest speed with that same segment's duration.
        maxTimeView.setText(PublicUtils.secondToString(maxSpeedData.getTime()));
        // When one segment is both the fastest and the longest, the second row and its divider are
        // not touched and keep their layout visibility.
        if (!maxSpeedData.equals(maxTimeData)) {
            cruiseSplitLine.setVisibility(View.VISIBLE);
            cruiseLine2.setVisibility(View.VISIBLE);
            maxSpeedView.setText("" + maxTimeData.getSpeed());
            maxCruiseDurationView.setText(PublicUtils.secondToString(maxTimeData.getTime()));
        }
    }

    @Override
    public void onClick(View v) {
        // The three row ids fall through to the same help page.
        switch (v.getId()) {
            case R.id.rv_power:
            case R.id.rv_cp:
            case R.id.rv_train:
                //跳转功率数据页面
                toInfoPage();
                break;
            case R.id.tv_ftp_status:
                checkFtpStatus();
                break;
            default:
        }
    }

    /**
     * Must be implemented by the hosting activity; onAttach enforces this.
     */
    public interface OnDataFragmentListener {
        void onDataFragmentShareResult(boolean isSuccess);
    }

    private void updateDataView(Record mRecord, User streamUser) {
        // A null record is ignored, so the views keep whatever they showed before.
        if (mRecord == null) {
            return;
        }
        this.mRecord = mRecord;
        this.streamUser = streamUser;
        // The first point's field count picks the point parser, as in the chart: 8 or more fields
        // carry power, 7 do not, and older tracks carry no readings.
        if (!StringUtil.isEmpty(mRecord.getTrack())) {
            String[] pointArray = mRecord.getTrack().split(";");
            // Only the first point's field count is checked; every later point is assumed to have
            // at least as many fields as the parser reads. Fewer than 7 fields skips parsing, and
            // the heights then come straight from the record.
            int fieldLength = pointArray[0].split(",").length;
            if (fieldLength >= 8) {
                showHeartCadenceViewEight(pointArray);
            } else if (fieldLength == 7) {
                showHeartCadenceViewSeven(pointArray);
            }
        }
        // showData runs even when the track is empty, using the record's stored values. The owner
        // check compares the stream user with the inherited user field, which must already be set
        // here.
        showData(streamUser.getAccountid() == user.getAccountid());


    }

    //解析点数据中的海拔、心率、踏频、功率
    private void showHeartCadenceViewEight(String[] pointArray) {
        // Point fields used by this parser: index 2 is height, 3 is distance, 4 heart rate, 5
        // cadence and 6 power. The first point's height must parse, because unlike the loop it has
        // no empty check.
        String[] pointInfo = pointArray[0].split(",");
        double maxHeight = (Double.parseDouble(pointInfo[2])) ;
        double maxSpeedData = mRecord.getMaxSpeed()>mRecord.getAvgSpeed()?mRecord.getMaxSpeed():mRecord.getAvgSpeed();
        // A single-point track sets max and min height to that one value and skips sensor
        // scanning.
        if(pointArray.length<2){
            mRecord.setMaxHeight((int)maxHeight);
            mRecord.setMinHeight((int)maxHeight);
            return;
        }
        double minHeight = maxHeight ;
        double height;
        double heartRate;
        double cadence;
        double power;
        double distance;
        for (int i = 0; i < pointArray.length; i++) {
            pointInfo = pointArray[i].split(",");
            distance=Double.parseDouble(pointInfo[3]);
            // An empty height counts as 0 and can therefore pull the minimum down to 0.
            height = pointInfo[2].isEmpty()?0:Double.parseDouble(pointInfo[2]);
            String heartRates = pointInfo[4];
            String cadences = pointInfo[5];
            String powers = pointInfo[6];
            if (!StringUtil.isEmpty(heartRates)) {
                heartRate = Double.parseDouble(heartRates);
                // Negative readings are clamped to 0 and then left out of max, min, count and sum,
                // so only positive samples count. For example, the samples 0, 120 and 140 give max
                // 140, min 120, count 2 and sum 260.
                heartRate = (heartRate > 0 ? heartRate : 0);
                // The show flags only ever turn on here; one positive sample anywhere in the track
                // is enough to reveal the block.
                if(!isNeedShowHeartRate&&heartRate>0){
                    isNeedShowHeartRate =true ;
                }
                if (heartRate > 0) {
                    maxHeartRate = maxHeartRate < heartRate ? (int) heartRate : maxHeartRate;
                    minHeartRate = minHeartRate > heartRate ? (int) heartRate : minHeartRate;
                    ++heartRateNumber;
                    totalHeartRate += (int) heartRate;
                }
            }
            // Cadence and power use isEmpty directly, so these fields must be non-null strings,
            // which split always produces.
            if (!cadences.isEmpty()) {
                cadence = Double.parseDouble(cadences);
                cadence = (cadence > 0 ? cadence : 0);
                if(!isNeedShowCadence&&cadence>0){
                    isNeedShowCadence =true ;
                }
                if (cadence > 0) {
                    maxCadence = maxCadence < cadence ? (int) cadence : maxCadence;
                    minCadence = minCadence > cadence ? (int) cadence : minCadence;
                    ++cadenceNumber;
                    totalCadence += (int) cadence;
                }
            }
            if (!powers.isEmpty()) {
                power = Double.parseDouble(powers);
                power = (power > 0 ? power : 0);
                if(!isNeedShowPower&&power>0){
                    isNeedShowPower =true ;
                }
                if (power > 0) {
                    maxPower = maxPower < power ? (int) power : maxPower;
                    minPower = minPower > power ? (int) power : minPower;
                    ++powerNumber;
                    totalPower += (int) power;
                }
            }

            // New extremes are truncated to whole numbers as they are stored; for example, a
            // height of 123.7 becomes 123.0.
            maxHeight = maxHeight < height ? (int) height : maxHeight;
            minHeight = minHeight > height ? (int) height : minHeight;

        }

        // The scanned heights overwrite the record's own max and min, and showData then displays
        // these values.
        mRecord.setMaxHeight((int)maxHeight);
        mRecord.setMinHeight((int)minHeight);
    }
    /**
     * Same scan as the eight-field parser for tracks with seven fields per point, which carry no
     * power reading; the power flag is left unchanged.
     */
    private void showHeartCadenceViewSeven(String[] pointArray) {
        String[] pointInfo = pointArray[0].split(",");
        double maxHeight = (Double.parseDouble(pointInfo[2])) ;
        double maxSpeedData = mRecord.getMaxSpeed()>mRecord.getAvgSpeed()?mRecord.getMaxSpeed():mRecord.getAvgSpeed();
        if(pointArray.length<2){
            mRecord.setMaxHeight((int)maxHeight);
            mRecord.setMinHeight((int)maxHeight);
            return;
        }
        double minHeight = maxHeight ;
        double height;
        double heartRate;
        double cadence;
        double distance;
        for (int i = 0; i < pointArray.length; i++) {
            pointInfo = pointArray[i].split(",");
            distance=Double.parseDouble(pointInfo[3]);
            // As in the eight-field parser, an empty height is taken as 0.
            height = pointInfo[2].isEmpty()?0:Double.parseDouble(pointInfo[2]);
            String heartRates = pointInfo[4];
            String cadences = pointInfo[5];
            if (!StringUtil.isEmpty(heartRates)) {
                heartRate = Double.parseDouble(heartRates);
                heartRate = (heartRate > 0 ? heartRate : 0);
                if(!isNeedShowHeartRate&&heartRate>0){
                    isNeedShowHeartRate =true ;
                }
                if (heartRate > 0) {
                    maxHeartRate = maxHeartRate < heartRate ? (int) heartRate : maxHeartRate;
                    minHeartRate = minHeartRate > heartRate ? (int) heartRate : minHeartRate;
                    ++heartRateNumber;
                    totalHeartRate += (int) heartRate;
                }
            }
            if (!cadences.isEmpty()) {
                cadence = Double.parseDouble(cadences);
                cadence = (cadence > 0 ? cadence : 0);
                if(!isNeedShowCadence&&cadence>0){
                    isNeedShowCadence =true ;
                }
                if (cadence > 0) {
                    maxCadence = maxCadence < cadence ? (int) cadence : maxCadence;
                    minCadence = minCadence > cadence ? (int) cadence : minCadence;
                    ++cadenceNumber;
                    totalCadence += (int) cadence;
                }
            }
            maxHeight = maxHeight < height ? (int) height : maxHeight;
            minHeight = minHeight > height ? (int) height : minHeight;

        }

        // Writes the scanned extremes back into the record before showData reads them.
        mRecord.setMaxHeight((int)maxHeight);
        mRecord.setMinHeight((int)minHeight);
    }
    private void showData( boolean isSelf) {
        // The max, min and average text comes from the record's stored values; the flags from the
        // track scan only decide which blocks are visible.
        if (isNeedShowCadence) {
            cadenceLayout.setVisibility(View.VISIBLE);
            maxCadenceView.setText("" + mRecord.getMaxCadence());
            minCadenceView.setText("" + mRecord.getMinCadence());
            avgCadenceView.setText("" + mRecord.getAvgCadence());
        } else {
            cadenceLayout.setVisibility(View.GONE);
        }
        if (isNeedShowHeartRate) {
            heartRateLayout.setVisibility(View.VISIBLE);
            maxHeartRateView.setText("" + mRecord.getMaxHeartRate());
            minHeartRateView.setText("" + mRecord.getMinHeartRate());
            avgHeartRateView.setText("" + mRecord.getAvgHeartRate());
        } else {
            heartRateLayout.setVisibility(View.GONE);
        }
        // Power data reveals the power block together with the CP, training and FTP blocks, so all
        // four share one flag.
        if (isNeedShowPower) {
            powerLayout.setVisibility(View.VISIBLE);
            maxPowerView.setText("" + mRecord.getMaxPower());
            avgPowerView.setText("" + mRecord.getAvgPower());
            cpLayout.setVisibility(View.VISIBLE);
            trainLayoutView.setVisibility(View.VISIBLE);
            ftpLayout.setVisibility(View.VISIBLE);
            // The FTP toggle label is shown only for the viewer's own record. A false isSelf
            // leaves the label's visibility as it already was.
            if (isSelf) {
                ftpStatusView.setVisibility(View.VISIBLE);
            }

        } else {
            powerLayout.setVisibility(View.GONE);
            ftpLayout.setVisibility(View.GONE);
            cpLayout.setVisibility(View.GONE);
            trainLayoutView.setVisibility(View.GONE);
        }
          //骑行记录数据
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        startTimeView.setText(simpleDateFormat.format((new Date(mRecord.getStartTime()))));
        endTimeView.setText(simpleDateFormat.format((new Date(mRecord.getEndTime()))));
        shareStartTimeView.setText(simpleDateFormat.format((new Date(mRecord.getStartTime()))));
        shareEndTimeView.setText(simpleDateFormat.format((new Date(mRecord.getEndTime()))));
        //骑行总用时
        long seconds = (mRecord.getEndTime() - mRecord.getStartTime()) / 1000;
        totalDurationView.setText(PublicUtils.secondToString2(seconds));

        //行驶时间
        sportDurationView.setText(PublicUtils.secondToString2(mRecord.getDuration()));
        //暂停时间
        long pauseSecond = seconds - mRecord.getDuration();
        pauseDurationView.setText(PublicUtils.secondToString2((pauseSecond < 0 ? 0 : pauseSecond)));



        // The stored average and maximum speeds are divided by 1000.0 before rounding; for
        // example, 25000 shows as 25.0.
        double speedData= PublicUtils.doubleRound(mRecord.getAvgSpeed()/1000.0,2);

        //平均速度
        String avgSpeedData = speedData + "";
        //平均速度
        dataAvgSpeedView.setText(avgSpeedData);
        //最大速度
        String maxSpeedData = PublicUtils.doubleRound(mRecord.getMaxSpeed() / 1000.0, 2) + "";
        dataMaxSpeedView.setText(maxSpeedData);
        //总骑行数据
        double totalAvgSpeedData = PublicUtils.doubleRound((double) mRecord.getDistance()/seconds*3.6,2);
        //骑行时间需要考虑暂停时间
        String totalAvgSpeed = totalAvgSpeedData + "";
        totalSpeedView.setText(totalAvgSpeed);
        double distanceData = mRecord.getDistance();
        // distanceData is a double, so dividing by the int 1000 still keeps the fraction.
        String distanceShow = PublicUtils.doubleRound(distanceData/1000,2)+"";
        totalDistanceView.setText(distanceShow);
        //爬坡距离
        long rampeDistance = mRecord.getSumHeightDistance();
        String rampeDistanceData = PublicUtils.doubleRound(rampeDistance/1000.0,2)+"";
        rampeDistanceView.setText(rampeDistanceData);
        //平路距离
        double plainDistance = distanceData-rampeDistance;
        plainDistanceView.setText(PublicUtils.doubleRound(plainDistance/1000,2)+"");
        double rampeHeight = mRecord.getSumHeight();
        String rampeHeightData = mRecord.getSumHeight()+"";
        rampeHeightView.setText(rampeHeightData);
        //最大海拔
        String maxHeightData = mRecord.getMaxHeight()+"";
        maxHeightView.setText(maxHeightData);
        //最小海拔
        String minHeightData = mRecord.getMinHeight()+"";
        minHeightView.setText(minHeightData);
        //骑行热量
        String dataCalories = mRecord.getCalories() + "";
        caloriesView.setText(dataCalories);
        //骑行平均温度
        if(mRecord.getAvgTemperature()!=-100) {
            avgTemperatureView.setText(mRecord.getAvgTemperature() + "");
        }

        //爬升速度
        double HR = rampeHeight/(mRecord.getDuration()/3600.0);

        vamView.setText(""+(int)HR);
    }

    private void checkFtpStatus() {
        // Flips the stored toggle between 0 and 1, saves it, and redraws the FTP views at once.
        // Any stored value other than 0 becomes 0.
        int status = ShareUtils.getFtpSetStatus(requireContext());
        int newStatus = status == 0 ? 1 : 0;
        ShareUtils.saveFtpSetStatus(requireContext(), newStatus);
        setFtpData(newStatus);
    }


    @Override
    protected void lazyLoad() {

    }
}
