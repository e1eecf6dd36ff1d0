/*
 * Binds Commodity items to two-column mall cards. Each card shows a logo with an optional
 * promotion mask, the title, stock, sales count and a price or price range. It also shows a
 * promotion or new-item badge and how much bean credit can offset the price. Card and image sizes
 * are computed once in the three-argument constructor from the screen width. That constructor is
 * also the only one that sets the context and the two-decimal formatter convert depends on. Money
 * and bean values arrive in hundredths and are divided by 100 before formatting.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.adapter.BaseCompatAdapter;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.mall.bean.Commodity;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品列表的adapter
 */
public class CommodityListAdapter extends BaseCompatAdapter<Commodity, BaseViewHolder> {
    private Context context;
    /**
     * Card width in px: half the screen after four 4 dp gaps. A 1080 px screen at density 3 gives
     * (1080 - 48) / 2 = 516.
     */
    private int itemWidth = 0;
    /**
     * Square size requested in the resize query for thumbnails. It is a third of the MeasureUtils
     * width after three 3 dp gaps.
     */
    private int imageWidth = 0;
    private DecimalFormat df;

    public CommodityListAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CommodityListAdapter(int layoutResId, List<Commodity> data, Context con) {
        super(layoutResId, data);
        context = con;
        df = new DecimalFormat("0.00");
        itemWidth = (QMUIDisplayHelper.getScreenWidth(context) - (QMUIDisplayHelper.dp2px(context, 4) * 4)) / 2;
        imageWidth = (MeasureUtils.getWidth(context) - ScreenUtil.dip2px(context, 3.0F) * 3) / 3;

    }

