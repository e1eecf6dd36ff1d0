/*
 * Lists the user's saved addresses for management, with a button that opens AddNewAddressActivity.
 * The list is fetched on start, on each new intent, and on resume when the static toUpdate flag is
 * set. Replies come through MyHandler to handleJson, which rebuilds addressList and marks and
 * stores the first-choice address the same way AddressManager does. Tapping add also sets
 * AddressManager.update, so the selection screen refetches when it resumes. Back, from the arrow
 * or the key, only finishes.
 */
package com.mibelix.ibike.module.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.adapter.AddressManagerAdapter;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址管理页面
 *
 */
public class AddressManagerNew extends BaseActivity {

    private static final String TAG = "AddressManagerNew";
    private AddressManagerAdapter mAdapter;
    private ListView mListView;
    private String activity;
    private String needInfo;
    private ContactAddress ca = null;

    Button addButton;
    private List<ContactAddress> addressList = new ArrayList<>();

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the activity weakly and also drops replies once it is finishing, so a closing screen
     * shows no toast and no list update.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<AddressManagerNew> mWf;

        public MyHandler(AddressManagerNew cc) {
            mWf = new WeakReference<>(cc);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressManagerNew mActivity = mWf.get();

            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            String result = (String) msg.obj;
            if (result == null) {
                MyProgressDialog.removePD();
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                return;
            } else {
                mActivity.handleJson(result);
            }

        }

    }

    protected void initView(Bundle savedInstanceState) {
        // needInfo is forwarded both to the adapter and to AddNewAddressActivity when adding.
        needInfo = getIntent().getStringExtra("needInfo");
        activity = getIntent().getStringExtra("activity");
        LogUtil.d("TAG", "地址管理页需要的 地址必备信息是：====" + needInfo);
        mListView = (ListView) findViewById(R.id.address_listView);
        addButton = (Button) findViewById(R.id.add_address_button);
        mAdapter = new AddressManagerAdapter(this);
        mAdapter.setNeedInfo(needInfo);
        mListView.setAdapter(mAdapter);
        // The adapter shares addressList, which handleJson clears and refills.
        mAdapter.setData(addressList);
        addButton.setOnClickListener(v -> {
            Intent intent = new Intent(AddressManagerNew.this, AddNewAddressActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("needInfo", needInfo);
            startActivity(intent);
            // Set after startActivity; AddressManager reads the flag and clears it in its
            // onResume.
            AddressManager.update = true;
        });

        MyProgressDialog.showPD(AddressManagerNew.this);
        getMyContactAddress();

    }

    private void getMyContactAddress() {
        RecommendRouteService recommendRouteService = new RecommendRouteService(this, mHandler);
        List<RequestParameter> params = new ArrayList<>();
        // Sends only the token under "ton"; the reply is delivered to mHandler as a String.
        RequestParameter param = new RequestParameter("ton", "" + recommendRouteService.getToken());
        params.add(param);
        recommendRouteService.getMyContactAddressList(params);
    }

    private void handleJson(String result) {
        try {
            // The 100 ms pause comes before dialog removal. A JSONException or an interrupt is
            // only printed, and the previous list stays shown.
            Thread.sleep(100);
            MyProgressDialog.removePD();
            JSONObject ultimaJson = new JSONObject(result);
            String status = ultimaJson.getString("status");
            String func = ultimaJson.getString("func");

            if ("ok".equals(status)) {
                if ("getMyContactInfos".equals(func)) {
                    // If the stored first-choice id matches no returned address, the first
                    // returned one becomes the first choice and its id is saved. For example,
                    // stored 5 with ids 3 and 9 saves 3. An empty array leaves the stored id
                    // unchanged.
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
        } catch (JSONException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void BackClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.address_select_new;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads needInfo and refetches with the progress dialog shown.
        needInfo = intent.getStringExtra("needInfo");
        LogUtil.i("TAG", "AddressManager-->onNewIntent");
        LogUtil.i("TAG", "地址管理页中的-->onNewIntent需要的地址必备信息是：" + needInfo);
        MyProgressDialog.showPD(AddressManagerNew.this);
        getMyContactAddress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Finishes before calling super, so leaving this screen never opens order
            // confirmation.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // toUpdate is public and static so another screen can request a reload. It is cleared
        // after one fetch, which runs without the progress dialog.
        if (toUpdate) {
            getMyContactAddress();
            toUpdate = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static boolean toUpdate = false;
}
