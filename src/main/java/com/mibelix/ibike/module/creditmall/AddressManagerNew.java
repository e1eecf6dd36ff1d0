/*
 * Lists the user's shipping addresses for management and opens AddNewAddressActivity to add a new
 * one. Loading works as in AddressManager: onCreate and onNewIntent show a progress dialog and
 * request the list through RecommendRouteService, MyHandler hands the reply to handleJson, and
 * handleJson rebuilds addressList and keeps the ShareUtils preferred-address id consistent with
 * it. No item click listener is set here, and both back and BackClick just finish the page. The
 * static toUpdate flag triggers one reload on the next onResume.
 */
package com.mibelix.ibike.module.creditmall;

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
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.model.ContactAddress;
import com.mibelix.ibike.module.creditmall.adapter.AddressManagerAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.ShareUtils;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerNew extends BaseActivity {
    private static final String TAG = AddressManagerNew.class.getSimpleName();
    private ListView mListView;
    private ContactAddress ca = null;
    private List<ContactAddress> addressList = new ArrayList<ContactAddress>();
    private AddressManagerAdapter mAdapter;
    private String needInfo;//地址管理中需要使用得到的信息
    private String activity;//判断是哪一个界面跳转，来的这个页面

    /**
     * Public and static; when true, onResume reloads the list once and clears it.
     */
    public static boolean toUpdate = false;//是否更新列表
    /**
     * Created during construction, so it runs on the main thread, and every reply from the service
     * passes through it.
     */
    private MyHandler mHandler = new MyHandler(this);
    Button addButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.address_select_new);
        needInfo = getIntent().getStringExtra("needInfo");
        activity = getIntent().getStringExtra("activity");
        LogUtil.d("TAG", "地址管理页需要的 地址必备信息是：====" + needInfo);
        mListView = (ListView) findViewById(R.id.address_listView);
        addButton = (Button) findViewById(R.id.add_address_button);

        mAdapter = new AddressManagerAdapter(AddressManagerNew.this);
        mAdapter.setNeedInfo(needInfo);
        mListView.setAdapter(mAdapter);
        mAdapter.setData(addressList);
        addButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressManagerNew.this, AddNewAddressActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("needInfo", needInfo);
                startActivity(intent);
                // Raising AddressManager's flag makes that page reload its list when it next
                // resumes, so an address added here also appears there.
                AddressManager.update = true;
            }
        });
        MyProgressDialog.showPD(this);
        getMyContactAddress();
    }

    //从服务器读取我的收货地址
    private void getMyContactAddress() {
        RecommendRouteService rService = new RecommendRouteService(this, mHandler);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The token goes in as the only parameter, "ton", and the reply comes back through
        // mHandler.
        params.add(new RequestParameter("ton", rService.getToken() + ""));
        rService.getMyContactAddressList(params);
    }

    // 解析getMyContactAddress返回的json数据
    private void handleJson(String result) {
        try {
            // Blocks the handler's thread for 100 ms; an interrupt skips the dialog removal and
            // the parsing and lands in the catch below.
            Thread.sleep(100);
            MyProgressDialog.removePD();
            JSONObject object = new JSONObject(result);
            String status = object.getString("status");
            String func = object.getString("func");
            if (status.equals("ok")) {
                if (func.equals("getMyContactInfos")) {
                    // Same preferred-address rule as AddressManager: the entry matching the stored
                    // id gets "Y" and the others "N", and if none match, the first entry is made
                    // preferred and its id saved.
                    long firstChoiceContactId = ShareUtils.getFirstAddressChoice(getApplicationContext());
                    boolean hasFirstChoice = false;
                    JSONArray array = object.getJSONArray("contactInfos");
                    // Cleared in place so a reload replaces the entries the adapter already holds.
                    addressList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        ContactAddress ca = ContactAddress.jsonToContactAddress(o);
                        if (firstChoiceContactId == ca.getContactInfoId()) {
                            ca.setContactFirstChoice("Y");
                            hasFirstChoice = true;
                        } else {
                            ca.setContactFirstChoice("N");
                        }
                        addressList.add(ca);
                    }
                    //如果没有首选地址，将第一个地址设置为首选地址
                    if (!hasFirstChoice && addressList.size() > 0) {
                        addressList.get(0).setContactFirstChoice("Y");
                        ShareUtils.saveFirstAddressChoice(getApplicationContext(), addressList.get(0).getContactInfoId());
                    }

                    // Passing the refilled list to the adapter makes the new rows show; a failed
                    // parse never reaches this line.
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
     * 返回时关闭页面
     *
     * @param view
     */
    public void BackClick(View view) {
        finish();
    }

    /**
     * 再次进入地址管理页时重新加载地址
     **/
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only needInfo is re-read from the new intent; activity keeps its first value.
        needInfo = intent.getStringExtra("needInfo");
        mAdapter.setNeedInfo(needInfo);
        LogUtil.i("TAG", "AddressManager-->onNewIntent");
        LogUtil.i("TAG", "地址管理页中的-->onNewIntent需要的地址必备信息是：" + needInfo);
        MyProgressDialog.showPD(this);
        getMyContactAddress();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes the page and then still falls through to the base class
            // handling.
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, with a WeakReference, so a pending reply cannot keep a destroyed page alive.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<AddressManagerNew> mWf;

        public MyHandler(AddressManagerNew activity) {
            mWf = new WeakReference<AddressManagerNew>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressManagerNew mActivity = mWf.get();
            // Also drops replies that arrive while the page is finishing, so no toast or list
            // update runs on a closing page.
            if (mActivity != null && !mActivity.isFinishing()) {
                String result = (String) msg.obj;
                if (result == null) {
                    // A null reply means the request failed; the dialog must be removed here
                    // because handleJson is skipped.
                    MyProgressDialog.removePD();
                    Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                } else {
                    mActivity.handleJson(result);

                }

            }
        }
    }

    protected void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this, TAG);
        // Reloads without a progress dialog, and resets the flag so each request causes only one
        // reload.
        if (toUpdate) {
            getMyContactAddress();
            toUpdate = false;
        }
    }

    protected void onPause() {
        super.onPause();
        // Ends the MiStat page timing begun in onResume.
        MiStatInterface.recordPageEnd();
    }

}
