/*
 * Chart marker that shows one of five fixed section names for the highlighted entry, joined with
 * the matching text from sectionShowList, centered above the touched point.
 */
package com.mibelix.ibike.view.customview;

import android.content.Context;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;

public class CourseHeartMarkerView extends MarkerView {

    String[] sectionName = new String[]{"主动恢复", "有氧耐力",
            "节奏骑行", "阈值骑行", "最大携氧量"};

    /**
     * Field initializers run after the super constructor returns, so this lookup searches the
     * custom_marker_view layout passed to it.
     */
    private TextView tvContent = (TextView) findViewById(R.id.tvContent);
    private ArrayList<String> sectionShowList = new ArrayList<>();


    public CourseHeartMarkerView(Context context) {
        super(context, R.layout.custom_marker_view);
    }


    public void addSectionShowList(ArrayList<String> sectionShowList) {
        // This appends rather than replaces, so a second call leaves the earlier entries at the
        // low indices.
        this.sectionShowList.addAll(sectionShowList);
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The truncated x value indexes both sources, so it must be 0 to 4 and the list must have
        // an element there.
        int key = (int) e.getX();
        tvContent.setText(sectionName[key] + sectionShowList.get(key));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker so it is centered horizontally and sits just above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
