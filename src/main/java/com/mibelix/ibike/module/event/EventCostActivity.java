/*
 * Lets the user mark an event as free or paid and enter a price, then returns the chosen amount to
 * the caller. initParam reads an incoming integer amount in hundredths and converts it to a
 * decimal value. initView uses that value to open the screen already in the paid state. A tap on
 * payLayout switches between the free and paid states and keeps isFree in step with payImage.
 * back, which the hardware back key also reaches, validates the text and returns a double "money"
 * extra with RESULT_OK.
 */
package com.mibelix.ibike.module.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;

public class EventCostActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_cost;
    }


    RelativeLayout payLayout;
    LinearLayout moneyLayout;
    EditText moneyEdit;
    ImageView payImage;//收费标志

    boolean isFree = true;//true为免费
    double money = 0.00;

    @Override
    protected void initParam() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            int m = b.getInt("money");
            if (m > 0) {
                // Bundle.getInt gives 0 for a missing key, so a missing, zero or negative value
                // leaves money at 0.00. For example, 1250 becomes 12.5.
                money = m / 100.00;
            }
        }
        super.initParam();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        payLayout = findViewById(R.id.event_cost_pay);
        moneyLayout = findViewById(R.id.event_money_layout);
        moneyEdit = findViewById(R.id.event_money);
        payImage = findViewById(R.id.event_pay_image);

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two digits after the decimal point. For "12.345" the length is 6
                // and the dot is at index 2, so 6-1-2=3 is more than 2 and the text is cut to
                // "12.34". setText fires this listener again, but the check is then false, so it
                // does not loop.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        moneyEdit.setText(s);
                        // Moves the cursor to the end, because setText would otherwise leave it at
                        // the start.
                        moneyEdit.setSelection(s.length());
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        payLayout.setOnClickListener((View v) -> {
            // payImage visibility serves as the toggle state, so the layout and isFree must always
            // change together.
            if (payImage.getVisibility() == View.VISIBLE) {
                moneyLayout.setVisibility(View.GONE);
                payImage.setVisibility(View.GONE);
                isFree = true;
            } else {
                moneyLayout.setVisibility(View.VISIBLE);
                payImage.setVisibility(View.VISIBLE);
                isFree = false;
            }
        });
        if (money > 0) {
            payImage.setVisibility(View.VISIBLE);
            moneyLayout.setVisibility(View.VISIBLE);
            isFree = false;
            // String concatenation uses Double.toString, so 12.5 is shown as "12.5".
            moneyEdit.setText("" + money);
        }
    }

    /**
     * v is null when called from onKeyDown. In paid mode, empty or unparsable text shows a toast
     * and keeps the screen open. In free mode the text is ignored and 0 is returned.
     */
    public void back(View v) {
        SystemUtils.hideKeyboard(this, moneyEdit.getApplicationWindowToken());
        String money1 = moneyEdit.getText().toString().trim();
        if (!isFree) {
            if (StringUtil.isEmpty(money1)) {
                showShortToast("请输入金额");
                return;
            }
            try {
                money = Double.parseDouble(money1);
            } catch (NumberFormatException e) {
                showShortToast("请输入金额");
                return;
            }
        }
        if (isFree) {
            money = 0;
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putDouble("money", money);
        intent.putExtras(b);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key is consumed even when validation keeps the screen open, so the user must fix
            // the amount or switch to free to leave.
            back(null);
            return true;
        }
        return false;
    }
}
