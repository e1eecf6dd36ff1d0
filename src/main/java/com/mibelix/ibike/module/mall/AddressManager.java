/*
 * Shows the user's saved delivery addresses so one can be picked for order confirmation. initView
 * and onNewIntent show a progress dialog and call getMyContactAddress, whose reply comes back as a
 * String through MyHandler into handleJson. handleJson rebuilds addressList, marks one entry as
 * the first choice and stores its id through ShareUtils. Tapping an entry, the back arrow or the
 * back key opens MallOrderConfirmActivity with a chosen ContactAddress, unless the back arrow or
 * key is used on a screen opened with activity "personActivity". The static update flag lets
 * another screen ask for a reload on the next onResume.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.adapter.AddressAdapter;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.module.mall.order.MallOrderConfirmActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.view.customview.BikeTopBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从地址选择页面返回只针对收货地址选择的结果
 *
 */
public class AddressManager extends BaseActivity {

    private static final String TAG = "AddressManager";
    private AddressAdapter mAdapter;
    private ListView mListView;
    private String activity;
    private String needInfo;
    private ContactAddress ca = null;

    private List<ContactAddress> addressList = new ArrayList<>();
    private BikeTopBar topBar;

    /**
     * Built in a field initializer, so it binds to the looper of the thread constructing the
     * activity; every network reply for this screen arrives here.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity only weakly so a pending reply does not keep a closed screen in memory;
     * once the activity is collected, replies are dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<AddressManager> mWf;

        public MyHandler(AddressManager cc) {
            mWf = new WeakReference<>(cc);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressManager mActivity = mWf.get();

            if (mActivity == null) {
                return;
            }
            // A null payload closes the progress dialog and shows a toast; the list keeps whatever
            // entries it already had.
            String result = (String) msg.obj;
            if (result == null) {
                MyProgressDialog.removePD();
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // A non-null payload goes to handleJson, which closes the progress dialog itself.
                mActivity.handleJson(result);
            }

        }

    }

    protected void initView(Bundle savedInstanceState) {
        // needInfo is handed to the adapter and forwarded to AddressManagerNew; activity decides
        // later whether leaving this screen opens order confirmation.
        needInfo = getIntent().getStringExtra("needInfo");
        activity = getIntent().getStringExtra("activity");
        LogUtil.d("TAG", "地址管理页需要的 地址必备信息是：====" + needInfo);
        mListView = (ListView) findViewById(R.id.address_listView);
        topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
        topBar.setCenterText("选择收货地址");
        mAdapter = new AddressAdapter(this);
        mAdapter.setNeedInfo(needInfo);
        mListView.setAdapter(mAdapter);
        // The adapter gets the same list instance that handleJson clears and refills, so a reload
        // changes its contents in place before setData is called again.
        mAdapter.setData(addressList);
        topBar.setOnTopBarRightClickListener(v -> {
            Intent intent = new Intent(AddressManager.this, AddressManagerNew.class);
            intent.putExtra("type", 0);
            intent.putExtra("needInfo", needInfo);
            startActivity(intent);
        });

        // The dialog opened here is closed in handleJson or, on a null reply, in MyHandler.
        MyProgressDialog.showPD(AddressManager.this);
        getMyContactAddress();
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            LogUtil.i("TAG", "position=" + position + ",");

            Intent i = new Intent(AddressManager.this, MallOrderConfirmActivity.class);
            // Passes the tapped ContactAddress as the "ContactAddress" extra; nothing is saved as
            // the first choice on this path.
            i.putExtra("ContactAddress", mAdapter.getItem(position));
            startActivity(i);
        });
    }

    private void getMyContactAddress() {
        RecommendRouteService recommendRouteService = new RecommendRouteService(this, mHandler);
        List<RequestParameter> params = new ArrayList<>();
        // Only the session token is sent, under the key "ton"; concatenating with "" turns a null
        // token into the text "null".
        RequestParameter param = new RequestParameter("ton", "" + recommendRouteService.getToken());
        params.add(param);
        recommendRouteService.getMyContactAddressList(params);
    }

    private void handleJson(String result) {
        try {

            // Pauses the handling thread for 100 ms before the dialog is removed; an interrupt
            // during the pause skips parsing and leaves the list as it was.
            Thread.sleep(100);
            MyProgressDialog.removePD();
            JSONObject ultimaJson = new JSONObject(result);
            // getString throws JSONException when "status" or "func" is missing; the catch below
            // only prints the trace, and the list is left unchanged.
            String status = ultimaJson.getString("status");
            String func = ultimaJson.getString("func");

            if ("ok".equals(status)) {
                if ("getMyContactInfos".equals(func)) {
                    // Stored id of the first-choice address. Example: stored 7 and server ids 3,
                    // 7, 9 mark 7 as "Y" and the others "N". Stored 5 matches none, so 3 is marked
                    // "Y" and 3 is saved in place of 5. An empty array saves nothing.
                    long userId = ShareUtils.getFirstAddressChoice(getApplicationContext());
                    boolean isContain = false;
                    JSONArray jsonArray = ultimaJson.getJSONArray("contactInfos");
                    addressList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ContactAddress Info1 = ContactAddress.jsonToContactAddress(jsonArray.getJSONObject(i));

                        if (userId == Info1.getContactInfoId()) {
                            isContain = true;
                            Info1.setContactFirstChoice("Y");
                        } else {
                            Info1.setContactFirstChoice("N");
                        }
                        addressList.add(Info1);

                    }
                    if (!isContain && addressList.size() > 0) {
                        addressList.get(0).setContactFirstChoice("Y");
                        ShareUtils.saveFirstAddressChoice(getApplicationContext(), addressList.get(0).getContactInfoId());
                    }

                    mAdapter.setData(addressList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * With activity "personActivity" this only finishes. Otherwise it reads the stored
     * first-choice id. When that id is 0 and the list has entries, it saves the first entry's
     * adapter id and opens confirmation with that entry. An empty list opens confirmation with ca.
     * The loop then opens confirmation with the entry whose adapter id equals the value read at
     * the start, so in the 0 case it compares against 0, not the id just saved. This method does
     * not call finish.
     */
    public void BackClick(View view) {


        if ("personActivity".equals(activity)) {
            finish();
            return;

        }
        long userId = ShareUtils.getFirstAddressChoice(getApplicationContext());
        if (userId == 0) {
            if (mAdapter.getCount() > 0) {
                ShareUtils.saveFirstAddressChoice(getApplicationContext(), mAdapter.getItemId(0));

                Intent i = new Intent(AddressManager.this, MallOrderConfirmActivity.class);
                i.putExtra("ContactAddress", mAdapter.getItem(0));
                startActivity(i);
            }
        }
        if (mAdapter.getCount() == 0) {


            Intent i = new Intent(AddressManager.this, MallOrderConfirmActivity.class);
            i.putExtra("ContactAddress", ca);
            startActivity(i);
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (userId == mAdapter.getItemId(i)) {


                Intent intent = new Intent(AddressManager.this, MallOrderConfirmActivity.class);
                intent.putExtra("ContactAddress", mAdapter.getItem(i));
                startActivity(intent);
                break;
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.address_select;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only needInfo is re-read from the new intent; activity keeps its value from the first
        // intent, and the list is fetched again with the dialog shown.
        needInfo = intent.getStringExtra("needInfo");
        LogUtil.i("TAG", "AddressManager-->onNewIntent");
        LogUtil.i("TAG", "地址管理页中的-->onNewIntent需要的地址必备信息是：" + needInfo);
        MyProgressDialog.showPD(AddressManager.this);
        getMyContactAddress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (KeyEvent.KEYCODE_BACK == keyCode) {//点击回退按钮如果没有选默认取第一个地址


            // Runs the same steps as BackClick, but reads the stored id before the personActivity
            // check; every path then falls through to super.onKeyDown.
            long userId = ShareUtils.getFirstAddressChoice(getApplicationContext());

            if ("personActivity".equals(activity)) {
                finish();
                return super.onKeyDown(keyCode, event);

            }
            if (userId == 0) {
                if (mAdapter.getCount() > 0) {
                    ShareUtils.saveFirstAddressChoice(getApplicationContext(), mAdapter.getItemId(0));
                    Intent i = new Intent(AddressManager.this, MallOrderConfirmActivity.class);
                    i.putExtra("ContactAddress", mAdapter.getItem(0));
                    startActivity(i);
                }

            }

            if (mAdapter.getCount() == 0) {

                Intent i = new Intent(AddressManager.this, MallOrderConfirmActivity.class);
                i.putExtra("ContactAddress", ca);
                startActivity(i);
            }
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (userId == mAdapter.getItemId(i)) {


                    Intent intent = new Intent(AddressManager.this, MallOrderConfirmActivity.class);
                    intent.putExtra("ContactAddress", mAdapter.getItem(i));
                    startActivity(intent);
                    break;
                }
            }


        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // update is set by AddressManagerNew when its add button is tapped. This reload runs
        // without the progress dialog, and the flag is cleared so each request causes one fetch.
        if (update) {
            getMyContactAddress();
            update = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Static, so it is shared by every instance and outlives any one of them.
     */
    public static boolean update = false;
}
