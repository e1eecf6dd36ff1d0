/*
 * Shows the signed-in user's expired coupons in a pull-to-refresh XListView and pages through the
 * server's list. Pull-down and pull-up gestures set loadingType and page, then getMyCoupon sends a
 * request with status "expired" and that page through UserServiceImpl, naming couponHandler as the
 * receiver of the reply. The handler parses the JSON reply and either replaces the list (refresh)
 * or appends to it (load-more). It also shows or hides the footer from the "more" flag and the
 * empty image from the item count, and rolls page back when a load-more fails. The handler holds
 * the fragment only weakly, and onDestroy drops its queued messages.
 */
package com.mibelix.ibike.module.mall.coupon;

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
import com.mibelix.ibike.module.mall.adapter.CouponItemAdapter;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;
import com.mibelix.ibike.module.user.bean.User;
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
    private static final String ARG_PARAM1 = "type", TAG = "UsedCouponFragment";
    String type;
    XListView xListView;
    ImageView imageView;
    CouponItemAdapter couponItemAdapter;
    /**
     * Zero-based page index last requested. Refresh resets it to 0, load-more raises it before
     * sending, and the handler lowers it again if that page fails.
     */
    int page = 0;

    /**
     * Built at field initialisation so it exists before any request is sent. onDestroy sets it to
     * null and nothing builds it again.
     */
    CouponHandler couponHandler = new CouponHandler(this);

    /**
     * Host activity, set in onAttach and cleared in onDetach. It is null outside that window,
     * which is why onButtonPressed checks it.
     */
    private OnExpiredCouponListener mListener;

    public ExpiredCouponFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param type 优惠券状态
     * @return A new instance of fragment ExpiredCouponFragment.
     */
    public static ExpiredCouponFragment newInstance(String type) {
        ExpiredCouponFragment fragment = new ExpiredCouponFragment();
        // The status goes into the arguments Bundle rather than a constructor parameter, because
        // the framework re-creates fragments with the empty constructor and restores only their
        // arguments.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads back the value stored by newInstance; type stays null when the fragment was
            // made without arguments.
            type = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_valid_coupon, container, false);
        initView(view);
        return view;
    }


    /**
     * Must run after inflation, because it looks up the list and the empty-state image inside the
     * given view.
     */
    private void initView(View view) {

        xListView = (XListView) view.findViewById(R.id.coupon_valid_list);
        imageView = (ImageView) view.findViewById(R.id.coupon_null_image);
        // The load-more footer starts off; only a reply whose more field is YES turns it on.
        xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(0);
        xListView.setCacheColorHint(0);
        xListView.setFadingEdgeLength(0);//去掉上下渐变
        xListView.setFastScrollEnabled(false);
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                loadingType = 1;
                page = 0;
                // Only the first refresh after initView can use the cache, and only when offline.
                // For example, with no connection at startup the call is getMyCoupon(true, true,
                // 0), while every later pull goes to the network.
                if (isAutoLoading) {
                    if (NetUtil.isConnectInternet(getActivity())) {
                        getMyCoupon(false, true, page);
                    } else {
                        //如果是自动加载，且没有网络,则取缓存
                        getMyCoupon(true, true, page);
                    }
                } else {
                    getMyCoupon(false, true, page);
                }
                // Cleared after the first refresh, so the cache fallback happens at most once per
                // initView.
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                loadingType = 2;
                // Advances before the request so the handler can roll back. From page 0 a pull-up
                // asks for page 1, and a failed reply sets page back to 0.
                page++;
                getMyCoupon(false, true, page);
                // Stops the spinners right after sending rather than when the reply lands; the
                // handler calls onload again once the reply is handled.
                onload();
            }
        });
        // Set before the first refresh, so onRefresh sees the auto-load state and may fall back to
        // the cache.
        loadingType = 0;
        page = 0;
        isAutoLoading = true;
        // The adapter mode argument is 2 here, against 1 in UsedCouponFragment and 0 in
        // ValidCouponFragment.
        couponItemAdapter = new CouponItemAdapter(getActivity(), 2);
        xListView.setAdapter(couponItemAdapter);
        xListView.initLoad(ScreenUtil.dip2px(getActivity(), 60.0F));


    }


    /**
     * Passes a count string to the host through updataExpiredConpouNum, and does nothing while
     * detached.
     */
    public void onButtonPressed(String string) {
        if (mListener != null) {
            mListener.updataExpiredConpouNum(string);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnExpiredCouponListener, or attaching fails with a
        // RuntimeException.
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
        mListener = null;
    }

    public interface OnExpiredCouponListener {
        void updataExpiredConpouNum(String number);
    }


    /**
     * 下拉加载结束
     */
    private void onload() {
        xListView.stopRefresh();//关闭进度条
        xListView.stopLoadMore();//cell后面的进度条
        // Stamps the header with the current time in the device locale after every finished or
        // abandoned load.
        xListView.setRefreshTime(new Date().toLocaleString());//更新上次的刷新时间
    }


    /**
     * cache picks the cached reply over the network, and login is handed to the service unchanged.
     * The result arrives later as a Message on couponHandler, not as a return value.
     */
    private void getMyCoupon(boolean cache, boolean login, int page) {
        //#我优惠券
        //#status:valid, used, expired,三种状态
        UserService userService = new UserServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        List<RequestParameter> requestParameters = new ArrayList<>();
        // Expects getCurrentUser to return a user, since getToken is called on it directly.
        requestParameters.add(new RequestParameter("ton", "" + user.getToken()));
        requestParameters.add(new RequestParameter("status", "expired"));
        requestParameters.add(new RequestParameter("page", "" + page));
        userService.getMyCouponConsumesByStatus(requestParameters, cache, login, couponHandler);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Static, so it keeps no hidden reference to the fragment. The WeakReference lets a destroyed
     * fragment be collected while replies are still queued.
     */
    private static class CouponHandler extends Handler {
        private WeakReference<ExpiredCouponFragment> couponFragmentWeakReference;

        private CouponHandler(ExpiredCouponFragment expiredCouponFragment) {
            couponFragmentWeakReference = new WeakReference<>(expiredCouponFragment);

        }

        @Override
        public void handleMessage(Message msg) {
            ExpiredCouponFragment expiredCouponFragment = couponFragmentWeakReference.get();
            // The fragment has already been collected, so the reply is dropped.
            if (expiredCouponFragment == null) {
                return;
            }

            // No payload: stop the spinners; a failed load-more gives its page back.
            if (msg.obj == null) {
                if (loadingType == 2) {
                    expiredCouponFragment.page--;
                }
                expiredCouponFragment.onload();
                return;
            }

            String json = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                // Both the status and the echoed function name must match. Any other reply counts
                // as a failure and only rolls back a load-more page.
                if ("ok".equals(status) && "getMyCouponConsumesByStatus".equals(func)) {
                    String more;
                    // A reply without more is read as NO, which keeps the load-more footer hidden.
                    if (jsonObject.has("more")) {
                        more = jsonObject.getString("more");
                    } else {
                        more = "NO";
                    }
                    if ("YES".equals(more)) {
                        expiredCouponFragment.xListView.setPullLoadEnable(true);
                    } else {
                        expiredCouponFragment.xListView.setPullLoadEnable(false);
                    }
                    // Initial and refresh loads replace the list, while load-more appends, so page
                    // 1 items follow the page 0 items already shown.
                    if (loadingType != 2) {
                        expiredCouponFragment.couponItemAdapter.clear();
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("couponConsumes");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CouponConsumes consumes = CouponConsumes.parseCouponConsumes(object);
                        expiredCouponFragment.couponItemAdapter.addItem(consumes);
                    }
                    expiredCouponFragment.couponItemAdapter.notifyDataSetChanged();
                    // Decided after the merge, so an empty load-more page keeps the earlier items
                    // and hides the image.
                    if (expiredCouponFragment.couponItemAdapter.getCount() > 0) {
                        expiredCouponFragment.imageView.setVisibility(View.GONE);
                    } else {
                        expiredCouponFragment.imageView.setVisibility(View.VISIBLE);
                    }
                } else if (loadingType == 2) {
                    expiredCouponFragment.page--;
                }

            } catch (JSONException e) {
                // A missing status, func or couponConsumes key also throws here, and a failed
                // load-more gives its page back.
                if (loadingType == 2) {
                    expiredCouponFragment.page--;
                }
                LogUtil.e(TAG, "parsing json error");
            } finally {
                // Runs after success, server failure and parse failure alike, so the spinners
                // always stop once a reply is handled.
                expiredCouponFragment.onload();
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        if (couponHandler != null) {
            // Passing null removes every queued callback and message, so no reply reaches
            // handleMessage after destruction.
            couponHandler.removeCallbacksAndMessages(null);
        }
        couponHandler = null;
        super.onDestroy();
    }
}
