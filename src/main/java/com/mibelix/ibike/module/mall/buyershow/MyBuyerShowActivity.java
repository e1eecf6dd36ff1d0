/*
 * Shows a scrollable list of buyer-show comments and lets the user like or unlike entries; the
 * list is either the user's own (type extra "my") or one commodity's (type "commodity" plus a
 * commodityId extra). initParam reads the type and asks the presenter for that kind of list.
 * initView wires the adapter, paging and kudos callbacks, and results come back through
 * updateList, updateAddStreamKudos, updateRemoveStreamKudos and noMoreList. The public isRefresh
 * flag gates paging and kudos requests: one is sent only while the flag is true, sending clears it
 * and the matching callback sets it again, so at most one of them is pending. Tapping an item
 * opens BuyerShowDetailActivity, and its like state is merged back in onActivityResult.
 */
package com.mibelix.ibike.module.mall.buyershow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.module.mall.adapter.BuyerShowAdapter;
import com.mibelix.ibike.module.mall.buyershow.bean.BuyerShowBean;
import com.mibelix.ibike.module.mall.buyershow.contract.BuyerShowContract;
import com.mibelix.ibike.module.mall.buyershow.presenter.BuyerShowPresenter;
import com.mibelix.ibike.module.mall.buyershow.view.MyRecyclerView;
import com.mibelix.ibike.module.mall.buyershow.view.ScrollBottomScrollView;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

public class MyBuyerShowActivity extends BaseMvpCompatActivity<BuyerShowContract.AbstractBuyerShowPresenter> implements BuyerShowContract.IBuyerShowView {

