/*
 * Shows a paged list of wallet or shopping-card transactions in an XListView, picked by the "type"
 * intent extra and titled with the "name" extra. Pull-to-refresh resets page to 0 and load-more
 * increments it. getTransactions builds signed parameters from the current user and passes them to
 * WalletService, whose reply arrives as a JSON string in WalletHandler. The handler chooses the
 * array by "func", clears the adapter only for page 0, appends items, enables load-more per the
 * "more" flag and toggles the empty view. The page field is shared by listener and handler, which
 * steps it back when a request fails.
 */
package com.mibelix.ibike.module.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.adapter.WalletTransactionsAdapter;
import com.mibelix.ibike.module.wallet.bean.WalletTransactionCreator;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.BikeTopBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletTransactionsActivity extends BaseActivity {

    private WalletTransactionsAdapter transactionsAdapter;
    public static final int TRANSACTIONS_TYPE_WALLET = 0;
    public static final int TRANSACTIONS_TYPE_CARD = 1;
    public int loadingType = 0;
    public boolean isAutoLoading = false;

    private int type;
    private String name;

    /**
     * Zero-based page last requested. For example, if page 2 fails, the handler sets it back to 1,
     * so the next load-more asks for page 2 again.
     */
    private int page = 0;
    /**
     * Holds the activity only weakly, so queued replies do not keep a finished activity reachable;
     * onDestroy clears its messages.
     */
    WalletHandler walletHandler = new WalletHandler(this);

    @BindView(R.id.list_view)
    XListView listView;
    @BindView(R.id.ll_transactions_empty)
    LinearLayout llTransactionsEmpty;
    @BindView(R.id.tv_transactions_empty)
    TextView tvTransactionsEmpty;

    @Override
    protected void initParam() {
        super.initParam();
        // Missing extra defaults to the wallet list; a value other than 0 or 1 makes
        // getTransactions send no request at all.
        type = getIntent().getIntExtra("type", 0);
        name = getIntent().getStringExtra("name");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_transactions;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BikeTopBar bar = (BikeTopBar) findViewById(R.id.bike_top_bar);
        bar.setOnTopBarLeftClickListener(v -> back());
        // Load-more stays off until a response reports more as "YES".
        listView.setPullLoadEnable(false);
        listView.setDividerHeight(0);
        listView.setPullRefreshEnable(true);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setFastScrollEnabled(false);
        isAutoLoading = true;
        listView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                page = 0;
                if (isAutoLoading) {
                    getTransactions(page);
                } else {
                    getTransactions(page);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                page += 1;
                getTransactions(page);
                // The load-more indicator is stopped right after sending; the handler calls onLoad
                // again when the reply arrives.
                onLoad();
            }
        });

        bar.setCenterText(name);
    }

    @Override
    protected void initData() {
        super.initData();
        transactionsAdapter = new WalletTransactionsAdapter(this);
        listView.setAdapter(transactionsAdapter);
        loadingType = 0;
        page = 0;
        listView.initLoad(ScreenUtil.dip2px(this, 60));

    }

    /**
     * The parameter shadows the page field, so the request uses the value passed in by the
     * listener.
     */
    private void getTransactions(int page) {
        WalletService walletService = new WalletServiceImpl(this);
        User user = new UserServiceImpl(this).getCurrentUser();

        // A fresh 19-character nonce is drawn for each request and is part of the signed string,
        // so the signature changes with every call.
        String nonceStr = SecurityUtils.getStringRandom(19);
        String ton = user.getToken();
        String sign = getSign(user, nonceStr);
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        parameters.add(new RequestParameter("ton", ton));
        parameters.add(new RequestParameter("page", String.valueOf(page)));
        parameters.add(new RequestParameter("nonceStr", nonceStr));
        parameters.add(new RequestParameter("sign", sign));

        if (type == TRANSACTIONS_TYPE_WALLET) {
            walletService.getMyWalletTransactions(parameters, walletHandler);
        } else if (type == TRANSACTIONS_TYPE_CARD) {
            walletService.getMyShoppingCardTransactions(parameters, walletHandler);
        }
    }

    /**
     * The sign is the MD5 of token, account id, nonce and refresh token concatenated in that
     * order; if hashing throws, the empty string is returned.
     */
    private String getSign(User user, String nonceStr) {
        String sign = "";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(user.getToken()).append(String.valueOf(user.getAccountid())).append(nonceStr).append(user.getRefreshToken());
        try {
            sign = StringUtil.encryptMD5(stringBuilder.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sign;
    }

    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(new Date().toLocaleString());
    }

    private static class WalletHandler extends Handler {
        private final WeakReference<WalletTransactionsActivity> mActivity;

        private WalletHandler(WalletTransactionsActivity activity) {
            this.mActivity = new WeakReference<WalletTransactionsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WalletTransactionsActivity activity = mActivity.get();
            // The activity may already be collected; the reply is then dropped.
            if (activity == null) {
                return;
            }
            // A null payload is treated as a network failure: a toast is shown, a load-more page
            // is stepped back and the list indicators are stopped.
            if (msg.obj == null) {
                Toast.makeText(activity, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                if (activity.page > 0) {
                    activity.page -= 1;
                }
                activity.onLoad();
                return;
            }
            String resultStr = (String) msg.obj;
            try {
                // Missing keys such as "status", "func" or "more" make getString throw; the catch
                // swallows it and the finally block still stops the indicators.
                JSONObject jsonObject = new JSONObject(resultStr);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                // Responses whose status is not "ok" add nothing. A load-more page for them is
                // stepped back so that it is requested again.
                if ("ok".equals(status)) {
                    if ("getMyWalletTransactions".equals(func)) {
                        String more = jsonObject.getString("more");
                        if ("YES".equals(more)) {
                            activity.listView.setPullLoadEnable(true);
                        } else {
                            activity.listView.setPullLoadEnable(false);
                        }
                        // Page 0 means a refresh, so old rows are replaced; later pages are
                        // appended.
                        if (activity.page == 0) {
                            activity.transactionsAdapter.clear();
                        }
                        JSONArray dataArray = jsonObject.getJSONArray("walletTransactions");
                        int dataSize = dataArray.length();
                        for (int i = 0; i < dataSize; i++) {
                            JSONObject data = dataArray.getJSONObject(i);
                            activity.transactionsAdapter.addItem(WalletTransactionCreator.jsonToObject(data));
                        }

                        // The empty view depends on the adapter's total count, not on this page,
                        // so an empty later page keeps earlier rows visible.
                        if (activity.transactionsAdapter.getCount() == 0) {
                            activity.llTransactionsEmpty.setVisibility(View.VISIBLE);
                            activity.tvTransactionsEmpty.setText("还没有钱包交易记录哦");
                        } else {
                            activity.llTransactionsEmpty.setVisibility(View.GONE);
                        }
                        activity.transactionsAdapter.notifyDataSetChanged();
                    } else if ("getMyShoppingCardTransactions".equals(func)) {
                        String more = jsonObject.getString("more");
                        if ("YES".equals(more)) {
                            activity.listView.setPullLoadEnable(true);
                        } else {
                            activity.listView.setPullLoadEnable(false);
                        }
                        if (activity.page == 0) {
                            activity.transactionsAdapter.clear();
                        }
                        // Card responses carry their rows under "transferList", but they are
                        // converted by the same creator as wallet rows.
                        JSONArray dataArray = jsonObject.getJSONArray("transferList");
                        int dataSize = dataArray.length();
                        for (int i = 0; i < dataSize; i++) {
                            JSONObject data = dataArray.getJSONObject(i);
                            activity.transactionsAdapter.addItem(WalletTransactionCreator.jsonToObject(data));
                        }
                        if (activity.transactionsAdapter.getCount() == 0) {
                            activity.llTransactionsEmpty.setVisibility(View.VISIBLE);
                            activity.tvTransactionsEmpty.setText("还没有消费记录哦，快去充值吧~");
                        } else {
                            activity.llTransactionsEmpty.setVisibility(View.GONE);
                        }
                        activity.transactionsAdapter.notifyDataSetChanged();
                    }
                } else if (activity.page > 0) {
                    activity.page -= 1;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Runs after success, non-ok status and parse errors alike, so the refresh and
                // load-more indicators never stay spinning.
                activity.onLoad();
            }
        }
    }

    private void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The null check is needed because the field is cleared here; removing pending messages
        // stops replies from reaching the destroyed screen.
        if (walletHandler != null) {
            walletHandler.removeCallbacksAndMessages(null);
            walletHandler = null;
        }
        super.onDestroy();
    }

}
