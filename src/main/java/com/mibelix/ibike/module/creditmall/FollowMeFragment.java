/*
 * Lists the accounts returned by UserService.getFollowAccounts for the current user in a
 * pull-to-refresh, pageable list, and opens CreditGiveActivity with an account's id, age and name
 * when its row is tapped. A refresh resets the page to 0 and bumps refreshCount. Each request
 * snapshots that counter and its page number in its own reply handler, which drops replies from
 * older refreshes and passes the rest to the shared handler with the page in arg1. The shared
 * handler clears or appends rows, enables pull-up loading from the "more" flag and stops the
 * list's indicators. A hosting context that does not implement OnFollowMeListener makes onAttach
 * throw.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.model.Kudos;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.adapter.KudosItemAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activities that contain this fragment must implement the
 * {@link FollowMeFragment.OnFollowMeListener} interface
 * to handle interaction events.
 * Use the {@link FollowMeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FollowMeFragment extends BaseFragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "type";
    private KudosItemAdapter kudosItemAdapter;
    XListView kudosList;
    public static int loadingType = 0;
    /**
     * True from view creation until the first onRefresh, so only that first request uses
     * cachePolicy true; later refreshes pass false.
     */
    public boolean isAutoLoading = false;
    long friendId = 0;
    /**
     * Last page requested: 0 after a refresh, raised by each load-more and lowered again when a
     * reply fails to parse.
     */
    int page = 0;
    /**
     * Generation counter for refreshes; a reply is applied only if this value has not changed
     * since its request was sent.
     */
    int refreshCount = 0;
    /**
     * Reply handlers call handleMessage on it directly rather than posting to it. A reply with a
     * null obj is ignored entirely, including the indicator stop in finally.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    // A missing "status", "func", "more" or "accounts" key throws JSONException,
                    // which lands in the catch and rolls the page back.
                    String status = json.getString("status");
                    String func = json.getString("func");
                    if ("ok".equals(status)) {
                        if ("getFollowsOfUser".equals(func)) {
                            String isMore = json.getString("more");
                            if ("YES".equals(isMore)) {
                                kudosList.setPullLoadEnable(true);
                            } else {
                                kudosList.setPullLoadEnable(false);
                            }
                            // arg1 carries the requested page; replies sent before the latest
                            // refresh never get here. Page 0 replaces the list, later pages append.
                            if(msg.arg1 == 0){
                                kudosItemAdapter.clear();
                            }
                            JSONArray kudosArray = json.getJSONArray("accounts");
                            int len = kudosArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject kudosObject = kudosArray
                                        .getJSONObject(i);
                                kudosItemAdapter
                                        .addItem(Kudos
                                                .parseFramJSON(kudosObject));
                            }
                            kudosItemAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Example: a load-more to page 3 whose reply fails to parse sets page back to
                    // 2, so the next pull-up asks for page 3 again; page 0 is not lowered.
                    if (page > 0) {
                        page--;// 解析失败时回退页数，以便重新加载该页
                    }
                } finally {
                    // Runs for every non-null reply, whether it parsed or not, stopping both the
                    // refresh and the load-more indicators.
                    onload();
                }
            }
        }
    };

    private OnFollowMeListener mListener;

    public FollowMeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     *
     * @return A new instance of fragment FollowMeFragment.
     */
    public static FollowMeFragment newInstance(String param1) {
        FollowMeFragment fragment = new FollowMeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_follow_me, container,
                false);
        kudosList = (XListView) view.findViewById(R.id.stream_kudos_list);
        kudosList.setPullLoadEnable(false);
        kudosList.setDividerHeight(0);
        kudosList.setPullRefreshEnable(true);
        kudosList.setCacheColorHint(0);
        kudosList.setFadingEdgeLength(0);
        kudosList.setFastScrollEnabled(false);
        UserService userService = new UserServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        friendId = user.getAccountid();
        isAutoLoading = true;
        //listview刷新和加载更多的监听
        kudosList.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // Bumping the counter invalidates every request still in flight, so a late page
                // from before this refresh cannot be appended after the list is cleared.
                refreshCount++;
                page = 0;
                if (isAutoLoading) {
                    getHaskudosList(page, true, true);
                } else {
                    getHaskudosList(page, false, true);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // Advances the page before requesting it.
                page++;
                getHaskudosList(page, false, false);
                // The indicators are stopped right after sending, before the reply arrives;
                // handling the reply calls onload again.
                onload();
            }
        });
        // 获得笔芯得好友资料。
        kudosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long lng) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Row positions are one ahead of adapter indices, so position 1 maps to item 0;
                // the account id must be a numeric string or Long.parseLong throws.
                Kudos kudos = (Kudos) kudosItemAdapter.getItem(position - 1);
                if (kudos != null) {
                    bundle.putLong("friendId",Long.parseLong(kudos.getAccountId()));
                    bundle.putString("age", kudos.getAge());
                    bundle.putString("name", kudos.getNickname());
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), CreditGiveActivity.class);
                    startActivity(intent);
                }
            }
        });
        kudosItemAdapter = new KudosItemAdapter(getActivity());
        kudosList.setAdapter(kudosItemAdapter);
        loadingType = 0;
        page = 0;
        kudosList.initLoad(ScreenUtil.dip2px(getActivity(), 60));
        return view;
    }

    /**
     * Sends the token, the current account id and the page, all as strings, and hands both cache
     * flags to the service unchanged. The page parameter hides the field, so the reply handler
     * captures the value requested, not later changes to the field.
     */
    private void getHaskudosList(int page, boolean cachePolicy,
                                 boolean isNeedCache) {
        UserService userService = new UserServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        String ton = user.getToken();

        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", ton));
        parameterList.add(new RequestParameter("accountId", friendId + ""));
        parameterList.add(new RequestParameter("page", page + ""));

        final int requestRefresh = refreshCount;
        // Example: a refresh makes refreshCount 1, and a load-more of page 1 captures 1. Another
        // refresh then makes it 2, so when the page-1 reply arrives, 1 ≠ 2 and it is discarded.
        // Returning true marks the message as handled.
        Handler replyHandler = new Handler(msg -> {
            if (requestRefresh == refreshCount) {
                // Tags the message with the page it answers, so the shared handler chooses clear
                // or append by the request, not by the field's current value.
                msg.arg1 = page;
                handler.handleMessage(msg);
            }
            return true;
        });
        userService.getFollowAccounts(parameterList, cachePolicy,
                isNeedCache, replyHandler);
    }

    private void onload() {
        // Skipped while the list is null; otherwise stops both indicators and shows the current
        // local time as the refresh time.
        if (kudosList != null) {
            kudosList.stopRefresh();
            kudosList.stopLoadMore();
            kudosList.setRefreshTime(new Date().toLocaleString());
        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any context that does not implement OnFollowMeListener makes attachment fail with a
        // RuntimeException.
        if (context instanceof OnFollowMeListener) {
            mListener = (OnFollowMeListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Left empty; the list is loaded through the refresh and load-more callbacks instead.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFollowMeListener {
        void onFragmentInteraction(Uri uri);
    }
}
