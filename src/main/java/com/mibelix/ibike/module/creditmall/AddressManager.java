/*
 * Shows the user's shipping addresses fetched from the server, marks one of them as the preferred
 * address, and sends a chosen address to OrderConfirm. onCreate and onNewIntent show a progress
 * dialog and call getMyContactAddress, whose RecommendRouteService replies through MyHandler. The
 * handler passes the reply string to handleJson, which rebuilds addressList and reconciles the
 * preferred flag with the id ShareUtils stores. Tapping a row, BackClick or the back key start
 * OrderConfirm with an address, unless the page was opened with activity "personActivity", where
 * back only finishes. The static update flag asks for a reload on the next onResume.
 */
package com.mibelix.ibike.module.creditmall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActivity;
import com.mibelix.ibike.model.ContactAddress;
import com.mibelix.ibike.module.creditmall.adapter.AddressAdapter;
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

public class AddressManager extends BaseActivity {
    private static final String TAG = AddressManager.class.getSimpleName();
    private ListView mListView;
    /**
     * Never assigned in this class, so the back paths that run with an empty list put this initial
     * value into the ContactAddress extra.
     */
    private ContactAddress ca = null;
    /**
     * The same list object is handed to the adapter in onCreate and again after each reload;
     * handleJson clears and refills it in place.
     */
    private List<ContactAddress> addressList = new ArrayList<ContactAddress>();
    private AddressAdapter mAdapter;
    private TextView address_addnew;
    private String needInfo;//地址管理中需要使用得到的信息
    private String activity;//判断是哪一个界面跳转，来的这个页面

