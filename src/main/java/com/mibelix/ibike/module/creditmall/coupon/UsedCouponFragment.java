/*
 * Lists the user's used coupons in a pull-to-refresh XListView and pages through them on the
 * server. The listener sets loadingType and page, and getMyCoupon sends a request with status
 * "used" through UserService. The anonymous handler field receives the reply as a JSON string. An
 * ok reply either replaces the list (refresh) or appends to it (load-more), and shows a
 * placeholder when the list is empty. A failed load-more rolls page back. Attaching requires the
 * host to implement OnUsedCouponListener.
 */
package com.mibelix.ibike.module.creditmall.coupon;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.model.CouponConsumes;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.creditmall.adapter.CouponItemAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedCouponFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "type";
    ImageView imageView;
    String type;
    XListView xListView;
    /**
     * Last requested page; a load-more increments it before the request and the handler decrements
     * it again on failure.
     */
    int page = 0;
    CouponItemAdapter couponItemAdapter;
    private static final String TAG = "UsedCouponFragment";
    private OnUsedCouponListener mListener;

    /**
     * The type string travels in the arguments Bundle so it survives fragment recreation.
     */
    public static UsedCouponFragment newInstance(String param1) {
        UsedCouponFragment fragment = new UsedCouponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public UsedCouponFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_valid_coupon, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.coupon_valid_list);
        imageView = (ImageView) view.findViewById(R.id.coupon_null_image);
        xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(0);
        xListView.setCacheColorHint(0);
        xListView.setFadingEdgeLength(0);
        xListView.setFastScrollEnabled(false);
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                loadingType = 1;
                page = 0;
                // While isAutoLoading is set, the request reads the cache only if there is no
                // connection; otherwise it always goes to the network.
                if (isAutoLoading) {
                    if (NetUtil.isConnectInternet(getActivity())) {
                        getMyCoupon(false, true, page);
                    } else {
                        getMyCoupon(true, true, page);
                    }
                } else {
                    getMyCoupon(false, true, page);
                }
                // Cleared after the first refresh, so only that one may be served from cache.
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                loadingType = 2;
                // Advanced before the request. If the reply fails the handler undoes this, so a
                // failed page 3 request leaves page at 2.
                page++;
                getMyCoupon(false, true, page);
                onload();
            }
        });

        loadingType = 0;
        page = 0;
        isAutoLoading = true;
        // Type 1 selects the adapter mode for used coupons, as opposed to 2 in the expired list.
        couponItemAdapter = new CouponItemAdapter(getActivity(), 1);
        xListView.setAdapter(couponItemAdapter);
        xListView.initLoad(ScreenUtil.dip2px(getActivity(), 60));
    }

    public void onButtonPressed(String num) {
        if (mListener != null) {
            mListener.updataUsedConpouNum(num);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws if the host lacks OnUsedCouponListener; AllCouponActivity implements it.
        if (context instanceof OnUsedCouponListener) {
            mListener = (OnUsedCouponListener) context;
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

    @Override
    protected void lazyLoad() {

    }

    /**
     * Stops both loading indicators and records the current local time as the last refresh.
     */
    private void onload() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * 获取已使用的优惠券
     */
    private void getMyCoupon(boolean isUseCache, boolean isNeedCache, int page) {
        // The token and page number become request strings through concatenation with "".
        UserService userService = new UserServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", "" + user.getToken()));
        parameterList.add(new RequestParameter("status", "used"));
        parameterList.add(new RequestParameter("page", "" + page));
        userService.getMyCouponConsumesByStatus(parameterList, isUseCache, isNeedCache, handler);
    }

    /**
     * An anonymous Handler bound to the looper of the thread that constructs the fragment; it
     * reads xListView, page and the adapter directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null payload carries no data, so the refresh header and footer are stopped and a
            // failed load-more gives its page back.
            if (msg.obj == null) {
                if (loadingType == 2) {
                    page--;
                }
                onload();
            } else {
                String ret = (String) msg.obj;
                JSONObject json;
                try {
                    json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");
                    // Only an "ok" reply to getMyCouponConsumesByStatus fills the list; anything
                    // else during a load-more rolls the page back.
                    if ("ok".equals(status) && "getMyCouponConsumesByStatus".equals(func)) {
                        String isMore = "NO";
                        // Without a "more" key the reply is treated as the last page and load-more
                        // is turned off.
                        if (json.has("more")) {
                            isMore = json.getString("more");
                        }
                        if ("YES".equals(isMore)) {
                            xListView.setPullLoadEnable(true);
                        } else {
                            xListView.setPullLoadEnable(false);
                        }

                        // A refresh or the initial load replaces the items; a load-more keeps them
                        // and appends.
                        if (loadingType != 2) {
                            couponItemAdapter.clear();
                        }

                        JSONArray couponArray = json.getJSONArray("couponConsumes");

                        for (int i = 0; i < couponArray.length(); i++) {
                            couponItemAdapter.addItem(CouponConsumes.parseCouponConsumes(couponArray.getJSONObject(i)));
                        }
                        couponItemAdapter.notifyDataSetChanged();

                        // Counts the whole adapter after appending, so the empty image appears
                        // only when no coupons are listed at all.
                        if (couponItemAdapter.getCount() > 0) {
                            imageView.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                        }
                    } else if (loadingType == 2) {
                        page--;
                    }
                } catch (JSONException e) {
                    // Malformed JSON during a load-more also returns page to its earlier value, so
                    // the next pull retries the same page.
                    if (loadingType == 2) {
                        page--;
                    }
                    LogUtil.e(TAG, "parsing json error");
                } finally {
                    // In finally so the refresh header and footer stop whatever the reply was.
                    onload();
                }
            }
        }
    };

    /**
     * 此接口定义了回调函数
     **/
    public interface OnUsedCouponListener {
        void updataUsedConpouNum(String num);
    }
}
