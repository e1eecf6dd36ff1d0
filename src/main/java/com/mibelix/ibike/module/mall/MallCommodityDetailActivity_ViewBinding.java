/*
 * Connects MallCommodityDetailActivity's view fields to the views of its layout and wires its
 * clickable views to the activity's single onViewClicked handler. The binding constructor looks up
 * each view by id under a source view, checks it against the field's type and stores it on the
 * target. For clickable views it also installs a debouncing listener and keeps the view in a
 * private field. unbind reverses all of this: it clears every target field, removes each listener
 * it installed and forgets the target, so a second call fails.
 */
package com.mibelix.ibike.module.mall;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mibelix.ibike.R;
import com.mibelix.ibike.view.customview.BadgeButton;
import com.mibelix.ibike.view.customview.BottomBarView;

/**
 * Implements Unbinder so the owner can release every binding through one call.
 */
public class MallCommodityDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; unbind treats null here as proof of an earlier call.
   */
  private MallCommodityDetailActivity target;

  /**
   * Clickable views are kept apart from the target's typed fields so unbind can still remove their
   * listeners after those fields are set to null; there are fourteen, one for each listener
   * installed in the constructor.
   */
  private View imgBtnBackView;
  private View imgBtnShareView;
  private View rlCommodityTermsView;
  private View rlCommodityAttributeView;
  private View imgCommodityGoTopView;
  private View btnMallServiceView;
  private View rlOrderBucketNumView;
  private View btnOrderBucketNumTextView;
  private View btnCommodityAddCarView;
  private View imgBtnVideoView;
  private View imgBtnPictureView;
  private View rlCommodityCouponView;
  private View btnCommodityBuyNowView;
  private View buyerShowLayoutView;

  /**
   * Activity form: it searches the whole window through its decor view, so the activity's content
   * must already be set when this runs.
   */
  public MallCommodityDetailActivity_ViewBinding(MallCommodityDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id; each required lookup throws if its view is missing,
   * so a layout lacking any of these ids fails here at bind time rather than later on first use.
   */
  public MallCommodityDetailActivity_ViewBinding(final MallCommodityDetailActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view, holding the untyped lookup so the same view can be both cast
    // into the target field and kept for unbind.
    View view;
    // Looked up with no type check and no listener, and assigned as a plain View.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // The description names both the field and the method, so an error for a missing view says
    // which binding needed it.
    view = Utils.findRequiredView(source, R.id.img_btn_back, "field 'imgBtnBack' and method 'onViewClicked'");
    // castView fails with that description if the view is not an ImageButton, rather than leaving
    // a bare ClassCastException for later.
    target.imgBtnBack = Utils.castView(view, R.id.img_btn_back, "field 'imgBtnBack'", ImageButton.class);
    imgBtnBackView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks on any debounced
    // view until the main thread has moved on, so a fast double tap on back calls onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same onViewClicked, which must tell views apart by id;
        // the anonymous class captures the final target parameter, keeping the activity reachable
        // until unbind removes the listener.
        target.onViewClicked(v);
      }
    });
    // Same pattern as the back button: required lookup, type check, remembered view and a
    // debounced forward.
    view = Utils.findRequiredView(source, R.id.img_btn_share, "field 'imgBtnShare' and method 'onViewClicked'");
    target.imgBtnShare = Utils.castView(view, R.id.img_btn_share, "field 'imgBtnShare'", ImageButton.class);
    imgBtnShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views use findRequiredViewAsType, which does the lookup and the type check in
    // one call and keeps no extra reference.
    target.svCommodityDetail = Utils.findRequiredViewAsType(source, R.id.sv_commodity_detail, "field 'svCommodityDetail'", ScrollView.class);
    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vpBanner'", ViewPager.class);
    target.tvCommodityName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_name, "field 'tvCommodityName'", TextView.class);
    target.tvCommodityCurrentPrice = Utils.findRequiredViewAsType(source, R.id.tv_commodity_current_price, "field 'tvCommodityCurrentPrice'", TextView.class);
    target.tvCommodityBeanPrice = Utils.findRequiredViewAsType(source, R.id.tv_commodity_bean_price, "field 'tvCommodityBeanPrice'", TextView.class);
    // The whole RelativeLayout row is clickable, so onViewClicked receives the row itself as the
    // view.
    view = Utils.findRequiredView(source, R.id.rl_commodity_terms, "field 'rlCommodityTerms' and method 'onViewClicked'");
    target.rlCommodityTerms = Utils.castView(view, R.id.rl_commodity_terms, "field 'rlCommodityTerms'", RelativeLayout.class);
    rlCommodityTermsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCommodityTermOne = Utils.findRequiredViewAsType(source, R.id.tv_Commodity_term_one, "field 'tvCommodityTermOne'", TextView.class);
    target.tvCommodityTermTwo = Utils.findRequiredViewAsType(source, R.id.tv_Commodity_term_two, "field 'tvCommodityTermTwo'", TextView.class);
    target.tvCommodityTermThree = Utils.findRequiredViewAsType(source, R.id.tv_Commodity_term_three, "field 'tvCommodityTermThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_commodity_attribute, "field 'rlCommodityAttribute' and method 'onViewClicked'");
    target.rlCommodityAttribute = Utils.castView(view, R.id.rl_commodity_attribute, "field 'rlCommodityAttribute'", RelativeLayout.class);
    rlCommodityAttributeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCommodityAttributeName = Utils.findRequiredViewAsType(source, R.id.tv_commodity_attribute_name, "field 'tvCommodityAttributeName'", TextView.class);
    // The field name differs from its id, and an error would report the field name given in the
    // description.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wv_commodity_detail_description, "field 'webView'", WebView.class);
    target.tvCommodityLink = Utils.findRequiredViewAsType(source, R.id.tv_commodity_link, "field 'tvCommodityLink'", TextView.class);
    // The go-top image is clickable; scrolling, if any, is left to onViewClicked.
    view = Utils.findRequiredView(source, R.id.img_commodity_go_top, "field 'imgCommodityGoTop' and method 'onViewClicked'");
    target.imgCommodityGoTop = Utils.castView(view, R.id.img_commodity_go_top, "field 'imgCommodityGoTop'", ImageView.class);
    imgCommodityGoTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCommodityDetailBottom = Utils.findRequiredViewAsType(source, R.id.ll_commodity_detail_bottom, "field 'llCommodityDetailBottom'", LinearLayout.class);
    // Cast to BadgeButton, so the layout element must be that class or a subclass or binding
    // fails.
    view = Utils.findRequiredView(source, R.id.btn_mall_service, "field 'btnMallService' and method 'onViewClicked'");
    target.btnMallService = Utils.castView(view, R.id.btn_mall_service, "field 'btnMallService'", BadgeButton.class);
    btnMallServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The private holder follows the id's name while the target field is called
    // rlOrderBucketNumber; both point to the same view object.
    view = Utils.findRequiredView(source, R.id.rl_order_bucket_num, "field 'rlOrderBucketNumber' and method 'onViewClicked'");
    target.rlOrderBucketNumber = Utils.castView(view, R.id.rl_order_bucket_num, "field 'rlOrderBucketNumber'", RelativeLayout.class);
    rlOrderBucketNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A second clickable view close to the row above, also forwarded to onViewClicked, so a tap on
    // either reaches the same handler with a different view.
    view = Utils.findRequiredView(source, R.id.btn_order_bucket_num_text, "field 'btnOrderBucketNumber' and method 'onViewClicked'");
    target.btnOrderBucketNumber = Utils.castView(view, R.id.btn_order_bucket_num_text, "field 'btnOrderBucketNumber'", BadgeButton.class);
    btnOrderBucketNumTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only and bound as BottomBarView, so no click on it is handled here.
    target.barCommodityBucketNumber = Utils.findRequiredViewAsType(source, R.id.bar_commodity_bucket_number, "field 'barCommodityBucketNumber'", BottomBarView.class);
    view = Utils.findRequiredView(source, R.id.btn_commodity_add_car, "field 'btnCommodityAddCar' and method 'onViewClicked'");
    target.btnCommodityAddCar = Utils.castView(view, R.id.btn_commodity_add_car, "field 'btnCommodityAddCar'", Button.class);
    btnCommodityAddCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'llBanner'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_btn_video, "field 'imgBtnVideo' and method 'onViewClicked'");
    target.imgBtnVideo = Utils.castView(view, R.id.img_btn_video, "field 'imgBtnVideo'", ImageButton.class);
    imgBtnVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_picture, "field 'imgBtnPicture' and method 'onViewClicked'");
    target.imgBtnPicture = Utils.castView(view, R.id.img_btn_picture, "field 'imgBtnPicture'", ImageButton.class);
    imgBtnPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSpecialTip = Utils.findRequiredViewAsType(source, R.id.tv_special_tip, "field 'tvSpecialTip'", TextView.class);
    target.tvCommodityCouponValue = Utils.findRequiredViewAsType(source, R.id.tv_commodity_coupon_value, "field 'tvCommodityCouponValue'", TextView.class);
    // The coupon row works like the other rows: its click is handled in onViewClicked, not here.
    view = Utils.findRequiredView(source, R.id.rl_commodity_coupon, "field 'rlCommodityCoupon' and method 'onViewClicked'");
    target.rlCommodityCoupon = Utils.castView(view, R.id.rl_commodity_coupon, "field 'rlCommodityCoupon'", RelativeLayout.class);
    rlCommodityCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llCommodityContent = Utils.findRequiredViewAsType(source, R.id.ll_commodity__content, "field 'llCommodityContent'", LinearLayout.class);
    target.llCommodityRecommend = Utils.findRequiredViewAsType(source, R.id.ll_commodity_recommend, "field 'llCommodityRecommend'", LinearLayout.class);
    target.rvCommodityRecommend = Utils.findRequiredViewAsType(source, R.id.rv_commodity_recommend, "field 'rvCommodityRecommend'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_commodity_buy_now, "field 'btnCommodityBuyNow' and method 'onViewClicked'");
    target.btnCommodityBuyNow = Utils.castView(view, R.id.btn_commodity_buy_now, "field 'btnCommodityBuyNow'", Button.class);
    btnCommodityBuyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.shareMoneyImg = Utils.findRequiredViewAsType(source, R.id.id_img_btn_share_money, "field 'shareMoneyImg'", ImageView.class);
    target.oldPrice = Utils.findRequiredViewAsType(source, R.id.tv_commodity_old_price, "field 'oldPrice'", TextView.class);
    target.tv_commodity_current_price_up = Utils.findRequiredViewAsType(source, R.id.tv_commodity_current_price_up, "field 'tv_commodity_current_price_up'", TextView.class);
    target.buyerShowGv = Utils.findRequiredViewAsType(source, R.id.id_buyershow_gv, "field 'buyerShowGv'", GridView.class);
    // A LinearLayout container made clickable; the grid buyerShowGv bound just above it gets no
    // listener.
    view = Utils.findRequiredView(source, R.id.id_buyershow_layout, "field 'buyerShowLayout' and method 'onViewClicked'");
    target.buyerShowLayout = Utils.castView(view, R.id.id_buyershow_layout, "field 'buyerShowLayout'", LinearLayout.class);
    buyerShowLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tiaofu_layout = Utils.findRequiredViewAsType(source, R.id.id_tiaofu_layout, "field 'tiaofu_layout'", LinearLayout.class);
    target.tiaoFuTitle = Utils.findRequiredViewAsType(source, R.id.id_tiaofu_title, "field 'tiaoFuTitle'", TextView.class);
    target.tiaoFuDesc = Utils.findRequiredViewAsType(source, R.id.id_tiaofu_desc, "field 'tiaoFuDesc'", TextView.class);
  }

  /**
   * Meant to be called once, when the views are no longer needed; the first call clears everything
   * and a second throws.
   */
  @Override
  public void unbind() {
    // Local copy so the field can be cleared first while the fields below are still reached
    // through it.
    MallCommodityDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so the binding reads as unbound as soon as the check has passed.
    this.target = null;

    // Dropping every view reference from the activity releases the views, and any later use of
    // these fields in the activity shows up as a NullPointerException.
    target.fakeStatusBar = null;
    target.imgBtnBack = null;
    target.imgBtnShare = null;
    target.svCommodityDetail = null;
    target.vpBanner = null;
    target.tvCommodityName = null;
    target.tvCommodityCurrentPrice = null;
    target.tvCommodityBeanPrice = null;
    target.rlCommodityTerms = null;
    target.tvCommodityTermOne = null;
    target.tvCommodityTermTwo = null;
    target.tvCommodityTermThree = null;
    target.rlCommodityAttribute = null;
    target.tvCommodityAttributeName = null;
    target.webView = null;
    target.tvCommodityLink = null;
    target.imgCommodityGoTop = null;
    target.llCommodityDetailBottom = null;
    target.btnMallService = null;
    target.rlOrderBucketNumber = null;
    target.btnOrderBucketNumber = null;
    target.barCommodityBucketNumber = null;
    target.btnCommodityAddCar = null;
    target.llBanner = null;
    target.imgBtnVideo = null;
    target.imgBtnPicture = null;
    target.tvSpecialTip = null;
    target.tvCommodityCouponValue = null;
    target.rlCommodityCoupon = null;
    target.llCommodityContent = null;
    target.llCommodityRecommend = null;
    target.rvCommodityRecommend = null;
    target.btnCommodityBuyNow = null;
    target.shareMoneyImg = null;
    target.oldPrice = null;
    target.tv_commodity_current_price_up = null;
    target.buyerShowGv = null;
    target.buyerShowLayout = null;
    target.tiaofu_layout = null;
    target.tiaoFuTitle = null;
    target.tiaoFuDesc = null;

    // Listeners are removed through the kept views because the target fields are already null;
    // removing them breaks the link each listener held from its view back to the activity.
    imgBtnBackView.setOnClickListener(null);
    imgBtnBackView = null;
    imgBtnShareView.setOnClickListener(null);
    imgBtnShareView = null;
    rlCommodityTermsView.setOnClickListener(null);
    rlCommodityTermsView = null;
    rlCommodityAttributeView.setOnClickListener(null);
    rlCommodityAttributeView = null;
    imgCommodityGoTopView.setOnClickListener(null);
    imgCommodityGoTopView = null;
    btnMallServiceView.setOnClickListener(null);
    btnMallServiceView = null;
    rlOrderBucketNumView.setOnClickListener(null);
    rlOrderBucketNumView = null;
    btnOrderBucketNumTextView.setOnClickListener(null);
    btnOrderBucketNumTextView = null;
    btnCommodityAddCarView.setOnClickListener(null);
    btnCommodityAddCarView = null;
    imgBtnVideoView.setOnClickListener(null);
    imgBtnVideoView = null;
    imgBtnPictureView.setOnClickListener(null);
    imgBtnPictureView = null;
    rlCommodityCouponView.setOnClickListener(null);
    rlCommodityCouponView = null;
    btnCommodityBuyNowView.setOnClickListener(null);
    btnCommodityBuyNowView = null;
    buyerShowLayoutView.setOnClickListener(null);
    buyerShowLayoutView = null;
  }
}
