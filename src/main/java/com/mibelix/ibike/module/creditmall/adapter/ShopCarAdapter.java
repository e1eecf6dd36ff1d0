/*
 * Shows cart entries (Orderbuckets) in a RecyclerView, where each row root is a SlidingButtonView
 * that can slide open a delete area. The adapter keeps the one open row in mMenu and closes it
 * when another row is touched or the open row's content is tapped. Rows for off-shelf or
 * out-of-stock goods get a status picture in place of the checkbox and hide the quantity controls.
 * Taps, deletes, quantity changes, check changes and picture taps go to the listener, which is the
 * Context passed to the constructor. Check state lives on each Orderbuckets object, so the total,
 * id-string and selection methods read it directly, and refreshes are posted through the supplied
 * Handler.
 */
package com.mibelix.ibike.module.creditmall.adapter;

import android.content.Context;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.model.Orderbuckets;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.ListPriceTextView;
import com.mibelix.ibike.view.customview.SlidingButtonView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车适配器
 */
public class ShopCarAdapter extends RecyclerView.Adapter<ShopCarAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {

    private Context mContext;
    /**
     * The currently open sliding row, or null; set in onMenuIsOpen and cleared in closeMenu.
     */
    private SlidingButtonView mMenu = null;

    /**
     * Every position given to or received from the listener indexes into this list.
     */
    private List<Orderbuckets> mDatas = new ArrayList<>();
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    private Handler handler;

    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    @Override
    public int getItemCount() {
        return mDatas.size();

    }

