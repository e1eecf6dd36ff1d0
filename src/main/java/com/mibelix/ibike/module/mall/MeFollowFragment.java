/*
 * Shows a pull-to-refresh, paged list of accounts fetched through UserService.getFriendOfUser for
 * the current user's account id, and opens CreditGiveActivity with the tapped account's id and
 * name. Pulling down resets the page and sends page 0; pulling up sends the next page, with at
 * most one such request outstanding. Each reply first passes a per-request handler, which drops it
 * if a refresh came after it was sent and records the requested page in arg1. The shared handler
 * then replaces or extends the adapter, and rolls the page back when a load fails.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.honor.bean.Kudos;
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
 * Use the {@link MeFollowFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class MeFollowFragment extends BaseFragment {

    public static int loadingType;
    XListView kudosList;
    private KudosItemAdapter kudosItemAdapter;
    public boolean isAutoLoading = false;
    long friendId = 0;
    int page = 0;
    /**
     * Counts pull-to-refresh gestures. A request remembers the value it was sent under, and its
     * reply is dropped if the count has moved on.
     */
    int refreshCount = 0;
    /**
     * True while a load-more request is outstanding. Any forwarded reply for a page above 0 clears
     * it, and so does every refresh, so a reply dropped as stale cannot leave it set.
     */
    boolean loadingMore = false;
    /**
     * A null obj rolls a load-more page back and leaves the spinners running. Any other reply
     * reaches onload in finally, even when the status or func does not match or parsing throws.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the null check so that a failed load-more reply still allows the next
            // pull. For example, a reply with arg1 2 and a null obj clears the flag and moves page
            // from 2 back to 1.
            if (msg.arg1 > 0) {
                loadingMore = false;
            }
            if (msg.obj == null) {
                if (page > 0) {
                    page--;
                }
                return;
            }
            String result = (String) msg.obj;
            JSONObject object;
            try {
                object = new JSONObject(result);
                String statusString = object.getString("status");
                String funcString = object.getString("func");
                if ("ok".equals(statusString) && "getFriendOfUser".equals(funcString)) {
                    String result_more = object.getString("more");
                    if ("YES".equals(result_more)) {
                        kudosList.setPullLoadEnable(true);
                    } else {
                        kudosList.setPullLoadEnable(false);
                    }
                    // arg1 carries the page that was requested; replies sent before the latest
                    // refresh never get here. Page 0 replaces the list; later pages append to it.
                    if (msg.arg1 == 0) {// 判断是否刷新，若刷新，清理掉之前的列表数据
                        kudosItemAdapter.clear();
                    }
                    JSONArray accounts = object.getJSONArray("accounts");
                    int length = accounts.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = accounts.getJSONObject(i);
                        Kudos kudos = Kudos.parseFramJSON(jsonObject);
                        kudosItemAdapter.addItem(kudos);
                    }
                    kudosItemAdapter.notifyDataSetChanged();
                } else if (page > 0) {
                    page--;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (page > 0) {
                    page--;// 解析失败时回退页数，以便重新加载该页
                }
            } finally {
                onload();
            }

        }
    };
    private static final String ARG_PARAM1 = "type";

    /**
     * Holds the type argument; GiveFragmentFactory passes an empty string.
     */
    private String type;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment MeFollowFragment.
     */
    public static MeFollowFragment newInstance(String param1) {
        MeFollowFragment fragment = new MeFollowFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when present, leaving type null otherwise.
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_follow_me, container, false);
        kudosList = (XListView) view.findViewById(R.id.stream_kudos_list);
        kudosList.setPullLoadEnable(false);
        kudosList.setDividerHeight(0);
        kudosList.setPullRefreshEnable(true);
        kudosList.setCacheColorHint(0);
        kudosList.setFadingEdgeLength(0);
        kudosList.setFastScrollEnabled(false);
        // Taken from the current user when the view is built, before any request is sent.
        friendId = new UserServiceImpl(getActivity()).getCurrentUser().getAccountid();
        // Only the first refresh passes true as the loading flag; onRefresh clears this
        // afterwards.
        this.isAutoLoading = true;
        kudosList.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshCount++;
                // A new refresh abandons any outstanding load-more, whose reply will now be
                // dropped as stale.
                loadingMore = false;
                page = 0;
                if (isAutoLoading) {
                    getHaskudosList(page, true, true);
                } else {
                    getHaskudosList(page, false, true);
                }
                isAutoLoading = false;// 设置刷新的时候默认不加载菊花
            }

            @Override
            public void onLoadMore() {
                // One page is loaded at a time. The page advances before the request; a reply that
                // fails rolls it back. The footer is stopped without waiting for the reply.
                if (!loadingMore) {
                    loadingMore = true;
                    page++;
                    getHaskudosList(page, false, false);
                }
                onload();
            }
        });
        kudosList.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The adapter index is the clicked position minus one, and a null item ends the click.
            // Long.parseLong throws on a non-numeric account id. Unlike FollowMeFragment, no age
            // is passed.
            Kudos item = (Kudos) kudosItemAdapter.getItem(position - 1);
            if (item == null) {
                return;
            }
            bundle.putLong("friendId", Long.parseLong(item.getAccountId()));
            bundle.putString("name", item.getNickname());
            intent.putExtras(bundle);
            intent.setClass(getActivity(), CreditGiveActivity.class);
            startActivity(intent);
        });
        kudosItemAdapter = new KudosItemAdapter(getActivity());
        kudosList.setAdapter(kudosItemAdapter);
        loadingType = 0;
        page = 0;
        kudosList.initLoad(ScreenUtil.dip2px(getActivity(), 60));
        return view;
    }

    /**
     * Sends the token, the account id and the page, and passes loadingType and separate to
     * UserService unchanged.
     */
    private void getHaskudosList(int page, boolean loadingType, boolean separate) {
        UserService userService = new UserServiceImpl(getActivity());
        String token = userService.getCurrentUser().getToken();
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", token));
        params.add(new RequestParameter("accountId", "" + friendId));
        params.add(new RequestParameter("page", "" + page));
        // The refresh count at send time; the reply is forwarded only while it still matches,
        // meaning no refresh has happened since.
        final int requestRefresh = refreshCount;
        // Built on the calling thread's looper, the thread running the list callbacks. page is the
        // parameter, so arg1 gets the page this request asked for.
        Handler replyHandler = new Handler(msg -> {
            if (requestRefresh == refreshCount) {
                msg.arg1 = page;
                handler.handleMessage(msg);
            }
            // Returning true marks the message handled, forwarded or not.
            return true;
        });
        userService.getFriendOfUser(params, loadingType, separate, replyHandler);
    }

    /**
     * Stops both the refresh header and the load-more footer and stamps the refresh time. The null
     * check covers calls made before the view exists.
     */
    private void onload() {
        if (kudosList != null) {
            kudosList.stopRefresh();
            kudosList.stopLoadMore();
            kudosList.setRefreshTime(new Date().toLocaleString());
        }
    }

    @Override
    protected void lazyLoad() {

    }
}
