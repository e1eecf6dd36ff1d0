/*
 * Lists route books and pushes a chosen one to a BB50 bike computer over BLE. onStart binds the
 * bike service and polls until its connector is a BB50Connector. It then registers the BLE
 * listener and asks the presenter for the saved list, which comes back through updateList. Tapping
 * a row opens a detail dialog for a result: result 1 opens the book's info, and result 2 starts a
 * transfer. A transfer sends a cached .fit file at once, or first downloads it on a worker thread.
 * The click, download, send and listener callbacks share currentIndex and progressDialog, and the
 * dialog must exist before any download or send step runs.
 */
package com.mibelix.ibike.module.device.inbike.bb50.route;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.device.bb35.BB35RouteBookListContract;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.bb35.route.adapter.BB35RouteBookAdapter;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bbx.BBXFitSegmentDialog;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.presenter.device.bb35.BB35RouteBookListPresenter;
import com.mibelix.ibike.ui.widgets.mall.SpaceItemDecoration;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MmkvUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BB50SearchRouteBookListActivity extends BaseMvpCompatActivity<BB35RouteBookListContract.AbstractBB35RouteBookListPresenter> implements BB35RouteBookListContract.IBB35RouteBookListView {

    private static final String TAG = "BB50SearchRouteBookListActivity";

    /**
     * Paired with the 200 ms delay in ensureServiceAndConnectorReady, this gives up after about 4
     * s: calls with the counter at 0 to 19 post 20 retries, and the 21st failed check finishes the
     * screen.
     */
    private static final int SERVICE_BIND_MAX_RETRY = 20;

    @BindView(R.id.route_list_view)
    RecyclerView recyclerView;

    @BindView(R.id.route_edit_msg)
    EditText searchRouteBookInput;

    @BindView(R.id.route_center_img)
    ImageView centerImg;

    @BindView(R.id.route_center_text)
    TextView centerText;

    /**
     * Selects the header in initTypeLayout: 0 is nearby, 1 is saved books, and any other value is
     * search results. Value 3 also stops onStart from reloading the saved list over a search.
     */
    private int listType = 1;

    BB35RouteBookAdapter bookAdapter;

    String searchString;

    /**
     * Adapter row picked by the last click; later read by onActivityResult and sendFitToDevice to
     * know which book to act on.
     */
    private int currentIndex;

    private String deviceType;

    private String deviceSn;

    private BB50Connector bb50Connector;

    private BikeBleDeviceService deviceService;

    private ProgressDialog progressDialog;

    private int serviceBindRetryCount = 0;

    /**
     * Runs the service-bind retries; onStop clears it, so polling stops while the screen is
     * hidden.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public BasePresenter initPresenter() {
        return BB35RouteBookListPresenter.newInstance(this);
    }

    @Override
    protected void onDestroy() {
        // The listener is cleared only while it is still this screen's own, so a listener set
        // later by another screen on the shared connector is left in place.
        if (bb50Connector != null && bb50Connector.getCurrentListener() == listener) {
            bb50Connector.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the detail dialog, so a known connector
        // gets the listener again and the list reloads.
        BikeServiceManager.getInstance().startAndBind(this, deviceType);
        ensureServiceAndConnectorReady();
    }

    private void ensureServiceAndConnectorReady() {
        // Connector already known: re-register the listener and refresh the saved list, unless
        // search results (listType 3) are showing and must be kept.
        if (bb50Connector != null) {
            if (listener != null) {
                bb50Connector.setListener(listener);
            }
            if (listType != 3) {
                getRoutBookListData();
            }
            return;
        }

        deviceService = BikeServiceManager.getInstance().getService();
        if (deviceService != null && deviceService.getBleConnector() != null) {
            // A non-BB50 connector cannot send route books this way, so the screen shows an error
            // toast and closes instead of casting.
            if (!(deviceService.getBleConnector() instanceof BB50Connector)) {
                LogUtil.e(TAG, "Unexpected connector type: " + deviceService.getBleConnector().getClass().getName());
                showLongToast("连接器类型异常，请返回重试");
                finish();
                return;
            }
            bb50Connector = (BB50Connector) deviceService.getBleConnector();
            bb50Connector.setListener(listener);
            getRoutBookListData();
            return;
        }

        // Service binding is asynchronous; poll until it is available or retries run out
        if (serviceBindRetryCount++ < SERVICE_BIND_MAX_RETRY) {
            mainHandler.postDelayed(this::ensureServiceAndConnectorReady, 200);
            return;
        }
        LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
        showLongToast("服务绑定超时，请返回重试");
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb35_search_route_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatus();
        initParams();
        initRecyclerView();
    }


    private void initStatus() {
        // On API 35 and above, the fake status bar view is resized to the real status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View fakeStatusBar = findViewById(R.id.fake_status_bar);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            params.height = statusBarHeight;
            fakeStatusBar.setLayoutParams(params);
        }
    }


    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceSn = bundle.getString("sn");
            deviceType = bundle.getString("deviceType");
        }
        initTypeLayout();
        // Only ACTION_DOWN of Enter searches, so one key press triggers one search. Returning
        // false lets the EditText still handle the key itself.
        searchRouteBookInput.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    goSearch();
                }
            }
            return false;
        });

        searchRouteBookInput.setFocusable(true);
        searchRouteBookInput.setFocusableInTouchMode(true);
        searchRouteBookInput.requestFocus();
    }

    private void initTypeLayout() {
        if (listType == 0) {
            centerImg.setBackgroundResource(R.drawable.segment_location);
            centerText.setText("附近和推荐");
        } else if (listType == 1) {
            centerImg.setBackgroundResource(R.drawable.activity_fit_segment_sub);
            centerText.setText("已收藏路书");
        } else {
            centerImg.setBackgroundResource(R.drawable.segment_search_result);
            centerText.setText("搜索结果");
        }
    }


    private void initRecyclerView() {
        bookAdapter = new BB35RouteBookAdapter(R.layout.item_fit_route_book, new ArrayList<>(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(10));
        recyclerView.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id must parse as an int. For example, "1234" is passed to the dialog as
                // segmentId 1234L.
                RouteBook book = (RouteBook) adapter.getItem(position);
                if (book == null) {
                    return;
                }
                showClickDialog(position, Integer.parseInt(book.getRoutebookId()));
            }
        });
    }

    private void showClickDialog(int index, int intId) {
        currentIndex = index;
        Intent intent = new Intent(this, BBXFitSegmentDialog.class);
        Bundle bundle = new Bundle();
        bundle.putLong("segmentId", intId);
        bundle.putBoolean("isShowSend", true);
        bundle.putBoolean("routeBook", true);
        intent.putExtras(bundle);
        // Request code 100 is the one onActivityResult answers. The dialog's result code picks
        // info (1) or send (2).
        startActivityForResult(intent, 100);
    }

    public void goSearch() {
        String str = searchRouteBookInput.getText().toString().trim();
        // Blank or whitespace-only input is ignored. listType is set to 3 before the request, so
        // updateList shows the search header and onStart keeps the results.
        if (!StringUtil.isEmpty(str)) {
            searchString = str;
            listType = 3;
            mPresenter.getSearchRouteBookData(searchString);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchRouteBookInput.getWindowToken(), 0);
            }
        }
    }


    private void getRoutBookListData() {
        // Resets the mode to saved books, so the header reads accordingly once updateList runs.
        listType = 1;
        showCustomLoadingDialog("正在加载路书");
        mPresenter.getMyRouteBookList();
    }


    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void updateList(List<RouteBook> routeBookList) {
        // Replaces rather than appends, so each result set fully overrides the last. An empty
        // result leaves an empty list plus a toast.
        bookAdapter.getData().clear();
        bookAdapter.addData(routeBookList);
        if (bookAdapter.getItemCount() == 0) {
            showLongToast("没有找到符合要求的路书");
        }
        initTypeLayout();
    }


    /**
     * BLE callbacks are moved onto the UI thread before they touch the dialog or show toasts.
     */
    final BB35BleListener listener = new BB35BleListener() {


        @Override
        public void onSendRouteBookSuccess(String routeBookId) {
            LogUtil.d(TAG, "onSendRouteBookSuccess");
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Result code 5 tells the calling screen that a book was delivered.
                setResult(5);
                showLongToast("下发路书成功," + "路书编号为:" + routeBookId);
            });
        }

        @Override
        public void onSendRouteBookFail(String routeBookId, String e, int errorCode) {
            LogUtil.d(TAG, "onSendRouteBookFail " + e + ",errorCode:" + errorCode);

            runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Codes 1 (duplicate), 2 (no storage) and 3 (too many books) each get a toast; any
                // other code only closes the dialog.
                switch (errorCode) {
                    case 1:
                        showLongToast("路书重复");
                        break;
                    case 2:
                        showLongToast("存储空间不足");
                        break;
                    case 3:
                        showLongToast("超过路书最大数量");
                        break;
                }
            });
        }

        @Override
        public void onSendRouteBookProgress(String routeBookId, int ratio) {
            LogUtil.d(TAG, "onSendSegmentProgress " + ratio + "%");
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    // ratio is used as a percent on the 0 to 100 scale set by setMax(100).
                    progressDialog.setProgress(ratio);
                }
            });
        }
    };

    private void showFitSegmentProgressDialog() {
        // A new dialog is built for each transfer. It cannot be cancelled, so it stays up until a
        // success, failure or download error closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("下发路书");
        progressDialog.setMessage("\n正在下发路书，请勿退出");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Swallow the back key while the transfer is running
        progressDialog.setOnKeyListener((arg0, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        progressDialog.setCancelable(false);
        progressDialog.create();
        progressDialog.show();
    }


    private void toDownloadFitRouteBook(String routebookId) {
        // Requires progressDialog to already exist; sendRouteBookToDevice creates it before
        // calling here.
        progressDialog.setMessage("正在下载路书");
        Runnable networkTask = () -> {
            HttpURLConnection connection = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                // The stored "routeFitAddress" (as "mapListAddress" is read), else the fixed address.
                String address = MmkvUtil.decodeString("routeFitAddress");
                // The book id is appended to the end of the address to form the request URL.
                String httpString = (StringUtil.isEmpty(address) ? "https://api.routes.example/route_requestNaviFit?ton=YOUR_ROUTE_TOKEN&routebookId=" : address) + routebookId;
                URL url = new URL(httpString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(15 * 1000);
                connection.setReadTimeout(15 * 1000);
                connection.connect();
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Same name pattern that sendRouteBookToDevice checks, so a finished download
                    // is reused as the cache next time.
                    String fileName = "routebook_" + routebookId + ".fit";
                    String segmentFilePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.NAVIGATION_BOOK) + fileName;
                    File file = new File(segmentFilePath);
                    inputStream = connection.getInputStream();
                    fileOutputStream = new FileOutputStream(file);

                    byte[] buffer = new byte[4096];
                    int bytesRead;
                    while ((bytesRead = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }
                    fileOutputStream.flush();
                    // Sending is handed back to the UI thread only after the whole body has been
                    // written and flushed.
                    runOnUiThread(() -> sendFitToDevice(segmentFilePath));

                } else {
                    runOnUiThread(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        showLongToast("下载失败，code=" + responseCode);
                    });
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "download routebook error", e);
                // Removes any partial file, so a later cache check never finds a truncated .fit.
                new File(Constants.getBlackBirdDir(Constants.BlackBirdDirType.NAVIGATION_BOOK) + "routebook_" + routebookId + ".fit").delete();
                runOnUiThread(() -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    showLongToast("下载失败");
                });

            } finally {
                // Streams are closed even on failure; errors on close are ignored, and the
                // connection is released last.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
        new Thread(networkTask).start();
    }

    private void sendRouteBookToDevice(long segmentId) {
        showFitSegmentProgressDialog();
        // For example, id 1234 looks for "routebook_1234.fit" in the navigation-book directory. A
        // missing "segmentId" extra gives -1 and therefore "routebook_-1.fit".
        String segmentFilePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.NAVIGATION_BOOK) + "routebook_" + segmentId + ".fit";
        File file = new File(segmentFilePath);
        if (file.exists()) {
            sendFitToDevice(segmentFilePath);
        } else {
            toDownloadFitRouteBook(String.valueOf(segmentId));
        }
    }


    private void sendFitToDevice(String segmentFilePath) {
        // The book id and name come from the clicked row at currentIndex, not from the file path.
        // The outcome arrives later through listener.
        RouteBook routeBook = bookAdapter.getItem(currentIndex);
        progressDialog.setMessage("正在下发路书中");
        if (null != routeBook && null != bb50Connector) {
            bb50Connector.sendRouteBook(routeBook.getRoutebookId(), segmentFilePath, routeBook.getName());
        } else {
            progressDialog.dismiss();
            showLongToast("下发路书失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == 100) {
            // 1 shows the clicked book's details; 2 starts the send flow with the id the dialog
            // returns.
            if (resultCode == 1) {
                mPresenter.toRouteBookInfo(bookAdapter.getItem(currentIndex));
            } else if (resultCode == 2) {
                sendRouteBookToDevice(data.getLongExtra("segmentId", -1));
            }
        }
    }


    /**
     * Each change notice re-reads the DownloadManager row for downId and logs its percent. For
     * example, 512 of 2048 bytes logs progress=25. Rows whose total size is not yet known (0 or
     * less) are skipped, so the division is never by zero.
     */
    private class DownloadObserver extends ContentObserver {
        private final long downId;

        public DownloadObserver(Handler handler, long downId) {
            super(handler);
            this.downId = downId;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            while (cursor.moveToNext()) {
                int downloadBytes = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalByte = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                if (totalByte <= 0) {
                    continue;
                }
                int p = downloadBytes * 100 / totalByte;
                runOnUiThread(() -> LogUtil.i(TAG, "all=" + totalByte + ",current=" + downloadBytes + ",progress=" + p));
            }
            cursor.close();
        }
    }
}
