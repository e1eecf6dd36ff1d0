/*
 * Shows the user's route books in a pinyin-sorted list and keeps that list in step with local
 * files and with the server. Local books are scanned either synchronously or on a three-thread
 * pool, then sorted into the adapter. A sync step fetches the user's server list and appends each
 * server book with no local id match as a "yes"-download entry, and a search replaces the list
 * with server results. Background work hands results back through postToUi and mHandler. onDestroy
 * nulls mHandler, so work that finishes after the screen is gone is dropped. routeBooksList holds
 * the latest scan, routeBookSpareList holds a copy used for id matching, routeBookNeedDownList
 * holds the server-only books, and every path rebuilds these together.
 */
package com.mibelix.ibike.module.routebook;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.network.OkHttpTransport;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PinyinComparator;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.view.SideBar;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteBookActivity extends BaseActivity {
    private static final String TAG = "RouteBookActivity";
    /**
     * Static and shared by every sort call; initView creates it, so initView must run before any
     * scan result is sorted.
     */
    public static PinyinComparator pinyinComparator;
    /**
     * Request code for the more-menu dialog; onActivityResult then reads the user's choice from
     * resultCode.
     */
    private final int MORE_ACTION_REQUEST = 100;
    private RouteBookItemAdapter adapter = null;
    /**
     * Latest local scan result; each scan replaces this reference instead of merging into it, and
     * background threads assign it before the main thread reads it.
     */
    private List<SimpleRouteBook> routeBooksList;
    private boolean isRiding = false;
    private TextView tvRouteBookEmpty;
    private LinearLayout llRouteBookEmpty;
    private ListView listView = null;
    private ProgressDialog dialog = null;
    private EditText searchEditText;
    private ImageView imBtnShowMore;
    private RelativeLayout rlSearchLayout;
    private boolean isShowMenu = true;
    private boolean isJournal = false;
    private LinearLayout llSyncLayout;
    /**
     * This same instance is handed to the adapter at construction and is refilled with the sorted
     * local books; sync and search look up server ids in it to decide whether a book already
     * exists locally.
     */
    private List<SimpleRouteBook> routeBookSpareList = new ArrayList<>();
    /**
     * Server books with no local match, rebuilt on each sync; rescans in onActivityResult and
     * btnShowMore append them again so they stay visible.
     */
    private List<SimpleRouteBook> routeBookNeedDownList = new ArrayList<>();
    /**
     * When this is 0, the id-matching loops in sync and search are skipped, so every server book
     * is treated as not local.
     */
    private int routeBookLength = 0;//本地有的路书数量
    private ThreadPoolExecutor threadPoolExecutor;
    /**
     * Created during field initialisation on the main thread, so its posts run on the main looper;
     * onDestroy sets it to null, which postToUi checks.
     */
    private RouteBookHandler mHandler = new RouteBookHandler(this);
    private static final int START_ROUTE_BOOK_DETAIL_RESULT = 102;
    private static final int MAKE_ROUTE_BOOK_REQUEST_CODE = 101;

    @Override
    protected int getLayoutId() {
        return R.layout.ride_route_book;
    }

    @Override
    protected void initParam() {
        super.initParam();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    /**
     * Order matters: initView creates the adapter, dialog and comparator, and initThreadPool must
     * come before getSimpleRouteBook submits to the pool. In the background branch the adapter may
     * still be empty when setListViewListener does its empty check, so the posted block corrects
     * the views later.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
        initVisibility();
        initThreadPool();
        getSimpleRouteBook();
        setListViewListener();
    }

    /**
     * 获取本地路书的信息列表
     */
    private void getSimpleRouteBook() {
        // With the ShareUtils flag false, the scan runs on the pool behind the progress dialog and
        // gets mHandler, whose case 1 updates the dialog text. Otherwise the other overload runs
        // on the main thread with no dialog.
        if (!ShareUtils.getIsSimpleRouteBook(getApplicationContext())) {
            dialog.show();
            threadPoolExecutor.execute(() -> {
                routeBooksList = RouteBookHelper.findSimpleRouteBooksToList(getApplicationContext(), mHandler);
                // Sorting and adapter changes must happen on the main thread; if the screen was
                // destroyed meanwhile, postToUi drops this block.
                postToUi(() -> {
                    Collections.sort(routeBooksList, pinyinComparator);

                    // Cleared first so the copy matches exactly the sorted scan and never holds
                    // entries from an earlier scan.
                    routeBookSpareList.clear();
                    routeBookSpareList.addAll(routeBooksList);

                    adapter.addAllItems(routeBooksList);

                    routeBookLength = routeBooksList.size();
                    if (dialog != null)
                        dialog.dismiss();
                    // Only the empty view is switched on in the else branch; the list keeps
                    // whatever visibility it had.
                    if (adapter.getCount() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        llRouteBookEmpty.setVisibility(View.GONE);
                    } else {
                        llRouteBookEmpty.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                });
            });
        } else {
            // Synchronous branch: the list is filled before initView returns, so the empty check
            // in setListViewListener already sees the real count.
            routeBooksList = RouteBookHelper.findSimpleRouteBooksToList(getApplicationContext());
            Collections.sort(routeBooksList, pinyinComparator);
            if (routeBookSpareList != null) {
                routeBookSpareList.clear();
                routeBookSpareList.addAll(routeBooksList);
            }
            adapter.addAllItems(routeBooksList);
            routeBookLength = routeBooksList.size();
        }
    }

    private void initView() {
        listView = findViewById(R.id.route_book_list);
        llSyncLayout = findViewById(R.id.sync_linear);
        imBtnShowMore = findViewById(R.id.route_book_showmore);
        searchEditText = findViewById(R.id.routebook_search_input);
        tvRouteBookEmpty = findViewById(R.id.ride_route_book_empty);
        llRouteBookEmpty = findViewById(R.id.ll_route_book_empty);
        rlSearchLayout = findViewById(R.id.routebook_search_bar_layout);
        SideBar sideBar = findViewById(R.id.sidrbar);
        TextView letterDialog = findViewById(R.id.dialog);
        sideBar.setTextView(letterDialog);
        // Maps the touched letter to the first adapter position in that section; -1 means no book
        // starts with that letter, so the selection stays where it is.
        sideBar.setOnTouchingLetterChangedListener(s -> {
            int position = adapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                listView.setSelection(position);
            }
        });
        rlSearchLayout.setVisibility(View.GONE);
        pinyinComparator = new PinyinComparator();
        // The adapter is built over routeBookSpareList, so clearing or refilling that list affects
        // the adapter's source.
        adapter = new RouteBookItemAdapter(this, routeBookSpareList);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        // Created but not shown here; getSimpleRouteBook and the handler show it during a
        // background scan.
        dialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setMessage("正在扫描本地的路书文件...");
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Matches either the IME send action or a hardware Enter key. For Enter, the inner
            // check runs the search only on ACTION_UP, so one key press searches once and not
            // twice.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                // 软键盘的发送键不带按键事件
                if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                    onSearchRouteBook();
                }
                // Both the key-down and key-up events are consumed, so neither is passed on to
                // default handling.
                return true;
            }
            return false;
        });
    }

    /**
     * 初始化界面的可见性
     **/
    private void initVisibility() {

        // Without extras both flags stay false and the back button keeps its layout visibility.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isRiding = bundle.getBoolean("isRiding");
            isJournal = bundle.getBoolean("isJournal");
            if (isJournal == true) {
                findViewById(R.id.rout_book_back).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.rout_book_back).setVisibility(View.GONE);
            }

            // In riding mode the more button is hidden and the search bar stays open, because
            // btnShowMore is the only place that closes the bar.
            if (isRiding) {
                ImageView moreView = findViewById(R.id.route_book_showmore);
                moreView.setVisibility(View.GONE);
                rlSearchLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /*设置listview的点击监听事件*/
    private void setListViewListener() {

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The selected file name is the local alias plus ".rbx". A search result with no local
            // copy has an empty alias (see toGetOneRouteBook), which gives just ".rbx".
            String routeBookName = ((SimpleRouteBook) adapter.getItem(position)).getSimpleRouteBookLocalAlias() + ".rbx";

            // Riding with journal returns the whole parcelable book to the caller. Riding without
            // journal returns the file name, or refuses when there is no alias. Outside riding,
            // the detail screen opens: "yes"-download books pass name, url and track map, and all
            // others pass the parcelable.
            if (isRiding) {
                // 点击Item跳转到骑行记录
                if (isJournal) {
                    SimpleRouteBook book = (SimpleRouteBook) adapter.getItem(position);
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("content", book);
                    intent.putExtras(mBundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (".rbx".equals(routeBookName)) {
                    showShortToast("请先下载路书");
                    return;
                } else {
                    setRouteMap(routeBookName);
                }
            } else {
                SimpleRouteBook book = (SimpleRouteBook) adapter.getItem(position);
                if (book != null) {
                    if ("yes".equals(book.getSimpleRouteBookDownload())) {
                        startRouteMap(book.getSimpleRouteBookName(), book.getSimpleRouteBookUrl(), book.getSimpleRouteBookTrackmap());
                    } else {
                        startRouteMap(book);
                    }
                }
            }
        });


        // Runs once at setup; later empty checks are repeated in each refresh path.
        if (adapter.getCount() == 0) {
            listView.setVisibility(View.GONE);
            llRouteBookEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void onSearchRouteBook() {
        // The text is trimmed, so input of only spaces counts as empty and shows the prompt
        // without a request.
        String searchString = searchEditText.getText().toString().trim();
        if (StringUtil.isEmpty(searchString)) {
            showShortToast("请输入路书编号或名称");
            return;
        }
        hiddenKeyboard();
        toGetOneRouteBook(searchString);
    }

    /**
     * Threads are named with a counter that starts at 1, giving "routeBookThread # 1",
     * "routeBookThread # 2" and so on.
     */
    private void initThreadPool() {
        ThreadFactory threadFactory = new ThreadFactory() {
            AtomicInteger atomicInteger = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "routeBookThread # " + atomicInteger.getAndIncrement());
            }
        };
        // Core and maximum size are both 3 and the queue is unbounded, so a fourth concurrent task
        // waits in the queue instead of creating a thread or being rejected.
        threadPoolExecutor = new ThreadPoolExecutor(3, 3,
                0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
    }

    /** Runs r on the main thread unless the screen has been destroyed, before or after posting. */
    private void postToUi(Runnable r) {
        // The field is read once into a local because pool threads call this while onDestroy may
        // set it to null; the local keeps the null check and the post on the same object.
        RouteBookHandler handler = mHandler;
        if (handler != null) {
            handler.post(() -> {
                // Checked again when the block runs, so work posted after onDestroy removed the
                // pending callbacks is skipped too.
                if (mHandler != null) r.run();
            });
        }
    }

    /**
     * 从服务器获取我的路书列表
     **/
    private void getMyRouteBooksList() {
        // Runs on the pool. The user's token goes in the query string of a blocking GET, and only
        // status 200 hands the body to toCompareLocalRoute on the main thread.
        threadPoolExecutor.execute(() -> {
                    String ton = new UserServiceImpl(getApplicationContext()).getCurrentUser().getToken();
                    String path = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "route_getMyRoutebooks?ton=" + ton;
                    Response response = null;
                    boolean synced = false;
                    try {
                        response = OkHttpTransport.executeGet(path);
                        LogUtil.i("TAG", "response......===" + response.code());
                        if (response.code() == 200) {
                            ResponseBody responseBody = response.body();
                            // The body is read to a string here, before the finally block closes
                            // the response; a missing body becomes an empty string.
                            String result = responseBody == null ? "" : responseBody.string();
                            LogUtil.i("TAG", "获取我的路书列表" + result);
                            final String finalResult = result;
                            postToUi(() -> {
                                llSyncLayout.setVisibility(View.GONE);
                                toCompareLocalRoute(finalResult);
                            });
                            // Set only after the result is posted. For any other status or an
                            // IOException it stays false, and the finally block dismisses the
                            // dialog and hides the sync bar instead.
                            synced = true;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (response != null) {
                            // Closed on every path, including non-200 responses and exceptions, so
                            // the connection is released.
                            response.close();
                        }
                        if (!synced) {
                            postToUi(() -> {
                                if (dialog != null)
                                    dialog.dismiss();
                                llSyncLayout.setVisibility(View.GONE);
                            });
                        }
                    }
                }
        );
    }

    /**
     * Gives the section letter for sorting and the side bar. It takes the first character of the
     * pinyin, upper-cased, and keeps it only if it is A–Z; an empty name or any other first
     * character gives "#". For example, pinyin "beijing" gives "B".
     */
    public static String nameToLetter(String name) {
        if (!StringUtil.isEmpty(name)) {
            String pinyin = StringUtil.getPinYin(name);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                return sortString.toUpperCase();
            }
        }
        return "#";
    }

    /*对比本地是否安装，以及是否下载路书*/
    private void toCompareLocalRoute(String result) {
        if (result == null) {
            return;
        }

        try {
            JSONObject json = new JSONObject(result);
            if ("ok".equals(json.getString("status"))) {
                if ("getMyRoutebooks".equals(json.getString("func"))) {
                    JSONArray jsonArray = json.getJSONArray("routebooks");
                    // An empty server list adds nothing and only sets the list or empty view from
                    // the local count before dismissing the dialog.
                    if (jsonArray.length() == 0) {
                        if (adapter.getCount() == 0) {
                            listView.setVisibility(View.GONE);
                            tvRouteBookEmpty.setText(getResources().getString(R.string.route_book_list_empty));
                            llRouteBookEmpty.setVisibility(View.VISIBLE);
                        } else {
                            listView.setVisibility(View.VISIBLE);
                            llRouteBookEmpty.setVisibility(View.GONE);
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        return;
                    }

                    routeBookNeedDownList.clear();
                    String isExit;
                    int needdownlist = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject newJson = jsonArray.getJSONObject(i);
                        String routebookId = newJson.getString("routebookId");
                        //判断本地路书文件是否存在
                        isExit = null;
                        // The inner loop does not stop at the first match; any matching local id
                        // marks the book as present. Local books with an empty id never match.
                        if (routeBookLength > 0) {
                            for (int j = 0; j < routeBookSpareList.size(); j++) {
                                String routeId = routeBookSpareList.get(j).getSimpleRouteBookId();
                                if (!StringUtil.isEmpty(routeId) && routeId.equals(routebookId)) {
                                    isExit = "exit";
                                }
                            }
                        }
                        // 判断是否安装
                        if (isExit == null) {
                            LogUtil.v("TAG", "需要下载咯--本地有路书文件");
                            SimpleRouteBook srb = new SimpleRouteBook();
                            srb.setSimpleRouteBookId(routebookId);
                            srb.setSimpleRouteBookUrl(newJson.getString("bookUrl"));
                            srb.setSimpleRouteBookRefRecordId(newJson.getString("refRecordId"));
                            srb.setSimpleRouteBookLocalAlias(newJson.getString("localAlias"));
                            srb.setSimpleRouteBookName(newJson.getString("routebookName"));
                            srb.setSimpleRouteBookNickname(newJson.getJSONObject("creater").getString("nickname"));
                            // "yes" sends a tap on this book down the name/url/track-map path to
                            // the detail screen.
                            srb.setSimpleRouteBookDownload("yes");
                            srb.setSimpleRouteBookDistance(newJson.getString("distance"));
                            srb.setSimpleRouteBookTrackmap(newJson.getString("trackMap"));
                            // The sort letter here comes from localAlias, while search results use
                            // routebookName.
                            srb.setSimpleRouteBookSortLetters(nameToLetter(newJson.getString("localAlias")));
                            routeBookNeedDownList.add(srb);
                            needdownlist += 1;
                        }
                        //保存路书轨迹图
                        if (!StringUtil.isEmpty(newJson.getString("trackMap"))) {
                            ShareUtils.saveSimpleRBTrackMap(getApplicationContext(), newJson.getString("localAlias"), newJson.getString("trackMap"));
                        }
                    }
                    listView.setVisibility(View.VISIBLE);
                    // The same list object is appended to the adapter and also registered as its
                    // need-download list.
                    adapter.addList(routeBookNeedDownList);
                    adapter.notifyDataSetChanged();
                    adapter.setNeedDownloadList(routeBookNeedDownList);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The count covers only unmatched server books. For example, 5 server books
                    // with 3 ids already local give 2, and the toast reports 2 to download.
                    if (needdownlist > 0) {
                        Toast.makeText(this, "同步列表成功，你需要下载" + needdownlist + "条路书！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "同步列表成功！", Toast.LENGTH_SHORT).show();
                    }

                    if (adapter.getCount() == 0) {
                        listView.setVisibility(View.GONE);
                        tvRouteBookEmpty.setText(getResources().getString(R.string.route_book_list_empty));
                        llRouteBookEmpty.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        llRouteBookEmpty.setVisibility(View.GONE);
                    }
                }
            } else {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the chosen ".rbx" file name back to the caller with RESULT_OK and closes this screen.
     */
    public void setRouteMap(String routeBookName) {
        Intent intent = new Intent();
        intent.putExtra("routeBookName", routeBookName);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * No-argument form called from onActivityResult; the View overload below does the same thing
     * for click handling.
     */
    public void btnMakeRouteBook() {
        Intent intent = new Intent(this, RouteBookMakeActivity.class);
        startActivityForResult(intent, MAKE_ROUTE_BOOK_REQUEST_CODE);
    }

    /**
     * Clears the ShareUtils flag and the stored route-book data, then refreshAdapter rescans the
     * disk and syncs with the server.
     */
    public void getDiskRouteBook() {
        ShareUtils.saveIsSimpleRouteBook(getApplicationContext(), false);
        ShareUtils.clearSimpleRouteBook(getApplicationContext());
        refreshAdapter();
    }

    public void btnSearchRouteBook() {
        // With isShowMenu false, the more button becomes a cancel button, and btnShowMore then
        // closes the search bar instead of opening the menu.
        isShowMenu = false;
        rlSearchLayout.setVisibility(View.VISIBLE);
        imBtnShowMore.setImageResource(R.drawable.icon_route_book_cancel);
        searchEditText.setText("");
        searchEditText.requestFocus();
        // Posted through mHandler with a 200 ms delay, so onDestroy's removeCallbacksAndMessages
        // drops it if the screen closes first.
        mHandler.postDelayed(() -> SystemUtils.showKeyboard(getApplicationContext(), searchEditText), 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RouteBookMoreDialog reports its choice as resultCode ACTION_MAKE, ACTION_SEARCH or
        // ACTION_IMPORT (rescan disk).
        if (requestCode == MORE_ACTION_REQUEST) {
            if (resultCode == RouteBookMoreDialog.ACTION_MAKE) {
                btnMakeRouteBook();
            } else if (resultCode == RouteBookMoreDialog.ACTION_SEARCH) {
                btnSearchRouteBook();
            } else if (resultCode == RouteBookMoreDialog.ACTION_IMPORT) {
                getDiskRouteBook();
            }
        } else if (requestCode == START_ROUTE_BOOK_DETAIL_RESULT) {
            // Detail resultCode 1 rescans local books on the main thread and rebuilds the list. It
            // then appends a copy of the previous need-download list without filtering out books
            // that have since become local.
            if (resultCode == 1) {
                adapter.clear();
                routeBooksList = RouteBookHelper.findSimpleRouteBooksToList(getApplicationContext());
                routeBookSpareList.clear();
                Collections.sort(routeBooksList, pinyinComparator);
                routeBookSpareList.addAll(routeBooksList);
                adapter.addAllItems(routeBooksList);
                // A fresh copy, so the adapter does not get the routeBookNeedDownList object
                // itself.
                List<SimpleRouteBook> needDownList = new ArrayList<>();
                needDownList.addAll(routeBookNeedDownList);

                routeBookLength = routeBooksList.size();
                // Visibility here depends only on the local count, decided before the
                // need-download entries are appended.
                if (routeBooksList.size() == 0) {
                    listView.setVisibility(View.GONE);
                    tvRouteBookEmpty.setText(getResources().getString(R.string.route_book_list_empty));
                    llRouteBookEmpty.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    llRouteBookEmpty.setVisibility(View.GONE);
                }
                adapter.addList(needDownList);
                adapter.notifyDataSetChanged();
            }

            // Returns early so the make-route-book branch below is not considered for this result.
            return;
        } else if (MAKE_ROUTE_BOOK_REQUEST_CODE == requestCode) {

            // Runs for every result code from the make screen, not only for success, so the list
            // is always rescanned on return.
            LogUtil.v("制作路书");
            adapter.clear();
            routeBooksList = RouteBookHelper.findSimpleRouteBooksToList(getApplicationContext());
            routeBookSpareList.clear();
            Collections.sort(routeBooksList, pinyinComparator);
            routeBookSpareList.addAll(routeBooksList);
            adapter.addAllItems(routeBooksList);
            //将删除的路书要加载进来
            LogUtil.i("TAG", "routeBookNeedDownList.size()=" + routeBookNeedDownList.size());
            List<SimpleRouteBook> needDownList = new ArrayList<>();
            boolean isExist;
            // Keeps only need-download books whose id matches no local book now. For example,
            // need-download ids {A, B} with B now local re-add only A.
            for (SimpleRouteBook book : routeBookNeedDownList) {
                isExist = false;
                for (SimpleRouteBook book1 : routeBooksList) {
                    if (book1.getSimpleRouteBookId().equals(book.getSimpleRouteBookId())) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    needDownList.add(book);
                }
            }
            routeBookLength = routeBooksList.size();
            if (routeBooksList.size() == 0) {
                listView.setVisibility(View.GONE);
                tvRouteBookEmpty.setText(getResources().getString(R.string.route_book_list_empty));
                llRouteBookEmpty.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                llRouteBookEmpty.setVisibility(View.GONE);
            }
            adapter.addList(needDownList);
            adapter.notifyDataSetChanged();


            // On resultCode 1 the make screen's extras go straight to the detail screen, so data
            // must be present on this path.
            if (resultCode == 1) {
                String routeName = data.getStringExtra("routeBookName");
                String bookUrl = data.getStringExtra("routeBookUrl");
                String trackmap = data.getStringExtra("trackmap");
                LogUtil.e("TAG", "routeName=" + routeName + ",bookUrl=" + bookUrl);
                startRouteMap(routeName, bookUrl, trackmap);
            }
        }

    }

    /**
     * Opens the detail screen as editable with the book's name, url and track map; its result
     * returns under START_ROUTE_BOOK_DETAIL_RESULT.
     */
    public void startRouteMap(String routeName, String url, String trackmap) {
        Intent intent = new Intent();
        intent.setClass(this, RouteBookDetailActivity.class);

        LogUtil.i("TAG", "routeName=" + routeName + ",bookUrl=" + url);
        intent.putExtra("routeBookName", routeName);
        intent.putExtra("routeBookUrl", url);
        intent.putExtra("isEditable", true);

        intent.putExtra("trackmap", trackmap);
        startActivityForResult(intent, START_ROUTE_BOOK_DETAIL_RESULT);
    }

    /**
     * Variant for books that are not marked "yes"; the detail screen gets the whole parcelable
     * instead of separate fields.
     */
    public void startRouteMap(SimpleRouteBook book) {
        Intent intent = new Intent();
        intent.setClass(this, RouteBookDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putParcelable("book", book);
        intent.putExtras(bundle);
        startActivityForResult(intent, START_ROUTE_BOOK_DETAIL_RESULT);
    }

    public void btnBackClick(View v) {
        // RESULT_CANCELED is set explicitly only in riding mode without journal; in other modes
        // the result is left unchanged.
        if (isRiding && !isJournal) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    public void btnMakeRouteBook(View v) {
        Intent intent = new Intent(this, RouteBookMakeActivity.class);
        startActivityForResult(intent, MAKE_ROUTE_BOOK_REQUEST_CODE);
    }

    public void getDiskRouteBook(View v) {
        ShareUtils.saveIsSimpleRouteBook(getApplicationContext(), false);
        ShareUtils.clearSimpleRouteBook(getApplicationContext());
        refreshAdapter();
    }

    /**
     * Rescans the disk in the background, then starts the server sync when online. The progress
     * dialog stays up until the sync or the offline branch dismisses it.
     */
    private void refreshAdapter() {
        adapter.clear();
        // A missing dialog, or one that is already showing, is replaced by a new dialog; an
        // existing dialog that is not showing is reused with the sync message.
        if (dialog == null || dialog.isShowing()) {
            dialog = null;
            dialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setMessage("正在同步，请稍候...");
            dialog.show();
            llSyncLayout.setVisibility(View.VISIBLE);
        } else {
            dialog.setMessage("正在同步，请稍候...");
            dialog.show();
            llSyncLayout.setVisibility(View.VISIBLE);
        }

        threadPoolExecutor.execute(() -> {
            routeBooksList = RouteBookHelper.findSimpleRouteBooksToList(getApplicationContext());

            postToUi(() -> {
                // Here the copy is taken before sorting, so routeBookSpareList keeps scan order.
                // Id matching against it does not depend on order.
                routeBookSpareList.clear();
                routeBookSpareList.addAll(routeBooksList);

                Collections.sort(routeBooksList, pinyinComparator);
                adapter.addAllItems(routeBooksList);
                adapter.notifyDataSetChanged();

                // Online, getMyRouteBooksList takes over and dismisses the dialog when it
                // finishes; offline, the dialog is dismissed here with a network toast.
                if (NetUtil.isConnectInternet(getApplicationContext())) {
                    getMyRouteBooksList();
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                        llSyncLayout.setVisibility(View.GONE);
                        Toast.makeText(RouteBookActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                    }
                }

                if (adapter.getCount() == 0) {
                    listView.setVisibility(View.GONE);
                    tvRouteBookEmpty.setText(getResources().getString(R.string.route_book_list_empty));
                    llRouteBookEmpty.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    llRouteBookEmpty.setVisibility(View.GONE);
                }
            });
        });
    }

    /**
     * Opens the more menu, or closes an open search. Closing restores the more icon and rescans
     * local books on the main thread. It also re-adds need-download books that are still not
     * local, using the same id filter as the make-route-book result.
     */
    public void btnShowMore(View v) {

        if (isShowMenu) {
            Intent intent = new Intent(this, RouteBookMoreDialog.class);
            startActivityForResult(intent, MORE_ACTION_REQUEST);
        } else {
            hiddenKeyboard();
            rlSearchLayout.setVisibility(View.GONE);
            isShowMenu = true;
            imBtnShowMore.setImageResource(R.drawable.icon_route_book_more);
            adapter.clear();
            if (routeBooksList != null)
                routeBooksList.clear();
            routeBooksList = RouteBookHelper.findSimpleRouteBooksToList(getApplicationContext());

            routeBookSpareList.clear();
            Collections.sort(routeBooksList, pinyinComparator);
            boolean isExist;
            List<SimpleRouteBook> needDownList = new ArrayList<>();
            routeBookSpareList.addAll(routeBooksList);
            adapter.addAllItems(routeBooksList);
            for (SimpleRouteBook book : routeBookNeedDownList) {
                isExist = false;
                for (SimpleRouteBook book1 : routeBooksList) {
                    if (book1.getSimpleRouteBookId().equals(book.getSimpleRouteBookId())) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    needDownList.add(book);
                }
            }

            adapter.addList(needDownList);
            adapter.notifyDataSetChanged();

            if (adapter.getCount() == 0) {
                listView.setVisibility(View.GONE);
                tvRouteBookEmpty.setText(getResources().getString(R.string.route_book_list_empty));
                llRouteBookEmpty.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                llRouteBookEmpty.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Needs a network connection. It sends the trimmed search text and the user's token to the
     * search endpoint and replaces the adapter contents with the results, marking each result as
     * local or to-download by id.
     */
    private void toGetOneRouteBook(String searchString) {
        if (!NetUtil.isConnectInternet(getApplicationContext())) {
            showShortToast(getResources().getString(R.string.net_connect_error));
            return;
        }
        showCustomLoadingDialog("正在搜索");
        HttpAsyncClient httpAsyncClient = new HttpAsyncClient();
        String path = BikeWebSiteHelper.getInstance().getBikeClientWebSite() + "route_searchRoutebooks";
        HttpParams params = new HttpParams();
        String ton = new UserServiceImpl(getApplicationContext()).getCurrentUser().getToken();
        params.put("searchString", searchString);
        params.put("ton", ton);

        httpAsyncClient.get(path, params, new HttpCallback() {
            @Override
            public void onFailure(int statusCode, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, responseBody, error);
                // Both callbacks close the loading dialog through runOnUiThread, because the
                // callback thread is not assumed to be the main thread.
                runOnUiThread(() -> closeCustomLoadingDialog());
            }

            @Override
            public void onSuccess(int statusCode, final byte[] responseBody) {
                runOnUiThread(() -> closeCustomLoadingDialog());
                // Decoded with the platform default charset for logging only; the result used
                // below is decoded as UTF-8.
                LogUtil.v("TAG", new String(responseBody));
                String result = null;
                LogUtil.v("TAG", "当前的线程是：" + Thread.currentThread().getName());

                try {
                    result = new String(responseBody, "utf-8");
                    LogUtil.e("result:", result);
                    final String finalResult = result;
                    // Parsing and adapter changes happen on the main thread via postToUi, so a
                    // reply that arrives after onDestroy is ignored.
                    postToUi(() -> {
                        JSONObject json;
                        try {
                            json = new JSONObject(finalResult);
                            if ("ok".equals(json.getString("status"))) {
                                if ("searchRoutebooks".equals(json.getString("func"))) {
                                    // A case-sensitive check on the raw text: "searchRoutebooks"
                                    // in the func field does not contain "routebooks", so a reply
                                    // without the key skips the rebuild.
                                    if (finalResult.contains("routebooks")) {
                                        adapter.clear();
                                        // The array is read as a string and parsed again into a
                                        // JSONArray.
                                        JSONArray jsonArray = new JSONArray(json.getString("routebooks"));
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject newJson = jsonArray.getJSONObject(i);
                                            String routebookId = newJson.getString("routebookId");
                                            // 生成对象模型
                                            SimpleRouteBook srb = new SimpleRouteBook();
                                            srb.setSimpleRouteBookId(routebookId);
                                            srb.setSimpleRouteBookUrl(newJson.getString("bookUrl"));
                                            srb.setSimpleRouteBookRefRecordId(newJson.getString("refRecordId"));
                                            // Starts empty; only a local match below fills it, so
                                            // a non-local result selected in riding mode hits the
                                            // ".rbx" download prompt.
                                            srb.setSimpleRouteBookLocalAlias("");
                                            srb.setSimpleRouteBookName(newJson.getString("routebookName"));
                                            srb.setSimpleRouteBookTrackmap(newJson.getString("trackMap"));
                                            srb.setSimpleRouteBookDistance(newJson.getString("distance"));
                                            srb.setSimpleRouteBookNickname(newJson.getJSONObject("creater").getString("nickname"));
                                            srb.setSimpleRouteBookSortLetters(nameToLetter(newJson.getString("routebookName")));
                                            String isExit = null;
                                            int index = 0;
                                            if (routeBookLength > 0) {
                                                LogUtil.v("TAG", "routeBookSpareList.size()=" + routeBookSpareList.size());
                                                for (int j = 0; j < routeBookSpareList.size(); j++) {
                                                    String routeId = routeBookSpareList.get(j).getSimpleRouteBookId();
                                                    if (!StringUtil.isEmpty(routeId) && routeId.equals(routebookId)) {
                                                        isExit = "exit";
                                                        // Without a break the last matching local entry
                                                        // wins. For example, with local ids [X, Y] and
                                                        // result id Y, index is 1 and Y's alias is copied.
                                                        index = j;
                                                    }
                                                }
                                            }

                                            //不存在就下载
                                            if (isExit == null) {
                                                // Same "yes" marker that the sync uses, so tapping
                                                // the result downloads through the detail screen.
                                                srb.setSimpleRouteBookDownload("yes");
                                            } else { //存在就不下载
                                                srb.setSimpleRouteBookDownload("no");
                                                srb.setSimpleRouteBookLocalAlias(routeBookSpareList.get(index).getSimpleRouteBookLocalAlias());
                                                srb.setSimpleRouteBookIsexit("isexit");
                                            }
                                            adapter.add(srb);
                                        }
                                    }
                                    if (adapter.getCount() > 0) {
                                        listView.setVisibility(View.VISIBLE);
                                        llRouteBookEmpty.setVisibility(View.GONE);
                                    } else {
                                        // Uses the search-specific empty text; the list view is
                                        // not hidden in this branch.
                                        tvRouteBookEmpty.setText(getResources().getString(R.string.route_book_search_empty));
                                        llRouteBookEmpty.setVisibility(View.VISIBLE);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // A non-ok status clears all results instead of keeping the
                                // previous list.
                                adapter.clear();
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            closeCustomLoadingDialog();
                        }
                    });

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    closeCustomLoadingDialog();
                }
                // Runs after the UI work is only posted, so the parsing above may not have
                // happened yet when this call is made.
                super.onSuccess(statusCode, responseBody);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Each list is cleared and set to null only when it has entries.
        if (routeBookSpareList != null && routeBookSpareList.size() > 0) {
            routeBookSpareList.clear();
            routeBookSpareList = null;
        }
        if (routeBookNeedDownList != null && routeBookNeedDownList.size() > 0) {
            routeBookNeedDownList.clear();
            routeBookNeedDownList = null;
        }
        if (adapter != null) {
            adapter.clear();
            adapter.setNeedDownloadList(null);
            adapter = null;
        }
        if (threadPoolExecutor != null && !threadPoolExecutor.isShutdown()) {
            // shutdownNow interrupts running scans and discards queued ones; a task that is still
            // running can reach postToUi, which mHandler being null below turns into a no-op.
            threadPoolExecutor.shutdownNow();
            threadPoolExecutor = null;
        }
        if (mHandler != null) {
            // Drops pending posts, including the delayed keyboard request and any queued UI
            // blocks, before the handler reference is cleared.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Holds the activity weakly, so queued messages do not keep a finished screen alive. Message 1
     * carries a String and shows it in the progress dialog as scan progress; other codes are
     * ignored.
     */
    private static class RouteBookHandler extends Handler {
        private WeakReference<RouteBookActivity> mActivity;

        private RouteBookHandler(RouteBookActivity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RouteBookActivity mActivity = this.mActivity.get();
            if (null != mActivity) {
                switch (msg.what) {
                    case 1:
                        String routePareString = (String) msg.obj;
                        mActivity.dialog.setMessage("正在扫描 " + routePareString + "  ");
                        mActivity.dialog.show();
                        break;
                }
            }
        }
    }
}
