/*
 * Shows another user's medals in a three-column grid and opens UserMedalDetailActivity for the
 * tapped one. onCreateView reads index, name and level from the arguments and binds mData to a
 * UserMedalAdapter. setHonorList refills and pads mData and then rebinds it. The index argument
 * picks which description the detail screen gets.
 */
package com.mibelix.ibike.module.honor.medal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.medal.adapter.UserMedalAdapter;
import com.mibelix.ibike.module.honor.medal.view.UserMedalDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 他人时显示的勋章信息
 *
 */

public class OthersMedalFragment extends BaseFragment {

    private GridView honorGridView;
    /**
     * Shared with the adapter. Click handling reads from this list by grid position, so it must
     * keep the same order as the adapter's items.
     */
    private List<Honor> mData = new ArrayList<>();
    private UserMedalAdapter mHonorAdapter;
    /**
     * Binding and the description format both depend on this value. Only 0 to 3 bind data.
     */
    private int index;
    private String name;
    private int level;

    @Override
    protected void lazyLoad() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medal, null);
        honorGridView = (GridView) view.findViewById(R.id.honor_activity_gridView);
        mHonorAdapter = new UserMedalAdapter(getActivity());
        honorGridView.setAdapter(mHonorAdapter);
        Bundle bundle = getArguments();

        // A missing index reads as 0.
        index = bundle.getInt("index");
        name = bundle.getString("name");
        level = bundle.getInt("level");

        toHandlerIndex(index);

        honorGridView.setOnItemClickListener((parent, view1, position, id) -> {
            // Positions whose adapter id is -1 open nothing.
            if(mHonorAdapter.getItemId(position) == -1){
                return;
            }
            if (index == 2) {
                Intent intent = new Intent(getActivity(), UserMedalDetailActivity.class);

                Honor honor = mData.get(position);
                intent.putExtra("name", name);
                intent.putExtra("level", level);
                // For index 2 the description is built from the time and the medal name, e.g. time
                // T and name N give 于T, a newline, then 获得N！
                String releaseDesc = "于" + honor.getReleaseTime() + "\n获得" + honor.getMedalName() + "！";
                intent.putExtra("description", releaseDesc);
                intent.putExtra("icon", honor.getMedalIcon());

                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), UserMedalDetailActivity.class);

                Honor honor = mData.get(position);

                intent.putExtra("name", name);
                intent.putExtra("level", level);
                // For every other index the stored release text is passed unchanged.
                intent.putExtra("description", honor.getReleaseDesc());
                intent.putExtra("icon", honor.getMedalIcon());

                startActivity(intent);
            }
        });
        return view;
    }

    private void toHandlerIndex(int index) {
        // Each case from 0 to 3 binds the same list. Any other index leaves the adapter without
        // data.
        switch (index) {
            case 0:
                mHonorAdapter.setData(mData);
                break;
            case 1:
                mHonorAdapter.setData(mData);
                break;
            case 2:
                mHonorAdapter.setData(mData);
                break;
            case 3:
                mHonorAdapter.setData(mData);
                break;
        }
    }

    /**
     * Refills mData and, once the view exists, hands it to the adapter again.
     */
    public void setHonorList(List<Honor> result) {

        if (result != null) {
            mData.clear();
            mData.addAll(result);
            // 为了各行都保持3列显示
            int remain = mData.size() % 3;
            // Pads to whole rows of three, e.g. 5 medals give remain 2, so 1 fill entry is added.
            if (remain > 0) {
                for (int i = 0; i < 3 - remain; i++) {
                    Honor honor = new Honor();
                    honor.setMedalId(-1);
                    honor.setMedalType(100);
                    honor.setHasGet(false);
                    honor.setFlag("fill");
                    mData.add(honor);
                }
            }
            // Before onCreateView the adapter is null, so onCreateView binds mData later with the
            // index it reads.
            if (mHonorAdapter != null) {
                toHandlerIndex(index);
            }
        }
    }
}
