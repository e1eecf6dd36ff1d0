/*
 * Lists the user's saved route books, searches them, and sends a chosen one to a BB35 device as a
 * FIT file. The presenter loads the list through getMyRouteBookList or getSearchRouteBookData and
 * fills it through updateList. Tapping a row opens a detail dialog. Its result either opens the
 * book's details or starts a send. A send reuses a cached FIT file named after the book id, or
 * downloads one on a worker thread, then passes the path to the shared BB35Connector. The
 * connector's listener callbacks then drive the progress dialog. currentIndex is set when a row is
 * tapped and ties the dialog result back to that row.
 */
package com.mibelix.ibike.module.device.inbike.bb35.route;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.inbike.bb35.route.adapter.BB35RouteBookAdapter;
import com.mibelix.ibike.module.device.inbike.bbx.BBXFitSegmentDialog;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.presenter.device.bb35.BB35RouteBookListPresenter;
import com.mibelix.ibike.ui.widgets.mall.SpaceItemDecoration;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MmkvUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BB35SearchRouteBookListActivity extends BaseMvpCompatActivity<BB35RouteBookListContract.AbstractBB35RouteBookListPresenter> implements BB35RouteBookListContract.IBB35RouteBookListView {

    private static final String TAG = "BBXSearchSegmentListActivity";

    @BindView(R.id.route_list_view)
    RecyclerView recyclerView;
    @BindView(R.id.route_edit_msg)
    EditText searchRouteBookInput;
    @BindView(R.id.route_center_img)
    ImageView centerImg;
    @BindView(R.id.route_center_text)
    TextView centerText;

    BB35RouteBookAdapter bookAdapter;
    String searchString;
    /**
     * Adapter position of the last tapped row. onActivityResult and sendFitToDevice read the row
     * from it, so it must still point at the same item when the dialog returns.
     */
    private int currentIndex;
    private String deviceSn;
    /**
     * Chooses the header in initTypeLayout: 0 is nearby, 1 is saved, and any other value is search
     * results. goSearch sets 3, and onStart skips reloading the saved list while it is 3.
     */
    private int listType = 1;
    /**
     * Created by showFitSegmentProgressDialog at the start of every send. The download thread and
     * the connector callbacks update and dismiss it, so they rely on that order.
     */
    private ProgressDialog progressDialog;
    private BroadcastReceiver receiver;
    private BB35Connector bb35Connector;
    @Override
    public BasePresenter initPresenter() {
        return BB35RouteBookListPresenter.newInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The connector comes from getInstance and has one listener slot, so this screen claims
        // the slot each time it becomes visible.
        bb35Connector = BB35Connector.getInstance(getApplication());
        bb35Connector.setListener(listener);
        if (listType != 3) {
            getRoutBookListData();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the listener only while it is still this screen's, so a screen that has since
        // taken over the shared connector keeps its own.
        if (bb35Connector != null && bb35Connector.getCurrentListener() == listener) {
            bb35Connector.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initStatus();
        initParams();
        initRecyclerView();
    }

    private void initStatus() {
        // On API 35 and later, the placeholder view above the content is given the system status
        // bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View red = findViewById(R.id.fake_status_bar);
            int height = ScreenUtil.getStatusBarHeight(this);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) red.getLayoutParams();
            layoutParams.height = height;
            red.setLayoutParams(layoutParams);
        }
    }


    private void initParams() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The serial number comes from the "sn" extra and stays null when the intent has no
            // extras.
            deviceSn = extras.getString("sn");
        }
        initTypeLayout();
        // Only a key-down Enter starts a search, so one press doesn't search twice. Returning
        // false lets the EditText handle the key as well.
        searchRouteBookInput.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                goSearch();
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
                RouteBook item = (RouteBook) adapter.getItem(position);
                // The row's routebookId string is parsed as an int and passed on as the dialog's
                // segmentId, so it must be numeric.
                showClickDialog(position, Integer.parseInt(item.getRoutebookId()));
            }
        });
    }

    /**
     * Records the tapped position and opens the detail dialog with request code 100, which
     * onActivityResult matches.
     */
    private void showClickDialog(int position, int segmentId) {
        currentIndex = position;
        Intent intent = new Intent(this, BBXFitSegmentDialog.class);
        Bundle bundle = new Bundle();
        bundle.putLong("segmentId", segmentId);
        bundle.putBoolean("isShowSend", true);
        bundle.putBoolean("routeBook", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    public void goSearch() {
        String text = searchRouteBookInput.getText().toString().trim();
        // Blank or whitespace-only input is ignored and leaves the current list and listType
        // unchanged.
        if (!StringUtil.isEmpty(text)) {
            searchString = text;
            // Marking search results with 3 keeps onStart from replacing them when the user
            // returns, and gives the search-result header after updateList.
            listType = 3;
            mPresenter.getSearchRouteBookData(searchString);
            //关闭输入法
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchRouteBookInput.getWindowToken(), 0);
        }
    }


    private void getRoutBookListData() {
        listType = 1;
        showCustomLoadingDialog("正在加载路书");
        mPresenter.getMyRouteBookList();
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void updateList(List<RouteBook> list) {
        // Replaces the adapter contents rather than appending to them. It then shows a toast when
        // the result is empty and refreshes the header to match listType.
        bookAdapter.getData().clear();
        bookAdapter.addData(list);
        if (bookAdapter.getItemCount() == 0) {
            showLongToast("没有找到符合要求的路书");
        }
        initTypeLayout();
    }

    private void showFitSegmentProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("下发路书");
        progressDialog.setMessage("\n正在下发路书，请勿退出");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The key listener consumes Back and setCancelable(false) blocks outside taps, so the
        // dialog stays until a callback or an error dismisses it.
        progressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        progressDialog.setCancelable(false);
        progressDialog.create();
        progressDialog.show();
    }

    /**
     * Runs on a new thread, so every UI change from here goes through runOnUiThread. The target is
     * the stored address, or the fixed one when none is stored, with the route book id appended.
     */
    private void toDownloadFitRouteBook(String routeBookId) {
        progressDialog.setMessage("正在下载路书");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The stored "routeFitAddress" (as "mapListAddress" is read), else the fixed address.
                String address = MmkvUtil.decodeString("routeFitAddress");
                String fileUrl = (StringUtil.isEmpty(address) ? "https://client.routes.example/route_requestNaviFit?ton=YOUR_TOKEN&routebookId=" : address) + routeBookId;
                String dir = Constants.getBlackBirdDir(Constants.BlackBirdDirType.NAVIGATION_BOOK);
                HttpURLConnection connection = null;
                BufferedInputStream in = null;
                FileOutputStream out = null;
                try {
                    URL url = new URL(fileUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    if (connection.getResponseCode() != 200) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    String contentDisposition = connection.getHeaderField("Content-Disposition");
                    // This default name is the same cache path that sendRouteBookToDevice checks,
                    // so a book saved under it is sent from disk next time.
                    String fileName = "routebook_" + routeBookId + ".fit";
                    if (contentDisposition != null && contentDisposition.contains("filename=")) {
                        String headerFileName = getFileName(contentDisposition);
                        if (headerFileName != null) {
                            // Keeps only the last path segment, treating backslashes as
                            // separators, and rejects empty, "." and ".." names. For example, a
                            // header name of x\..\y.fit becomes y.fit and is written directly in
                            // dir.
                            headerFileName = new File(headerFileName.replace('\\', '/')).getName();
                            if (!headerFileName.isEmpty() && !".".equals(headerFileName) && !"..".equals(headerFileName)) {
                                fileName = headerFileName;
                            }
                        }
                    }
                    in = new BufferedInputStream(connection.getInputStream());
                    // 写入到文件
                    out = new FileOutputStream(dir + fileName);
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read returns -1 at end of stream.
                    while ((length = in.read(buffer)) != -1) {
                        out.write(buffer, 0, length);
                    }
                    LogUtil.e(TAG, "文件下载成功并保存为:" + fileName);
                    // Only a non-empty file is handed on to the device.
                    if (new File(dir + fileName).length() > 0) {
                        sendFitToDevice(dir + fileName);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes any partial file under the default name, so a later cache check
                    // won't find it and send it.
                    new File(dir + "routebook_" + routeBookId + ".fit").delete();
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ToastUtils.showToast("网络异常");
                    });
                } finally {
                    // Runs on both success and failure, releasing the connection and closing
                    // whichever streams were opened.
                    if (connection != null) {
                        connection.disconnect();
                    }
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the value of the first semicolon-separated part that starts with filename=, with
     * surrounding quotes removed, or null when no part does. For example, attachment;
     * filename="r.fit" gives r.fit. The match is case-sensitive, and a filename*= part does not
     * match.
     */
    public static String getFileName(String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        String[] parts = contentDisposition.split(";");
        for (String part : parts) {
            part = part.trim();
            if (part.startsWith("filename=")) {
                String fileName = part.substring("filename=".length());
                // 去除可能的引号
                if (fileName.startsWith("\"") && fileName.endsWith("\"")) {
                    fileName = fileName.substring(1, fileName.length() - 1);
                }
                return fileName;
            }
        }
        return null;
    }

    /**
     * Caching is keyed by book id. If a FIT file named for the id exists in the navigation book
     * dir it is sent as is, otherwise it is downloaded first, with the progress dialog shown in
     * both cases.
     */
    private void sendRouteBookToDevice(long segmentId) {
        showFitSegmentProgressDialog();
        String filePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.NAVIGATION_BOOK) + "routebook_" + segmentId + ".fit";
        if (new File(filePath).exists()) {
            sendFitToDevice(filePath);
        } else {
            toDownloadFitRouteBook(String.valueOf(segmentId));
        }
    }

    /**
     * Called on the UI thread for a cached file and from the download thread otherwise, hence the
     * runOnUiThread calls. It takes the id and name from the row at currentIndex, not from the
     * path. When there is no item there, it closes the dialog with a failure toast.
     */
    private void sendFitToDevice(String filePath) {
        RouteBook item = bookAdapter.getItem(currentIndex);
        runOnUiThread(() -> progressDialog.setMessage("正在下发路书中"));
        if (item!=null) {
            bb35Connector.sendRouteBook(item.getRoutebookId(), filePath, item.getName());
        } else {
            runOnUiThread(() -> {
                progressDialog.dismiss();
                showLongToast("下发路书失败");
            });
        }
    }

    /**
     * Registered on the shared connector in onStart. Each callback switches to the UI thread
     * before touching the dialog.
     */
    final BB35BleListener listener = new BB35BleListener() {

        @Override
        public void onSendRouteBookSuccess(String routeBookId) {
            LogUtil.d(TAG, "onSendRouteBookSuccess");
            runOnUiThread(()->{
                progressDialog.dismiss();
                // Result code 5 tells the calling screen that a route book was sent.
                setResult(5);
                showLongToast("下发路书成功,路书编号为:"+routeBookId);
            });
        }

        @Override
        public void onSendRouteBookFail(String route, String errorMsg, int errorCode) {
            LogUtil.d(TAG, "onSendRouteBookFail " + errorMsg + ",errorCode:" + errorCode);
            runOnUiThread(()->{
                progressDialog.dismiss();
                // Codes 1, 2 and 3 each have a message. Any other code only closes the dialog.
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
        public void onSendRouteBookProgress(String route, int progress) {
            LogUtil.d(TAG, "onSendSegmentProgress" + progress + "%");
            runOnUiThread(()->{
                // Progress is applied directly against the dialog's maximum of 100.
                progressDialog.setProgress(progress);
            });
        }

    };


    /**
     * Watches one DownloadManager entry by id and logs its percentage on each change. For example,
     * 512 of 2048 bytes gives 25.
     */
    private class DownloadObserver extends ContentObserver {
        private long downId;

        public DownloadObserver(Handler handler, long downId) {
            super(handler);
            this.downId = downId;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Cursor cursor = downloadManager.query(query);
            while (cursor.moveToNext()) {
                int currentSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int allSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // A total of zero or less means the size isn't known yet, and skipping that row
                // avoids dividing by zero.
                if (allSize <= 0) {
                    continue;
                }
                int progress = currentSize * 100 / allSize;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i(TAG, "all=" + allSize + ",current=" + currentSize + ",progress=" + progress);
                    }
                });
            }
            cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG,"requestCode:"+requestCode+",resultCode:"+resultCode);
        // Result 1 opens the details of the tapped row. Result 2 sends the book whose id the
        // dialog returns in segmentId, read with -1 as the default. Other results do nothing.
        if (requestCode == 100) {
            if (resultCode==1) {
                mPresenter.toRouteBookInfo(bookAdapter.getItem(currentIndex));
            } else if (resultCode==2){
                sendRouteBookToDevice(data.getLongExtra("segmentId", -1));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb35_search_route_list;
    }
}
