/*
 * Shows the user's valid coupons in a pull-to-refresh list and pages through them from the server.
 * Pulling down or up calls getMyCoupon, which asks UserService for one page of "valid" coupons and
 * hands the reply to handler as a JSON string. The handler replaces or appends adapter items,
 * turns load-more on or off from the reply, and shows an empty image when the list ends up empty.
 * The list callbacks and the handler share the fields page and loadingType, so each reply is read
 * against whichever request mode was set last. The host activity must implement
 * OnVaildConpouListener.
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

/**
 * 有效优惠券
 */
public class ValidCouponFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the value that onCreate reads into type.
     */
    private static final String ARG_PARAM1 = "type";
    private static final String TAG = "ValidCouponFragment";

    String type;
    CouponItemAdapter couponItemAdapter;
    XListView xListView;
    ImageView imageView;
    /**
     * Zero-based index of the last requested page. Load-more raises it before sending, and a
     * failed reply lowers it again.
     */
    int page = 0;

    private OnVaildConpouListener mListener;

    public ValidCouponFragment() {
        // Required empty public constructor
    }

    public static ValidCouponFragment newInstance(String param1) {
        ValidCouponFragment fragment = new ValidCouponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the constructor instead of
        // newInstance, and then type stays null.
        if (getArguments() != null) {
            type = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_valid_coupon, container,false);
        initView(view);
        return view;

    }

    private void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.coupon_valid_list);
        imageView = (ImageView) view.findViewById(R.id.coupon_null_image);
        // Load-more starts off and is turned on only when a reply reports "more" as "YES".
        xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(0);
        xListView.setCacheColorHint(0);
        xListView.setFadingEdgeLength(0);
        xListView.setFastScrollEnabled(false);
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // Mode 1 marks a refresh, so the handler clears the adapter before adding the
                // first page.
                loadingType = 1;
                page = 0;
                // Only the first refresh after initView may read from the cache, and only when
                // there is no connection. Every later refresh goes to the network.
                if (isAutoLoading){
                    if (NetUtil.isConnectInternet(getActivity())){
                        getMyCoupon(false,true,page);
                    }else {
                        getMyCoupon(true,true,page);
                    }
                }else {
                    getMyCoupon(false,true,page);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                loadingType = 2;
                page++;
                getMyCoupon(false,true,page);
                // The indicators are stopped as soon as the request is sent, and the handler stops
                // them again when the reply arrives.
                onload();
            }
        });
        // State is reset each time the view is created, so the next refresh counts as the
        // automatic first load.
        loadingType = 0;
        page = 0;
        isAutoLoading = true;
        couponItemAdapter = new CouponItemAdapter(getActivity(), 0);
        xListView.setAdapter(couponItemAdapter);
        // Passes 60 dp converted to pixels for the current screen.
        xListView.initLoad(ScreenUtil.dip2px(getActivity(), 60));
    }

    public void onButtonPressed(String num) {
        if (mListener != null) {
            mListener.updataVaildConpouNum(num);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the callback interface makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnVaildConpouListener) {
            mListener = (OnVaildConpouListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, onButtonPressed does nothing once the fragment is detached.
        mListener = null;
    }

    @Override
    protected void lazyLoad() {

    }

    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null obj carries no data, so the list is left as it is, the indicators are stopped
            // and a failed load-more gives its page back.
            if (msg.obj == null){
                // Rolling back means the failed page is asked for again. If load-more moves page
                // from 1 to 2 and the request fails, page goes back to 1 and the next load-more
                // requests 2 again.
                if (loadingType == 2) {
                    page--;
                }
                onload();
            }else {
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    // getString throws JSONException when status or func is missing, which sends
                    // control to the catch below.
                    String status = json.getString("status");
                    String func = json.getString("func");
                    if ("ok".equals(status)&&"getMyCouponConsumesByStatus".equals(func)){
                        // A missing "more" key counts as no further pages.
                        String isMore = "NO";
                        if (json.has("more")){
                            isMore = json.getString("more");
                        }
                        if ("YES".equals(isMore)){
                            xListView.setPullLoadEnable(true);
                        }else {
                            xListView.setPullLoadEnable(false);
                        }
                        // The initial load and a refresh replace the list, and only load-more
                        // appends to it.
                        if (loadingType != 2){
                            couponItemAdapter.clear();
                        }
                        JSONArray couponArray = json.getJSONArray("couponConsumes");
                        for(int i = 0; i < couponArray.length(); i ++){
                            couponItemAdapter.addItem(CouponConsumes.parseCouponConsumes(couponArray.getJSONObject(i)));
                        }
                        couponItemAdapter.notifyDataSetChanged();
                        // The image depends on the whole adapter after this update, so a load-more
                        // page that adds nothing still leaves it hidden.
                        if (couponItemAdapter.getCount()>0){
                            imageView.setVisibility(View.GONE);
                        }else {
                            imageView.setVisibility(View.VISIBLE);
                        }
                    } else if (loadingType == 2) {
                        page--;
                    }
                }catch (JSONException e){
                    if (loadingType == 2) {
                        page--;
                    }
                    LogUtil.e(TAG,"parsing json error");
                }finally {
                    // Runs after success and after a JSON error alike, so the indicators always
                    // stop.
                    onload();
                }
            }
        }
    };

    private void onload() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // Sets the last refresh time to the current time, formatted for the device locale.
        xListView.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * The page parameter hides the field, so the request uses the value passed in. The two cache
     * flags are passed through unchanged.
     */
    private void getMyCoupon(boolean isUseCache,boolean isNeedCache,int page) {
        UserService userService = new UserServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        // The token is joined with an empty string, so a null token is sent as the text "null".
        parameterList.add(new RequestParameter("ton", user.getToken() + ""));
        parameterList.add(new RequestParameter("status", "valid"));
        parameterList.add(new RequestParameter("page", page + ""));
        userService.getMyCouponConsumesByStatus(parameterList, isUseCache, isNeedCache, handler);

    }

    /**
     * The host activity implements this to receive a coupon count through onButtonPressed.
     */
    public interface OnVaildConpouListener {
        void updataVaildConpouNum(String num);
    }
}
