/*
 * Shows route medals in a three-column grid and opens a detail screen for the tapped medal.
 * onCreateView reads the holder's name and level from the arguments and binds mData to a
 * MedalAdapter, and setHonorList later refills that same list. The host must be a MedalActivity
 * that also implements UpdateRouteMedal. MedalActivity's callback marks a medal as earned, and
 * onResume asks the host for a refresh while MedalActivity.showHonor is set.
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
import com.mibelix.ibike.module.honor.medal.view.RouteMedalDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MedalRouteFragment extends BaseFragment {

    private GridView honorGridView;
    /**
     * Shared with the adapter through setData, so setHonorList calls made before the view exists
     * are still shown once onCreateView binds it.
     */
    private List<Honor> mData = new ArrayList<>();
    private MedalAdapter mMedalAdapter;
    private String name;
    private int level;

    /**
     * 为了更新该页面里路线勋章的信息，而额外定义的接口
     */
    public interface UpdateRouteMedal {
        /**
         * 更新路线勋章的信息
         */
        void updateMedal();
    }

    /**
     * Set in onAttach, so it is non-null whenever onResume runs.
     */
    UpdateRouteMedal updateRouteMedal;


    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments must be present, since getString and getInt are called on the bundle without a
        // null check.
        View view = inflater.inflate(R.layout.fragment_medal, null);
        honorGridView = (GridView) view.findViewById(R.id.honor_activity_gridView);
        mMedalAdapter = new MedalAdapter(getActivity());
        honorGridView.setAdapter(mMedalAdapter);
        Bundle bundle = getArguments();

        name = bundle.getString("name");
        level = bundle.getInt("level");


        toHandlerIndex();

        honorGridView.setOnItemClickListener((parent, view1, position, id) -> {
            // Positions whose adapter id is -1 open nothing.
            if(mMedalAdapter.getItemId(position) == -1){
                return;
            }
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
            // The release time and release text are joined with 于 and a line break, e.g. time T
            // and text D give 于T, a newline, then D.
            String releaseDesc = "于" + honor.getReleaseTime() + "\n" + honor.getReleaseDesc();
            intent.putExtra("releaseDesc", releaseDesc);
            intent.putExtra("limitMaxDay",honor.getRouteLimitMaxDays());
            // pos keeps the last tapped position, and honorStr holds its icon in a static field on
            // MedalActivity before the detail screen starts.
            pos = position;
            MedalActivity.honorStr = honor.getMedalIcon();
            startActivity(intent);
        });
        ((MedalActivity) getActivity()).setUpdateMedalInfo(new MedalActivity.UpdateMedalInfo() {
            @Override
            public void updateMedal(long honorId) {
                updateMedalIcon(honorId);
            }
        });
        return view;
    }

    int pos = -1;

    private void toHandlerIndex() {
        mMedalAdapter.setData(mData);
    }



    /**
     * A null result leaves the current list untouched. When the adapter is still null, the data
     * waits in mData for onCreateView.
     */
    public void setHonorList(List<Honor> result) {

        if (result != null) {
            mData.clear();
            mData.addAll(result);
            // 为了各行都保持3列显示
            int remain = mData.size() % 3;
            // Pads to a multiple of three, e.g. 7 medals give remain 1, so 2 fill entries with
            // medalId -1 are added for 9 cells.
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
            if (mMedalAdapter != null) {
                toHandlerIndex();
            }
        }
    }

    /**
     * Marks only the first medal whose id matches as earned, then redraws. An id with no match
     * still triggers a redraw but changes nothing.
     */
    private void updateMedalIcon(long honorId) {
        if (mMedalAdapter != null) {
            List<Honor> list = mMedalAdapter.getData();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getMedalId() == honorId) {
                        list.get(i).setHasGet(true);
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
        if (MedalActivity.showHonor) {
            updateRouteMedal.updateMedal();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UpdateRouteMedal) {
            updateRouteMedal = (UpdateRouteMedal) context;
        } else {
            // Any host that does not implement UpdateRouteMedal fails at attach time.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
}
