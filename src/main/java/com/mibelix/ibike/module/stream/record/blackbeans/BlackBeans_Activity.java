/*
 * Shows the server page at the static url inside the shared web-view activity base and adds a
 * top-bar menu. The first tap on the right button builds a popup, and later taps reuse it. Each of
 * its three text rows routes by its label to a handler: a transactions web page, a friend picker
 * for gifting, or a trade web page. The gifting and trade screens are started for a result, and
 * onActivityResult reloads the embedded page when they return.
 */
package com.mibelix.ibike.module.stream.record.blackbeans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseWebViewActivity;
import com.mibelix.ibike.module.user.PersonFriendActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

public class BlackBeans_Activity extends BaseWebViewActivity {
    /**
     * Evaluated once at class initialisation, so a later change to the service base address
     * returned by BikeWebSiteHelper is not reflected in this field.
     */
    public static String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "simplePage/bean/info";

    /**
     * Created lazily by initNormalPopupIfNeed and reused on every later tap.
     */
    private QMUIPopup mNormalPopup;
    /**
     * Request codes let onActivityResult tell the gifting picker's return apart from the trade
     * page's return.
     */
    private static final int REQUEST_TRANSLATE_BEAN = 1;
    private static final int REQUEST_SALE_BEAN = 2;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Makes the top-bar right button visible; moreItemClick anchors the popup to its
        // iv_top_bar_right view.
        setRightButtonVisibility(View.VISIBLE);
    }

    @Override
    protected void initParam() {
        super.initParam();
    }

    @Override
    protected int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    protected void moreItemClick() {
        // The popup must exist before it is configured and shown, so it is built on the first tap;
        // the animation style and direction are set again on each show.
        initNormalPopupIfNeed();
        mNormalPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
        mNormalPopup.setPreferredDirection(QMUIPopup.DIRECTION_NONE);
        mNormalPopup.show(topBar.findViewById(R.id.iv_top_bar_right));
    }

    private void initNormalPopupIfNeed() {
        // The guard means the rows, dividers and click listeners are created only on the first
        // call.
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(this, QMUIPopup.DIRECTION_NONE);

            TextView blackbeansdetail = new TextView(this);
            TextView translatebeans = new TextView(this);
            TextView salebeans = new TextView(this);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 10);
            View line1 = new View(this);
            View line2 = new View(this);

            // setTextView calls mNormalPopup.generateLayoutParam, so these calls must come after
            // the popup is constructed above. The last row passes null because no divider follows
            // it.
            setTextView(blackbeansdetail,"黑豆明细",line1);
            setTextView(translatebeans,"转赠黑豆",line2);
            setTextView(salebeans,"黑豆市场",null);

            // Rows and dividers are stacked vertically in this order: blackbeansdetail, line1,
            // translatebeans, line2, salebeans.
            LinearLayout windowView = new LinearLayout(this);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            windowView.setOrientation(LinearLayout.VERTICAL);
            windowView.setLayoutParams(params1);
            windowView.addView(blackbeansdetail, params1);
            windowView.addView(line1);
            windowView.addView(translatebeans, params1);
            windowView.addView(line2);
            windowView.addView(salebeans, params1);

            mNormalPopup.setContentView(windowView);
        }

    }

    /**
     * Styles one popup row with 25dp horizontal and 15dp vertical padding. It measures the row
     * with unspecified specs so its natural width is known before layout, sizes the optional
     * divider to half that width, and attaches a click handler. For example, a row measuring 200
     * px wide gets a 100 px wide divider.
     */
    public void setTextView(TextView tv,String text,View line){
        final int dp25 = QMUIDisplayHelper.dp2px(this, 25);
        final int dp15 = QMUIDisplayHelper.dp2px(this, 15);
        tv.setLineSpacing(QMUIDisplayHelper.dp2px(this, 20), 1.0f);
        tv.setPadding(dp25, dp15, dp25, dp15);
        tv.setText(text);
        tv.setTextColor(ContextCompat.getColor(this,R.color.main_text_color));
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.measure(widthSpec, heightSpec);
        if(line != null){
            line.setLayoutParams(mNormalPopup.generateLayoutParam(
                    tv.getMeasuredWidth()/2,
                    QMUIDisplayHelper.px2dp(this,3)));

            line.setBackgroundResource(R.color.color_line2);
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch is by the label text, so each case string must match exactly the text
                // passed in initNormalPopupIfNeed; an unmatched label only closes the popup.
                switch (text) {
                    case "黑豆明细":
                        blackbeansdetail();
                        break;
                    case "转赠黑豆":
                        giveCredit();
                        break;
                    case "黑豆市场":
                        saleCredit();
                        break;
                }
                // The popup is dismissed after every tap, whichever handler ran.
                mNormalPopup.dismiss();
            }
        });

    }

    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, BlackBeans_Activity.class);
        context.startActivity(intent);
    }
    /**
     * 黑豆明细
     * */
    public void blackbeansdetail() {
        Intent intent = new Intent();
        // Opens the transactions page in the generic WebViewActivity with the address and title as
        // extras; no result is awaited, so returning does not reload this page.
        intent.putExtra("url",BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "simplePage/bean/transactions");
        intent.putExtra("title", "黑豆明细");
        startActivity(WebViewActivity.class, intent);
    }
    /**
     * 转赠黑豆
     * */
    public void giveCredit() {
        Bundle bundle = new Bundle();
        bundle.putString("actionName", "转赠黑豆");
        // The action name and personType 1 go to the friend picker, which is started under
        // REQUEST_TRANSLATE_BEAN so its return is handled in onActivityResult.
        bundle.putInt("personType", 1);
        startActivityForResult(PersonFriendActivity.class,bundle, REQUEST_TRANSLATE_BEAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After gifting, the page is reloaded only when the picker returns RESULT_OK, so a
        // cancelled pick leaves it unchanged. The trade page triggers a reload whatever its result
        // code.
        if (REQUEST_TRANSLATE_BEAN == requestCode) {
            if (resultCode == RESULT_OK) {
                reFreshWebView();
            }
        } else if (requestCode == REQUEST_SALE_BEAN) {
            reFreshWebView();
        }
    }
    /**
     * 黑豆交易
     * */
    public void saleCredit() {
        Intent intent = new Intent();
        // Started for a result so that returning from the trade page reloads this one; unlike
        // blackbeansdetail, no title extra is passed.
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() +  "beanTrade/trade");
        startActivityForResult(WebViewActivity.class, intent, REQUEST_SALE_BEAN);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
