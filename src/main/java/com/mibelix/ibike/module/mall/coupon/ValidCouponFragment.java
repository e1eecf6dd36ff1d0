/*
 * Shows the signed-in user's still-valid coupons in a pull-to-refresh XListView and lets the user
 * copy a coupon code by tapping its row. Pull gestures set loadingType and page, and getMyCoupon
 * asks UserServiceImpl for the "valid" coupons of that page, with the handler field as the reply
 * target. The handler parses the JSON reply, rebuilds or extends the adapter, toggles the
 * load-more footer and the empty image, and rolls back page on a failed load-more. Taps read the
 * clipboard manager that initView fetched from the activity.
 */
package com.mibelix.ibike.module.mall.coupon;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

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

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券-->有效
 */
public class ValidCouponFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "type", TAG = "ValidCouponFragment";
    String type;
    XListView xListView;
    ImageView imageView;
    CouponItemAdapter couponItemAdapter;
    /**
     * The last page requested, counted from 0. The handler lowers it after a failed load-more so
     * the same page is asked for again.
     */
    int page = 0;
    /**
     * Fetched once in initView; null when no activity was present then.
     */
    ClipboardManager cmb;

    /**
     * Set in onAttach, cleared in onDetach; onButtonPressed checks it for null.
     */
    private OnVaildConpouListener mListener;

    public ValidCouponFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param type 优惠券状态
     * @return A new instance of fragment ValidCouponFragment.
     */
    public static ValidCouponFragment newInstance(String type) {
        ValidCouponFragment fragment = new ValidCouponFragment();
        Bundle args = new Bundle();
        // Kept in the arguments Bundle, which the framework restores when it re-creates the
        // fragment through the empty constructor.
        args.putString(ARG_PARAM1, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, type remains null.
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
     * Looks its views up in the freshly inflated layout, so it has to run from onCreateView.
     */
    private void initView(View view) {

        xListView = (XListView) view.findViewById(R.id.coupon_valid_list);
        imageView = (ImageView) view.findViewById(R.id.coupon_null_image);
        // Load-more stays disabled until a reply reports more as YES.
        xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(0);
        xListView.setCacheColorHint(0);
        xListView.setFadingEdgeLength(0);//去掉上下渐变
        xListView.setFastScrollEnabled(false);
        // Without an activity the clipboard is never fetched and taps copy nothing.
        if (getActivity() != null)
            cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                loadingType = 1;
                page = 0;
                // The cache is read only on the first automatic refresh with no connection, for
                // example getMyCoupon(true, true, 0) when opened offline. Other refreshes use the
                // network.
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
                // Clearing this makes every later pull-down skip the cache.
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                loadingType = 2;
                // Raised before sending so a failed reply can lower it back; a pull-up after page
                // 2 asks for page 3 and returns to 2 on failure.
                page++;
                getMyCoupon(false, true, page);
                // Stops the spinners immediately after sending; the handler stops them again when
                // the reply is processed.
                onload();
            }
        });
        // Marks the state as the automatic first load before any refresh runs.
        loadingType = 0;
        page = 0;
        isAutoLoading = true;
        // Adapter mode 0 for this list, against 1 for used and 2 for expired.
        couponItemAdapter = new CouponItemAdapter(getActivity(), 0);
        xListView.setAdapter(couponItemAdapter);
        xListView.initLoad(ScreenUtil.dip2px(getActivity(), 60.0F));


        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter index is one less than the list position, so tapping position 1
                // reads adapter item 0.
                CouponConsumes consumes = (CouponConsumes) couponItemAdapter.getItem(position - 1);
                if (consumes != null && consumes.getCoupon().getCouponType() == 30) {//仅类型为30的券复制服务码
                    if (cmb != null) {
                        // Replaces the clipboard contents with the coupon code and confirms with a
                        // short toast.
                        cmb.setText(consumes.getCouponCode());
                        Toast.makeText(getActivity(), "已复制服务码", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Forwards a count string to the host and is silently skipped while detached.
     */
    public void onButtonPressed(String string) {
        if (mListener != null) {
            mListener.updataVaildConpouNum(string);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OnVaildConpouListener throws a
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
        mListener = null;
    }

    public interface OnVaildConpouListener {
        void updataVaildConpouNum(String number);
    }


    /**
     * 下拉加载结束
     */
    private void onload() {
        xListView.stopRefresh();//关闭进度条
        xListView.stopLoadMore();//cell后面的进度条
        // Runs after every load, failed or not, so the shown time is when loading last ended.
        xListView.setRefreshTime(new Date().toLocaleString());//更新上次的刷新时间
    }


    /**
     * Nothing is returned; the JSON reply or null comes back as a Message on handler. cache
     * chooses the cached response, and login is passed to the service as given.
     */
    private void getMyCoupon(boolean cache, boolean login, int page) {
        //#我优惠券
        //#status:valid, used, expired,三种状态
        UserService userService = new UserServiceImpl(getActivity());
        User user = userService.getCurrentUser();
        List<RequestParameter> requestParameters = new ArrayList<>();
        // A current user is required, because getToken is called on it directly.
        requestParameters.add(new RequestParameter("ton", "" + user.getToken()));
        requestParameters.add(new RequestParameter("status", "valid"));
        requestParameters.add(new RequestParameter("page", "" + page));
        userService.getMyCouponConsumesByStatus(requestParameters, cache, login, handler);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Anonymous inner Handler that updates the fragment's own fields, bound to the Looper of the
     * thread that builds the fragment.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No payload: stop the spinners; a failed load-more gives its page back.
            if (msg.obj == null) {
                if (loadingType == 2) {
                    page--;
                }
                onload();
                return;
            }

            String json = (String) msg.obj;


            try {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                // The reply must be ok and echo getMyCouponConsumesByStatus; otherwise only a
                // load-more page rollback happens.
                if ("ok".equals(status) && "getMyCouponConsumesByStatus".equals(func)) {
                    String more;
                    // A reply without more hides the footer, as if it said NO.
                    if (jsonObject.has("more")) {
                        more = jsonObject.getString("more");
                    } else {
                        more = "NO";
                    }
                    if ("YES".equals(more)) {
                        xListView.setPullLoadEnable(true);
                    } else {
                        xListView.setPullLoadEnable(false);
                    }
                    // Initial loads and refreshes start from an empty adapter, while load-more
                    // keeps the earlier pages.
                    if (loadingType != 2) {
                        couponItemAdapter.clear();
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("couponConsumes");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        CouponConsumes consumes = CouponConsumes.parseCouponConsumes(object);
                        couponItemAdapter.addItem(consumes);
                    }
                    couponItemAdapter.notifyDataSetChanged();
                    // Checked against the full adapter after merging, so an empty extra page does
                    // not bring back the empty image.
                    if (couponItemAdapter.getCount() > 0) {
                        imageView.setVisibility(View.GONE);
                    } else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                } else if (loadingType == 2) {
                    page--;
                }

            } catch (JSONException e) {
                // Parse failures, including a missing couponConsumes array, give back a load-more
                // page.
                if (loadingType == 2) {
                    page--;
                }
                LogUtil.e(TAG, "parsing json error");
            } finally {
                // Every handled reply ends by stopping the spinners and updating the refresh time.
                onload();
            }

        }
    };
}
