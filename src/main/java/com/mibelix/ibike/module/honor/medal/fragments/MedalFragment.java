/*
 * Shows one page of medals in a grid. The host activity fills it through setHonorList, which pads
 * the list with placeholder entries up to a multiple of three. The index argument picks the detail
 * screen a tap opens: MedalDetailActivity for 0, RouteMedalDetailActivity otherwise. The host must
 * be a MedalActivity that implements UpdateRouteMedal. It calls back into updateMedalIcon to mark
 * a medal as earned by id. On resume, the index 1 page asks the host to refresh the route medals
 * when MedalActivity.showHonor is set.
 */
package com.mibelix.ibike.module.honor.medal.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.medal.adapter.MedalAdapter;
import com.mibelix.ibike.module.honor.medal.view.MedalActivity;
import com.mibelix.ibike.module.honor.medal.view.MedalDetailActivity;
import com.mibelix.ibike.module.honor.medal.view.RouteMedalDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc：勋章子页面
 */

public class MedalFragment extends BaseFragment {

    /**
     * Owned list; setHonorList refills it in place, and toHandlerIndex hands it to the adapter.
     */
    private List<Honor> mData = new ArrayList<>();

    private String name;
    private GridView honorGridView;
    private int index;
    private int level;

    private MedalAdapter mMedalAdapter;

    /**
     * Host callback, set in onAttach and used in onResume.
     */
    UpdateRouteMedal updateRouteMedal;

    @Override
    protected void lazyLoad() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects an arguments bundle carrying index, name and level.
        View view = inflater.inflate(R.layout.fragment_medal, null);
        honorGridView = view.findViewById(R.id.honor_activity_gridView);
        mMedalAdapter = new MedalAdapter(getActivity());
        honorGridView.setAdapter(mMedalAdapter);
        Bundle bundle = getArguments();
        index = bundle.getInt("index");
        name = bundle.getString("name");
        level = bundle.getInt("level");
        // Loads whatever mData already holds, so a list set before the view existed is still
        // shown.
        toHandlerIndex(index);
        honorGridView.setOnItemClickListener((parent, view1, position, id) -> {
            // Taps on positions the adapter reports as id -1 are ignored; the fill entries from
            // setHonorList carry medal id -1.
            if (mMedalAdapter.getItemId(position) == -1) {
                return;
            }
            if (index == 0) {
                Intent intent = new Intent(getActivity(), MedalDetailActivity.class);
                Honor honor = mMedalAdapter.getItem(position);
                intent.putExtra("type", honor.getMedalType());
                intent.putExtra("category", honor.getMedalCategory());
                intent.putExtra("isGet", honor.isHasGet());
                intent.putExtra("diffi", honor.getDiffi());
                // The total level count comes from the size of the child honor list.
                intent.putExtra("allDiffi", honor.getChildHonorList().size());
                intent.putExtra("description", honor.getMedalDesc());
                intent.putExtra("allRuleRef", honor.getRequirement());
                intent.putExtra("icon", honor.getMedalIcon());
                intent.putExtra("iconNeedShow", honor.getIconNeedShowUrl());
                intent.putExtra("name", name);
                intent.putExtra("level", level);
                intent.putExtra("content", "于" + honor.getReleaseTime() + "\n获得" + honor.getMedalName() + "！");
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), RouteMedalDetailActivity.class);
                Honor honor = mMedalAdapter.getItem(position);
                intent.putExtra("id", honor.getMedalId());
                intent.putExtra("type", honor.getMedalType());
                intent.putExtra("category", honor.getMedalCategory());
                intent.putExtra("isGet", honor.isHasGet());
                intent.putExtra("description", honor.getMedalDesc());
                intent.putExtra("darkIcon", honor.getMedalIconDark());
                intent.putExtra("icon", honor.getMedalIcon());
                intent.putExtra("name", name);
                intent.putExtra("level", level);
                intent.putExtra("releaseDesc", honor.getReleaseDesc());
                intent.putExtra("limitMaxDay", honor.getRouteLimitMaxDays());
                // Records the tapped position and stores the icon in a static field on
                // MedalActivity before opening the route detail.
                pos = position;
                MedalActivity.honorStr = honor.getMedalIcon();
                startActivity(intent);
            }
        });

        ((MedalActivity) getActivity()).setUpdateMedalInfo(this::updateMedalIcon);
        return view;
    }

    /**
     * 处理勋章
     *
     * @param index
     */
    private void toHandlerIndex(int index) {
        // Indexes 0, 1 and 2 all load the same list; any other index leaves the adapter without
        // data.
        switch (index) {
            case 0:
                mMedalAdapter.setData(mData);
                break;
            case 1:
                mMedalAdapter.setData(mData);
                break;
            case 2:
                mMedalAdapter.setData(mData);
                break;
            default:
                break;
        }
    }

    public void setHonorList(List<Honor> mList) {
        // A null list is ignored and the previous contents are kept.
        if (mList == null) {
            return;
        }
        mData.clear();
        mData.addAll(mList);
        // 补齐占位项，使数量为3的倍数
        int rem = mData.size() % 3;
        if (rem > 0) {
            for (int i = 0; i < 3 - rem; i++) {
                Honor honor = new Honor();
                honor.setMedalId(-1);
                // Placeholders use type 100, the flag "fill" and not-earned status, so they can be
                // told apart from real medals.
                honor.setMedalType(100);
                honor.setHasGet(false);
                honor.setFlag("fill");
                mData.add(honor);
            }
        }
        // Before onCreateView the adapter is still null; the padded data is kept and applied when
        // the view is created.
        if (mMedalAdapter != null) {
            toHandlerIndex(index);
        }
    }

    /**
     * Position of the last tapped route medal, -1 before any tap.
     */
    int pos = -1;

    /**
     * Marks only the first medal whose id equals uid as earned; the adapter is refreshed even when
     * no id matched.
     */
    private void updateMedalIcon(long uid) {
        if (mMedalAdapter != null) {
            List<Honor> medals = mMedalAdapter.getData();
            if (medals != null && medals.size() > 0) {
                for (int i = 0; i < medals.size(); i++) {
                    if (medals.get(i).getMedalId() == uid) {
                        medals.get(i).setHasGet(true);
                        break;
                    }
                }
                mMedalAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the route-medal page refreshes, and only while the static showHonor flag on
        // MedalActivity is set.
        if (index == 1 && MedalActivity.showHonor) {
            updateRouteMedal.updateMedal();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement UpdateRouteMedal fails at once with a
        // RuntimeException.
        if (context instanceof UpdateRouteMedal) {
            updateRouteMedal = (UpdateRouteMedal) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Implemented by the host activity; it is called from onResume to refresh the route medals.
     */
    public interface UpdateRouteMedal {
        void updateMedal();
    }
}
