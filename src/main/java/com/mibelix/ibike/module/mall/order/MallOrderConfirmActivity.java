/*
 * Runs the checkout screen for a mall order. It shows the ordered items, the price and bean
 * totals, the delivery contact, the coupon, the bean deduction and the payment-method rows, and
 * hands every decision to the presenter it creates, which calls back through the view contract.
 * The fields payType, contactId, isPass, credit, imgBeanStatus and isGather hold the user's
 * current choices. onConfirmPayClick passes them to checkPayInfo in one call. Payment then returns
 * through the toPay* callbacks, the WeChat onResp handler, onPayResult or onActivityResult. The
 * order screen opens on cancel or failure.
 */
package com.mibelix.ibike.module.mall.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.mall.MallOrderConfirmContract;
import com.mibelix.ibike.module.mall.AddNewAddressActivity;
import com.mibelix.ibike.module.mall.MallOrderSelectOtherPayTypeActivity;
import com.mibelix.ibike.module.mall.adapter.OrderBucketAdapter;
import com.mibelix.ibike.module.mall.bean.ContactAddress;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.module.mall.bean.PreOrderInfo;
import com.mibelix.ibike.module.mall.order.adapter.DiscountAdapter;
import com.mibelix.ibike.module.wallet.bean.WxPay;
import com.mibelix.ibike.presenter.mall.MallOrderConfirmPresenter;
import com.mibelix.ibike.ui.widgets.wallet.IKeyboardListener;
import com.mibelix.ibike.ui.widgets.wallet.KeyboardDialog;
import com.mibelix.ibike.ui.widgets.wallet.PasswordView;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.ListViewForScrollView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

/**
 * 订单确认.
 */
