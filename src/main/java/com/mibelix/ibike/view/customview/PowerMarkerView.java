package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

/**
 * Chart marker of the power zone bars on the course result: the zone's name plus its shown share
 * for the highlighted bar (the power counterpart of CourseHeartMarkerView).
 */
public class PowerMarkerView extends MarkerView {

    String[] sectionName = new String[]{"主动恢复", "耐力", "节奏",
            "乳酸阈值", "最大摄氧量", "无氧能力"};

    private TextView tvContent = (TextView) findViewById(R.id.tvContent);
    private ArrayList<String> powerInfoList = new ArrayList<>();

    public PowerMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
    }

    public void addPowerInfoList(ArrayList<String> powerInfoList) {
        this.powerInfoList.addAll(powerInfoList);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        int key = (int) e.getX();
        tvContent.setText(sectionName[key] + powerInfoList.get(key));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
