/*
 * Lets a user search one team's members by name and act on the results: view a member's records or
 * profile, accept or reject a join request, remove a member, or change a member's leader role.
 * Typing in the search box is debounced through the shared handler, which later sends a search
 * request through TeamService. The reply comes back to the same handler as a JSON string, and the
 * handler splits the members into a captain header, a block of leader rows and the adapter's list.
 * Tapping any of these opens a separate action dialog activity. Its chosen index comes back
 * through onActivityResult and becomes a team service call, and some of those calls re-run the
 * search when they succeed.
 */
package com.mibelix.ibike.module.team;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActionDialog;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.module.team.bean.Member;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamMemberSearchActivity extends BaseActivity {

    private static final String TAG = "TeamMemberSearchActivity";
    private XListView memberSearchListView = null;
    private TeamMemberSearchItemAdapter teamMemberSearchItemAdapter = null;
    /**
     * Set to true when a removal, a join confirmation or a role change succeeds; btnBack_Click
     * uses it to choose RESULT_OK or RESULT_CANCELED.
     */
    boolean isTeamMemberChanged = false;
    /**
     * True while a delayed runSearchMember is posted and has not yet run, so a burst of keystrokes
     * posts only one pending search.
     */
    boolean isSearching = false;

    EditText memberSearchEdit = null;
    /**
     * Read from the launching intent; it defaults to -1 when the extra is missing and is sent as
     * the teamId of every request.
     */
    int teamId = 0;
    TeamService teamService = null;
    /**
     * The member whose action dialog was opened last; onActivityResult reads its role and account
     * id, so it must be set before the dialog starts.
     */
    Member currentActionMember = null;

    private LinearLayout teamContentView;
    private LinearLayout teamContentLayout;

    private LinearLayout teamMemberLayout;

    private TextView teamLeaderNameView;
    private ImageView teamLeaderHeadImage;
    private ImageView bigLeaderLevelImage;
    /**
     * Account id of the last member added to the adapter while a search reply is parsed, or -1
     * after a reset; a member is skipped when its id equals this value, so back-to-back duplicates
     * in one reply are added once.
     */
    long accountId;
    long teamLeaderId;
    /**
     * True when the signed-in user's account id equals teamLeaderId; it controls which leader
     * actions the dialog offers and which results onActivityResult acts on.
     */
    boolean isTeamLeader;

    @Override
    protected int getLayoutId() {
        return R.layout.team_member_ms_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initFakeStatusBar();
        // The handler field is built by its initializer when the activity object is created, so it
        // already exists here; service replies for both searches and member actions come back to
        // it.
        teamService = new TeamServiceImpl(getApplicationContext(), handler);
        teamId = getIntent().getIntExtra("teamId", -1);
        teamLeaderId = getIntent().getLongExtra("teamLeaderId",-1);
        isTeamLeader = user.getAccountid()==teamLeaderId;
        memberSearchListView = (XListView) findViewById(R.id.team_member_list);
        // Only pull-to-refresh is enabled; onLoadMore is empty because each search replaces the
        // whole list.
        memberSearchListView.setPullLoadEnable(false);
        memberSearchListView.setDividerHeight(0);
        memberSearchListView.setPullRefreshEnable(true);
        memberSearchListView.setCacheColorHint(0);
        memberSearchListView.setFadingEdgeLength(0);
        memberSearchListView.setFastScrollEnabled(false);
        // 添加一个没有item的head view
        View view = LayoutInflater.from(this).inflate(
                R.layout.team_member_header, null);
        teamLeaderHeadImage = (ImageView) view
                .findViewById(R.id.team_member_header_headPic);
        teamLeaderNameView = (TextView) view
                .findViewById(R.id.team_member_header_name);
        bigLeaderLevelImage = (ImageView)view.findViewById(R.id.team_member_level_image);
        teamContentView = (LinearLayout) view
                .findViewById(R.id.team_member_header_leader_content);
        teamContentLayout = (LinearLayout) view.findViewById(R.id.team_member_header_leader_content_titlebar);

        teamMemberLayout = (LinearLayout) view.findViewById(R.id.team_member_layout);

        // The header holds the captain row, the leader block and their title bars; they stay
        // hidden until a search reply fills them.
        memberSearchListView.addHeaderView(view);
        memberSearchListView.setXListViewListener(new IXListViewListener() {

            // Pull-to-refresh sends an empty search string with this team's teamId.
            // Clearing the box next fires afterTextChanged, which empties the list and header
            // sections. The refresh response fills them again if it arrives afterwards.
            public void onRefresh() {
                searchTeamMemberNetwork("", teamId);
                memberSearchEdit.setText("");
            }

            public void onLoadMore() {

            }
        });

        memberSearchListView
                .setOnItemClickListener((parent, view1, position, id) -> {
                    // The code treats the first two list positions as non-member rows, so position
                    // 2 maps to adapter index 0 and taps above it are ignored.
                    int memberIndex = position - 2;
                    if (memberIndex < 0) {
                        return;
                    }
                    showActionDialog(memberIndex);
                });

        teamMemberSearchItemAdapter = new TeamMemberSearchItemAdapter(this);
        memberSearchListView.setAdapter(teamMemberSearchItemAdapter);
        // Fling and touch scrolling mark the adapter busy; returning to idle clears the flag and
        // rebinds the rows that are visible.
        memberSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {


            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        teamMemberSearchItemAdapter.setFlagBusy(false);
                        teamMemberSearchItemAdapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        teamMemberSearchItemAdapter.setFlagBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        teamMemberSearchItemAdapter.setFlagBusy(true);
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        memberSearchEdit = (EditText) findViewById(R.id.user_search_input);
        memberSearchEdit.setFocusable(true);
        memberSearchEdit.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Every edit goes through the debounced searchMember; an empty trimmed text also
            // clears the list, hides the header sections and resets the duplicate marker, because
            // runSearchMember never sends a request for an empty string.
            public void afterTextChanged(Editable s) {
                String keyName = s.toString().trim();
                searchMember(keyName);
                if ("".equals(keyName)) {
                    teamMemberLayout.setVisibility(View.GONE);
                    teamContentView.setVisibility(View.GONE);
                    teamContentLayout.setVisibility(View.GONE);
                    teamMemberSearchItemAdapter.clear();
                    accountId=-1;
                    teamMemberSearchItemAdapter.notifyDataSetChanged();
                }
            }
        });
        // The keyboard follows the box's focus: it is shown when the box gains focus, which
        // onStart requests, and hidden when focus leaves.
        memberSearchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (hasFocus) {
                imm.showSoftInput(memberSearchEdit, InputMethodManager.SHOW_IMPLICIT);

            } else {
                imm.hideSoftInputFromWindow(memberSearchEdit.getWindowToken(), 0);
            }
        });
    }

    /**
     * On API level 35 and above the placeholder view at the top is set to the status bar height,
     * so the content below it starts under the status bar; on earlier versions the view keeps its
     * layout height.
     */
    private void initFakeStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View fakeStatusBar = findViewById(R.id.fake_status_bar);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(mContext);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)fakeStatusBar.getLayoutParams();
            layoutParams.height = statusBarHeight;
            fakeStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check guards against onStart running before initView has found the box.
        if (memberSearchEdit != null) {
            memberSearchEdit.requestFocus();
        }
    }

    /**
     * Search button handler; it sends the current text through the same debounce path, so pressing
     * it with unchanged text does nothing.
     */
    public void onUserSearchInput(View view) {
        searchMember(memberSearchEdit.getText().toString().trim());
    }

    String memberSearchString;

    /**
     * The new string replaces the stored one only when it differs, and a run is scheduled only
     * when none is pending. Example: typing "a" and then "ab" within 500 ms stores "ab", posts a
     * single run, and that run sends one request for "ab".
     */
    public void searchMember(String keyName) {
        if (!keyName.equals(memberSearchString)) {
            memberSearchString = keyName;
            if (!isSearching) {
                isSearching = true;
                handler.postDelayed(this::runSearchMember, 500);
            }
        }
    }

    /**
     * Runs 500 ms after the first change in a burst and searches with the latest stored string, or
     * sends nothing when that string is null or empty; clearing isSearching lets the next change
     * schedule a new run.
     */
    public void runSearchMember() {
        if (memberSearchString != null && memberSearchString.length() > 0) {
            loadingType = 1;
            searchTeamMemberNetwork(memberSearchString, teamId);
        }
        isSearching = false;
    }

    /**
     * Builds the request from the team id, the signed-in user's token and the search text; the
     * reply arrives at handler with func set to "searchTeamMembers".
     */
    public void searchTeamMemberNetwork(String keyName, int teamId) {
        List<RequestParameter> list = new ArrayList<RequestParameter>();
        list.add(new RequestParameter("teamId", "" + teamId));
        list.add(new RequestParameter("ton", user.getToken()));
        list.add(new RequestParameter("searchString", keyName));

        teamService.searchTeamMember(list, handler);
    }

    /**
     * Used by the captain and leader rows in the header, which pass their Member directly rather
     * than a list index.
     */
    public void showActionDialog(Member member) {
        if (member == null) {
            return;
        }
        currentActionMember = member;
        ArrayList<String> actionTitles = new ArrayList<String>();
        actionTitles.add("查看记录");
        actionTitles.add("去TA的主页");
        // Role -100 is an applicant, so reject and accept become indexes 2 and 3. For role 0 a
        // demote entry at index 2 is offered only to the team leader and never for the team
        // leader's own account. For role 1, remove is index 2 and promote (index 3) is offered
        // only to the team leader.
        if (member.getMemberRole() == -100) {
            actionTitles.add("拒绝加入");
            actionTitles.add("同意加入");
        } else if (member.getMemberRole() == 0) {
            if (isTeamLeader && member.getUser().getAccountid()!=teamLeaderId) {
                actionTitles.add("解除领队");
            }
        } else if (member.getMemberRole() == 1) {
            actionTitles.add("移出车队");
            if (isTeamLeader) {
                actionTitles.add("设为领队");
            }
        }

        // The titles are passed in order, and the dialog returns the tapped position as a string
        // under "clicked"; onActivityResult maps that position back through the same role rules.
        Intent intent = new Intent(this, BaseActionDialog.class);
        intent.putStringArrayListExtra("actionTitles", actionTitles);
        this.startActivityForResult(intent, 0x1d9e);
    }

    /**
     * Same dialog as the Member overload, but for a list row: the member is looked up in the
     * adapter by its index, which the item click listener has already shifted past the header
     * rows.
     */
    public void showActionDialog(int index) {
        Member member = (Member) teamMemberSearchItemAdapter.getItem(index);
        member.setLeader(false);
        if (member == null) {
            return;
        }
        currentActionMember = member;
        ArrayList<String> actionTitles = new ArrayList<String>();
        actionTitles.add("查看记录");
        actionTitles.add("去TA的主页");
        if (member.getMemberRole() == -100) {
            actionTitles.add("拒绝加入");
            actionTitles.add("同意加入");
        } else if (member.getMemberRole() == 0) {
            if (isTeamLeader && member.getUser().getAccountid()!=teamLeaderId) {
                actionTitles.add("解除领队");
            }
        } else if (member.getMemberRole() == 1) {
            actionTitles.add("移出车队");
            if (isTeamLeader) {
                actionTitles.add("设为领队");
            }
        }

        Intent intent = new Intent(this, BaseActionDialog.class);
        intent.putStringArrayListExtra("actionTitles", actionTitles);
        this.startActivityForResult(intent, 0x1d9e);
    }

    /**
     * Indexes 0 and 1 mean the same in every role; index 2 or 3 is only acted on when the member's
     * role and the team-leader checks match the ones that added that entry to the dialog, so a
     * stale index falls through and does nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x1d9e) {
            if (resultCode == RESULT_OK) {
                // The dialog returns the index as a string, so it is parsed back to an int before
                // being compared.
                int clicked = Integer.parseInt(data.getStringExtra("clicked"));
                // The service calls take an int account id, so the member's long id is narrowed
                // here.
                int accountId = (int) currentActionMember.getUser()
                        .getAccountid();
                if (clicked == 0) {
                    // 跳到人的记录页面
                    toPersonRecordPage(currentActionMember.getUser());
                    return;
                } else if (clicked == 1) {
                    // 跳到人的主页
                    toPersonPage(currentActionMember.getUser());
                    return;
                }
                if (currentActionMember.getMemberRole() == -100) {
                    if (clicked == 2) {
                        // 拒绝入队
                        rejectJoinTeam(accountId);
                        return;
                    } else if (clicked == 3) {
                        // 同意入队
                        confirmJoinTeam(accountId);
                        return;
                    }
                } else if (currentActionMember.getMemberRole() == 0) {
                    if (isTeamLeader && currentActionMember.getUser().getAccountid()!=teamLeaderId){
                        if (clicked == 2) {
                            // 现任领队变为队员
                            changeTeamRoleToMember(accountId);
                            return;
                        }
                    }
                } else if (currentActionMember.getMemberRole() == 1) {
                    if (clicked == 2) {
                        // 移出车队
                        removeFromTeam(accountId);
                        return;
                    } else if (clicked == 3) {
                        if (!isTeamLeader) {
                            return;
                        }
                        // 队员变为领队
                        this.accountId=-1;
                        changeTeamRoleToManager(accountId);
                        return;
                    }
                }
            } else {
                // A cancelled dialog drops the member it was opened for.
                currentActionMember = null;
            }
        }
    }

    /**
     * Linear scan that returns the index of the first member whose user has the given account id,
     * or -1 when none matches or the list is empty.
     */
    private int indexOf(List<Member> membera, long accountId) {
        for (int i = 0; i < membera.size(); i++) {
            Member m = membera.get(i);
            if (m.getUser().getAccountid() == accountId) {
                return i;
            }
        }
        return -1;
    }

    // 同意加入
    private void confirmJoinTeam(int accountId) {
        teamService.confirmJoinTeam(teamId, accountId);
    }

    // 拒绝加入
    private void rejectJoinTeam(int accountId) {
        teamService.rejectJoinTeam(teamId, accountId);
    }

    // 移出车队
    private void removeFromTeam(int accountId) {
        teamService.removeTeam(teamId, accountId);
    }

    // 增加管理员
    private void changeTeamRoleToManager(int accountId) {
        teamService.updateTeamRole(teamId, accountId, 0);
    }

    // 从管理员中移除
    private void changeTeamRoleToMember(int accountId) {
        teamService.updateTeamRole(teamId, accountId, 1);
    }

    /**
     * Opens the profile screen with the member's id, nickname and portrait, under the keys read by
     * PersonInfoTwoActivity.
     */
    private void toPersonPage(User user) {

        Intent intent = new Intent();

        Bundle bundle = new Bundle();

        bundle.putLong("friendId", user.getAccountid());

        bundle.putString("nickname", user.getNickname());

        bundle.putString("portrait", user.getPortrait());

        intent.putExtras(bundle);

        intent.setClass(TeamMemberSearchActivity.this, PersonInfoTwoActivity.class);

        startActivity(intent);

    }

    /**
     * Opens the records screen with only the member's id, passed as "friendId".
     */
    private void toPersonRecordPage(User user) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", user.getAccountid());
        intent.putExtras(bundle);
        intent.setClass(TeamMemberSearchActivity.this, RecordPersonActivity.class);
        startActivity(intent);
    }

    /**
     * Backs the member rows under the header; it holds only members whose role is not 0, since
     * leaders go to the header sections.
     */
    public class TeamMemberSearchItemAdapter extends BaseAdapter {

        private String TAG = "TeamMemberSearchItemAdapter ";
        private Context context = null;
        /**
         * Set by the activity's scroll listener while the list is moving.
         */
        private boolean isBusy = false;
        private List<Member> mAppList;
        private LayoutInflater mInflater;

        public TeamMemberSearchItemAdapter(Context context) {
            this.mAppList = new ArrayList<Member>();
            this.context = context;
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setFlagBusy(boolean flag) {
            this.isBusy = flag;
        }

        public void clear() {
            if (mAppList != null) {
                mAppList.clear();
            }
        }

        public void add(Member userItem) {
            if (userItem != null) {
                mAppList.add(userItem);
            }
        }

        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAppList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void remove(int position) {
            mAppList.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Removes the first member with the given account id; unlike remove(int) it does not
         * notify the list, so the caller must call notifyDataSetChanged.
         */
        public void removeById(long id) {
            int size = mAppList.size();
            int index = -1;
            for (int i = 0; i < size; i++) {
                Member mem = mAppList.get(i);
                if (mem.getUser().getAccountid() == id) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mAppList.remove(index);
            }
        }

        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            // A recycled row reuses the holder stored in its tag, so the child views are looked up
            // only when a row is first inflated.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                mInflater = LayoutInflater.from(context);
                convertView = mInflater.inflate(R.layout.team_member_item, null);
                holder.memHeadView = (ImageView) convertView.findViewById(R.id.team_member_head);
                holder.memName = (TextView) convertView.findViewById(R.id.team_member_name);
                holder.applicationTipView = (TextView) convertView.findViewById(R.id.team_member_application_tip);
                holder.tvUserTag = (AutofitTextView) convertView.findViewById(R.id.tv_user_tag);
                holder.levelImageView = (ImageView) convertView.findViewById(R.id.team_member_level);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Member mem = mAppList.get(position);
            String characterUrl = mem.getUser().getPortrait();
            holder.memName.setText(mem.getUser().getNickname());
            // An empty portrait URL clears any pending Glide load and shows the default avatar, so
            // a recycled row does not keep the previous member's picture.
            if (!"".equals(characterUrl)) {
                GlideUtil.loadImageViewDefaultPortrait(context, characterUrl, holder.memHeadView);
            } else {
                GlideUtil.clearView(holder.memHeadView);
                holder.memHeadView.setImageResource(R.drawable.avatar);
            }

            LinearLayout memberLayout = (LinearLayout) convertView.findViewById(R.id.team_member_layout);

            LinearLayout titleBarLayout = (LinearLayout) convertView
                    .findViewById(R.id.team_member_item_titlebar_content);
            // Every branch below except role -100 hides the application tip, so only applicants
            // show it.
            titleBarLayout.setVisibility(View.GONE);
            if (mem.getMemberRole() == 0) {
                if (mem.isLeader()) {// 现任大领队
                    holder.applicationTipView.setVisibility(View.GONE);
                } else {
                    holder.applicationTipView.setVisibility(View.GONE);
                }
            } else if (mem.getMemberRole() == -100) {
                holder.applicationTipView.setVisibility(View.VISIBLE);
            } else {
                holder.applicationTipView.setVisibility(View.GONE);
            }
            if (!StringUtil.isEmpty(mem.getUser().getTag())) {
                holder.tvUserTag.setText(mem.getUser().getTag());
                holder.tvUserTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvUserTag.setVisibility(View.GONE);
            }
            // Only the first member row shows its title bar, which acts as the heading for the
            // whole list.
            if (position == 0) {
                titleBarLayout.setVisibility(View.VISIBLE);
            } else {
                titleBarLayout.setVisibility(View.GONE);
            }
            //设置用户等级
            LevelUtils.setLevelSmallIcon(mem.getUser().getLevel(), holder.levelImageView);
            return convertView;
        }

        private class ViewHolder {
            ImageView memHeadView;
            TextView memName;
            TextView applicationTipView;
            ImageView levelImageView;
            AutofitTextView tvUserTag;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Removing all callbacks and messages drops a pending runSearchMember and any reply still
     * queued, so neither runs against this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        memberSearchListView = null;
        teamMemberSearchItemAdapter = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference so queued messages do not keep it alive; each
     * message carries a JSON reply string in obj, or null when the request failed.
     */
    private class MyHandler extends Handler {
        private WeakReference<TeamMemberSearchActivity> mActivity;

        private MyHandler(TeamMemberSearchActivity activity) {
            mActivity = new WeakReference<TeamMemberSearchActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TeamMemberSearchActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // A null body means no reply was received, so only the network error toast is shown.
            if (msg.obj == null) {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
            } else {
                String content = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(content);
                    String status = json.getString("status");
                    // "func" tells which request this reply answers, since searches and every
                    // member action share this handler.
                    String func = json.getString("func");
                    if ("ok".equals(status)) {
                        if ("searchTeamMembers".equals(func)) {
                            JSONArray members = json.getJSONArray("members");
                            // Each search reply rebuilds all three sections: leader rows are
                            // removed, the adapter is emptied and the duplicate marker is reset
                            // before the members are sorted in.
                            activity.teamContentView.removeAllViews();
                            activity.teamMemberSearchItemAdapter.clear();
                            activity.accountId = -1;
                            int size = members.length();
                            boolean byLeader = false;
                            boolean leader = false;
                            for (int i = 0; i < size; i++) {
                                Member member = Member.parseFramJSON(members.getJSONObject(i));
                                if (member.getMemberRole() == 0) {
                                    if (member.isLeader()) {//最大的领队
                                        activity.setTeamBigLeaderInfo(member);
                                        byLeader = true;
                                    } else {
                                        activity.setTeamLeaderInfo(member);
                                        leader = true;
                                    }
                                } else if (accountId != member.getUser().getAccountid()) {
                                    activity.teamMemberSearchItemAdapter.add(member);
                                    accountId = member.getUser().getAccountid();
                                }
                            }
                            // These hide the sections only when the reply had no matching member;
                            // a section that was filled was already made visible by its setter.
                            if (!byLeader) {
                                //没有队长
                                activity.teamMemberLayout.setVisibility(View.GONE);
                            }
                            if (!leader) {
                                //没有领队
                                activity.teamContentView.setVisibility(View.GONE);
                                activity.teamContentLayout.setVisibility(View.GONE);
                            }

                            activity.teamMemberSearchItemAdapter.notifyDataSetChanged();

                            // The no-results toast is shown only when the captain header, the
                            // leader block and the list are all empty.
                            if (!byLeader && !leader && activity.teamMemberSearchItemAdapter.getCount() == 0) {
                                Toast.makeText(TeamMemberSearchActivity.this, "未找到结果！", Toast.LENGTH_SHORT).show();
                            }
                        } else if ("removeTeam".equals(func)) {
                            activity.showShortToast("操作成功");
                            activity.isTeamMemberChanged = true;
                            // The search is sent again with the last stored text, so the list
                            // reflects the removal or role change.
                            searchTeamMemberNetwork(memberSearchString, teamId);
                        } else if ("confirmJoinTeam".equals(func)) {
                            activity.showShortToast("操作成功");
                            // Accepting a request marks the team as changed but does not refresh
                            // the list; rejecting does neither.
                            activity.isTeamMemberChanged = true;
                        } else if ("rejectJoinTeam".equals(func)) {
                            activity.showShortToast("操作成功");
                        } else if ("updateTeamRole".equals(func)) {
                            activity.isTeamMemberChanged = true;
                            activity.showShortToast("操作成功");
                            searchTeamMemberNetwork(memberSearchString, teamId);
                        }

                    } else {
                        // A failed status toasts only for member actions; a failed search shows
                        // nothing.
                        if ("updateTeamRole".equals(func) || "confirmJoinTeam".equals(func) || "rejectJoinTeam".equals(func) || "removeTeam".equals(func)) {
                            activity.showShortToast("操作失败!请确认是否有此权限!");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block stops the refresh and load-more indicators even when
                    // parsing throws, and sets the refresh time to now.
                    activity.onload();
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Fills the captain header and makes its tap open the action dialog for that member; an empty
     * portrait URL leaves the header image unchanged.
     */
    private void setTeamBigLeaderInfo(Member member) {
        teamMemberLayout.setVisibility(View.VISIBLE);
        String characterUrl = member.getUser().getPortrait();
        if (!"".equals(characterUrl)) {
            GlideUtil.loadImageViewDefaultPortrait(this, characterUrl, teamLeaderHeadImage);
        }
        teamLeaderNameView.setText(member.getUser().getNickname() + " (队长) ");
        LevelUtils.setLevelSmallIcon(member.getUser().getLevel(), bigLeaderLevelImage);

        teamMemberLayout.setClickable(true);
        teamMemberLayout.setOnClickListener((v) -> showActionDialog(member));
    }

    /**
     * Inflates a new member-style row for each leader and appends it to the leader block, which
     * the next search reply empties with removeAllViews.
     */
    private void setTeamLeaderInfo(Member member) {
        teamContentLayout.setVisibility(View.VISIBLE);
        teamContentView.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(this).inflate(
                R.layout.team_member_item, null);
        view.findViewById(R.id.team_member_item_titlebar_content)
                .setVisibility(View.GONE);
        ImageView leaderPic = (ImageView) view
                .findViewById(R.id.team_member_head);
        TextView leaderName = (TextView) view
                .findViewById(R.id.team_member_name);
        ImageView levelImage = (ImageView) view.findViewById(R.id.team_member_level);
        GlideUtil.loadImageViewDefaultPortrait(this, member.getUser().getPortrait(), leaderPic);
        LevelUtils.setLevelSmallIcon(member.getUser().getLevel(), levelImage);
        leaderName.setText(member.getUser().getNickname() + " (领队) ");
        view.setClickable(true);
        view.setOnClickListener((v) -> showActionDialog(member));
        teamContentView.addView(view);
    }

    /**
     * The null check covers replies that arrive after onDestroy has cleared the list view.
     */
    private void onload() {
        if (memberSearchListView == null) {
            return;
        }
        memberSearchListView.stopRefresh();
        memberSearchListView.stopLoadMore();
        memberSearchListView.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * Returns RESULT_OK to the caller when a member action changed the team, so the caller can
     * reload; otherwise it returns RESULT_CANCELED.
     */
    public void btnBack_Click(View v) {
        Intent intent = new Intent();
        if (isTeamMemberChanged) {
            this.setResult(RESULT_OK, intent);
        } else {
            this.setResult(RESULT_CANCELED, intent);
        }
        this.finish();
    }

}
