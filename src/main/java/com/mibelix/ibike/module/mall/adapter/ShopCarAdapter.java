/*
 * Shows the shopping-cart rows as a swipeable RecyclerView list and gathers the checked rows for
 * checkout or deletion. Each bind marks a row unavailable when it has no stock or is off sale,
 * shows its price and how much black beans can offset, and wires every button to the hosting
 * Context, which must implement IonSlidingViewClickListener. Only one row's swipe menu is tracked
 * at a time in mMenu, so touching another row or tapping content closes it first. Refreshes
 * started by check changes and select-all are posted through the supplied Handler, not run during
 * the current call.
 */
package com.mibelix.ibike.module.mall.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.mall.bean.MallOrder;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.SlidingButtonView;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Each row registers this adapter as its SlidingButtonView listener, so open and touch events from
 * every row arrive here.
 */
public class ShopCarAdapter extends RecyclerView.Adapter<ShopCarAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {

    private Context mContext;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    /**
     * Rows in display order; callbacks pass positions that index straight into this list.
     */
    private List<MallOrder> mDatas = new ArrayList();
    /**
     * The row whose slide menu is currently open, or null when none is.
     */
    private SlidingButtonView mMenu = null;
    /**
     * Used to defer notifyDataSetChanged and select-all updates to a later message.
     */
    private Handler handler;

