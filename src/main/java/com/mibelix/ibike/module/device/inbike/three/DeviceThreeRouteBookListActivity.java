/*
 * Lists all route books, lets the user search them by number or name, download them, and send them
 * to the device. The presenter drives each operation and calls back with a row position, and each
 * callback updates that row's status, progress and item type before repainting just that row.
 * hasTask is raised while a download or send runs; it blocks new row actions and searches, and it
 * turns back navigation into a confirm dialog. currentProgress throttles repaints to whole-percent
 * steps. hasSend records a completed send so that leaving the screen returns RESULT_OK.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.three.DeviceThreeRouteBookListContract;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeRouteBookListAdapter;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.presenter.device.DeviceThreeRouteBookListPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有路书列表<br>
 * 下载路书，发送路书到盘码表上
 */
public class DeviceThreeRouteBookListActivity extends BaseMvpCompatActivity<DeviceThreeRouteBookListContract.AbstractDeviceThreeRouteBookListPresenter> implements DeviceThreeRouteBookListContract.IDeviceThreeRouteBookListView {
    private static final String TAG = "DeviceThreeRouteBookList";
    @BindView(R.id.et_route_book)
    EditText etRouteBook;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    private DeviceThreeRouteBookListAdapter listAdapter;

    /**
     * Last progress value drawn. It is reset to 0 when an operation starts or ends, so each
     * operation's throttling starts fresh.
     */
    private int currentProgress = 0;
    /**
     * Set only by onSendRoutePlanComplete and never cleared. Every exit path checks it to return
     * RESULT_OK.
     */
    private boolean hasSend = false;
    /**
     * Raised by the start and progress callbacks and cleared by the fail, success and complete
     * callbacks. Row clicks, search and exit all consult it.
     */
    private boolean hasTask = false;

    @Override
    public BasePresenter initPresenter() {
        return DeviceThreeRouteBookListPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_route_book_list;
    }

