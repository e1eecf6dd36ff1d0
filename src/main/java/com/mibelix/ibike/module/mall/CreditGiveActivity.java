/*
 * Lets the user give some of their credit beans to the friend named in the launching intent. A
 * button click checks the network and the entered amount, then asks for confirmation. Confirming
 * sends the transfer request through UserService. The reply string comes back on MyHandler, which
 * passes it to handData. On success, handData lowers the stored balance, tells the home screen to
 * refresh and shows a success dialog. giveCredit carries the confirmed amount from the dialog to
 * the reply handler.
 */
package com.mibelix.ibike.module.mall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditGiveActivity extends BaseActivity {

    EditText numberText;
    Button giveButton;
    String name;
    /**
     * Account id of the recipient, read from the "friendId" extra and sent as "toAccountId".
     */
    long friendId = 0;
    /**
     * Current user, loaded once in initView; it supplies the token and the balance used for the
     * pre-check.
     */
    User user;
    /**
     * Amount awaiting server confirmation. It is 0 until the confirm action sets it, so handData
     * subtracts exactly what was sent.
     */
    int giveCredit = 0;
    MyHandler handler = new MyHandler(this);
    UserService userService;

    /**
     * Handles only replies whose "func" is "beanPresentTransfer"; any other func is ignored. On
     * "ok" it reloads the stored user, subtracts giveCredit and saves it: a balance of 500 and a
     * gift of 200 store 300. Otherwise it shows the server's errorMessage, or a generic failure
     * toast when that message is absent or empty. Malformed JSON, or a missing "status" or "func",
     * only prints the stack trace.
     */
    private void handData(String data) {
        if (!StringUtil.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status)) {
                    if ("beanPresentTransfer".equals(func)) {
                        UserManager userManager = new UserManager(this);
                        User user = userManager.getCurrentUser();
                        user.setCredit(user.getCredit() - giveCredit);
                        userManager.update(user);
                        showSuccessDialog();
                    }
                } else {
                    if ("beanPresentTransfer".equals(func)) {
                        if (jsonObject.has("errorMessage")) {
                            String errorMessage = jsonObject.getString("errorMessage");
                            if (!StringUtil.isEmpty(errorMessage)) {
                                showShortToast(errorMessage);
                            } else {
                                showShortToast("转赠失败");
                            }
                        } else {
                            showShortToast("转赠失败");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_credit_give;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // getLong returns 0 when the extra is missing, so the request would then target account 0.
        friendId = bundle.getLong("friendId");
        name = bundle.getString("name");
        userService = new UserServiceImpl(this);
        user = userService.getCurrentUser();
        numberText = findViewById(R.id.credit_give_num_text);
        giveButton = findViewById(R.id.credit_give_num_button);
        // Checks run in this order: network, empty input, parse, lower bound, upper bound,
        // balance. Input "1500" parses but fails the upper bound. Input "99999999999" fails to
        // parse and gets the same message.
        giveButton.setOnClickListener(view -> {
            if (!NetUtil.isConnectInternet(this)) {
                showShortToast("请连接网络");
                return;
            }
            String creditNum = numberText.getText().toString().trim();
            if (StringUtil.isEmpty(creditNum)) {
                showShortToast("请输入黑豆数");
                return;
            }
            // The field takes digits only, so text that does not parse is beyond int range.
            int giveNum;
            try {
                giveNum = Integer.parseInt(creditNum);
            } catch (NumberFormatException e) {
                showShortToast("转赠黑豆数不能大于1000");
                return;
            }
            if (giveNum < 1) {
                showShortToast("转赠黑豆数必须大于0");
                return;
            }
            if (giveNum > 1000) {
                showShortToast("转赠黑豆数不能大于1000");
               return;
            }
            // Blocks gifts larger than the balance held in the user object, so an overdraft is
            // never sent.
            if (user.getCredit() < giveNum) {
                showShortToast("您的黑豆数不足");
                return;
            }
            // Resets giveCredit so that cancelling the dialog leaves no amount from an earlier
            // attempt.
            giveCredit = 0;
            showConfirm(giveNum);
        });
    }

    /**
     * Only the confirm action stores the amount and sends the request; cancel just dismisses the
     * dialog.
     */
    private void showConfirm(int creditNum){
        new QMUIDialog.MessageDialogBuilder(this).setTitle("转赠提示")
                .setMessage("确定要转赠给 " + name + " " + creditNum + "黑豆吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0,"确定",2, (dialog, index) -> {
                    dialog.dismiss();
                    giveCredit = creditNum;
                    beanPresentTransfer(creditNum);
                }).show();
    }

    /**
     * Sends the token ("ton"), the recipient account and the bean count as strings. The service
     * delivers the reply to handler.
     */
    private void beanPresentTransfer(int creditNum) {
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("toAccountId", friendId + ""));
        params.add(new RequestParameter("beans", creditNum + ""));
        userService.beanPresentTransfer(params, handler);

    }

    /**
     * Holds the activity weakly so a pending reply does not keep a closed screen in memory.
     * Replies that arrive after the activity is gone or finishing are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<CreditGiveActivity> mWeakReference;

        public MyHandler(CreditGiveActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            CreditGiveActivity mActivity = mWeakReference.get();
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            String data = (String) msg.obj;
            // A null payload means no usable response came back, so a generic service error is
            // shown instead of parsing.
            if (data == null) {
                Toast.makeText(mActivity, R.string.service_error, Toast.LENGTH_SHORT).show();
                return;
            }
            mActivity.handData(data);
        }
    }

    public void back(View v) {
        finish();
    }

    /**
     * Posts a HomeEvent of type 4 with an empty message on the default EventBus before showing the
     * dialog, so subscribers learn about the balance change.
     */
    private void showSuccessDialog() {
        HomeEvent event = new HomeEvent();
        event.setType(4);
        event.setMessage("");
        EventBus.getDefault().post(event);

        new QMUIDialog.MessageDialogBuilder(this).setTitle("转赠成功")
                .setMessage(name + "已收到你的黑豆")
                .addAction("好的", (dialog, index) -> dialog.dismiss()).show();
    }

}
