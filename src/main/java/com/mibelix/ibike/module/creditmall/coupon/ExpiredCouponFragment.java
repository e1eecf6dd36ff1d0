/*
 * Lists the user's expired coupons in a pull-to-refresh XListView, one server page at a time. A
 * refresh resets page to 0 and a load-more increments it. getMyCoupon then asks UserService for
 * that page with status "expired" and passes in the static CouponHandler, which parses the reply.
 * A refresh reply replaces the list, while a load-more reply appends to it; a failed load-more
 * returns page to its previous value. An empty list shows a placeholder image instead. The host
 * activity must implement OnExpiredCouponListener or attaching fails.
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpiredCouponFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "type";
    ImageView imageView;
    String type;
    XListView xListView;
    /**
     * Index of the last requested server page; the handler decrements it again when a load-more
     * fails, so the next load-more retries that page.
     */
    int page = 0;
    CouponItemAdapter couponItemAdapter;
    private static final String TAG = "UsedCouponFragment";
    private OnExpiredCouponListener mListener;
    /**
     * Replies are delivered here; it is nulled in onDestroy.
     */
    CouponHandler handler = new CouponHandler(this);


    /**
     * Passes the page type through the arguments Bundle, so onCreate can read it back after the
     * fragment is recreated.
     */
    public static ExpiredCouponFragment newInstance(String param1) {
        ExpiredCouponFragment fragment = new ExpiredCouponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public ExpiredCouponFragment() {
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
        // Load-more stays off until a reply reports more="YES".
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
                // Only the first refresh after initView may use cached data, and only when
                // offline; later refreshes always ask the network, because isAutoLoading is
                // cleared below.
                if (isAutoLoading) {
                    if (NetUtil.isConnectInternet(getActivity())) {
                        getMyCoupon(false, true, page);
                    } else {
                        getMyCoupon(true, true, page);
                    }
                } else {
                    getMyCoupon(false, true, page);
                }
                isAutoLoading = false;

            }

            @Override
            public void onLoadMore() {
                loadingType = 2;
                // The page is advanced before the request. On failure the handler undoes this, so
                // page 1 failing to load as page 2 puts page back to 1.
                page++;
                getMyCoupon(false, true, page);
                onload();
            }
        });

        // Initial state: loadingType 0, page 0, and auto-load mode on for the first refresh.
        loadingType = 0;
        page = 0;
        isAutoLoading = true;
        // The adapter is built with type 2; the used-coupon list passes 1.
        couponItemAdapter = new CouponItemAdapter(getActivity(), 2);
        xListView.setAdapter(couponItemAdapter);
        xListView.initLoad(ScreenUtil.dip2px(getActivity(), 60));
    }

    public void onButtonPressed(String num) {
        if (mListener != null) {
            mListener.updataExpiredConpouNum(num);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast if the host does not implement OnExpiredCouponListener, so mListener is never
        // a wrong type.
        if (context instanceof OnExpiredCouponListener) {
            mListener = (OnExpiredCouponListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to its former activity.
        mListener = null;
    }


    @Override
    protected void lazyLoad() {

    }

    /**
     * Ends both the refresh header and the load-more footer and stamps the refresh time with the
     * current local date.
     */
    private void onload() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * The token and page become strings through concatenation with "". The status value "expired"
     * is what separates this list from the used one.
     */
    private void getMyCoupon(boolean isUseCache, boolean isNeedCache, int page) {
        UserService userService = new UserServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", "" + user.getToken()));
        parameterList.add(new RequestParameter("status", "expired"));
        parameterList.add(new RequestParameter("page", "" + page));
        userService.getMyCouponConsumesByStatus(parameterList, isUseCache, isNeedCache, handler);
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed and the handler is dropped, so no reply is handled after
        // the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * 此接口声明了过期优惠券的跟新
     */
    public interface OnExpiredCouponListener {
        void updataExpiredConpouNum(String num);
    }

    /**
     * Static, holding the fragment only through a WeakReference, so a queued reply does not keep
     * the destroyed fragment reachable.
     */
    private static class CouponHandler extends Handler {
        private WeakReference<ExpiredCouponFragment> couponFragmentWeakReference;

        private CouponHandler(ExpiredCouponFragment expiredCouponFragment) {
            couponFragmentWeakReference = new WeakReference<ExpiredCouponFragment>(expiredCouponFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ExpiredCouponFragment couponFragment = couponFragmentWeakReference.get();
            // The fragment may already be garbage collected when a late reply arrives; the message
            // is then ignored.
            if (couponFragment == null) {
                return;
            }
            // A null payload carries no data, so the loading indicators are stopped and a failed
            // load-more gives its page back.
            if (msg.obj == null) {
                if (loadingType == 2) {
                    couponFragment.page--;
                }
                couponFragment.onload();
            } else {
                String ret = (String) msg.obj;
                JSONObject json;
                try {
                    json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");
                    // A reply counts only when status is "ok" and func names this request; any
                    // other reply during a load-more gives back the page.
                    if ("ok".equals(status) && "getMyCouponConsumesByStatus".equals(func)) {
                        String isMore = "NO";
                        // A missing "more" key counts as "NO", which disables load-more.
                        if (json.has("more")) {
                            isMore = json.getString("more");
                        }
                        if ("YES".equals(isMore)) {
                            couponFragment.xListView.setPullLoadEnable(true);
                        } else {
                            couponFragment.xListView.setPullLoadEnable(false);
                        }

                        // Refresh and initial loads replace the list; only a load-more (type 2)
                        // appends to it.
                        if (loadingType != 2) {
                            couponFragment.couponItemAdapter.clear();
                        }

                        JSONArray couponArray = json.getJSONArray("couponConsumes");

                        for (int i = 0; i < couponArray.length(); i++) {
                            couponFragment.couponItemAdapter.addItem(CouponConsumes.parseCouponConsumes(couponArray.getJSONObject(i)));
                        }
                        couponFragment.couponItemAdapter.notifyDataSetChanged();

                        // Checked after appending, so the placeholder image shows only when the
                        // whole list, not just this page, is empty.
                        if (couponFragment.couponItemAdapter.getCount() > 0) {
                            couponFragment.imageView.setVisibility(View.GONE);
                        } else {
                            couponFragment.imageView.setVisibility(View.VISIBLE);
                        }

                    } else if (loadingType == 2) {
                        couponFragment.page--;
                    }

                } catch (JSONException e) {
                    if (loadingType == 2) {
                        couponFragment.page--;
                    }
                    LogUtil.e(TAG, "parsing json error");
                } finally {
                    // Runs on success, on a non-ok reply and on a JSON error, so the loading
                    // indicators always stop.
                    couponFragment.onload();
                }
                super.handleMessage(msg);
            }
        }
    }
}
