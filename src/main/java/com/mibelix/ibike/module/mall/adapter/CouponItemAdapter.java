/*
 * Feeds a ListView with coupon rows from an in-memory list of CouponConsumes that callers fill
 * with clear and addItem and shorten with remove. getView inflates a row once, caches its child
 * views in a ViewHolder stored as the view's tag, and rebinds that holder each time the row is
 * reused. Each row shows the release-to-expiry date range, the value in whole units, a type label,
 * the limit text, and a code line for type 30 only. The background is chosen first by the list
 * type given to the constructor, then by expiry, then by coupon type. clear and addItem do not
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

public class CouponItemAdapter extends BaseAdapter {

    /**
     * One formatter shared by every row; it formats both ends of the date range as year-month-day
     * in the device locale.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private Context context = null;
    private LayoutInflater mInflater;
    private boolean isBusy = false;
    /**
     * Only addItem puts entries here, and it skips null, so every stored entry is non-null.
     */
    private List<CouponConsumes> mAppList = new ArrayList<>();
    /**
     * Fixed at construction. Values 1 and 2 force the grey background on every row; any other
     * value lets expiry and coupon type decide.
     */
    private int type = -1;

    public CouponItemAdapter(Context ctx, int type) {
        context = ctx;
        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.type = type;
    }

    public void setFlagBusy(boolean flag) {
        this.isBusy = flag;
    }

    public void clear() {
        if (mAppList != null) {
            mAppList.clear();
        }
    }

    public void addItem(CouponConsumes app) {
        if (app != null) {
            mAppList.add(app);
        }
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the stored CouponConsumes. The position must be below getCount, or the list
        // throws IndexOutOfBoundsException.
        return mAppList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // A null convertView means there is no row to reuse, so one is inflated and its views are
        // looked up once. Otherwise the holder saved in the tag replaces the fresh one made above.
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
            holder.code = (TextView) convertView.findViewById(R.id.coupon_code);
            holder.llCouponItem = (LinearLayout) convertView.findViewById(R.id.ll_coupon_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponConsumes coupon = mAppList.get(position);
        if (coupon != null) {
            String releaseTimeStr = coupon.getReleaseTime();
            String expireTimeStr = coupon.getExpireTime();
            // A missing or empty time stays at 0 ms. For the expiry, this also makes the row count
            // as expired further down, because 0 is earlier than the current time.
            long timeReleaseTime = 0;
            long timeExpireTime = 0;

            if (!StringUtil.isEmpty(releaseTimeStr)) {
                timeReleaseTime = DateUtils.string2Milliseconds(releaseTimeStr);
            }

            if (!StringUtil.isEmpty(expireTimeStr)) {
                timeExpireTime = DateUtils.string2Milliseconds(expireTimeStr);
            }

            // Both ends go through the same formatter and are joined by a single hyphen, giving
            // text shaped like yyyy-MM-dd-yyyy-MM-dd.
            String strRange = DateUtils.milliseconds2String(timeReleaseTime, simpleDateFormat) +
                    "-" + DateUtils.milliseconds2String(timeExpireTime, simpleDateFormat);

            holder.date.setText(strRange);

            // Without coupon details, the title, value, type and description views are not set and
            // keep the text from the item this reused view last showed.
            if (coupon.getCoupon() != null) {
                holder.title.setText(coupon.getCoupon().getTitle());

                // The fen amount is divided by 100 and truncated to an int, so 1999 fen shows as
                // "19" and 50 fen as "0".
                String couponValue = "" + (int) (coupon.getCoupon().getCouponValueFen() / 100.0);
                holder.value.setText(couponValue);

                // Only codes 10, 20, 30 and 40 set a label. Any other code clears the type text.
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
            // The code line is shown only for type 30 and hidden in every other case, including
            // missing details, so a reused row never keeps a code line from its previous item.
            if (coupon.getCoupon() != null && coupon.getCoupon().getCouponType() == 30) {
                holder.code.setText("服务码： " + coupon.getCouponCode());
                holder.code.setVisibility(View.VISIBLE);
            } else {
                holder.code.setVisibility(View.GONE);
            }

            // list types 1 and 2 always use the grey background
            if (type == 1 || type == 2) {
                holder.llCouponItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_vector_coupon_grey));
            } else {
                // Expiry is checked before type, so an expired coupon is grey whatever its type.
                // Missing details and unknown type codes fall back to the type-10 background.
                if (timeExpireTime < currentTime) {
                    holder.llCouponItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_vector_coupon_grey));
                } else if (coupon.getCoupon() == null || coupon.getCoupon().getCouponType() == 10) {
                    holder.llCouponItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_vector_mall_coupon_10));
                } else if (coupon.getCoupon().getCouponType() == 20) {
                    holder.llCouponItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_vector_mall_coupon_20));
                } else if (coupon.getCoupon().getCouponType() == 30) {
                    holder.llCouponItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_vector_mall_coupon_30));
                } else if (coupon.getCoupon().getCouponType() == 40) {
                    holder.llCouponItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_vector_mall_coupon_40));
                } else {
                    holder.llCouponItem.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_vector_mall_coupon_10));
                }
            }
        }

        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView date;
        TextView desc;
        TextView type;
        TextView code;
        TextView value;
        LinearLayout llCouponItem;
    }

    /**
     * Removes by index and refreshes the list at once; the index must be within the list.
     */
    public void remove( int location){
        mAppList.remove(location);
        notifyDataSetChanged();
    }
}
