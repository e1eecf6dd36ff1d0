/*
 * Shows a landscape list of distance segments passed in through the launching intent. initView
 * reads the parcelable list under the "distanceSegment" extra, stacks it vertically in the rv_list
 * RecyclerView and hands it to the adapter together with the per-item layout.
 */
package com.mibelix.ibike.module.stream.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.stream.record.adapter.LandScapeDistanceAdapter;

import java.util.ArrayList;

public class LandscapeDistanceActivity extends BaseActivity {
    private static final String TAG = "LandscapeDistanceActivity";

    RecyclerView recyclerView;
    LandScapeDistanceAdapter adapter;

    @Override
    protected void initParam() {
        super.initParam();

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Raw ArrayList passed on unchecked; if the extra is absent this is null and the adapter
        // receives null.
        ArrayList list =
                intent.getParcelableArrayListExtra("distanceSegment");

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LandScapeDistanceAdapter(R.layout.distance_segment_detail_item,list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Closes the screen with nothing to save or return.
     */
    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_detail_distance_segment_landscape;
    }
}