    @BindView(R.id.rv_buyer)
    MyRecyclerView rv_buyer;
    @BindView(R.id.pull_to_refresh)
    ScrollBottomScrollView pullToRefresh;
    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.id_nodata)
    TextView noDataTv;
    @BindView(R.id.id_nodata_layout)
    LinearLayout noDataLayout;

    private Intent intent;
    private BuyerShowAdapter buyerShowAdapter;
    /**
     * Backing list shared with the adapter by reference. Presenter pages are appended to it, and
     * kudos updates change its entries in place by position.
     */
    public List<BuyerShowBean.CommentsBean> listAll;
    private String buyershow;
    /**
     * Left false after noMoreList reports 暂无数据, which blocks both further paging and kudos taps
     * until some callback sets it back to true.
     */
    public boolean isRefresh = true;
    /**
     * Position of the last item opened in the detail screen; onActivityResult writes the returned
     * like state to this index.
     */
    public int mPosition;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The null check keeps an existing adapter and its list if this runs again, rather than
        // replacing the data.
        if(buyerShowAdapter==null){
            listAll=new ArrayList<>();
            buyerShowAdapter =new BuyerShowAdapter(MyBuyerShowActivity.this,listAll);
            rv_buyer.setAdapter(buyerShowAdapter);
        }
        // buyershow comes from the "type" extra read in initParam. Any other value keeps the
        // default title and adapter status.
        if("my".equalsIgnoreCase(buyershow)){
            topBar.setCenterText("我的买家秀");
            topBar.setShowRightIv(true);
        }else if("commodity".equalsIgnoreCase(buyershow)){
            topBar.setCenterText("买家秀");
            topBar.setShowRightIv(true);
            buyerShowAdapter.setStatus(0);

        }
        rv_buyer.setHasFixedSize(false);
        // Nested scrolling is off, and paging is driven by the outer ScrollBottomScrollView
        // reaching its bottom rather than by the list itself.
        rv_buyer.setNestedScrollingEnabled(false);
        rv_buyer.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        pullToRefresh.registerOnScrollViewScrollToBottom(() -> onLoadMoreRequested());
        buyerShowAdapter.setOnKudosClick(new BuyerShowAdapter.MyClickInterface() {
            @Override
            public void onKudosClick(int position, String commentsId) {
                // Ignores the tap while another paging or kudos request is pending; the gate
                // reopens in updateAddStreamKudos or updateRemoveStreamKudos.
                if(isRefresh) {
                    isRefresh = false;
                    mPresenter.addStreamKudos(position, commentsId);
                }
            }

            @Override
            public void onUnKudosClick(int position, String commentsId) {
                if(isRefresh) {
                    isRefresh = false;
                    mPresenter.removeStreamKudos(position, commentsId);
                }
            }

            @Override
            public void onItemClick(int position, ImageView imageView, String commentsId) {
                // Remembered so onActivityResult knows which row to update; request code 1 below
                // is the one checked there.
                MyBuyerShowActivity.this.mPosition = position;
                Intent intent = new Intent(MyBuyerShowActivity.this, BuyerShowDetailActivity.class);
                intent.putExtra("commentId",commentsId);
                intent.putExtra("isKudos",listAll.get(position).getIsKudos());  //是否点过赞
                // The count travels as a string and comes back the same way, where
                // Integer.parseInt turns it into a number again.
                intent.putExtra("kudosCount",listAll.get(position).getKudosCount() + "");
                startActivityForResult(intent,1);
            }
        });
        initTopBarClickListener();
    }

    private void initTopBarClickListener() {
        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View view) {
                finish();
            }

            @Override
            public void onTopBarRightClick(View view) {
                SelectBuyerShowActivity.actionStart(MyBuyerShowActivity.this,"");
            }
        });
    }

    @Override
    protected void initParam() {
        super.initParam();
        intent=getIntent();
        // The "type" extra picks the mode, compared without case. If it is neither "my" nor
        // "commodity", no list is requested here and later bottom events send nothing.
        buyershow = intent.getStringExtra("type");
        if("my".equalsIgnoreCase(buyershow)){
            mPresenter.getBuyerShowType("my");
        } else if("commodity".equalsIgnoreCase(buyershow)){
            String commodityId = intent.getStringExtra("commodityId");
            mPresenter.getBuyerShowTypeCommodity("commodity", commodityId);
        }
    }

    @Override
    public void showCustomDialog(String good) {
        showCustomLoadingDialog(good);
    }

    @Override
    public void closeCustomDialog() {
        // Errors from closing the dialog are only printed, so a failure here does not propagate to
        // the caller.
        try{
            closeCustomLoadingDialog();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Hands the activity and the base class's user to the presenter; onNewIntent repeats this
        // call after clearing the list.
        mPresenter.initData(MyBuyerShowActivity.this,user);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears the rows first so the reload started below does not append to stale entries.
        if (this.listAll != null) {
            this.listAll.clear();
            if (buyerShowAdapter != null){
                buyerShowAdapter.notifyDataSetChanged();
            }
        }
        mPresenter.initData(MyBuyerShowActivity.this, user);
        // buyershow still holds the type from the first launch intent, because only initParam sets
        // it. isAudit is read from the new intent, which ReleaseBuyerShowActivity.onUploadResult
        // sets to "true" after an upload.
        if (!"my".equalsIgnoreCase(buyershow)){
            if ("true".equalsIgnoreCase(intent.getStringExtra("isAudit"))){
                QMUIDialog qmuiDialog = new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("买家秀上传成功，请等待审核")
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                            dialog.dismiss();
                        })
                        .show();
            }
        }
    }

    @Override
    public void updateList(List<BuyerShowBean.CommentsBean> list) {
        // Appends rather than replaces, so each page extends the list; onNewIntent is where it
        // gets emptied.
        listAll.addAll(list);
        if (buyerShowAdapter != null){
            buyerShowAdapter.notifyDataSetChanged();
        }
        // Reopens the request gate once a page has arrived.
        isRefresh=true;
    }

    @Override
    public void updateCommodityList(List<BuyerShowBean.CommentsBean> list) {
    }

    @Override
    public void updateAddStreamKudos(int position) {
        isRefresh=true;
        // Applies the like locally after the presenter reports success: for example, a row with 5
        // kudos and "NO" becomes 6 and "YES", and only that row is redrawn.
        listAll.get(position).setKudosCount(listAll.get(position).getKudosCount() + 1);
        listAll.get(position).setIsKudos("YES");
        if (buyerShowAdapter != null)
            buyerShowAdapter.notifyItemChanged(position);
    }

    @Override
    public void updateRemoveStreamKudos(int position) {
        isRefresh=true;
        // Mirror of the like case: a row with 6 kudos and "YES" becomes 5 and "NO".
        listAll.get(position).setKudosCount(listAll.get(position).getKudosCount() - 1);
        listAll.get(position).setIsKudos("NO");
        if (buyerShowAdapter != null)
            buyerShowAdapter.notifyItemChanged(position);
    }

    @Override
    public void noMoreList(String result) {
        // Only the exact message 暂无数据 shows the empty-state layout and keeps the gate closed,
        // which ends paging. Any other message shows the plain text view and leaves isRefresh as
        // it was.
        if ("暂无数据".equals(result)){
            isRefresh=false;
            noDataTv.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }else {
            noDataTv.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return BuyerShowPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_buyers_show;
    }

    /**
     * Called from the scroll view's bottom listener. While a request is pending, further bottom
     * events are dropped.
     */
    public void onLoadMoreRequested() {//滑动到底部加载更多
        LogUtil.e("sssss", "上拉加载中");
        if(isRefresh) {
            isRefresh = false;
            if ("my".equalsIgnoreCase(buyershow)) {
                mPresenter.getBuyerShowList(MyBuyerShowActivity.this, user, true);
            } else if ("commodity".equalsIgnoreCase(buyershow)) {//加载更多
                mPresenter.getCommentsByCommodity(MyBuyerShowActivity.this, user, true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //只处理requestCode为1,resultCode为-1的数据
        if (resultCode == RESULT_OK && requestCode == 1) {
            String isKudos = data.getStringExtra("isKudos");
            String kudosCount = data.getStringExtra("kudosCount");
            // The row changes only when the like state differs. For example, a row at "NO" with 3
            // kudos that comes back "YES" and "4" becomes YES with 4, while a result with the same
            // state but another count is ignored.
            if (!listAll.get(mPosition).getIsKudos().equals(isKudos)) {
                listAll.get(mPosition).setKudosCount(Integer.parseInt(kudosCount));
                listAll.get(mPosition).setIsKudos(isKudos);
                buyerShowAdapter.notifyItemChanged(mPosition);
            }
        }
    }

}