    /**
     * Public and static so AddressManagerNew can raise it from its add button; onResume reloads
     * once when it is true and then resets it.
     */
    public static boolean update = false;//是否更新列表
    /**
     * Built with the no-argument Handler constructor while the activity is being constructed, so
     * its messages run on the main thread, where handleJson may touch the adapter.
     */
    private MyHandler mHandler = new MyHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_select);
        // needInfo is forwarded to the adapter and to AddressManagerNew, while activity decides
        // what back does.
        needInfo = getIntent().getStringExtra("needInfo");
        activity = getIntent().getStringExtra("activity");
        LogUtil.d("TAG", "地址管理页需要的 地址必备信息是：====" + needInfo);
        mListView = (ListView) findViewById(R.id.address_listView);
        address_addnew = (TextView) findViewById(R.id.address_addnew);
        TextView title = (TextView) findViewById(R.id.address_add_name);
        title.setText("选择收货地址");
        mAdapter = new AddressAdapter(this);
        mAdapter.setNeedInfo(needInfo);
        mListView.setAdapter(mAdapter);
        // The adapter starts with the empty list; rows appear only after handleJson fills it.
        mAdapter.setData(addressList);
        address_addnew.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressManager.this, AddressManagerNew.class);
                intent.putExtra("type", 0);
                intent.putExtra("needInfo", needInfo);
                startActivity(intent);
            }
        });
        // The dialog is removed at the start of handleJson, or by the handler when the request
        // returns a null result.
        MyProgressDialog.showPD(this);
        getMyContactAddress();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.i("TAG", "position=" + position + ",");
                //将对象传到 OrderConfirm页面
                Intent intent = new Intent(AddressManager.this, OrderConfirm.class);
                // The row position maps straight to the adapter item, which travels to
                // OrderConfirm as the "ContactAddress" extra.
                intent.putExtra("ContactAddress", mAdapter.getItem(position));
                startActivity(intent);

            }
        });
    }

    //从服务器读取我的收货地址
    private void getMyContactAddress() {
        RecommendRouteService rService = new RecommendRouteService(this, mHandler);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The only request parameter is the service token under the key "ton"; the reply arrives
        // later as a message to mHandler.
        params.add(new RequestParameter("ton", rService.getToken() + ""));
        rService.getMyContactAddressList(params);
    }

    // 解析getMyContactAddress返回的json数据
    private void handleJson(String result) {
        try {
            // The 100 ms sleep blocks the handler's thread before the dialog is removed; if it is
            // interrupted, control jumps to the catch below, skipping both the dialog removal and
            // the parsing.
            Thread.sleep(100);
            MyProgressDialog.removePD();
            // A missing "status" or "func" key throws JSONException, which is only printed, so the
            // list shown stays as it was.
            JSONObject object = new JSONObject(result);
            String status = object.getString("status");
            String func = object.getString("func");
            // Any other status or func value leaves addressList and the adapter untouched.
            if (status.equals("ok")) {
                if (func.equals("getMyContactInfos")) {
                    // Each parsed entry whose id equals this stored id is flagged "Y", and every
                    // other one "N"; for example, a stored id of 7 with ids [3, 7] gives 3 → N and
                    // 7 → Y.
                    long firstChoiceContactId = ShareUtils.getFirstAddressChoice(getApplicationContext());
                    boolean hasFirstChoice = false;
                    JSONArray array = object.getJSONArray("contactInfos");
                    // Clearing first makes a reload replace the previous entries instead of
                    // appending to them.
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

                    // Handing the refilled list to the adapter is what makes the new rows show.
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
     * 返回时带着首选地址跳转到订单确认页，从我的页面进入时直接关闭
     *
     * @param view
     */
    public void BackClick(View view) {
        // Any value other than "personActivity", including a missing extra, takes the OrderConfirm
        // path; calling equals on the literal keeps a null extra from throwing.
        if (!"personActivity".equals(activity)) {
            long firstChoiceId = ShareUtils.getFirstAddressChoice(getApplicationContext());
            // A stored id of zero counts as no choice: the first row's adapter id is saved and
            // that row is sent to OrderConfirm.
            if (firstChoiceId == 0 && mAdapter.getCount() > 0) {
                ShareUtils.saveFirstAddressChoice(getApplicationContext(), mAdapter.getItemId(0));
                //返回订单确认页
                Intent intent = new Intent(AddressManager.this, OrderConfirm.class);
                intent.putExtra("ContactAddress", mAdapter.getItem(0));
                startActivity(intent);
            }
            // With no addresses, OrderConfirm still opens, carrying the ca field.
            if (mAdapter.getCount() == 0) {
                Intent intent = new Intent(AddressManager.this, OrderConfirm.class);
                intent.putExtra("ContactAddress", ca);
                startActivity(intent);
            }
            // Sends the row whose adapter id equals the stored choice; the break stops at the
            // first match.
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (firstChoiceId == mAdapter.getItemId(i)) {
                    Intent intent = new Intent(AddressManager.this, OrderConfirm.class);
                    intent.putExtra("ContactAddress", mAdapter.getItem(i));
                    startActivity(intent);
                    break;
                }
            }
        } else {
            //如果是 我的页面进入到的该添加地址页面
            finish();
        }

    }

    /**
     * 再次进入地址管理页时重新加载地址
     **/
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only needInfo is re-read, so activity keeps the value from the intent that created the
        // page.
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
            long firstChoiceId = ShareUtils.getFirstAddressChoice(getApplicationContext());
            // From the personal page, back only finishes; from any other entry it repeats
            // BackClick's choice of address to send to OrderConfirm.
            if ("personActivity".equals(activity)) {
                finish();
                return super.onKeyDown(keyCode, event);
            }
            if (firstChoiceId == 0 && mAdapter.getCount() > 0) {
                ShareUtils.saveFirstAddressChoice(getApplicationContext(), mAdapter.getItemId(0));
                //返回订单确认页
                Intent intent = new Intent(AddressManager.this, OrderConfirm.class);
                intent.putExtra("ContactAddress", mAdapter.getItem(0));
                startActivity(intent);
            }
            if (mAdapter.getCount() == 0) {
                Intent intent = new Intent(AddressManager.this, OrderConfirm.class);
                intent.putExtra("ContactAddress", ca);
                startActivity(intent);
            }
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (firstChoiceId == mAdapter.getItemId(i)) {
                    Intent intent = new Intent(AddressManager.this, OrderConfirm.class);
                    intent.putExtra("ContactAddress", mAdapter.getItem(i));
                    startActivity(intent);
                    break;
                }
            }
        }

        // Every key, back included, still goes on to the base class handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, holding the activity only through a WeakReference, so queued replies do not keep it
     * alive; once it is collected, the message is dropped.
     */
    public static class MyHandler extends Handler {
        private final WeakReference<AddressManager> mWf;

        public MyHandler(AddressManager activity) {
            mWf = new WeakReference<AddressManager>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddressManager mActivity = mWf.get();
            if (mActivity != null) {
                // The cast expects the service to post the response body as a String, or null, in
                // msg.obj.
                String result = (String) msg.obj;
                // A null result means the request failed; the dialog is removed here because
                // handleJson, which would otherwise remove it, is skipped.
                if (result == null) {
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
        // MiStat page timing starts under TAG here and ends in onPause.
        MiStatInterface.recordPageStart(this, TAG);
        // Reloads without a progress dialog when update was raised; resetting the flag makes the
        // reload happen only once per request.
        if (update) {
            getMyContactAddress();
            update = false;
        }
    }

    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
}