public class MallOrderConfirmActivity extends BaseMvpCompatActivity<MallOrderConfirmContract.AbstractMallOrderConfirmPresenter>
        implements MallOrderConfirmContract.IMallOrderConfirmView, IWXAPIEventHandler {

    /**
     * Log tag used by the lifecycle and WeChat-response log lines below.
     */
    private static final String TAG = "MallOrderConfirmActivity";

    @BindView(R.id.ll_order_confirm_address)
    LinearLayout llOrderConfirmAddress;

    @BindView(R.id.ll_order_confirm_address_info)
    LinearLayout llOrderConfirmAddressInfo;

    @BindView(R.id.tv_order_confirm_address_tip)
    TextView tvOrderConfirmAddressTip;

    @BindView(R.id.ll_order_confirm_pay_we_chat)
    LinearLayout llOrderConfirmPayWeChat;

    @BindView(R.id.tv_order_confirm_contact_name)
    TextView tvOrderConfirmContactName;

    @BindView(R.id.tv_order_confirm_contact_phone)
    TextView tvOrderConfirmContactPhone;

    @BindView(R.id.tv_order_confirm_contact_address)
    TextView tvOrderConfirmContactAddress;

    @BindView(R.id.btn_order_confirm_pay)
    Button btnOrderConfirmPay;

    @BindView(R.id.ll_order_confirm_coupon)
    RelativeLayout llOrderConfirmCoupon;

    @BindView(R.id.ll_order_confirm_bean)
    RelativeLayout llOrderConfirmBean;

    @BindView(R.id.rl_gather)
    RelativeLayout rlGather;

    @BindView(R.id.tv_gather_value)
    AutofitTextView tvGatherValue;

    @BindView(R.id.et_order_confirm_mem)
    EditText etOrderConfirmMem;

    @BindView(R.id.lv_order_confirm)
    ListViewForScrollView lvOrderConfirm;

    @BindView(R.id.ll_order_confirm_contact)
    LinearLayout llOrderConfirmContact;

    @BindView(R.id.tv_order_confirm_num)
    TextView tvOrderConfirmNum;

    @BindView(R.id.tv_order_confirm_total_price)
    TextView tvOrderConfirmTotalPrice;

    @BindView(R.id.tv_order_confirm_display_price)
    TextView tvOrderConfirmDisplayPrice;

    @BindView(R.id.ll_order_confirm_mem)
    LinearLayout llOrderConfirmMem;

    @BindView(R.id.tv_order_confirm_coupon)
    TextView tvOrderConfirmCoupon;

    @BindView(R.id.tv_order_confirm_total_courier_fee)
    TextView tvOrderConfirmTotalCourierFee;

    @BindView(R.id.discount_view)
    RecyclerView discountListView;

    @BindView(R.id.ll_order_confirm_pay_card)
    LinearLayout llOrderConfirmPayCard;

    @BindView(R.id.tv_order_confirm_total_real_fee)
    TextView tvOrderConfirmTotalRealFee;

    @BindView(R.id.tv_order_confirm_bean_value)
    TextView tvOrderConfirmBeanValue;

    @BindView(R.id.img_order_confirm_bean)
    ImageView imgOrderConfirmBean;

    @BindView(R.id.tv_order_confirm_bean_key)
    TextView tvOrderConfirmBeanKey;

    /** 支付宝. */

    @BindView(R.id.ll_order_confirm_pay_ali)
    LinearLayout llOrderConfirmPayAli;

    @BindView(R.id.ll_order_confirm_pay_wallet)
    LinearLayout llOrderConfirmPayWallet;

    @BindView(R.id.img_order_confirm_wallet)
    ImageView imgOrderConfirmWallet;

    @BindView(R.id.img_order_confirm_card)
    ImageView imgOrderConfirmCard;

    @BindView(R.id.img_order_confirm_ali)
    ImageView imgOrderConfirmAli;

    @BindView(R.id.img_order_confirm_we_chat)
    ImageView imgOrderConfirmWeChat;

    @BindView(R.id.rl_order_promotion)
    RelativeLayout rlOrderPromotion;

    @BindView(R.id.tv_order_promotion)
    me.grantland.widget.AutofitTextView tvOrderPromotion;

    @BindView(R.id.order_confirm_scrollview)
    ScrollView orderConfirmScrollView;

    /**
     * Adapter for the ordered items. It is created in initData and refilled on every showOrderInfo
     * call.
     */
    private OrderBucketAdapter orderBucketAdapter;

    /**
     * Adapter for the discount rows of the pre-order info. It is created empty in
     * initDiscountListView and filled only when the discount list is not empty.
     */
    DiscountAdapter discountAdapter;

    /**
     * Last contact shown, set by showContactInfo and onNewIntent. toFillInIdCard checks it for
     * null before passing it on.
     */
    private ContactAddress mAddress;

    /**
     * Bean amount needed by the whole order: the sum of each item's bean cost times its quantity,
     * rebuilt in showOrderInfo and sent to the presenter on bean computation and on confirm.
     */
    private long credit = 0;

    /**
     * Selected payment code: 10 for the aliPay row, 20 for WeChat, 1 for wallet, 50 for card. It
     * is -1 only until initView sets 10.
     */
    private int payType = -1;

    /** 收货地址Id. */
    private long contactId = 0;

    /** 是否可购买. */
    private boolean isPass = false;

    /**
     * True while the bean deduction is shown as selected. Every bean callback rewrites it, and it
     * is passed to the presenter on confirm and on other-type payment.
     */
    private boolean imgBeanStatus = false;

    /**
     * Set only when the gather screen returns (request code 5). It makes the next showOrderInfo
     * recompute beans and the next showCheckOrderUpdateBean select beans unconditionally, and that
     * callback clears it again.
     */
    private boolean isGather = false;

    /**
     * Password keyboard for wallet payment. It is non-null only from toPayWallet until
     * closePaymentDialog cancels it and clears the reference.
     */
    private KeyboardDialog keyboardDialog;

    @Override
    public BasePresenter initPresenter() {
        // A new presenter is created per activity. The base class stores it in mPresenter, which
        // every other method uses.
        return MallOrderConfirmPresenter.newInstance();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The presenter receives the launch extras only when the intent carries any; with no
        // extras, initData is not called here.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mPresenter.initData(b);
        }
    }

    @Override
    protected void initView(Bundle b) {
        // The aliPay row (code 10) is the default choice until showCardPayView or a click changes
        // it.
        payType = 10;

        // The third argument is false when NetUtil reports a connection and true otherwise; the
        // presenter decides what it does with it.
        if (NetUtil.isConnectInternet(this)) {
            mPresenter.getMyCoupon(this, user.getToken(), false);
        } else {
            mPresenter.getMyCoupon(this, user.getToken(), true);
        }
        // A stored address id above zero counts as a saved choice. That contact is loaded and the
        // address panel is shown; otherwise the empty contact panel is shown and the address list
        // is requested. contactId stays 0 in that second case until a contact arrives.
        long firstID = ShareUtils.getFirstAddressChoice(getApplicationContext());
        if (firstID > 0) {
            mPresenter.setHasAddress(true);
            llOrderConfirmAddress.setVisibility(View.VISIBLE);
            llOrderConfirmContact.setVisibility(View.GONE);

            mPresenter.getOneContactInfo(mContext, firstID);
            contactId = firstID;
        } else {
            mPresenter.setHasAddress(false);
            llOrderConfirmAddress.setVisibility(View.GONE);
            llOrderConfirmContact.setVisibility(View.VISIBLE);

            mPresenter.getMyContactAddress(mContext);
        }

        initDiscountListView();
    }

    private void initDiscountListView() {
        // Vertical scrolling is switched off, so the discount list never scrolls by itself and
        // only lays out its rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        discountListView.setLayoutManager(layoutManager);
        discountAdapter = new DiscountAdapter(new ArrayList<>());
        discountListView.setAdapter(discountAdapter);
        discountListView.setHasFixedSize(true);
    }

    @Override
    public void showCardPayView(long cardPay) {
        // A positive card balance preselects the card row (code 50). Zero or less falls back to
        // the aliPay row (code 10). The four radio images are reset each time so exactly one shows
        // as selected.
        if (cardPay > 0) {
            payType = 50;
            imgOrderConfirmAli.setImageResource(R.drawable.event_raidobutton2);
            imgOrderConfirmWeChat.setImageResource(R.drawable.event_raidobutton2);
            imgOrderConfirmWallet.setImageResource(R.drawable.event_raidobutton2);
            imgOrderConfirmCard.setImageResource(R.drawable.event_radiobutton2_selected);
        } else {
            payType = 10;
            imgOrderConfirmWeChat.setImageResource(R.drawable.event_raidobutton2);
            imgOrderConfirmAli.setImageResource(R.drawable.event_radiobutton2_selected);
            imgOrderConfirmWallet.setImageResource(R.drawable.event_raidobutton2);
            imgOrderConfirmCard.setImageResource(R.drawable.event_raidobutton2);
        }
    }

    @Override
    public void showSelectOtherPayType(long cardPay, long duePayment) {
        // Both amounts go out in fen under the keys the other-pay-type screen reads. Request code
        // 6 routes its result to payOrderWithOtherType in onActivityResult.
        Bundle b = new Bundle();
        b.putLong("cardBalanceFen", cardPay);
        b.putLong("duePaymentFen", duePayment);
        startNewActivityForResult(MallOrderSelectOtherPayTypeActivity.class, b, 6);
    }

    @Override
    protected void initData() {
        // The adapter must exist before the presenter's showOrderInfo calls back into
        // showOrderInfo, which clears and refills it.
        orderBucketAdapter = new OrderBucketAdapter(this);

        lvOrderConfirm.setAdapter(orderBucketAdapter);

        mPresenter.showOrderInfo();
    }

    @Override
    public void showOrderInfo(ArrayList<MallOrder> orderArray, PreOrderInfo orderInfo) {
        // The list is cleared first so that repeated calls, such as after the gather result,
        // replace the items instead of appending.
        orderBucketAdapter.clear();
        for (MallOrder order : orderArray) {
            orderBucketAdapter.addItem(order);
        }
        orderBucketAdapter.notifyDataSetChanged();

        double totalPrice = 0;
        int totalNum = 0; // 订单商品总数量.
        // credit is reset before summing so a second call doesn't add to the previous total.
        credit = 0;
        if (orderArray.size() > 0) {
            for (int i = 0; i < orderArray.size(); i++) {
                MallOrder order = orderArray.get(i);

                totalNum = totalNum + order.getOrderItemAmount();

                // An item with a commodityItem prices from it and takes needBeans. Otherwise the
                // commodityDetail supplies the price and couponNeedCredit. Example: listPriceFen
                // 1999 and amount 3 add 19.99 × 3 = 59.97 to totalPrice; needBeans 50 adds 150 to
                // credit.
                if (order.getCommodityItem() != null) {
                    double mPrice = ((double)order.getCommodityItem().getListPriceFen()) / 100.0f;
                    totalPrice = totalPrice + mPrice * order.getOrderItemAmount();

                    credit += order.getCommodityItem().getNeedBeans() * order.getOrderItemAmount();
                } else {
                    double mPrice = ((double)(order.getCommodityDetail().getListPriceFen())) / 100.0f;
                    totalPrice = totalPrice + mPrice * order.getOrderItemAmount();
                    credit += order.getCommodityDetail().getCouponNeedCredit() * order.getOrderItemAmount();
                }
            }
        }

        String order_price = "商品金额 ¥" + PublicUtils.doubleRound(totalPrice, 2);
        String tv_num = "共" + totalNum + "件商品";

        tvOrderConfirmNum.setText(tv_num);
        tvOrderConfirmTotalPrice.setText(order_price);

        // Beans are recomputed here only when no address was preset or the gather screen just
        // returned. With a preset address the computation is left to the presenter's later
        // callbacks.
        if (!mPresenter.isHasAddress() || isGather) {
            computerBeanValue();
        }
        showPreOrderInfo(orderInfo);
    }

    /**
     * Hands the user and the freshly summed credit to the presenter. The presenter answers through
     * showCreditUserInfo, showCannotUseBean or showNotBeanCanUse.
     */
    @Override public void computerBeanValue() {
        mPresenter.computerBeanValue(user, credit);
    }

    @Override public void showPromotionDesc(String desc) {
        // An empty description keeps whatever promotion text is already shown.
        if (!StringUtil.isEmpty(desc))
            tvOrderPromotion.setText(desc);
    }

    @Override public void showCannotUseBean() {
        // The bean row is disabled so that onViewClicked never receives its click. The deduction
        // flag is cleared so the confirm call sends no bean use.
        imgBeanStatus = false;
        imgOrderConfirmBean.setVisibility(View.GONE);
        tvOrderConfirmBeanValue.setText("该订单不能参与黑豆抵扣");
        llOrderConfirmBean.setClickable(false);
    }

    @Override public void showNotBeanCanUse() {
        imgBeanStatus = false;
        imgOrderConfirmBean.setVisibility(View.GONE);
        tvOrderConfirmBeanValue.setText("您没有黑豆可以抵扣");
        llOrderConfirmBean.setClickable(false);
    }

    @Override
    public void showCheckOrderUpdateBean(long creditFen, long credit) {
        // After a gather result, beans are always selected with the new amount, whatever their
        // previous state. In all other cases the call toggles the selection: selected becomes
        // unselected, leaving the text as is, and unselected becomes selected.
        if (isGather) {
            isGather = false;
            onBeanSelect(creditFen);
            return;
        }
        if (imgBeanStatus) {
            imgBeanStatus = false;
            imgOrderConfirmBean.setImageResource(R.drawable.event_raidobutton2);
        } else {
            onBeanSelect(creditFen);
        }
    }

    private void onBeanSelect(long creditFen) {
        imgBeanStatus = true;
        // The amount is shown in beans and, divided by 100, in yuan. Example: 250 beans give 2.5.
        String bean = "使用" + creditFen + "黑豆，可抵扣" + PublicUtils.doubleRound((double)creditFen / 100.0f, 2) + "元";
        tvOrderConfirmBeanValue.setText(bean);
        imgOrderConfirmBean.setImageResource(R.drawable.event_radiobutton2_selected);
    }

    @Override
    public boolean getImgBeanStatus() {
        return imgBeanStatus;
    }

    @Override
    public void showPreOrderInfo(PreOrderInfo orderInfo) {
        // The fee strings are built from the presenter's values as they are. A fee of zero or less
        // shows a fixed zero-fee text instead of the value.
        String postFee = "运费 ¥" + orderInfo.getDeliveryFee();
        String realFee = "实际支付 " + orderInfo.getDuePayment() + "元";
        String displayFee = orderInfo.getDuePayment() + "";

        if (orderInfo.getDeliveryFee() > 0) {
            tvOrderConfirmTotalCourierFee.setText(postFee);
        } else {
            tvOrderConfirmTotalCourierFee.setText("运费 ¥0元");
        }

        // An empty discount list hides the list and leaves the adapter's old rows in place.
        if (orderInfo.getDiscountList().isEmpty()) {
            discountListView.setVisibility(View.GONE);
        } else {
            discountListView.setVisibility(View.VISIBLE);
            discountAdapter.setData(orderInfo.getDiscountList());
        }

        tvOrderConfirmTotalRealFee.setText(realFee);
        tvOrderConfirmDisplayPrice.setText(displayFee);
        // The pay-method rows shown depend on the server flags. The current payType is not changed
        // here.
        showPayments(orderInfo.getPayMap());
    }

    private void showPayments(Map<String, Integer> info) {
        // Each row is shown only when its key is present and equals 1. The null check comes first
        // because comparing a missing Integer with 1 would unbox null. Example: aliPay=0 or an
        // absent aliPay key hides that row.
        if (info.get("blackCardPay") != null && info.get("blackCardPay") == 1) {
            llOrderConfirmPayCard.setVisibility(View.VISIBLE);
        } else {
            llOrderConfirmPayCard.setVisibility(View.GONE);
        }
        if (info.get("wechatPay") != null && info.get("wechatPay") == 1) {
            llOrderConfirmPayWeChat.setVisibility(View.VISIBLE);
        } else {
            llOrderConfirmPayWeChat.setVisibility(View.GONE);
        }
        if (info.get("walletPay") != null && info.get("walletPay") == 1) {
            llOrderConfirmPayWallet.setVisibility(View.VISIBLE);
        } else {
            llOrderConfirmPayWallet.setVisibility(View.GONE);
        }
        if (info.get("aliPay") != null && info.get("aliPay") == 1) {
            llOrderConfirmPayAli.setVisibility(View.VISIBLE);
        } else {
            llOrderConfirmPayAli.setVisibility(View.GONE);
        }
    }

    @Override public void showCreditUserInfo(long cardBalanceFen, boolean canUse) {
        // A positive balance rewrites the bean text and sets the selection from canUse. Zero keeps
        // the old text but always clears the selection.
        if (cardBalanceFen > 0) {
            String bean = "使用" + cardBalanceFen + "黑豆，可抵扣" + PublicUtils.doubleRound((double)cardBalanceFen / 100.0f, 2) + "元";
            tvOrderConfirmBeanValue.setText(bean);

            if (canUse) {
                imgBeanStatus = true;
                imgOrderConfirmBean.setImageResource(R.drawable.event_radiobutton2_selected);
            } else {
                imgBeanStatus = false;
                imgOrderConfirmBean.setImageResource(R.drawable.event_raidobutton2);
            }
        } else {
            imgBeanStatus = false;
            imgOrderConfirmBean.setImageResource(R.drawable.event_raidobutton2);
        }
    }

    @Override
    public void updatePreOrderInfo(long addressId) {
        // A new address id needs a fresh server check of the cart. The presenter sends updated
        // totals back through the show* callbacks.
        mPresenter.checkOrderCommodityWithBucket(this, addressId);
    }

    public void back(View view) {
        finish();
    }

    @OnClick({R.id.ll_order_confirm_contact, R.id.ll_order_confirm_address_info, R.id.ll_order_confirm_coupon,
            R.id.ll_order_confirm_pay_ali, R.id.ll_order_confirm_pay_we_chat, R.id.ll_order_confirm_pay_wallet,
            R.id.btn_order_confirm_pay, R.id.rl_gather, R.id.ll_order_confirm_bean,
            R.id.ll_order_confirm_pay_card, R.id.btn_order_promotion})
    public void onViewClicked(View v) {
        // Each bound id maps to one action. The bean row sends its current selection so the
        // presenter can toggle it, and the card row is refused with a snackbar while the card
        // balance is 0.
        switch (v.getId()) {

            case R.id.ll_order_confirm_contact:
            case R.id.ll_order_confirm_address_info:
                mPresenter.goToAddAddressActivity();
                break;

            case R.id.ll_order_confirm_coupon:
                mPresenter.goToCouponSelectActivity();
                break;
            case R.id.btn_order_confirm_pay:
                onConfirmPayClick();
                break;
            case R.id.ll_order_confirm_bean:
                if (imgBeanStatus) {
                    mPresenter.onOrderBeanClick(true);
                } else {
                    mPresenter.onOrderBeanClick(false);
                }
                break;
            case R.id.ll_order_confirm_pay_card:
                if (mPresenter.getCardBalanceFen() == 0) {
                    showSnackBarShort(btnOrderConfirmPay, "黑卡余额为0，请选择其他方式支付");
                    return;
                }
                onCardPayClick();
                break;
            case R.id.ll_order_confirm_pay_we_chat:
                onWeChatPayClick();
                break;
            case R.id.ll_order_confirm_pay_wallet:
                onWalletPayClick();
                break;
            case R.id.ll_order_confirm_pay_ali:
                onAliPayClick();
                break;
            case R.id.rl_gather:
                mPresenter.goToMallOrderGatherActivity(contactId);
                break;
            case R.id.btn_order_promotion:
                mPresenter.goToMallCardActivity();
                break;

        }
    }

    @Override
    public void showContactInfo(ContactAddress address){
        // The address is stored before display so toFillInIdCard and later callbacks can reach it.
        mAddress = address;
        String info = "联系人：" + address.getContactName();
        tvOrderConfirmContactName.setText(info);
        // The mobile number is preferred over the landline. If both are empty the phone view keeps
        // its previous text.
        if (!StringUtil.isEmpty(address.getContactMobile())) {
            tvOrderConfirmContactPhone.setText(address.getContactMobile());
        } else if (!StringUtil.isEmpty(address.getContactPhone())) {
            tvOrderConfirmContactPhone.setText(address.getContactPhone());
        }

        // The street address is shown only when both city and detail are present. Otherwise an ID
        // document is shown, and with neither the address view keeps its old text.
        if (!StringUtil.isEmpty(address.getContactAddressCity()) && !StringUtil.isEmpty(address.getContactAddressDetail())) {
            info = "地址：" + address.getContactAddressCity() + address.getContactAddressDetail();
            tvOrderConfirmContactAddress.setText(info);
        } else if (!StringUtil.isEmpty(address.getContactIdentificationCode())) {
            // For type 0, substring(14, 18) needs at least 18 characters. An 18-character code
            // becomes 6 + 8 asterisks + 4 = 18 characters.
            if (address.getContactIdentificationType() == 0) {
                // 身份证号只显示前6位和后4位
                info = address.getContactIdentificationCode().substring(0, 6) + "********"
                        + address.getContactIdentificationCode().substring(14, 18);
                info = "身份证：" + info;
            } else {
                info = "护照：" + address.getContactIdentificationCode();
            }
            tvOrderConfirmContactAddress.setText(info);
        }
        // contactId and isPass are always set from the address just shown.
        checkNeedAddressInfo(address);
    }

    @Override
    public void showNoPayDialog(String orderId) {
        // The dialog can't be cancelled, so its only exit opens the order details for the unpaid
        // order and closes this screen.
        new AlertDialog.Builder(MallOrderConfirmActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("提示")
                .setMessage("您有一笔未支付的订单，请前去操作")
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(MallOrderConfirmActivity.this, OrderDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }

    @Override public void onAliPayClick() {
        payType = 10;
        imgOrderConfirmAli.setImageResource(R.drawable.event_radiobutton2_selected);
        imgOrderConfirmWeChat.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmWallet.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmCard.setImageResource(R.drawable.event_raidobutton2);
    }

    @Override public void onWeChatPayClick() {
        payType = 20;
        imgOrderConfirmWeChat.setImageResource(R.drawable.event_radiobutton2_selected);
        imgOrderConfirmAli.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmWallet.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmCard.setImageResource(R.drawable.event_raidobutton2);
    }

    @Override public void onWalletPayClick() {
        // Wallet payment (code 1) is chosen only when the presenter allows it. Otherwise a short
        // toast appears and the earlier choice and images stay as they were.
        if (mPresenter.canUserWalletPay()) {
            payType = 1;
            imgOrderConfirmWeChat.setImageResource(R.drawable.event_raidobutton2);
            imgOrderConfirmAli.setImageResource(R.drawable.event_raidobutton2);
            imgOrderConfirmWallet.setImageResource(R.drawable.event_radiobutton2_selected);
            imgOrderConfirmCard.setImageResource(R.drawable.event_raidobutton2);
        } else {
            showShortToast("钱包余额不足");
        }
    }

    public void onCardPayClick() {
        payType = 50;
        imgOrderConfirmWeChat.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmAli.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmWallet.setImageResource(R.drawable.event_raidobutton2);
        imgOrderConfirmCard.setImageResource(R.drawable.event_radiobutton2_selected);
    }

    @Override public void onConfirmPayClick() {
        // The memo is trimmed so that a note of only spaces is sent as an empty string.
        String memo = etOrderConfirmMem.getText().toString().trim();
        // contactId, isPass, payType and imgBeanStatus must already reflect the screen. The
        // presenter checks them and then drives the payment callbacks.
        mPresenter.checkPayInfo(this, user, contactId, credit, isPass, payType, memo, imgBeanStatus);
    }

    @Override public void changeBtnOrderConfirmPay(boolean canClick) {
        // Enabling runs on the UI thread. Disabling also opens the order-creation loading dialog
        // so the button can't be tapped twice while the order is created.
        if (canClick) {
            runOnUiThread(() -> {
                btnOrderConfirmPay.setClickable(true);
                btnOrderConfirmPay.setBackgroundResource(R.drawable.btn_buy_commodity);
            });
        } else {
            showCustomLoadingDialog("正在生成订单");
            btnOrderConfirmPay.setClickable(false);
            btnOrderConfirmPay.setBackgroundResource(R.color.lightgrey);
        }
    }

    @Override
    public void closeCustomDialog(){
        closeCustomLoadingDialog();
    }

    @Override
    public void cancelOrder(){
        mPresenter.goToOrderDetailActivity();
    }

    @Override
    public void onFinish(){
        // The named cart activity is closed along with this one once the presenter reports the
        // flow is done.
        destroyActivity("CreditMallCarActivity");
        finish();
    }

    @Override
    public void changeOrderConfirmCouponView(String text, int num) {
        tvOrderConfirmCoupon.setText(text);
        // A positive coupon count uses the highlight color; zero or less uses light grey.
        if (num > 0) {
            tvOrderConfirmCoupon.setTextColor(getResources().getColor(R.color.coupon_selele_color));
        } else {
            tvOrderConfirmCoupon.setTextColor(getResources().getColor(R.color.lightgrey));
        }
    }

    @Override
    public void setOrderConfirmCouponView(String text) {
        tvOrderConfirmCoupon.setText(text);
    }

    @Override
    public void setOrderConfirmTotalCouponVisibility(int visibility, String text) {

    }

    @Override
    public void setOrderConfirmManualVisibility(int visibility, String text) {

    }

    @Override
    public void setOrderConfirmTotalFee(String totalFee, String realFee) {
        // The first string goes to the "real fee" label and the second to the large display price,
        // replacing the values set by showPreOrderInfo.
        tvOrderConfirmTotalRealFee.setText(totalFee);
        tvOrderConfirmDisplayPrice.setText(realFee);
    }

    @Override
    public void showGatherView(String groupDesc) {
        // An empty description hides the gather row and blanks its text. Any other description
        // shows the row with that text.
        if (!StringUtil.isEmpty(groupDesc)) {
            rlGather.setVisibility(View.VISIBLE);
            tvGatherValue.setText(groupDesc);
        } else {
            rlGather.setVisibility(View.GONE);
            tvGatherValue.setText("");
        }
    }

    @Override
    public void toPayWeChat(WxPay payInfo){
        // Only the WeChat request is launched here. The result comes back through onResp.
        mPresenter.toPayWeChat(this, payInfo);
    }

    @Override public void toPayWallet(long duePaymentFen, String orderId, boolean isPayPass) {
        // With a payment password required, the keyboard dialog collects it before paying. Without
        // one, payment starts at once with an empty password.
        if (isPayPass) {
            keyboardDialog = new KeyboardDialog(MallOrderConfirmActivity.this);
            keyboardDialog.setKeyboardLintener(new IKeyboardListener() {
                @Override public void onPasswordComplete(String password) { // 获取密码后付款
                    showWalletPayDialog(password, orderId, duePaymentFen);
                }

                @Override public void onPasswordChange(String password) {
                }

                @Override public void onClose() {
                    showConfirmCancelPayDialog();
                }
            });

            // ACTION_UP is ignored, so only the back-key press opens the cancel confirmation. Both
            // paths return false, so the key event is never consumed here.
            keyboardDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (keyboardDialog != null && keyboardDialog.isShowing()) {
                        showConfirmCancelPayDialog();
                    }
                }
                return false;
            });
            keyboardDialog.show();
        } else {
            showWalletPayDialog("", orderId, duePaymentFen);
        }
    }

    private void showWalletPayDialog(String password, String orderId, long duePaymentFen) {
        // The loading dialog stays open until the presenter's callbacks close it.
        showCustomLoadingDialog("正在支付");
        mPresenter.toPayWallet(MallOrderConfirmActivity.this, user, orderId, duePaymentFen, password);
    }

    private void showConfirmCancelPayDialog() {
        // Choosing the negative action cancels the keyboard and opens the order screen through
        // cancelOrder. The other action only closes this prompt and leaves the keyboard open.
        new QMUIDialog.MessageDialogBuilder(MallOrderConfirmActivity.this).setTitle("提示")
                .setMessage("确定取消支付吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    keyboardDialog.cancel();
                    cancelOrder();
                })
                .show();
    }

    @Override
    public void toPayAli(String info){
        mPresenter.toPayAli(this, info);
    }

    @Override
    public void setAddressAndContactView() {
        llOrderConfirmAddress.setVisibility(View.GONE);
        llOrderConfirmContact.setVisibility(View.VISIBLE);
    }

    @Override
    public void getMyWallet() {
        mPresenter.getMyWallet(this, user);
    }

    @Override
    public void closePaymentDialog() {
        // 关键盘.
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            keyboardDialog.cancel();
            keyboardDialog = null;
        }
    }

    @Override
    public void onPayResult() {
        // Used after a non-WeChat payment finishes. It does the same order fetch as the WeChat
        // success branch in onResp.
        showCustomLoadingDialog("获取订单信息");
        mPresenter.payOrder(this);
    }

    @Override
    public void clearPassword() {
        // The password is cleared only while the keyboard is showing, so the user can retry entry
        // without reopening it.
        if (keyboardDialog != null && keyboardDialog.isShowing()) {
            PasswordView passwordView = keyboardDialog.getPasswordView();
            if (passwordView != null) {
                passwordView.clearPassword();
            }
        }
    }

    @Override
    public void checkNeedAddressInfo(ContactAddress address) {
        // isPass becomes true only when both detail and city are non-empty. onConfirmPayClick
        // sends it to the presenter's checkPayInfo.
        isPass = false;
        contactId = address.getContactInfoId();
        if (StringUtil.isEmpty(address.getContactAddressDetail())
                || StringUtil.isEmpty(address.getContactAddressCity())) {
            tvOrderConfirmAddressTip.setText("提示：需要完善收货地址信息哟(⊙o⊙)");
            tvOrderConfirmAddressTip.setVisibility(View.VISIBLE);
            isPass = false;
        } else {
            tvOrderConfirmAddressTip.setVisibility(View.GONE);
            isPass = true;
        }
    }

    private void toFillInIdCard() {
        // Opens the address editor for the stored contact with the extras shown, and only when a
        // contact has been shown.
        new AlertDialog.Builder(MallOrderConfirmActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示")
                .setMessage("购买该商品需要您填写证件号")
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                    if (mAddress != null) {
                        Intent intent = new Intent(MallOrderConfirmActivity.this, AddNewAddressActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("ContactAddress", mAddress);
                        intent.putExtra("needInfo", "");
                        intent.putExtra("needId", true);
                        startActivity(intent);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. The super call runs for every result.
        if (resultCode == RESULT_OK) {
            // Code 3 reloads the current contact, code 4 applies the chosen coupon, code 5
            // rebuilds the order from the gather screen, code 6 pays with the type picked in the
            // screen opened by showSelectOtherPayType, and code 7 refreshes the card balance and
            // credit.
            if (requestCode == 3) {
                mPresenter.getOneContactInfo(mContext, contactId);
            } else if (requestCode == 4) {
                if (data != null) {
                    Bundle b = data.getExtras();
                    if (b != null) {
                        mPresenter.onSelectCoupon(b);
                    }
                }
            } else if (requestCode == 5) {
                if (data != null && data.getExtras() != null) {
                    // isGather is set before showOrderInfo so the rebuilt order recomputes beans
                    // and then selects them in showCheckOrderUpdateBean.
                    isGather = true;
                    Bundle b = data.getExtras();
                    mPresenter.initData(b);
                    mPresenter.showOrderInfo();
                    mPresenter.checkCouponConsume();
                }
            } else if (requestCode == 6) {
                // The local payType holds the type returned by the picker, defaulting to 10. The
                // payType field keeps the on-screen selection.
                int payType = data.getIntExtra("type", 10);
                String memo = etOrderConfirmMem.getText().toString().trim();
                mPresenter.payOrderWithOtherType(this, payType, contactId, memo, imgBeanStatus);
            } else if (requestCode == 7) {
                mPresenter.updateMyCardBalanceAndCredit(user);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A contact delivered in the new intent replaces the current one and triggers a cart
            // recheck for it. Without one, the empty-contact panel is shown and the address tip
            // hidden.
            ContactAddress address = (ContactAddress) intent.getSerializableExtra("ContactAddress");
            mAddress = address;
            if (address != null) {
                llOrderConfirmAddress.setVisibility(View.VISIBLE);
                llOrderConfirmContact.setVisibility(View.GONE);
                showContactInfo(address);
                contactId = address.getContactInfoId();
                mPresenter.checkOrderCommodityWithBucket(this, contactId);
            } else {
                llOrderConfirmAddress.setVisibility(View.GONE);
                llOrderConfirmContact.setVisibility(View.VISIBLE);
                tvOrderConfirmAddressTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG,"----onResume");
        // The presenter is told about every resume, including the return from an external payment
        // app.
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG,"----onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG,"----onStop");
        // The pay button is re-enabled on every stop, and the presenter's running task is
        // cancelled.
        btnOrderConfirmPay.setClickable(true);
        btnOrderConfirmPay.setBackgroundResource(R.drawable.btn_buy_commodity);
        mPresenter.cancelTask();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.e(TAG, "微信发起支付");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only WeChat pay responses are handled. errCode 0 is success, -1 a general error and -2 a
        // user cancel; the other codes are ignored. Each handled branch first marks the response
        // as received in the presenter.
        if ((baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX)) {
            if (baseResp.errCode == 0) {
                // 支付成功.
                mPresenter.setHasResp();
                showCustomLoadingDialog("获取订单信息");
                mPresenter.payOrder(this);
                LogUtil.e(TAG, "微信支付---成功");
            } else if (baseResp.errCode == -1) {
                mPresenter.setHasResp();
                showShortToast("系统错误，订单未完成支付");
                LogUtil.e(TAG, "微信支付---系统错误，失败");
                cancelOrder();
            } else if (baseResp.errCode == -2) {
                mPresenter.setHasResp();
                LogUtil.e(TAG, "微信支付---失败");
                showShortToast("订单未完成支付");
                cancelOrder();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by the base activity. The ButterKnife bindings above all refer to ids in
        // it.
        return R.layout.mall_activity_order_confirm;
    }
}