    public ShopCarAdapter(Context context, Handler h) {
        mContext = context;
        // The Context is cast to the callback interface, so creating the adapter from a Context
        // that does not implement it throws ClassCastException.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;
        handler = h;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public long getBucketId(int id) {
        return mDatas.get(id).getOrderBucketId();
    }

    /**
     * Linear scan that returns the first row with the matching bucket id, or -1 if none matches.
     */
    public int getPositionOfBucketId(long id) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getOrderBucketId() == id) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        boolean canSelect = true;
        boolean showCreditCostInfo = false;
        String creditCostInfo = "";
        // The content part is set to the full screen width on every bind, whatever width the row
        // itself has.
        holder.layoutContent.getLayoutParams().width = ScreenUtil.getScreenWidth(mContext);
        final MallOrder orderItem = mDatas.get(position);
        // A null entry returns early, leaving the recycled holder showing whatever it last
        // displayed.
        if (null == orderItem)
            return;
        // Off sale (status below zero) or no commodity stock shows the "lost" badge; otherwise the
        // selected item's stock is checked next, and a row is selectable only if every check
        // passes.
        if (orderItem.getCommodityDetail().getStatus() < 0 || orderItem.getCommodityDetail().getShelfAmount() < 1) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.credit_mall_car_nohave_lose));
            canSelect = false;
        } else {
            if (null != orderItem.getCommodityItem() && orderItem.getCommodityItem().getShelfAmount() < 1) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.credit_mall_car_nohave_commodity));
                canSelect = false;
            } else if (null != orderItem.getCommodityDetail() && orderItem.getCommodityDetail().getShelfAmount() < 1) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.credit_mall_car_nohave_commodity));
                canSelect = false;
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
            }
        }
        holder.title.setText(orderItem.getCommodityDetail().getCommodityTitle());
        if (null != orderItem.getCommodityItem()) {
            if (orderItem.getCommodityItem().getNeedBeans() == 0) {
                showCreditCostInfo = false;
            } else {
                // Bean value is stored in fen and shown in yuan rounded to two places, e.g. 1250
                // becomes 12.5.
                creditCostInfo = "黑豆最多可抵扣：" + PublicUtils.doubleRound(orderItem.getCommodityItem().getNeedBeans() / 100.0, 2) + "元";
                showCreditCostInfo = true;
            }
            // List price is in fen and divided by 100.0 without rounding, e.g. 1999 shows as
            // ¥19.99.
            holder.disPlayPrice.setText("¥" + orderItem.getCommodityItem().getListPriceFen() / 100.0);
            holder.param.setText(orderItem.getCommodityItem().getCommoItemDesc());
            GlideUtil.loadImageViewDefaultOption(mContext, orderItem.getCommodityItem().getCommoItemImage(), holder.logo);
        } else {
            // With no selected item the commodity's own coupon credit and list price are used in
            // the same way.
            if (orderItem.getCommodityDetail().getCouponNeedCredit() == 0) {
                showCreditCostInfo = false;
            } else {
                creditCostInfo = "黑豆最多可抵扣：" + PublicUtils.doubleRound(orderItem.getCommodityDetail().getCouponNeedCredit() / 100.0, 2) + "元";
                showCreditCostInfo = true;
            }
            holder.disPlayPrice.setText("¥" + orderItem.getCommodityDetail().getListPriceFen() / 100.0);
            holder.param.setText("");
            GlideUtil.loadImageViewDefaultOption(mContext, orderItem.getCommodityDetail().getCommodityLogo(), holder.logo);
        }

        if (showCreditCostInfo) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(creditCostInfo);
        } else {
            holder.price.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(orderItem.getErrorStr())) {
            holder.errorView.setText(orderItem.getErrorStr());
            holder.errorView.setVisibility(View.VISIBLE);
        } else {
            holder.errorView.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the row's layout unchanged for rows that cannot be
        // bought.
        if (canSelect) {
            holder.numberLayout.setVisibility(View.VISIBLE);
            holder.countText.setText(orderItem.getOrderItemAmount() + "");
        } else {
            holder.numberLayout.setVisibility(View.INVISIBLE);
        }

        // The old listener is removed before setChecked so that restoring state on a recycled
        // holder does not fire the previous binding's callback and rewrite another row's flag.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(orderItem.isCheckStatus());
        if (position == mDatas.size() - 1) {
            holder.layoutContent.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
        } else {
            holder.layoutContent.setBackgroundResource(com.qmuiteam.qmui.R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
        }
        holder.layoutContent.setOnClickListener(v -> {
            //如果菜单打开，则关闭菜单，否则触发item事件
            if (menuIsOpen()) {
                closeMenu();
            } else {
                // Position is read at click time from the holder rather than the bound position,
                // since inserts and removes shift rows without rebinding them.
                int n = holder.getLayoutPosition();
                mIDeleteBtnClickListener.onItemClick(v, n);
            }
        });
        holder.btn_Delete.setOnClickListener(v -> {
            int n = holder.getLayoutPosition();
            mIDeleteBtnClickListener.onDeleteBtnCilck(v, n);
        });
        holder.tvDelete.setOnClickListener(v -> {
            int n = holder.getLayoutPosition();
            mIDeleteBtnClickListener.onDeleteBtnCilck(v, n);
        });

        holder.subtractButton.setOnClickListener(v -> {
            int n = holder.getLayoutPosition();
            // The current amount is passed as is; the host decides the new quantity and updates
            // the data.
            int amoumt = mDatas.get(n).getOrderItemAmount();
            mIDeleteBtnClickListener.reduceCommodityNum(v, n, amoumt);
        });

        holder.plusButton.setOnClickListener(v -> {
            int n = holder.getLayoutPosition();
            int amoumt = mDatas.get(n).getOrderItemAmount();
            mIDeleteBtnClickListener.addCommodityNum(v, n, amoumt);
        });

        // The new state is written into the row's data first, so later rebinds and the selection
        // getters see it.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int n = holder.getLayoutPosition();
            mDatas.get(n).setCheckStatus(isChecked);
            // Calling notifyDataSetChanged directly while RecyclerView is binding or laying out
            // makes it throw IllegalStateException, so the refresh is posted to run later.
            handler.post(() -> {
                notifyDataSetChanged();
            });
            // The host is told right away, before the posted refresh has run.
            mIDeleteBtnClickListener.updateItemCheck(buttonView, n, isChecked);
        });

        holder.logo.setOnClickListener(v -> {
            int n = holder.getLayoutPosition();
            // The commodity id, not the bucket id, is what goes to the detail callback.
            long bucketId = mDatas.get(n).getCommodityId();
            int status = mDatas.get(n).getCommodityDetail().getStatus();
            mIDeleteBtnClickListener.toCommodityDetail(bucketId, status);
        });

        holder.rlShopBucketInfo.setOnClickListener(v -> {
            int n = holder.getLayoutPosition();
            long bucketId = mDatas.get(n).getCommodityId();
            int status = mDatas.get(n).getCommodityDetail().getStatus();
            mIDeleteBtnClickListener.toCommodityDetail(bucketId, status);
        });

        holder.countText.setOnClickListener(v -> {
            int n = holder.getLayoutPosition();
            int amoumt = mDatas.get(n).getOrderItemAmount();
            mIDeleteBtnClickListener.setCommodityNum(v, n, amoumt);
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root must be a SlidingButtonView, because the holder casts itemView to
        // it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_shopping_car_delete_item, parent, false);
        return new MyViewHolder(view);
    }


    //添加数据
    public void addData(MallOrder orderBucket) {
        // Nulls are skipped and no notify is sent, so callers refresh once after adding a batch.
        if (orderBucket != null) {
            mDatas.add(orderBucket);
        }
    }

    public void clearData() {
        // Does not notify; the caller refreshes the list.
        mDatas.clear();
    }

    public void addDataAndUpdate(MallOrder orderBucket) {
        if (orderBucket != null) {
            mDatas.add(orderBucket);
            notifyDataSetChanged();
        }
    }

    //添加数据
    public void addData(int position, MallOrder orderBucket) {
        // Unlike the other add methods this one has no null check, and position must be between 0
        // and the current size.
        mDatas.add(position, orderBucket);
        //添加动画
        notifyItemInserted(position);
    }

    //删除数据
    public void removeData(int position) {
        // Only this row's removal is animated; rows after it keep their old bind-time backgrounds
        // until rebound.
        mDatas.remove(position);
        notifyItemRemoved(position);
    }

    public void checkAllUpdate(boolean checked) {
        // Both the flag change and the refresh run later on the Handler, so isCheckAll called
        // right after this still sees the old states.
        handler.post(() -> {
            if (mDatas.size() > 0) {
                for (MallOrder mallOrder : mDatas) {
                    LogUtil.e("ShopAdapter", "orderbucket:" + checked);
                    mallOrder.setCheckStatus(checked);
                }
            }
            notifyDataSetChanged();
        });
    }

    public boolean isCheckAll() {
        // An empty cart counts as all checked and returns true.
        for (MallOrder order : mDatas) {
            if (!order.isCheckStatus()) {
                return false;
            }
        }
        return true;
    }

    public String getPreOrderInfo() {
        // Sums price times amount for rows that are checked and still available, e.g. two rows of
        // 1999 fen with amounts 1 and 2 give 59.97.
        double a = 0;
        for (MallOrder order : mDatas) {
            if (!checkOrderStatus(order)) {
                continue;
            }
            if (order.isCheckStatus()) {
                if (null != order.getCommodityItem()) {
                    a = a + order.getCommodityItem().getListPriceFen() / 100.0 * order.getOrderItemAmount();
                } else {
                    a = a + order.getCommodityDetail().getListPriceFen() / 100.0 * order.getOrderItemAmount();
                }
            }
        }
        // Only a positive total is rounded; a zero total prints as ¥0.0.
        return "¥" + (a > 0 ? PublicUtils.doubleRound(a, 2) : a);
    }

    private boolean checkOrderStatus(MallOrder orderBucketDetailBean) {
        boolean state = true;
        // Same availability rules as the bind step, so rows greyed out there are left out of
        // totals and checkout here.
        if (orderBucketDetailBean.getCommodityDetail().getStatus() < 0 || orderBucketDetailBean.getCommodityDetail().getShelfAmount() < 1) {
            state = false;
        }

        if (null != orderBucketDetailBean.getCommodityItem()) {
            if (orderBucketDetailBean.getCommodityItem().getShelfAmount() < 1) {
                state = false;
            }
        }

        if (null != orderBucketDetailBean.getCommodityDetail()) {
            if (orderBucketDetailBean.getCommodityDetail().getShelfAmount() < 1) {
                state = false;
            }
        }
        // Logs the commodity detail on every call, including each row during a total or id
        // collection.
        LogUtil.e("CreditMallCarActivity", "mallOrder:" + orderBucketDetailBean.getCommodityDetail() + "");
        return state;

    }

    public String getBucketIds() {
        StringBuffer ids = new StringBuffer();
        List<MallOrder> orderBuckets = new ArrayList<>();
        for (MallOrder order : mDatas) {
            if (order.isCheckStatus() && checkOrderStatus(order)) {
                orderBuckets.add(order);
            }
        }


        // Checked, available rows are joined by commas with no trailing comma, e.g. "12,15"; with
        // none the result is an empty string.
        if (orderBuckets.size() > 0) {  //表示有勾选
            for (int i = 0; i < orderBuckets.size(); i++) {
                if (i == orderBuckets.size() - 1) {
                    ids.append(orderBuckets.get(i).getOrderBucketId() + "");
                } else {
                    ids.append(orderBuckets.get(i).getOrderBucketId() + ",");
                }
            }
        }

        return ids.toString();
    }

    public ArrayList<MallOrder> getSelectedBuckets() {
        // A new list is built on each call, holding only checked rows that are still available.
        ArrayList<MallOrder> orderBuckets = new ArrayList<>();
        for (MallOrder order : mDatas) {
            if (order.isCheckStatus() && checkOrderStatus(order)) {
                orderBuckets.add(order);
            }
        }
        return orderBuckets;
    }


    public ArrayList<MallOrder> getSelectedDeleteBuckets() {
        ArrayList<MallOrder> orderBuckets = new ArrayList<>();
        for (MallOrder order : mDatas) {
            // Unlike getSelectedBuckets, checked rows that are unavailable are included, so they
            // can be deleted too.
            if (order.isCheckStatus()) {
                orderBuckets.add(order);
            }
        }
        return orderBuckets;
    }

    //条目点击事件回调
    public interface IonSlidingViewClickListener {
        /**
         * carId receives the commodity id and status the commodity's status, both read from the
         * clicked row.
         */
        void toCommodityDetail(long carId, int status);

        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);

        void updateItemCheck(View view, int position, boolean isCheck);

        /**
         * currentNum is the amount before the change in each of the three quantity callbacks.
         */
        void reduceCommodityNum(View view, int position, int currentNum);

        void addCommodityNum(View view, int position, int currentNum);

        void setCommodityNum(View view, int position, int currentNum);
    }

    @Override
    public void onMenuIsOpen(View view) {
        // Records the row that just opened its menu, replacing any earlier one.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // Touching a different row closes the open menu; touching the open row itself leaves it
        // open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }

    public MallOrder getItemBypos(int pos) {
        // Positions at or past the end return null; a negative position still throws.
        if (pos < mDatas.size()) {
            return mDatas.get(pos);
        } else {
            return null;
        }
    }

    //关闭菜单
    public void closeMenu() {
        // Requires an open menu; both callers here check menuIsOpen first, and mMenu is cleared
        // afterwards so no row is tracked.
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        // True only while a row's open menu is recorded in mMenu.
        if (mMenu != null) {
            return true;
        }
        LogUtil.i("asd", "mMenu为null");
        return false;
    }

    //内部类，绑定控件
    class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private ImageView logo;
        private TextView title, param;
        private AutofitTextView price, disPlayPrice;
        private RelativeLayout btn_Delete; //侧滑删除按钮
        private TextView tvDelete;
        private RelativeLayout layoutContent;  //内容布局
        private Button subtractButton, plusButton;
        private TextView countText, errorView;
        private ImageView status;
        private RelativeLayout rlShopBucketInfo; //显示商品信息
        private LinearLayout numberLayout;

        private MyViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder; the constructor then registers the adapter with
            // the row's SlidingButtonView.
            btn_Delete = itemView.findViewById(R.id.tv_shopping_item_delete_layout);
            tvDelete = itemView.findViewById(R.id.tv_shopping_item_delete);
            rlShopBucketInfo = itemView.findViewById(R.id.shopping_bucket_info);
            checkBox = itemView.findViewById(R.id.shopping_check);
            logo = itemView.findViewById(R.id.commodity_logo);
            title = itemView.findViewById(R.id.commodity_name);
            param = itemView.findViewById(R.id.commodity_param);
            price = itemView.findViewById(R.id.commodity_price);
            disPlayPrice = itemView.findViewById(R.id.commodity_display_price);
            layoutContent = itemView.findViewById(R.id.layout_content);
            subtractButton = itemView.findViewById(R.id.order_confrim_count_subtract);
            countText = itemView.findViewById(R.id.order_confirm_count);
            plusButton = itemView.findViewById(R.id.order_confrim_count_plus);
            status = itemView.findViewById(R.id.commodity_status_image);
            numberLayout = itemView.findViewById(R.id.order_confirm_count_layout);
            errorView = itemView.findViewById(R.id.order_bucket_error);
            ((SlidingButtonView) itemView).setSlidingButtonListener(ShopCarAdapter.this);
        }
    }

}