    @Override
    protected void convert(BaseViewHolder helper, Commodity item) {

        String logo;
        // Logo URLs that contain the checked host marker and no "@" get a square resize-and-rotate
        // query sized to imageWidth. URLs that already contain "@", and all other URLs, are used
        // unchanged.
        if (item.getCommodityLogo().contains("blackbirdsport")) {
            if (item.getCommodityLogo().contains("@")) {
                logo = item.getCommodityLogo();
            } else {
                logo = item.getCommodityLogo() + "?x-oss-process=image/resize,w_" + imageWidth + ",h_" + imageWidth + "/rotate,0";
            }
        } else {
            logo = item.getCommodityLogo();
        }
        ImageView item_credit_mall_logo = helper.getView(R.id.item_credit_mall_logo);
        ImageView item_credit_mall_mask = helper.getView(R.id.item_credit_mall_mask);
        FrameLayout.LayoutParams item_credit_mall_logo_params = (FrameLayout.LayoutParams) item_credit_mall_logo.getLayoutParams();
        // The mask overlay covers the whole card square. It is hidden when the item has no mask
        // URL, so a recycled card does not keep an old mask.
        if (!StringUtil.isEmpty(item.getPromotionLogoMask())) {
            FrameLayout.LayoutParams item_credit_mall_mask_params = (FrameLayout.LayoutParams) item_credit_mall_mask.getLayoutParams();
            item_credit_mall_mask_params.width = itemWidth;
            item_credit_mall_mask_params.height = itemWidth;
            item_credit_mall_mask.setLayoutParams(item_credit_mall_mask_params);
            GlideUtil.loadImageViewDefaultAnim(context, item.getPromotionLogoMask(), item_credit_mall_mask);
            item_credit_mall_mask.setVisibility(View.VISIBLE);
        } else {
            item_credit_mall_mask.setVisibility(View.GONE);
        }
        // The logo takes 7/9 of the card, with a 1/9 margin on each side, so logo and margins
        // together span the card. For example, a 516 px card gives a 401 px logo with 57 px
        // margins after integer division.
        item_credit_mall_logo_params.width = itemWidth * 7 / 9;
        item_credit_mall_logo_params.height = itemWidth * 7 / 9;
        item_credit_mall_logo_params.leftMargin = itemWidth / 9;
        item_credit_mall_logo_params.rightMargin = itemWidth / 9;
        item_credit_mall_logo_params.bottomMargin = itemWidth / 9;
        item_credit_mall_logo_params.topMargin = itemWidth / 9;

        item_credit_mall_logo.setLayoutParams(item_credit_mall_logo_params);

        GlideUtil.loadImageViewDefaultAnim(context, logo, item_credit_mall_logo);
        helper.setText(R.id.item_credit_mall_name, item.getCommodityTitle());
        helper.setText(R.id.item_credit_mall_stock, "库存 ：" + item.getShelfAmount());
        helper.setText(R.id.item_credit_mall_saletotal_textview, "已售：" + item.getSaleTotal());


        // Shows a single price when min and max match, otherwise a range. For example, 1990 and
        // 2990 fen show "¥19.90 ～ ¥29.90".
        if (item.getNewMaxListPriceFen() == item.getNewMinListPriceFen()) {
            helper.setText(R.id.item_credit_mall_current_price, "¥" + df.format(item.getNewMaxListPriceFen() / 100.0));

        } else {
            helper.setText(R.id.item_credit_mall_current_price, "¥" + df.format(item.getNewMinListPriceFen() / 100.0) + " ～ ¥" + df.format(item.getNewMaxListPriceFen() / 100.0));
        }

        // Badge precedence: a promotion mini logo image wins, then a promotion mini title text.
        // Only when neither exists can the new-item badge appear, and only for items shelved less
        // than a week ago.
        if (!StringUtil.isEmpty(item.getPromotionMiniLogo())) {
            helper.getView(R.id.commodity_new).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_mall_commodity_promotion).setVisibility(View.GONE);

            GlideUtil.loadImageViewDefaultOption(context, item.getPromotionMiniLogo(), helper.getView(R.id.commodity_new));
        } else {
            if (!StringUtil.isEmpty(item.getPromotionMiniTitle())) {
                helper.getView(R.id.commodity_new).setVisibility(View.GONE);
                helper.getView(R.id.tv_mall_commodity_promotion).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_mall_commodity_promotion, item.getPromotionMiniTitle());
            } else {
                helper.getView(R.id.tv_mall_commodity_promotion).setVisibility(View.GONE);

                if (!StringUtil.isEmpty(item.getShelfTime())) {
                    // One week in milliseconds, 604,800,000, which still fits the int arithmetic
                    // on the right before it is widened to long.
                    long week = 1000 * 3600 * 24 * 7;
                    long startTime = DateUtils.string2Milliseconds(item.getShelfTime());
                    // The badge stays visible while the shelf time plus one week is still in the
                    // future.
                    if (startTime + week - System.currentTimeMillis() > 0) {
                        helper.getView(R.id.commodity_new).setVisibility(View.VISIBLE);
                    } else {
                        helper.getView(R.id.commodity_new).setVisibility(View.GONE);
                    }
                } else {
                    helper.getView(R.id.commodity_new).setVisibility(View.GONE);
                }
            }
        }

        // When min and max are both zero there is no bean offset, and the text is blanked. When
        // they are equal and nonzero, one amount is shown, e.g. 500 shows "5.00元". When they
        // differ, a range is shown.
        if (item.getNewMinNeedBeans() == item.getNewMaxNeedBeans()) {
            if (item.getNewMinNeedBeans() == 0) {
                helper.setText(R.id.item_credit_mall_bean_price, "");

            } else {
                helper.setText(R.id.item_credit_mall_bean_price, "黑豆最多可抵扣：" + df.format(item.getNewMinNeedBeans() / 100.0) + "元");
            }
        } else {
            helper.setText(R.id.item_credit_mall_bean_price, "黑豆最多可抵扣：" + df.format(item.getNewMinNeedBeans() / 100.0) + "元" + " ～ " + df.format(item.getNewMaxNeedBeans() / 100.0) + "元");
        }


    }
}
