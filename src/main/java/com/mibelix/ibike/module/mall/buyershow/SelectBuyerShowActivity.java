/*
 * Shows the commodities returned by the recent-order commodities request in a grid and lets the
 * user pick at most one, whose id is passed on to the buyer-show release screen. init binds the
 * views and fetches page 0 through UserServiceImpl. It also registers a scroll-to-bottom listener
 * that asks for further pages. Each response comes back as a Message to PresenterHandler, which
 * calls callback to append items to the list the grid adapter shares. The isRefresh flag and the
 * page counter are shared by init, onLoadMoreRequested and callback, and they keep load-more from
 * sending a second request while one is pending. When no items have arrived and the server reports
 * no more, the confirm button switches to opening the mall commodity list.
 */
package com.mibelix.ibike.module.mall.buyershow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.MallCommodityListActivity;
import com.mibelix.ibike.module.mall.adapter.BuyerShowSelectImgAdapter;
import com.mibelix.ibike.module.mall.buyershow.bean.SelectBean;
import com.mibelix.ibike.module.mall.buyershow.view.ScrollBottomScrollView;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBuyerShowActivity extends BaseActivity {
    private static final String TAG = "SelectBuyerShowActivity";

    private Unbinder unbinder;
    @BindView(R.id.pull_to_refresh)
    ScrollBottomScrollView pullToRefresh;
    @BindView(R.id.id_select_ok_btn)
    Button selectOk;
    @BindView(R.id.id_gv)
    MyGridView gridView;
    @BindView(R.id.id_nodata)
    TextView nodataTv;
    @BindView(R.id.id_nodata_layout)
    LinearLayout nodataLayout;

    private BuyerShowSelectImgAdapter buyerShowSelectImgAdapter;
    /**
     * Backing list passed to the adapter as the same instance, so callback and the click listener
     * change it in place and then call notifyDataSetChanged.
     */
    public List<SelectBean.CommoditiesBean> list = new ArrayList<SelectBean.CommoditiesBean>();
    private PresenterHandler handler;
    public Gson gson = new Gson();
    /**
     * Id of the selected grid item as text; it is empty or null when nothing is selected, which
     * onClickView rejects.
     */
    public String commodityId;
    /**
     * True when no page request is pending; it is cleared before each request and set again at the
     * start of callback, so repeated scroll-to-bottom events do not send duplicate requests.
     */
    public boolean isRefresh = true;
    private String orderId;
    /**
     * Index of the next page to request; it starts at 0 and grows by one only after a response
     * that carried items, e.g. two non-empty pages leave it at 2.
     */
    int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyershow_select;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        init();
    }

    public void init() {
        // Bound before the network check so unbinder is set even without a connection, since
        // onDestroy unbinds unconditionally.
        unbinder = ButterKnife.bind(this);
        //获取订单id
        orderId = getIntent().getStringExtra("orderId");

        // Without a connection only the no-network toast is shown; no handler, adapter, click
        // listener or request is set up, so the screen stays empty.
        if (!NetUtil.isConnectInternet(SelectBuyerShowActivity.this)) {
            ToastUtils.showToast("当前无网络，请检查网络连接");
        } else {
            if (handler == null) {
                handler = new PresenterHandler(this);
            }
            buyerShowSelectImgAdapter = new BuyerShowSelectImgAdapter(this, list);
            gridView.setAdapter(buyerShowSelectImgAdapter);
            // Single-choice toggle: tapping the selected item clears the choice and disables the
            // button, and tapping any other item selects it, clears every other flag and stores
            // its id. E.g. with item 2 selected, tapping item 5 deselects 2 and sets commodityId
            // to item 5's id.
            gridView.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                if (list.get(position).isSelect()) {
                    list.get(position).setSelect(false);
                    setBtnNoClick(false);
                    commodityId = "";

                } else {
                    setBtnNoClick(true);
                    commodityId = String.valueOf(list.get(position).getCommodityId());

                    for (int i = 0; i < list.size(); i++) {
                        //关不是点击的那个
                        if (i != position) {
                            list.get(i).setSelect(false);
                        }
                    }
                    list.get(position).setSelect(true);
                }
                buyerShowSelectImgAdapter.notifyDataSetChanged();
            });
            showCustomLoadingDialog("获取中");
            //请求服务器
            isRefresh = false;
            getCommodities("" + page, orderId);
            //滑到底部自动加载
            pullToRefresh.registerOnScrollViewScrollToBottom(() -> {
                onLoadMoreRequested();
            });
        }
    }

    /**
     * True makes the confirm button clickable with the green background; false makes it
     * unclickable with the gray one.
     */
    public void setBtnNoClick(boolean isnot) {
        selectOk.setClickable(isnot);
        if (isnot) {
            selectOk.setBackgroundResource(R.drawable.green_radian);
        } else {
            selectOk.setBackgroundResource(R.drawable.gray_radian2);
        }
    }

    /**
     * 获取商品列表
     */
    public void getCommodities(String page, String orderId) {
        UserService service = new UserServiceImpl(mContext);
        List<RequestParameter> parameters = new ArrayList<>();
        parameters.add(new RequestParameter("ton", user.getToken()));
        parameters.add(new RequestParameter("page", page));
        // The orderId parameter is left out entirely when the value is null or empty.
        if (!TextUtils.isEmpty(orderId)) {
            parameters.add(new RequestParameter("orderId", orderId));
        }
        // The result is not returned here; handler is passed so the response can reach callback
        // through PresenterHandler.
        service.commo_getRecentOrderCommodities(parameters, false, true, handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and the weak reference cleared so a late response cannot
        // reach callback on a destroyed activity; handler is null only if init found no network.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.weakReference.clear();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.id_select_ok_btn)
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.id_select_ok_btn:
                if (!NetUtil.isConnectInternet(this)) {
                    ToastUtils.showToast("当前无网络，请检查网络连接");
                    return;
                }
                // The go-browse label is set only by noData, so this branch means the list was
                // empty and the button leads to the mall commodity list instead.
                if ("去逛逛".equals(selectOk.getText().toString().trim())) {
                    //去逛逛，跳到商城商品列表
                    startActivity(new Intent(SelectBuyerShowActivity.this, MallCommodityListActivity.class));
                } else {
                    // commodityId is emptied when the selection is toggled off, so this stops a
                    // tap with nothing chosen.
                    if (TextUtils.isEmpty(commodityId)) {
                        ToastUtils.showToast("请选择商品");
                        return;
                    }
                    //跳到发布买手秀界面
                    ReleaseBuyerShowActivity.actionStart(SelectBuyerShowActivity.this, commodityId);
                }
                break;
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void callback(Object msg) {
        try {
            // msg.obj is expected to be the raw JSON response as a String; null or empty input is
            // ignored.
            if (msg != null && !StringUtil.isEmpty((String) msg)) {
                String result = (String) msg;
                LogUtil.e(TAG, result);
                // Loading is re-armed as soon as any non-empty response arrives, whether the
                // request succeeded or not.
                isRefresh = true;
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                String func = object.getString("func");
                if ("ok".equals(status)) {
                    // more is read before func is checked, so an ok response without a more key
                    // ends in the JSONException branch.
                    String more = object.getString("more");
                    if ("getRecentOrderCommodities".equals(func)) {
                        SelectBean buyerShowBean = gson.fromJson(result, new TypeToken<SelectBean>() {
                        }.getType());
                        // A non-empty page is appended and advances page, and an empty page leaves
                        // page unchanged. With more equal to NO, an empty page on an empty list
                        // shows the empty state, while an empty page after earlier items only
                        // makes nodataTv visible.
                        if (buyerShowBean.getCommodities().size() > 0) {
                            list.addAll(buyerShowBean.getCommodities());
                            buyerShowSelectImgAdapter.notifyDataSetChanged();
                            page++;
                        } else {
                            if ("NO".equals(more) && list.size() == 0) {
                                noData();
                            } else if ("NO".equals(more) && list.size() > 0) {
                                nodataTv.setVisibility(View.VISIBLE);
                            }
                        }
                        closeCustomLoadingDialog();
                    }
                } else {
                    ToastUtils.showToast("请求失败");
                    closeCustomLoadingDialog();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast("请求失败");
            closeCustomLoadingDialog();
        }
    }

    /**
     * Static, with a weak reference, so a queued message does not keep a finished activity alive.
     * Messages that arrive after the activity is destroyed or collected are dropped.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<SelectBuyerShowActivity> weakReference;

        private PresenterHandler(SelectBuyerShowActivity activity) {
            this.weakReference = new WeakReference<SelectBuyerShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null referent means the activity was collected or onDestroy cleared the reference,
            // and the message is then dropped.
            SelectBuyerShowActivity presenter = weakReference.get();
            if (presenter == null) {
                return;
            }
            presenter.callback(msg.obj);
        }
    }

    /**
     * Switches to the empty state: the grid is hidden and the confirm button is relabeled
     * go-browse and enabled, which onClickView detects by that text.
     */
    public void noData() {
        nodataLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        selectOk.setText("去逛逛");
        selectOk.setBackgroundResource(R.drawable.green_radian);
        selectOk.setClickable(true);
    }

    /**
     * 启动选择商品界面
     */
    public static void actionStart(Activity activity, String orderId) {
        Intent intent = new Intent(activity, SelectBuyerShowActivity.class);
        // The extra key must match the one init reads.
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    /**
     * 加载更多
     */
    public void onLoadMoreRequested() {
        LogUtil.e("sssss", "上拉加载中");
        // The flag is cleared here and restored in callback, so the next page is requested only
        // after the previous response arrived.
        if (isRefresh) {
            isRefresh = false;
            getCommodities("" + page, orderId);
        }
    }

}
