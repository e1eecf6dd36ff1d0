/*
 * Shows activity medals in a grid that grows page by page: when the user scrolls to the bottom
 * while idle, or taps the status text, MedalActivity is asked to load more. The activity reports
 * progress through setLoadingState and hands over the full list through setHonorList. Both store
 * their values, so these can be applied when the view is created later. Taps open
 * RouteMedalDetailActivity with the medal's details plus activity ID and entry deadline, and
 * filler items that pad the grid to a multiple of three are ignored. onDestroyView drops the view
 * references, so later calls only update stored state.
 */
package com.mibelix.ibike.module.honor.medal.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.medal.adapter.MedalAdapter;
import com.mibelix.ibike.module.honor.medal.view.MedalActivity;
import com.mibelix.ibike.module.honor.medal.view.RouteMedalDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class MedalGameFragment extends BaseFragment {

    private GridView honorGridView;

    private List<Honor> mData = new ArrayList<>();

    /**
     * True while a load is running; it blocks further load requests from scrolling and from the
     * status text.
     */
    private boolean loading;
    /**
     * Last message passed to setLoadingState, replayed when the view is created.
     */
    private String loadingMessage = "";

    private MedalAdapter mMedalAdapter;
    private String name;// 用户姓名
    private int level;
    private ProgressBar progressBar;
    private TextView statusView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_medals, container, false);
        honorGridView = view.findViewById(R.id.honor_activity_gridView);
        progressBar = view.findViewById(R.id.medal_progress);
        statusView = view.findViewById(R.id.medal_status);
        // Tapping the status text asks for more only when no load is running and the host is
        // MedalActivity.
        statusView.setOnClickListener(v -> {
            android.app.Activity activity = getActivity();
            if (activity instanceof MedalActivity && !loading) {
                ((MedalActivity) activity).loadMoreActivityMedals();
            }
        });
        // Applies any loading state set before the views existed.
        setLoadingState(loading, loadingMessage);
        mMedalAdapter = new MedalAdapter(getActivity());
        honorGridView.setAdapter(mMedalAdapter);
        Bundle bundle = getArguments();
        name = bundle.getString("name");
        level = bundle.getInt("level");
        // Hands over any list set before the view existed.
        toHandlerIndex();


        honorGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                android.app.Activity activity = getActivity();
                // Fires once scrolling stops with the last cell visible. Example: with 9 cells,
                // fillers included, last visible position 8 meets 8 >= 9 - 1, so more are
                // requested; an empty grid requests nothing.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading
                        && !mData.isEmpty() && view.getLastVisiblePosition() >= mMedalAdapter.getCount() - 1
                        && activity instanceof MedalActivity) {
                    ((MedalActivity) activity).loadMoreActivityMedals();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        honorGridView.setOnItemClickListener((parent, view1, position, id) -> {
            long result = mMedalAdapter.getItemId(position);
            // Fillers carry medal ID -1 and open nothing.
            if (result == -1) {
            } else {
                // 获取勋章的数据
                Intent intent = new Intent(getActivity(), RouteMedalDetailActivity.class);
                // 在此处进行数据的传递

                Honor temp = mMedalAdapter.getItem(position);

                // 勋章唯一标识
                intent.putExtra("id", temp.getMedalId());

                // 勋章的类型
                intent.putExtra("type", temp.getMedalType());

                // 勋章的频率类型
                intent.putExtra("category", temp.getMedalCategory());

                // 勋章是否获取
                intent.putExtra("isGet", temp.isHasGet());

                // 勋章的描述
                intent.putExtra("description", temp.getMedalDesc());

                // 未点亮时的icon
                intent.putExtra("darkIcon", temp.getMedalIconDark());

                // 点亮时的icon
                intent.putExtra("icon", temp.getMedalIcon());

                // 用户名称
                intent.putExtra("name", name);

                // 用户等级
                intent.putExtra("level", level);

                // 获取勋章的时间
                intent.putExtra("releaseDesc", "于" + temp.getReleaseTime() + "\n" + temp.getReleaseDesc());

                // 最大天数限制
                intent.putExtra("limitMaxDay", temp.getRouteLimitMaxDays());

                // 活动ID
                intent.putExtra("activityId", temp.getActivityId());

                // 报名截止时间
                intent.putExtra("closingEntryTime", temp.getClosingEntryTime());

                startActivity(intent);
            }

        });
        return view;
    }

    /**
     * 设置数据
     */
    private void toHandlerIndex() {
        // The adapter gets the fragment's own mData list, which setHonorList refills in place.
        mMedalAdapter.setData(mData);
    }

    public void setHonorList(List<Honor> list) {
        if (list != null) {
            // The list is replaced, not appended, so each call must carry every medal to show.
            mData.clear();
            mData.addAll(list);

            // 保证只能是3的倍数
            int maxCount = mData.size() % 3;
            // Example: 8 medals give 8 % 3 = 2, so 1 filler is added for 9 cells.
            if (maxCount > 0) {
                for (int i = 0; i < 3 - maxCount; i++) {
                    Honor honorDTO = new Honor();
                    honorDTO.setMedalId(-1);
                    honorDTO.setMedalType(100);
                    honorDTO.setHasGet(false);
                    honorDTO.setFlag("fill");
                    mData.add(honorDTO);
                }
            }

            // Null before onCreateView or after onDestroyView; the list then waits in mData.
            if (mMedalAdapter != null) {
                toHandlerIndex();
            }
        }
    }

    /**
     * Stores the state first so it survives while the views are missing, then applies it when they
     * exist.
     */
    public void setLoadingState(boolean loading, String message) {
        this.loading = loading;
        this.loadingMessage = message;
        if (progressBar == null || statusView == null) {
            return;
        }
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        statusView.setText(message);
        // A null or empty message hides the status text; while loading it is disabled, so a tap
        // can't start a second load.
        statusView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        statusView.setEnabled(!loading);
    }

    @Override
    public void onDestroyView() {
        // Cleared so the fragment holds no views after they are destroyed; setLoadingState and
        // setHonorList then only store data.
        honorGridView = null;
        mMedalAdapter = null;
        progressBar = null;
        statusView = null;
        super.onDestroyView();
    }

    /**
     * Nothing is fetched here; MedalActivity supplies the data.
     */
    @Override
    protected void lazyLoad() {

    }
}