    /**
     * Returns the bucket id as text; an out-of-range position makes List.get throw.
     */
    public String getBucketId(int position){
        return ""+mDatas.get(position).getOrderBucketId();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //设置内容布局的宽为屏幕宽度
        holder.layoutContent.getLayoutParams().width = ScreenUtil.getScreenWidth(mContext);

        final Orderbuckets orderbuckets = mDatas.get(position);

        // Stays true only for an available row; it decides below whether the checkbox state is
        // restored and the quantity controls are shown.
        boolean test = true;
        /**
         *  判断商品是否上架，是否有库存
         */
        if(orderbuckets != null){
            // Checks run in order: an off-shelf detail (status below 0) or zero detail stock shows
            // the lost picture, and otherwise zero stock on the chosen item shows the sold-out
            // picture.
            if(orderbuckets.getCommodityDetail().getStatus()<0 || orderbuckets.getCommodityDetail().getShelfAmount() < 1){
                holder.checkBox.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.credit_mall_car_nohave_lose));

                test = false;
            }
            else if(orderbuckets.getCommodityItem() != null && orderbuckets.getCommodityItem().getShelfAmount()<1){
                holder.checkBox.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.credit_mall_car_nohave_commodity));
                test = false;
            }
            else if(orderbuckets.getCommodityDetail() != null && orderbuckets.getCommodityDetail().getShelfAmount()<1){
                holder.checkBox.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.credit_mall_car_nohave_commodity));
                test = false;
            }
            else{
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
            }

            holder.title.setText(orderbuckets.getCommodityDetail().getCommodityTitle());

            // Price text is credits plus (listPriceFen - couponDiscountFen)/100 rounded to 2
            // places, e.g. 100 credits, 2990 and 500 fen give 100 credits + ¥24.9.
            String creditTest = orderbuckets.getCommodityDetail().getCouponNeedCredit()+"黑豆 + ¥";
            double priceDouble = orderbuckets.getCommodityDetail().getListPriceFen() / 100.0;
            double discountDouble = orderbuckets.getCommodityDetail().getCouponDiscountFen() / 100.0;
            String priceTest = "" + PublicUtils.doubleRound(priceDouble - discountDouble, 2);

            holder.price.setText(creditTest + priceTest);
            // The original price is divided by 100 without rounding, e.g. 3990 fen shows 39.9.
            holder.disPlayPrice.setText("原价:￥"+orderbuckets.getCommodityDetail().getDisplayPriceFen()/100.0);
            // A non-empty per-bucket error is shown; otherwise the view is hidden so a recycled
            // row shows no old error.
            if(!StringUtil.isEmpty(orderbuckets.getErrorStr())){
                holder.errorView.setText(orderbuckets.getErrorStr());
                holder.errorView.setVisibility(View.VISIBLE);
            }
            else{
                holder.errorView.setVisibility(View.GONE);
            }

            //赋值属性，图片
            if(orderbuckets.getCommodityItem() != null){
                holder.param.setText(orderbuckets.getCommodityItem().getCommoItemDesc());
                imageLoader.displayImage(orderbuckets.getCommodityItem().getCommoItemImage(), holder.logo , options);
            }
            else{
                holder.param.setText("");
                imageLoader.displayImage(orderbuckets.getCommodityDetail().getCommodityLogo(), holder.logo , options);
            }

            //赋值商品数量
            if(test){
                holder.numberLayout.setVisibility(View.VISIBLE);

                holder.countText.setText(""+orderbuckets.getOrderItemAmount());
                // The old listener is removed first so that restoring the saved state with
                // setChecked does not fire it, which would write to the model, post a refresh and
                // call the listener again.
                holder.checkBox.setOnCheckedChangeListener(null);
                if(orderbuckets.isCheckStatus()){
                    holder.checkBox.setChecked(true);
                }
                else{
                    holder.checkBox.setChecked(false);
                }
            }
            else{
                // INVISIBLE rather than GONE, so the row keeps the space of the hidden quantity
                // controls.
                holder.numberLayout.setVisibility(View.INVISIBLE);

            }

            //内容背景
            if(position == mDatas.size()-1){
                holder.layoutContent.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_none);
            }
            else{
                holder.layoutContent.setBackgroundResource(R.drawable.qmui_s_list_item_bg_with_border_bottom_inset_left);
            }

            //注册内容布局的点击事件
            holder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any row's menu is open, a tap on content only closes that menu, and
                    // the item click is not passed on.
                    if(menuIsOpen()){
                        //判断当前条目是否打开
                        closeMenu();//关闭菜单
                    }else {
                        // The position is read at click time rather than captured, because
                        // insertions and removals notified below move rows without rebinding them.
                        int n = holder.getLayoutPosition();
                        mIDeleteBtnClickListener.onItemClick(v,n);
                    }
                }
            });

            //注册删除点击事件
            holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = holder.getLayoutPosition();
                    mIDeleteBtnClickListener.onDeleteBtnCilck(v,n);
                }
            });

            //注册减少数量点击事件
            holder.subtractButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = holder.getLayoutPosition();
                    // The current amount is passed on, and the listener decides the new amount;
                    // the adapter does not change it here.
                    int count = mDatas.get(n).getOrderItemAmount();
                    mIDeleteBtnClickListener.reduceCommodityNum(v,n,count);
                }
            });

            //注册增加数量点击事件
            holder.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = holder.getLayoutPosition();
                    int count = mDatas.get(n).getOrderItemAmount();
                    mIDeleteBtnClickListener.addCommodityNum(v,n,count);
                }
            });

            //注册CheckBox点击事件
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The check state is written to the model first, so isCheckAll,
                    // getPreOrderInfo and the other readers see it at once.
                    int n = holder.getLayoutPosition();
                    //设置当前bucket为是否选中状态
                    mDatas.get(n).setCheckStatus(isChecked);

                    //刷新数据
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });

                    //将当前点击状态返回给activity
                    mIDeleteBtnClickListener.updateItemCheck(buttonView, n,  isChecked);
                }
            });

            //注册图片点击事件
            holder.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = holder.getLayoutPosition();

                    long commodityId = mDatas.get(n).getCommodityId();
                    // The detail's status is sent along with the id, so the receiver knows whether
                    // the commodity is off shelf.
                    int state = mDatas.get(n).getCommodityDetail().getStatus();
                    mIDeleteBtnClickListener.toCommodityDetail(commodityId, state);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定视图
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_shopping_car_delete_item, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

	class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView logo,status;

        private TextView title,price,param,countText,errorView;
        private LinearLayout numberLayout;
        private ListPriceTextView disPlayPrice;
        private RelativeLayout btn_Delete;
        private Button subtractButton,plusButton;
        private RelativeLayout layoutContent;

        private CheckBox checkBox;

        private MyViewHolder(View itemView) {
            super(itemView);
            btn_Delete = (RelativeLayout)itemView.findViewById(R.id.tv_shopping_item_delete_layout);
            checkBox = (CheckBox)itemView.findViewById(R.id.shopping_check);
            logo = (ImageView)itemView.findViewById(R.id.commodity_logo);
            title = (TextView)itemView.findViewById(R.id.commodity_name);
            param = (TextView)itemView.findViewById(R.id.commodity_param);
            price = (TextView)itemView.findViewById(R.id.commodity_price);
            disPlayPrice = (ListPriceTextView)itemView.findViewById(R.id.commodity_display_price);
            layoutContent = (RelativeLayout) itemView.findViewById(R.id.layout_content);

            subtractButton = (Button)itemView.findViewById(R.id.order_confrim_count_subtract);
            countText = (TextView) itemView.findViewById(R.id.order_confirm_count);
            plusButton = (Button) itemView.findViewById(R.id.order_confrim_count_plus);

            status = (ImageView) itemView.findViewById(R.id.commodity_status_image);
            numberLayout = (LinearLayout) itemView.findViewById(R.id.order_confirm_count_layout);
            errorView = (TextView) itemView.findViewById(R.id.order_bucket_error);

            ((SlidingButtonView) itemView).setSlidingButtonListener(ShopCarAdapter.this);
        }
    }

    public ShopCarAdapter(Context context, Handler handler) {
        mContext = context;
        // The context must implement IonSlidingViewClickListener, or this cast throws
        // ClassCastException.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) context;
        this.handler = handler;

        imageLoader = ImageLoader.getInstance();
        options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.photo_picker_default_bg);

    }
    /**
     * 添加数据
     */
    public void addData(Orderbuckets orderbuckets) {
        // A null entry is ignored, and nothing is notified, so the caller must refresh afterwards;
        // addDataAndUpdate does both.
        if(orderbuckets != null){
            mDatas.add(orderbuckets);
        }
    }

    //添加数据并刷新数据源
    public void addDataAndUpdate(Orderbuckets orderbuckets){
        if(orderbuckets != null){
            mDatas.add(orderbuckets);
            notifyDataSetChanged();
        }

    }

    /**
     * 添加数据
     */
    public void addData(int position,Orderbuckets orderbuckets) {
        // Unlike the single-argument overload this accepts null, and the position must lie between
        // 0 and size.
        mDatas.add(position,orderbuckets);
        //添加动画
        notifyItemInserted(position);
    }

    /**
     * 删除数据
     */
    public void removeData(int position) {
        // Only the removal is notified, so rows after it keep their old bindings; click handlers
        // therefore read getLayoutPosition.
        mDatas.remove(position);
        //删除动画
        notifyItemRemoved(position);
    }

    //全体商品全选更新，已下架或库存不足的商品不选中
    public void checkAllUpdate(final boolean isAll) {
        // Runs later on the handler's thread, and its stock test is stricter than the one in
        // binding: a row is left unchecked when stock is below the ordered amount, e.g. stock 2
        // with amount 3, even though its checkbox is shown.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //  只有库存足够时，商品才会被选中
                if(mDatas.size()>0){
                    for (Orderbuckets orderbuckets : mDatas) {
                        if(orderbuckets.getCommodityDetail().getStatus()<0){
                            orderbuckets.setCheckStatus(false);
                            continue;
                        }
                        else if(orderbuckets.getCommodityItem() != null && orderbuckets.getCommodityItem().getShelfAmount() < orderbuckets.getOrderItemAmount()){
                            orderbuckets.setCheckStatus(false);
                            continue;
                        }
                        else if(orderbuckets.getCommodityDetail().getShelfAmount() < orderbuckets.getOrderItemAmount()){
                            orderbuckets.setCheckStatus(false);
                            continue;
                        }
                        // Only rows that pass every test take isAll, so calling with false clears
                        // all checks.
                        orderbuckets.setCheckStatus(isAll);
                    }
                }
                //刷新数据
                notifyDataSetChanged();
            }
        });
    }

    //返回当前商品是否全部选中
    public boolean isCheckAll(){
        // An empty cart counts as all checked.
        boolean isCheckAll = true;
        for(Orderbuckets orderbuckets : mDatas){
            if(!orderbuckets.isCheckStatus()){
                isCheckAll = false;
                break;
            }
        }
        return isCheckAll;
    }

    //返回已选商品的合计黑豆与金额
    public String getPreOrderInfo(){
        // Only checked rows count, adding (list - discount) x amount in money and credit x amount
        // in credits, e.g. 24.90 x2 + 10.00 x1 = 59.8 and 100 x2 = 200 credits.
        double allPrice = 0;
        long allass = 0;
        for (Orderbuckets orderbuckets : mDatas) {
            if(orderbuckets.isCheckStatus()){
                double priceDouble = orderbuckets.getCommodityDetail().getListPriceFen() / 100.0;
                double discountDouble = orderbuckets.getCommodityDetail().getCouponDiscountFen() / 100.0;
                allPrice += (priceDouble - discountDouble) * orderbuckets.getOrderItemAmount();

                allass += orderbuckets.getCommodityDetail().getCouponNeedCredit() * orderbuckets.getOrderItemAmount();

            }
        }

        // Rounding to 2 places is done on the sum, and only when it is positive.
        if(allPrice > 0){
            allPrice = PublicUtils.doubleRound(allPrice, 2);
        }

        String infoPayment;
        // The credit part is left out when the selected credits total 0, giving only the ¥ amount.
        if(allass > 0){
            infoPayment = "" + allass + "黑豆 + ¥" + allPrice;
        }
        else{
            infoPayment = "¥" + allPrice;
        }
        return infoPayment;
    }

    //返回bucketId的字符串，以,隔开
    public String getBucketIds(){
        // Selected ids are joined with commas and no trailing comma, e.g. 11,12,15; the result is
        // an empty string when nothing is checked.
        StringBuffer stringBuffer = new StringBuffer();

        //获取被选中的bucketsList;
        List<Orderbuckets> hasSelectList = new ArrayList<>();
        for(Orderbuckets orderbuckets : mDatas){
            if(orderbuckets.isCheckStatus()){
                hasSelectList.add(orderbuckets);
            }
        }

        //拼接bucketids
        if(hasSelectList.size() >0){
            for (int i = 0; i < hasSelectList.size(); i++) {
                if (i != hasSelectList.size()-1) {
                    stringBuffer.append(hasSelectList.get(i).getOrderBucketId() + ",");
                } else {
                    stringBuffer.append("" + hasSelectList.get(i).getOrderBucketId());
                }
            }
        }

        return stringBuffer.toString();
    }

    //返回已经被选中的Orderbuckets
    public ArrayList<Orderbuckets> getSelectedBuckets(){
        // A new list is built on each call, but it holds the same model objects, so changes to
        // them also change the adapter's rows.
        ArrayList<Orderbuckets> orderbucketses = new ArrayList<>();
        for (Orderbuckets orderbuckets : mDatas) {
            if(orderbuckets.isCheckStatus()){
                orderbucketses.add(orderbuckets);
            }
        }
        return orderbucketses;
    }

    //条目点击、删除、数量变化、选中状态等回调
    public interface IonSlidingViewClickListener {
        void onItemClick(View view,int position);
        void onDeleteBtnCilck(View view,int position);
        void reduceCommodityNum(View view,int position,int count);//商品数量减少
        void  addCommodityNum(View view,int position,int count);//商品数量增加
        void updateItemCheck(View view,int position,boolean isChecked);//当前订单check更新
        void toCommodityDetail(long commodityId , int state);//点击跳转至商品详情页
    }

    //滑动或者点击了Item监听
    @Override
    public void onMenuIsOpen(View view) {
        // Only one open row is tracked; a later open replaces the reference.
        mMenu = (SlidingButtonView)view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {

         //如果有打开的侧滑菜单，关闭它
        if(menuIsOpen()){
            // Touching a different row closes the open one, and touching the open row itself
            // leaves it open.
            if(mMenu != slidingButtonView){
                closeMenu();
            }
        }
    }

    public Orderbuckets getItemBypos(int pos){
        // A position at or past the end returns null instead of throwing.
        if(pos < mDatas.size()){
            return mDatas.get(pos);
        }else{
            return null;
        }
    }
    /**
     *  关闭菜单
     */
    public void closeMenu() {
        // mMenu must be non-null here; callers check menuIsOpen first.
        mMenu.closeMenu();
        mMenu = null;
    }
    /**
     * Returns true when any row's menu is recorded as open, and logs when none is.
     */
    public Boolean menuIsOpen() {
        if(mMenu != null){
            return true;
        }
        LogUtil.i("asd","mMenu为null");
        return false;
    }
}
