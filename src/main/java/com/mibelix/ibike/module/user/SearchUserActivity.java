/*
 * Lets the user search accounts by text and pick one from a paged list. Typing and the search
 * button both go through searchUser, which records the latest text and, if no run is pending,
 * schedules runSearchUser 500 ms later on the shared handler. runSearchUser resets to page 0 and
 * calls searchUserNetwork, and the reply comes back to the same handler. The handler parses the
 * JSON, clears the list only for page 0, appends accounts, and turns pull-to-load-more on or off
 * from the "more" flag. Loading more increments page, and the handler rolls it back if the reply
 * fails.
 */
package com.mibelix.ibike.module.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.mall.CreditGiveActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.bean.UserInfo;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索用户
 */
public class SearchUserActivity extends BaseActivity {
    private static final String TAG = "SearchUserActivity";
    private XListView userListView = null;
    private UserItemAdapter userItemAdapter = null;
    /**
     * Latest trimmed search text. searchUser compares against it to skip repeats, and
     * runSearchUser reads it when the delayed run fires, so only the text current at that moment
     * is sent.
     */
    String userSearchString;
    /**
     * True from scheduling a delayed search until runSearchUser finishes; while it is set, further
     * input only updates userSearchString.
     */
    boolean isSearching = false;
    EditText userSearchEdit = null;
    /**
     * Zero-based page of the last request; a reply while this is 0 makes the handler clear the
     * list before adding rows.
     */
    int page = 0;
    /**
     * Set while a load-more request is in flight; on failure the handler uses it to undo the
     * page++ done in onLoadMore.
     */
    boolean isLoadingMore = false;
    /**
     * Sent as "searchScope" in every request; read from the "scope" extra, default 0.
     */
    int scope = 0;
    /**
     * From the "creditGive" extra; decides which screen a row tap opens.
     */
    boolean creditGive = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initStatus();
        creditGive = getIntent().getBooleanExtra("creditGive",false);
        scope = getIntent().getIntExtra("scope",0);
        userListView = (XListView) findViewById(R.id.user_list);
        // Load-more starts disabled; the handler enables it only when a reply carries more="YES".
        userListView.setPullLoadEnable(false);
        userListView.setDividerHeight(0);
        userListView.setPullRefreshEnable(false);
        userListView.setCacheColorHint(0);
        userListView.setFadingEdgeLength(0);
        userListView.setFastScrollEnabled(false);
        isAutoLoading = true;
        userListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // A second pull while a page is still loading only stops the footer, so page is
                // not advanced twice for one reply.
                if (isLoadingMore) {
                    onload();
                    return;
                }
                isLoadingMore = true;
                page++;
                // The request is asynchronous, so the footer is stopped right away; the handler
                // calls onload again when the reply lands.
                searchUserNetwork(userSearchString,page);
                // 停止刷新
                onload();
            }
        });
        userListView.setOnItemClickListener((parent, view, position, id) -> {
            // Subtracts one from the list position to get the adapter index, so list position 1
            // maps to the first user.
            UserInfo userInfo = (UserInfo)userItemAdapter.getItem(position-1);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("friendId",userInfo.getAccountId().longValue());
            // The credit path finishes this screen, so going back skips the search; the profile
            // path keeps it on the stack.
            if(creditGive){
               bundle.putString("name",userInfo.getNickname());
               intent.putExtras(bundle);
               intent.setClass(SearchUserActivity.this, CreditGiveActivity.class);
               startActivity(intent);
               finish();
            }else{
               bundle.putString("nickname",userInfo.getNickname());
               bundle.putString("portrait",userInfo.getPortrait());
               intent.putExtras(bundle);
               intent.setClass(SearchUserActivity.this, PersonInfoTwoActivity.class);
               startActivity(intent);
            }
        });
        userItemAdapter = new UserItemAdapter(SearchUserActivity.this);
        userListView.setAdapter(userItemAdapter);
        userListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Dragging or flinging flags the adapter busy; on idle the flag clears and
                // notifyDataSetChanged rebinds the visible rows.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        userItemAdapter.setFlagBusy(false);
                        userItemAdapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        userItemAdapter.setFlagBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        userItemAdapter.setFlagBusy(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        userSearchEdit = (EditText)findViewById(R.id.user_search_input);
        userSearchEdit.setFocusable(true);
        userSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit goes through searchUser, including clearing the field; empty text is
                // stored, but runSearchUser sends nothing for it.
                String search = s.toString().trim();
                searchUser(search);
            }
        });

        // Shows the soft keyboard when the field gains focus and hides it when focus leaves.
        userSearchEdit.setOnFocusChangeListener((v,hasFocus) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (hasFocus) {
                imm.showSoftInput(userSearchEdit, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // 此处为失去焦点时的处理内容
                imm.hideSoftInputFromWindow(userSearchEdit.getWindowToken(), 0);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests focus on every start so the focus listener above can bring up the keyboard.
        if(null != userSearchEdit)
           userSearchEdit.requestFocus();
    }

    private void initStatus() {
        // Only on VANILLA_ICE_CREAM and later is the fake_status_bar placeholder sized to the real
        // status bar height; on earlier levels its layout height is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View statusBar = findViewById(R.id.fake_status_bar);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            params.height = statusBarHeight;
            statusBar.setLayoutParams(params);
        }
    }

    /**
     * Stops both the refresh and load-more indicators and stamps the current time; the null check
     * covers calls before the list view is bound.
     */
    private void onload() {
        if(null != userListView) {
            userListView.stopRefresh();
            userListView.stopLoadMore();
            userListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    public void btnBack_Click(View view) {
        finish();
    }

    /**
     * Same path as typing, so pressing it with unchanged text does nothing.
     */
    public void onUserSearchInput(View view) {
        String search = userSearchEdit.getText().toString().trim();
        searchUser(search);
    }

    public void searchUser(String search){
        // On the first call userSearchString is null, so equals returns false and the text is
        // accepted.
        if (search.equals(this.userSearchString)) {
            return;
        }
        this.userSearchString = search;
        // 搜索中，停留500ms再搜索
        if (this.isSearching) {
            // no to do
        } else {
            // Debounce: typing "a", "ab", "abc" within 500 ms schedules one run, which sends
            // "abc".
            this.isSearching = true;
            handler.postDelayed(this::runSearchUser, 500);
        }
    }

    public void runSearchUser() {
        // Whether or not anything is sent, isSearching is cleared so the next edit can schedule a
        // new run.
        if(this.userSearchString != null && this.userSearchString.length() > 0){
            this.page = 0;
            this.isLoadingMore = false;
            this.loadingType = 1;
            searchUserNetwork(this.userSearchString, this.page);
        }

        this.isSearching = false;
    }

    /**
     * The request carries the current user's token as "ton", the page, the scope and the text;
     * handleMessage below expects the raw response string in msg.obj, or null on failure.
     */
    public void searchUserNetwork(String search, int page){
        UserService userService = new UserServiceImpl(this);
        User user = userService.getCurrentUser();
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("page", "" + page));
        params.add(new RequestParameter("searchScope", "" + scope));
        params.add(new RequestParameter("searchString", search));
        userService.searchUser(params, handler);
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A null obj counts as a network failure: an error toast, and for a load-more page
            // moves back so the next pull asks for the same page.
            if (msg.obj == null) {
                Toast.makeText(SearchUserActivity.this,
                        R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                if (isLoadingMore) page--;
                isLoadingMore = false;
                onload();
                return;
            }
            boolean loaded = false;
            String result = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(result);
                String status = json.getString("status");
                String func = json.getString("func");
                // A reply with any other status or func leaves the list untouched and loaded
                // false.
                if("ok".equals(status) && "searchUsers".equals(func)){
                    String more = json.getString("more");
                    if("YES".equals(more)) {
                        userListView.setPullLoadEnable(true);
                    } else {
                        userListView.setPullLoadEnable(false);
                    }

                    // A new search replaces the list; later pages append to it.
                    if (page == 0) {
                        userItemAdapter.clear();
                    }

                    JSONArray list = json.getJSONArray("accounts");
                    int length = list.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject user = list.getJSONObject(i);
                        UserInfo rankInfo =  UserInfo.parseJSON(user);
                        userItemAdapter.addItem(rankInfo);
                    }
                    userItemAdapter.notifyDataSetChanged();
                    loaded = true;
                    // The toast fires only when the whole list is empty, so an empty later page
                    // under existing rows shows nothing.
                    if(userItemAdapter.getCount() == 0) {
                        Toast.makeText(SearchUserActivity.this, "未找到结果！", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs after success and after any exception. Example: a pull on page 2 makes page
                // 3; if parsing throws or status is not "ok", page returns to 2.
                if (isLoadingMore && !loaded) page--;
                isLoadingMore = false;
                onload();
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_user;
    }
}
