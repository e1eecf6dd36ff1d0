/*
 * Lists the accounts returned by UserService.getFriendOfUser for the current user in a
 * pull-to-refresh, pageable list, and opens CreditGiveActivity with an account's id and name when
 * its row is tapped. Each request snapshots refreshCount and its page in its own reply handler.
 * That handler drops replies from before the latest refresh and passes the rest to the shared
 * handler with the page in arg1. The loadingMore flag allows one load-more request at a time. A
 * null body, a non-ok status or a parse failure moves the page back, so that page is asked for
 * again.
 */
package com.mibelix.ibike.module.creditmall;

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

//献积分界面ui
public class MeFollowFragment extends BaseFragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "type";
    private String type;
    private KudosItemAdapter kudosItemAdapter;//列表适配器
    XListView kudosList;//视图
    public static int loadingType = 0;
    public boolean isAutoLoading = false;//是否为首次自动加载
    long friendId = 0;//当前用户id
    int page = 0;//页数
    /**
     * Refresh generation; a reply whose snapshot differs from this value is dropped before it
     * reaches the handler.
     */
    int refreshCount = 0;
    /**
     * True while a load-more request is outstanding. It blocks further load-more requests until a
     * reply with a page above 0, or a refresh, clears it.
     */
    boolean loadingMore = false;
    /**
     * handler处理更新ui
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A positive arg1 marks a load-more reply, so the gate reopens whether or not the
            // reply succeeds.
            if (msg.arg1 > 0) {
                loadingMore = false;
            }
            // Example: a load-more to page 2 comes back with no body, so page drops to 1 and the
            // next pull-up asks for page 2 again. A null reply skips parsing and onload.
            if (msg.obj == null && page > 0) {
                page--;
            }
            if (msg.obj != null) {
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");
                    if ("ok".equals(status)) {
                        // A reply with any other func adds no rows, though onload still runs.
                        if ("getFriendOfUser".equals(func)) {//getFollowsOfUser与前边立即更新不是一个接口
                            String isMore = json.getString("more");//是否还有更多
                            if ("YES".equals(isMore)) {
                                kudosList.setPullLoadEnable(true);//允许上拉加载更多
                            } else {
                                kudosList.setPullLoadEnable(false);//禁止上拉加载
                            }
                            // arg1 carries the requested page; replies sent before the latest
                            // refresh never get here. Page 0 replaces the list, later pages append.
                            if(msg.arg1 ==0){//第一页时清空列表
                                kudosItemAdapter.clear();//适配器清空
                            }
                            JSONArray kudosArray = json.getJSONArray("accounts");//账号列表
                            int len = kudosArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject kudosObject = kudosArray
                                        .getJSONObject(i);
                                kudosItemAdapter
                                        .addItem(Kudos
                                                .parseFramJSON(kudosObject));//item添加内容
                            }
                            kudosItemAdapter.notifyDataSetChanged();//更新适配器
                        }
                    } else if (page > 0) {
                        page--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (page > 0) {
                        page--;//解析失败时回退页数，以便重新加载该页
                    }
                } finally {
                    // Runs for every non-null reply, stopping both indicators.
                    onload();
                }
            }
        }
    };

    public MeFollowFragment() {
        // Required empty public constructor
    }

    /**
     * 创建新的实例初始化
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
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);//传递数值
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_follow_me, container,
                false);
        //初始化列表视图
        kudosList = (XListView) view.findViewById(R.id.stream_kudos_list);
        kudosList.setPullLoadEnable(false);//默认关闭上拉加载
        kudosList.setDividerHeight(0);
        kudosList.setPullRefreshEnable(true);
        kudosList.setCacheColorHint(0);//当滚动android:cacheColorHint="#00000000"颜色遮住视图
        kudosList.setFadingEdgeLength(0);//当滚动android:fadingEdgeLength="0px"滚动fling效果
        kudosList.setFastScrollEnabled(false);//关闭快速滚动
        UserService userService = new UserServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        friendId = user.getAccountid();
        isAutoLoading = true;
        //listview刷新和加载更多的监听
        kudosList.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                refreshCount++;
                // A load-more reply still in flight is dropped by the generation check after this
                // refresh, so the flag must be cleared here or the gate would stay closed.
                loadingMore = false;
                page = 0;
                if (isAutoLoading) {
                    getHaskudosList(page, true, true);//首次加载使用缓存策略
                } else {
                    getHaskudosList(page, false, true);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
               // One page is loaded at a time. Advances the page before requesting it; a reply
               // that fails rolls it back.
                if (!loadingMore) {
                    loadingMore = true;
                    page ++;
                    getHaskudosList(page, false, false);
                }
                // Runs even when the request is skipped, so the footer indicator stops on every
                // pull-up.
                onload();
            }
        });
        // 获得笔芯得好友资料。
        kudosList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long lng) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Row positions are one ahead of adapter indices; the account id must be numeric
                // or Long.parseLong throws.
                Kudos kudos = (Kudos) kudosItemAdapter.getItem(position - 1);
                if (kudos != null) {
                    bundle.putLong("friendId",Long.parseLong(kudos.getAccountId()));
                    bundle.putString("name", kudos.getNickname());
                    intent.putExtras(bundle);
                    intent.setClass(getActivity(), CreditGiveActivity.class);
                    startActivity(intent);
                }
            }
        });
        kudosItemAdapter = new KudosItemAdapter(getActivity());//listview适配器
        kudosList.setAdapter(kudosItemAdapter);//将新创造的适配器给listview视图
        loadingType = 0;
        page = 0;
        kudosList.initLoad(ScreenUtil.dip2px(getActivity(), 60));
        return view;
    }

    /**
     * Builds the same token, account id and page parameters as the other list, but through
     * getFriendOfUser. The page parameter hides the field, so the reply handler captures the page
     * actually requested.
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
        // Replies from before a later refresh fail this check and are discarded; returning true
        // marks the message as handled either way.
        Handler replyHandler = new Handler(msg -> {
            if (requestRefresh == refreshCount) {
                msg.arg1 = page;
                handler.handleMessage(msg);
            }
            return true;
        });
        userService.getFriendOfUser(parameterList, cachePolicy,
                isNeedCache, replyHandler);
    }

    /**
     * Skipped while the list is null; otherwise stops both indicators and shows the current local
     * time as the refresh time.
     */
    private void onload() {
        if (kudosList != null) {
            kudosList.stopRefresh();
            kudosList.stopLoadMore();
            kudosList.setRefreshTime(new Date().toLocaleString());
        }
    }

    /**
     * Left empty; loading is driven by the list's refresh and load-more callbacks.
     */
    @Override
    protected void lazyLoad() {

    }

}
