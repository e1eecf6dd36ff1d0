/*
 * Feeds a ListView with coupons offered for selection, from an in-memory list that callers fill
 * with clear and addItem and shorten with remove. getView builds or reuses a row through a
 * ViewHolder kept in the view's tag, then fills in the date range, the whole-unit value, the type
 * label and the limit text. The background is set in two passes. The first pass picks grey for
 * expired coupons, or else a colour by coupon type. The second pass overrides that choice from
 * isCanUse, so usability rather than expiry decides the final look. clear and addItem do not
 * refresh the view, so callers call notifyDataSetChanged after filling the list.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.mall.bean.CouponConsumes;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CouponSelectAdapter extends BaseAdapter {

    private Context context = null;
    private LayoutInflater mInflater;
    private boolean isBusy = false;
    /**
     * One formatter shared by every row, used for both ends of the date range in the device
     * locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    /**
     * Filled only through addItem, which skips null, so every stored entry is non-null.
     */
    private List<CouponConsumes> mAppList = new ArrayList<>();

    public CouponSelectAdapter(Context ctx) {
        context = ctx;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFlagBusy(boolean flag) {
        this.isBusy = flag;
    }

    public void clear() {
        if (mAppList != null)
            mAppList.clear();
    }

    public void addItem(CouponConsumes app) {
        if (app != null)
            mAppList.add(app);
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        // The position must be below getCount, or the list throws IndexOutOfBoundsException.
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A row is inflated and its views are looked up only when there is nothing to reuse; a
        // recycled row brings its holder back through the tag.
        if (convertView == null) {
            mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.conpou_item_layout, null);
            holder.title = (TextView) convertView
                    .findViewById(R.id.conpou_title);
            holder.date = (TextView) convertView
                    .findViewById(R.id.conpou_date);
            holder.desc = (TextView) convertView
                    .findViewById(R.id.conpou_desc);
            holder.value = (TextView) convertView.findViewById(R.id.conpou_value_text);
            holder.type = (TextView) convertView
                    .findViewById(R.id.conpou_type);
            holder.llCouponItem = (LinearLayout) convertView.findViewById(R.id.ll_coupon_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponConsumes coupon = mAppList.get(position);
        if (coupon != null) {
            String releaseTimeStr = coupon.getReleaseTime();
            String expireTimeStr = coupon.getExpireTime();
            // An empty or missing time stays at 0 ms, which also makes the first background pass
            // treat the coupon as expired.
            long timeReleaseTime = 0;
            long timeExpireTime = 0;

            if (!StringUtil.isEmpty(releaseTimeStr)) {
                timeReleaseTime = DateUtils.string2Milliseconds(releaseTimeStr);
            }

            if (!StringUtil.isEmpty(expireTimeStr)) {
                timeExpireTime = DateUtils.string2Milliseconds(expireTimeStr);
            }

            // Both dates use the same formatter and are joined by one hyphen.
            String strRange = DateUtils.milliseconds2String(timeReleaseTime, simpleDateFormat) +
                    "-" + DateUtils.milliseconds2String(timeExpireTime, simpleDateFormat);

            holder.date.setText(strRange);
            // Without coupon details, the text views keep whatever the reused row showed before.
            if (coupon.getCoupon() != null) {
                holder.title.setText(coupon.getCoupon().getTitle());

                // The value is truncated to whole units: 2550 fen becomes 25.5 and shows as "25".
                String couponValue = "" + (int) (coupon.getCoupon().getCouponValueFen() / 100.0);
                holder.value.setText(couponValue);

                // Codes other than 10, 20, 30 and 40 clear the label.
                if (coupon.getCoupon().getCouponType() == 10) {
                    holder.type.setText("现金券");
                } else if (coupon.getCoupon().getCouponType() == 20) {
                    holder.type.setText("满减券");
                } else if (coupon.getCoupon().getCouponType() == 30) {
                    holder.type.setText("服务券");
                } else if (coupon.getCoupon().getCouponType() == 40) {
                    holder.type.setText("拼团券");
                } else {
                    holder.type.setText("");
                }

                holder.desc.setText(coupon.getCoupon().getLimitDesc());
            }

            long currentTime = DateUtils.getCurTimeMills();
            // First pass. Expiry wins over type here, but the isCanUse pass below can still
            // replace this choice.
            if (timeExpireTime < currentTime) {
                holder.llCouponItem.setBackgroundResource(R.drawable.icon_vector_coupon_grey);
            } else if (coupon.getCoupon() == null) {
                // No coupon details, so there is no type colour to apply.
            } else if (coupon.getCoupon().getCouponType() == 10) {
                holder.llCouponItem.setBackgroundResource(R.drawable.icon_vector_mall_coupon_10);
            } else if (coupon.getCoupon().getCouponType() == 20) {
                holder.llCouponItem.setBackgroundResource(R.drawable.icon_vector_mall_coupon_20);
            } else if (coupon.getCoupon().getCouponType() == 30) {
                holder.llCouponItem.setBackgroundResource(R.drawable.icon_vector_mall_coupon_30);
            } else if (coupon.getCoupon().getCouponType() == 40) {
                holder.llCouponItem.setBackgroundResource(R.drawable.icon_vector_mall_coupon_40);
            }


            // Second pass. For example, an expired type-20 coupon that is usable ends up with the
            // type-20 background, and an unexpired type-10 coupon that is not usable ends up grey.
            // A usable coupon with an unknown type code, such as 50, that is not expired gets a
            // background from neither pass and keeps the one already on the reused view.
            if (coupon.isCanUse()) {
                if (coupon.getCoupon() == null) {
                    // No coupon details: the background set above stays.
                } else if (coupon.getCoupon().getCouponType() == 10) {
                    holder.llCouponItem.setBackgroundResource(R.drawable.icon_vector_mall_coupon_10);
                } else if (coupon.getCoupon().getCouponType() == 20) {
                    holder.llCouponItem.setBackgroundResource(R.drawable.icon_vector_mall_coupon_20);
                } else if (coupon.getCoupon().getCouponType() == 30) {
                    holder.llCouponItem.setBackgroundResource(R.drawable.icon_vector_mall_coupon_30);
                } else if (coupon.getCoupon().getCouponType() == 40) {
                    holder.llCouponItem.setBackgroundResource(R.drawable.icon_vector_mall_coupon_40);
                }

            } else {
                holder.llCouponItem.setBackgroundResource(R.drawable.icon_vector_coupon_grey);
            }

        }


        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView date;
        TextView desc;
        TextView type;
        TextView value;
        LinearLayout llCouponItem;
    }

    /**
     * Removes by index and refreshes at once; the index must be within the list.
     */
    public void remove(int location) {
        mAppList.remove(location);
        notifyDataSetChanged();
    }
}
