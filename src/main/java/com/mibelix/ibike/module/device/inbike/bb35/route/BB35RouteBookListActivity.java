/*
 * Screen that lists the route books stored on the device and lets the user view or delete them. On
 * start it registers a BLE listener with the shared connector and asks the device for its route
 * book ids. The listener joins those ids and passes them to the presenter, and updateList, called
 * through the view contract, fills the adapter. Tapping a row opens a dialog activity for a
 * result, which either opens the book's details through the presenter or sends a delete to the
 * device; the delete answer removes the row and reads the list again. currentIndex ties each tap
 * to the later dialog result and delete answer.
 */
package com.mibelix.ibike.module.device.inbike.bb35.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.bb35.BB35RouteBookListContract;
import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.inbike.bb35.route.adapter.BB35RouteBookAdapter;
import com.mibelix.ibike.module.device.inbike.bbx.BBXFitSegmentDialog;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.presenter.device.bb35.BB35RouteBookListPresenter;
import com.mibelix.ibike.ui.widgets.mall.SpaceItemDecoration;
import com.mibelix.ibike.util.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

//fit路书表控制页面
public class BB35RouteBookListActivity extends BaseMvpCompatActivity<BB35RouteBookListContract.AbstractBB35RouteBookListPresenter> implements  BB35RouteBookListContract.IBB35RouteBookListView {

    private static final String TAG = "BB35RouteBookListActivity";
    @BindView(R.id.route_none_text)
    TextView segmentNoneTipView;

    @BindView(R.id.route_view)
    RecyclerView routeBookView;

    /**
     * Index of the last tapped row. It stays -1 until a row is tapped and is read again when the
     * dialog result and the delete answer arrive.
     */
    private int currentIndex = -1;
    BB35RouteBookAdapter bookAdapter;

    private String deviceSn;

    private BB35Connector bb35Connector;

    @Override
    public BasePresenter initPresenter() {
       return BB35RouteBookListPresenter.newInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The connector is one shared instance, so the listener is set again on each start and may
        // be replaced by another screen in between.
        bb35Connector = BB35Connector.getInstance(getApplication());
        bb35Connector.setListener(listener);
        // The answer comes back through listener.onReadRouteBookList, which also closes the
        // loading dialog opened in initView.
        bb35Connector.getRouteBookList();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // deviceSn stays null when the activity starts without extras, and it is only passed on to
        // the presenter's search.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            deviceSn = bundle.getString("sn");
        }
        initRecyclerView();
        showCustomLoadingDialog();
    }

    private void initRecyclerView(){
        bookAdapter = new BB35RouteBookAdapter(R.layout.item_fit_route_book, new ArrayList<>(), this);
        routeBookView.setLayoutManager(new LinearLayoutManager(this));
        routeBookView.addItemDecoration(new SpaceItemDecoration(10));
        routeBookView.setAdapter(bookAdapter);

        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RouteBook segment = (RouteBook) adapter.getItem(position);
                // The route book id must be a decimal integer string, or parseInt throws, and it
                // is widened to long in the dialog extras.
                showClickDialog(position, Integer.parseInt(segment.getRoutebookId()));
            }
        });
    }

    //展示数据点击弹框
    private void showClickDialog(int index,int id){
        currentIndex = index;
        Intent intent = new Intent(BB35RouteBookListActivity.this, BBXFitSegmentDialog.class);
        Bundle bundle = new Bundle();
        // The same id goes in as both segmentId and segmentCode, and the delete branch of
        // onActivityResult reads segmentCode back.
        bundle.putLong("segmentId", id);
        bundle.putLong("segmentCode", id);
        bundle.putBoolean("showDelete", true);
        bundle.putBoolean("routeBook", true);
        intent.putExtras(bundle);
        // Request code 100 is the only one onActivityResult handles.
        BB35RouteBookListActivity.this.startActivityForResult(intent, 100);
    }

    public void onClickBack(View view){
       finish();
    }

    public void toSearchRouteBook(View view){
        mPresenter.toSearchRouteBook(deviceSn);
    }


    @Override
    public void updateList(List<RouteBook> list){
        // Clearing the adapter's own list and adding to it in place replaces every row with the
        // given list.
        bookAdapter.getData().clear();
        bookAdapter.addData(list);
        bookAdapter.notifyDataSetChanged();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb35_route_book_list;
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared only if it is still this screen's own, so a listener set later
        // by another screen stays in place.
        if (bb35Connector != null && bb35Connector.getCurrentListener() == listener){
            bb35Connector.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG,"requestCode:"+requestCode+",resultCode:"+resultCode);

        if (requestCode == 100){
            // Result code 1 means view and 4 means delete, and any other code is ignored.
            if (resultCode == 1){
                //查看
                mPresenter.toRouteBookInfo(bookAdapter.getItem(currentIndex));
            }else if (resultCode == 4){
                // data must be non-null for result 4. The delete uses the id the dialog returns
                // and falls back to -1 if that extra is absent.
                long segmentCode = data.getLongExtra("segmentCode",-1);
                bb35Connector.deleteRouteBook(String.valueOf(segmentCode));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    final BB35BleListener listener = new BB35BleListener() {

        @Override
        public void onReadRouteBookList(List<Long> routeBookIdList) {
            routeBookIdList.stream().forEach(id -> {
                LogUtil.e(TAG,"ID:"+id);
            });
            if (!routeBookIdList.isEmpty()){
                segmentNoneTipView.setVisibility(View.GONE);
                //逗号拼接所有编号
                StringBuilder sb = new StringBuilder();
                // A comma is written only before each id after the first, so ids [12, 7] give
                // "12,7".
                for (Long code : routeBookIdList) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append(code);
                }
                LogUtil.e(TAG,"onReadSegmentList-----"+"获取到设备的条目:"+routeBookIdList.size()+",当前列表:"+sb);

                //按设备中的编号获取路书列表
                mPresenter.getRouteBookList(mContext, sb.toString());

            }else {
                // With no ids the list is emptied and the empty-state text is shown without
                // calling the presenter.
                updateList(new ArrayList<>());
                segmentNoneTipView.setVisibility(View.VISIBLE);
            }
            // The loading dialog closes on both branches, so an empty device also ends the wait.
            closeCustomLoadingDialog();

        }

        @Override
        public void onDeleteRouteBookResult(boolean success, int errorCode) {
            if (success){
                // The row at currentIndex is removed locally before the device list is read again.
                bookAdapter.remove(currentIndex);
                bb35Connector.getRouteBookList(); //刷新数据
                showShortToast("删除成功");
            }else {
                showLongToast("删除失败,errorCode:"+errorCode);
            }
            // This check runs after both success and failure, so the empty-state text shows
            // whenever no rows are left.
            if (bookAdapter.getItemCount() == 0){
                segmentNoneTipView.setVisibility(View.VISIBLE);
            }
        }

    };
}