    @Override
    protected void initParam() {
        super.initParam();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        Bundle bundle = getIntent().getExtras();
        // The extras go to the presenter unchecked and may be null.
        mPresenter.initParam(bundle);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ArrayList<SimpleRouteBook> routeBookDataList = new ArrayList<>();
        listAdapter = new DeviceThreeRouteBookListAdapter(routeBookDataList, this);
        rvList.setAdapter(listAdapter);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            SimpleRouteBook simpleRouteBook = listAdapter.getItem(position);
            if (simpleRouteBook != null) {
                // While a task runs, both downloading and opening a route book are refused.
                if (hasTask) {
                    showShortToast("正在操作请稍后");
                    return;
                }
                int id = view.getId();
                if (id == R.id.btn_route_book_down) {
                    mPresenter.onDownItemClick(position, this, simpleRouteBook);
                } else if (id == R.id.rl_content) {
                    mPresenter.goToRouteBookActivity(simpleRouteBook);
                }
            }
        });
        //搜索路书
        etRouteBook.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchRouteBook();
            }
            // Returning false leaves the editor's default action handling in place.
            return false;
        });
        etRouteBook.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the search box reloads the full list rather than keeping the last
                // search result.
                if (s == null || s.length() == 0) {
                    mPresenter.getRouteBook(getApplicationContext());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onSearchRouteBook() {
        if (hasTask) {
            showShortToast("正在操作请稍后");
            return;
        }
        String text = etRouteBook.getText().toString().trim();
        if (StringUtil.isEmpty(text)) {
            showShortToast("请输入路书编号或名称");
            return;
        }
        hiddenKeyboard();
        mPresenter.toGetOneRouteBook(text);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.initService(this);
        Bundle bundle = getIntent().getExtras();
        // The first-load animation is shown only when no routeBookId extra is present. The list is
        // requested in both cases.
        if (bundle == null
                || StringUtil.isEmpty(bundle.getString("routeBookId"))) {
            //没有直接跳转的路书,需要显示首页动画
            showLoading();
        }
        mPresenter.getRouteBook(getApplicationContext());
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        listAdapter.setEmptyView(loadingView);
    }

    @Override
    public void inputRouteBookId(String inputRouteBookId) {
        etRouteBook.setText(inputRouteBookId);
        // Puts the cursor after the inserted number and then runs the same search as the
        // keyboard's search key.
        etRouteBook.setSelection(etRouteBook.getText().toString().length());
        onSearchRouteBook();
    }

    @Override
    public void showSnackBar(final String message) {
        showSnackBarLong(rvList, message);
    }

    @Override
    public void showEmptyView(boolean isSearch) {
        // emptyView is shared and is detached from any earlier parent before the adapter adds it
        // again. The text depends on whether the list came from a search.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        if (isSearch) {
            tvLoadEmpty.setText(getResources().getString(R.string.device_three_route_booke_search_empty));
        } else {
            tvLoadEmpty.setText(getResources().getString(R.string.device_three_route_booke_empty));
        }
        listAdapter.setEmptyView(emptyView);
    }

    @Override
    protected void onErrorViewClick(View view) {
        super.onErrorViewClick(view);

    }

    @Override
    public void showRouteBookList(List<SimpleRouteBook> routeBookList) {
        listAdapter.getData().clear();
        listAdapter.addData(routeBookList);
    }

    @Override
    public void onDownloadRouteBookPreExecute(int position) {
        // hasTask is raised here only for a valid position; an out-of-range index leaves the state
        // unchanged.
        if (position > -1 && position < listAdapter.getData().size()) {
            hasTask = true;
            currentProgress = 0;
            //下载中
            listAdapter.getData().get(position).setOperateStatus(2);
            listAdapter.getData().get(position).setItemType(1);
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onProgressUpdate(int position, int progress) {
        hasTask = true;
        if (position > -1 && position < listAdapter.getData().size()) {
            //少于1%不显示
            if ((progress - currentProgress) < 1 && progress != 100) {
                return;
            }
            currentProgress = progress;
            listAdapter.getData().get(position).setOperateStatus(3);
            listAdapter.getData().get(position).setProgress(progress);
            listAdapter.getData().get(position).setItemType(1);
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDownloadRouteBookPostExecuteFail(int position) {
        // hasTask is cleared before the range check, so a stale position cannot leave the screen
        // locked.
        hasTask = false;
        if (position > -1 && position < listAdapter.getData().size()) {
            currentProgress = 0;
            //下载失败
            listAdapter.getData().get(position).setOperateStatus(4);
            listAdapter.getData().get(position).setProgress(0);
            listAdapter.getData().get(position).setItemType(0);
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void updateDownloadSuccess(int position, SimpleRouteBook simpleRouteBook) {
        hasTask = false;
        if (position > -1 && position < listAdapter.getData().size()) {
            currentProgress = 0;
            // The existing row object is updated in place from the returned book, and its download
            // flag is set to "no".
            SimpleRouteBook routeBook = listAdapter.getData().get(position);
            //下载成功
            routeBook.setOperateStatus(4);
            routeBook.setProgress(0);
            routeBook.setItemType(0);
            routeBook.setSimpleRouteBookDownload("no");
            routeBook.setSimpleRouteBookLocalAlias(simpleRouteBook.getSimpleRouteBookLocalAlias());
            routeBook.setSimpleRouteBookName(simpleRouteBook.getSimpleRouteBookName());
            routeBook.setSimpleRouteBookTrackmap(simpleRouteBook.getSimpleRouteBookTrackmap());
            routeBook.setSimpleRouteBookNickname(simpleRouteBook.getSimpleRouteBookNickname());
            routeBook.setSimpleRouteBookName(simpleRouteBook.getSimpleRouteBookName());
            routeBook.setSimpleRouteBookId(simpleRouteBook.getSimpleRouteBookId());
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void hideInputKeyboard() {
        if (etRouteBook != null) {
            // Hides the keyboard 100 ms later through the edit text's message queue. The null
            // check covers a call made after the view is gone.
            etRouteBook.postDelayed(this::hideKeyboard, 100);
        }
    }

    @Override
    public void onSendRoutePlanStart(int position) {
        // Status 5 marks the start of a send. hasTask is raised even if the position is out of
        // range.
        hasTask = true;
        if (position > -1 && position < listAdapter.getData().size()) {
            currentProgress = 0;
            listAdapter.getData().get(position).setOperateStatus(5);
            listAdapter.getData().get(position).setItemType(1);
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSendRoutePlanProgress(int position, int progress) {
        hasTask = true;
        if (position > -1 && position < listAdapter.getData().size()) {
            // Uses the same whole-percent throttle as download progress.
            if ((progress - currentProgress) < 1 && progress != 100) {
                return;
            }
            currentProgress = progress;
            listAdapter.getData().get(position).setOperateStatus(6);
            listAdapter.getData().get(position).setProgress(progress);
            listAdapter.getData().get(position).setItemType(1);
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSendRoutePlanFail(int position) {
        hasTask = false;
        if (position > -1 && position < listAdapter.getData().size()) {
            currentProgress = 0;
            listAdapter.getData().get(position).setOperateStatus(7);
            listAdapter.getData().get(position).setProgress(0);
            listAdapter.getData().get(position).setItemType(0);
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSendRoutePlanComplete(int position) {
        hasTask = false;
        // hasSend is set even when the position is out of range, so the caller still receives
        // RESULT_OK.
        hasSend = true;
        currentProgress = 0;
        if (position > -1 && position < listAdapter.getData().size()) {
            listAdapter.getData().get(position).setOperateStatus(7);
            // Marks the row with "isSend" in its exit field, alongside status 7, which is also
            // used for a failed send.
            listAdapter.getData().get(position).setSimpleRouteBookIsexit("isSend");
            listAdapter.getData().get(position).setProgress(0);
            listAdapter.getData().get(position).setItemType(0);
            listAdapter.notifyItemChanged(position);
        }
    }

    @OnClick(R.id.title_back_btn)
    public void onViewClicked() {
        // The title back button follows the same rules as the hardware back key.
        if (hasTask) {
            showExitDialog();
            return;
        }
        if (hasSend) {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasTask) {
                showExitDialog();
                // Consuming the key keeps the activity open until the dialog is confirmed.
                return true;
            }
            if (hasSend) {
                setResult(Activity.RESULT_OK);
            }
        }
        // With no task running, the default back handling proceeds once the result has been set.
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("正在操作，退出会导致路书下发失败，确定退出吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    // On confirm, a result is still reported for an earlier completed send. The
                    // presenter clears its task before the activity finishes.
                    if (hasSend) {
                        setResult(Activity.RESULT_OK);
                    }
                    mPresenter.clearTask();
                    finish();
                }).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class teardown.
        mPresenter.onDestroy(this);
    }
}
