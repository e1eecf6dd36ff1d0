/*
 * Shows a ride record's totals and its per-kilometre segment list. It must be hosted by
 * RecordDetailActivity: onCreateView casts the host and registers toUpdateRecordDistanceSegment as
 * its callback. When a Record arrives, that callback fills the four summary views and runs
 * DistanceSegmentAnalyzer on the record's track strings. The resulting items go into the adapter,
 * together with the index of the fastest interval. The landscape icon forwards the
 * KilometerInterval rows to LandscapeDistanceActivity. A static helper reads XML with external
 * entities and DTD loading switched off.
 */
package com.mibelix.ibike.module.stream.record.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.stream.record.DistanceSegmentAnalyzer;
import com.mibelix.ibike.module.stream.record.LandscapeDistanceActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.adapter.DistanceSegmentAdapter;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.distanceSegment.KilometerInterval;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.view.recyclerView.NoScrollLinearLayoutManager;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class RecordDistanceSegmentFragment extends BaseFragment {

    private static String TAG = RecordDistanceSegmentFragment.class.getSimpleName();

    public static RecordDistanceSegmentFragment newInstance(){
        return new RecordDistanceSegmentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.record_detail_distance_segment_data, container, false);

        durationView = rootView.findViewById(R.id.tv_all_duration_value);
        avgSpeedView = rootView.findViewById(R.id.tv_avg_speed_value);
        distanceView = rootView.findViewById(R.id.tv_distance_value);
        maxSpeedView = rootView.findViewById(R.id.tv_max_speed_value);

        recyclerView = rootView.findViewById(R.id.rv_list);
        // Uses a non-scrolling layout manager for the list.
        recyclerView.setLayoutManager(new NoScrollLinearLayoutManager(getActivity()));
        List<MultiItemEntity> kmIntervalList = new ArrayList<>();
        // The adapter starts empty and gets its items only when the activity calls back with a
        // record.
        adapter = new DistanceSegmentAdapter(kmIntervalList);
        recyclerView.setAdapter(adapter);

        ((RecordDetailActivity)requireActivity()).setUpdateRecordSegment(this::toUpdateRecordDistanceSegment);

        //unfold landspace activity
        View landSpaceIcon = rootView.findViewById(R.id.landSpace_icon);
        // Opens the landscape view with whatever intervals the adapter holds at the time of the
        // click.
        landSpaceIcon.setOnClickListener(v -> {
            toLandScapeDistance();
        });
        return rootView;
    }

    TextView durationView;
    TextView avgSpeedView;
    TextView distanceView;
    TextView maxSpeedView;

    RecyclerView recyclerView;
    DistanceSegmentAdapter adapter;

    /**
     * jump to the landspace activity
     */
    private void toLandScapeDistance(){
        Intent intent = new Intent();
        ArrayList<KilometerInterval> kilometerIntervalList = new ArrayList<>();
        // The adapter's items may be of several MultiItemEntity types; only KilometerInterval rows
        // are forwarded to the landscape screen.
        List<MultiItemEntity> kmIntervalList = adapter.getData();
        for (MultiItemEntity data : kmIntervalList) {
            if (data instanceof KilometerInterval) {
                kilometerIntervalList.add((KilometerInterval) data);
            }
        }
        intent.putParcelableArrayListExtra("distanceSegment", kilometerIntervalList);
        intent.setClass(getActivity(), LandscapeDistanceActivity.class);
        startActivity(intent);
    }

    private void toUpdateRecordDistanceSegment(Record record){
        String duration = PublicUtils.secondToString2(record.getDuration());
        durationView.setText(duration);
        // Each raw value is divided by 1000 and rounded to two decimals, so a distance of 12340
        // shows as 12.34.
        avgSpeedView.setText("" + PublicUtils.doubleRound(record.getAvgSpeed() / 1000.0, 2));
        distanceView.setText("" + PublicUtils.doubleRound(record.getDistance() / 1000.0, 2));
        maxSpeedView.setText("" + PublicUtils.doubleRound(record.getMaxSpeed() / 1000.0, 2));
        // Both the main track string and the extended track string go to the segment analysis.
        computeDistanceSegment(record.getTrack(), record.getExtendTrack());
    }

    private void computeDistanceSegment(String trackDataStr, String trackExtendData){

        //analyzer track data
        List<MultiItemEntity> itemList = DistanceSegmentAnalyzer.analyzeSportData(trackDataStr, trackExtendData);
        // The max index is read from static state on the analyzer, so it must be read right after
        // analyzeSportData. It indexes into the returned itemList, and that item is cast to
        // KilometerInterval.
        int maxSpeedIndex = DistanceSegmentAnalyzer.getMaxIndex();
        LogUtil.e(TAG, "maxSpeedIndex:" + maxSpeedIndex);
        KilometerInterval kmInterval = (KilometerInterval)itemList.get(maxSpeedIndex);
        // The fastest interval's average speed, truncated to int, becomes the adapter's reference
        // maximum, and its row index is passed alongside.
        adapter.setMaxSpeed((int)kmInterval.getAvgSpeed());
        adapter.setMaxIndex(maxSpeedIndex);
        // addData appends to whatever the adapter already holds.
        adapter.addData(itemList);
    }

    /**
     * Disables external general entities, external parameter entities and external DTD loading
     * before parsing. If the parser rejects a feature, the error is logged and parsing still
     * proceeds. Malformed input surfaces as a DocumentException from read.
     */
    public static Document readXML(InputStream inputStream) throws DocumentException {
        SAXReader reader = new SAXReader();
        // keep external entities and DTDs from being resolved
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e) {
            LogUtil.e(TAG, "xml feature not supported: " + e.getMessage());
        }
        Document document = reader.read(inputStream);
        return document;
    }

    /**
     * Left empty: this fragment gets its data through the activity callback, not through lazy
     * loading.
     */
    @Override
    protected void lazyLoad() {
    }
}
