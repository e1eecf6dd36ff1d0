/*
 * Shows a team's members in a pull-to-refresh list, with a header for the team leader and the
 * managers, and lets the user act on a member through an action dialog. TeamService calls run
 * against teamId and post JSON replies to MyHandler, which fills the header and the adapter and
 * reloads page 0 after each successful member change. The page field is shared: refresh and
 * onResume set it to 0 so the handler replaces the list, while load-more increments it so results
 * are appended. showActionDialog and onActivityResult must agree on the order of the action
 * titles, because the dialog returns only the clicked index.
 */
package com.mibelix.ibike.module.team;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActionDialog;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.module.team.bean.Member;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.LevelUtils;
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

public class TeamMemberActivity extends BaseActivity {

  private final static String TAG = "TeamMemberActivity";
  private XListView memberListView=null;//主列表
  private TeamMemberItemAdapter teamMemberItemAdapter=null;//主列表的适配器
  /**
   * True when the signed-in account id equals the teamLeaderId extra; only then are the
   * set-manager and unset-manager actions offered.
   */
  boolean isTeamLeader;//是不是管理员
  /**
   * Set by a successful remove or approve; btnBack_Click returns RESULT_OK when it is true.
   */
  boolean isTeamMemberChanged = false;//成员列表是否有变化，主界面有用
  /**
   * Page index of the latest request; MyHandler reads it to decide between replacing the list (0)
   * and appending to it.
   */
  int page = 0;
  int teamId = 0;//车队id
  long teamLeaderId;//领队ID
  private LinearLayout teamContentLayout;
  private LinearLayout teamContentView;//领队
  private ImageView teamLeaderHeadImage;
  private TextView teamLeaderNameView;
  private ImageView bigLeaderLevelImage;
  private LinearLayout teamMemberLayout;
  TeamService teamService = null;//车队操作服务
  /**
   * Member whose action dialog is open; onActivityResult reads it, so it must be set before the
   * dialog starts.
   */
  Member currentActionMember = null;//当前动作成员
  /**
   * Created with the activity so that TeamService, built in initView, can post its replies here.
   */
  MyHandler handler = new MyHandler(this);

  @Override
  protected int getLayoutId() {
    return R.layout.team_member_ms;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    //init module
    teamService = new TeamServiceImpl(getApplicationContext(), handler);

    //get team Id
    teamId = getIntent().getIntExtra("teamId",-1);
    // Both ids default to -1 when the extras are missing.
    teamLeaderId = getIntent().getLongExtra("teamLeaderId",-1);
    isTeamLeader = user.getAccountid() == teamLeaderId;

    //listview
    memberListView = findViewById(R.id.team_member_list);
    // Load-more starts disabled and is switched on only when a reply reports more pages.
    memberListView.setPullLoadEnable(false);
    memberListView.setDividerHeight(0);
    memberListView.setPullRefreshEnable(true);
    memberListView.setCacheColorHint(0);
    memberListView.setFadingEdgeLength(0);
    memberListView.setFastScrollEnabled(false);//快速拉
    //队长
    View headerView = LayoutInflater.from(this).inflate(R.layout.team_member_header,null);
    teamLeaderHeadImage = headerView.findViewById(R.id.team_member_header_headPic);
    teamLeaderNameView = headerView.findViewById(R.id.team_member_header_name);
    bigLeaderLevelImage = headerView.findViewById(R.id.team_member_level_image);
    teamContentView = headerView.findViewById(R.id.team_member_header_leader_content);
    teamContentLayout = headerView.findViewById(R.id.team_member_header_leader_content_titlebar);
    teamMemberLayout = headerView.findViewById(R.id.team_member_layout);
    // The header holds the team leader row and the manager section, so they scroll with the list.
    memberListView.addHeaderView(headerView);
    teamMemberLayout.setVisibility(View.VISIBLE);

    //let activity to process load and refresh
    memberListView.setXListViewListener(new IXListViewListener() {
      @Override
      public void onRefresh() {
        // Resetting page to 0 makes MyHandler clear the adapter and the manager rows before
        // filling them.
        page = 0;
        // isAutoLoading is set only by initView, so only that first refresh passes showDialog as
        // true; the flag is then cleared.
        if(isAutoLoading){
          getMemberList(page, true,true);
        }else{
          getMemberList(page, false,true);
        }
        isAutoLoading = false;
      }

      @Override
      public void onLoadMore() {
        // Incrementing before the request makes MyHandler see a non-zero page and append; clearAll
        // is false for the same reason.
        page++;
        getMemberList(page, false,false);
        // Stops the footer spinner right away; the handler calls onload again when the reply
        // arrives.
        onload();
      }
    });
    memberListView.setOnItemClickListener((parent, view, position, id) -> {
      // Example: a tap on list position 2 opens adapter index 0, and positions 0 and 1 do nothing.
      position = position - 2;//前边出现了两个头俯
      if(position<0){//头俯没有任何动作
        return;
      }
      showActionDialog(position);
    });

    //add team member view adapter
    teamMemberItemAdapter = new TeamMemberItemAdapter(this);
    memberListView.setAdapter(teamMemberItemAdapter);
    //ListView滚动时更新忙碌状态
    memberListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      // While the user drags or flings, the adapter is flagged busy; when scrolling stops, the
      // flag clears and the visible rows are rebound.
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        // 当不滚动时
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
          teamMemberItemAdapter.setFlagBusy(false);
          teamMemberItemAdapter.notifyDataSetChanged();
          break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
          teamMemberItemAdapter.setFlagBusy(true);
          break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
          teamMemberItemAdapter.setFlagBusy(true);
          break;
        }
      }

      public void onScroll(AbsListView view, int firstVisibleItem,
                           int visibleItemCount, int totalItemCount) {
      }
    });

    //init loading param
    loadingType = 0;
    page = 0;
    isAutoLoading = true;
    // initLoad gets a quarter of the window height, for example 480 for a 1920-pixel window.
    memberListView.initLoad(getWindowRect().getHeight() / 4);
  }

  @OnClick(R.id.fab_search)
  public void onViewClicked() {
    // Passes the team and leader ids under the same extra keys that initView reads.
    Intent intent = new Intent(this, TeamMemberSearchActivity.class);
    intent.putExtra("teamId",teamId);
    intent.putExtra("teamLeaderId",teamLeaderId);
    startActivity(intent);
  }

  /**
   * Used by header rows, which hold their Member directly instead of an adapter index. Titles 0
   * and 1 are always view records and open profile; titles 2 and 3 depend on the role and are
   * decoded again in onActivityResult.
   */
  public void showActionDialog(Member member){
    if(member == null){
      return;
    }
    currentActionMember = member;
    ArrayList<String> actionList = new ArrayList<>();
    actionList.add("查看记录");
    actionList.add("去TA的主页");
    //添加操作事项
    if(member.getMemberRole() == -100){//待审中
      actionList.add("拒绝加入");
      actionList.add("同意加入");
    }else if(member.getMemberRole() == 0){//管理员
      // Only the team leader can demote a manager, and the team leader's own entry gets no extra
      // action.
      if(isTeamLeader && member.getUser().getAccountid()!=teamLeaderId){
        actionList.add("解除领队");
      }
    }else if(member.getMemberRole() == 1){//普通成员
      //移除车队
      actionList.add("移出车队");
      //设为领队,只有领队可以操作
      if(isTeamLeader){
        actionList.add("设为领队");
      }
    }

    //显示列表
    Intent intent = new Intent(this,BaseActionDialog.class);
    intent.putStringArrayListExtra("actionTitles",actionList);
    // onActivityResult matches request code 7582 to know the reply came from this dialog.
    startActivityForResult(intent,7582);
  }

  /**
   * Builds the same title list as the Member overload, for the adapter row at index.
   */
  public void showActionDialog(int index){
    Member member = (Member) teamMemberItemAdapter.getItem(index);
    if(member == null){
      return;
    }
    currentActionMember = member;
    ArrayList<String> actionList = new ArrayList<>();
    actionList.add("查看记录");
    actionList.add("去TA的主页");
    //添加操作事项
    if(member.getMemberRole() == -100){//待审中
      actionList.add("拒绝加入");
      actionList.add("同意加入");
    }else if(member.getMemberRole() == 0){//管理员
      if(isTeamLeader && member.getUser().getAccountid()!=teamLeaderId){
        actionList.add("解除领队");
      }
    }else if(member.getMemberRole() == 1){//普通成员
      //移除车队
      actionList.add("移出车队");
      //设为领队,只有领队可以操作
      if(isTeamLeader){
        actionList.add("设为领队");
      }
    }

    //显示列表
    Intent intent = new Intent(this,BaseActionDialog.class);
    intent.putStringArrayListExtra("actionTitles",actionList);
    startActivityForResult(intent,7582);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(requestCode == 7582){
      if(resultCode == Activity.RESULT_OK){
        // The dialog returns the clicked title index as a string; for example "3" for a pending
        // member means approve.
        int which = Integer.parseInt(data.getStringExtra("clicked"));
        // The account id is narrowed to int because the service wrappers below take int user ids.
        int actionMemberId = (int)currentActionMember.getUser().getAccountid();
        if(which == 0){//查看记录
          toPersonRecordPage(currentActionMember.getUser());
        }else if(which == 1){//去个人主页
          toPersonPage(currentActionMember.getUser());
        }else if(currentActionMember.getMemberRole() == -100){//待审中
          if(which == 2){//审核不通过
            rejectJoinTeam(actionMemberId);
          }else if(which == 3){//审核通过
            confirmJoinTeam(actionMemberId);
          }
        }else if(currentActionMember.getMemberRole() == 0){//管理员
          if(which == 2){//解除领队
            // The conditions are checked again here, so index 2 on a manager acts only when the
            // dialog could have offered it.
            if(isTeamLeader && currentActionMember.getUser().getAccountid()!=teamLeaderId){
              changeTeamRoleToMember(actionMemberId);
            }
          }
        }else if(currentActionMember.getMemberRole() == 1){//普通成员
          if(which == 2){
            //移除车队
            removeFromTeam(actionMemberId);
          }else if(which == 3){
            //设为领队
            if(isTeamLeader){
              changeTeamRoleToManager(actionMemberId);
            }
          }
        }
      }else{
        // Cancelling drops the member so a later result can't act on it.
        currentActionMember = null;
      }
    }
  }

  /**
   * Holds the members who are not managers (ordinary and pending) in reply order; MyHandler fills
   * it and then calls notifyDataSetChanged.
   */
  public class TeamMemberItemAdapter extends BaseAdapter {

    private String TAG="TeamMemberItemAdapter\t";
    private Context context=null;
    /**
     * Toggled by the scroll listener while the list moves.
     */
    private boolean isBusy = false;// 异步加载时闲置状态
    private LayoutInflater mInflater;
    private List<Member> mAppList=new ArrayList<>();


    public TeamMemberItemAdapter(Context c) {
      this.context=c;
      mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 滚动时调用此方法
    public void setFlagBusy(boolean busy) {
      this.isBusy = busy;
    }


    public void  clear(){
      if(mAppList!=null)
        mAppList.clear();
    }

    public void add(Member member){
      if(member!=null)
        mAppList.add(member);
    }


    public int getCount() {
      return mAppList.size();
    }

    public Object getItem(int position) {
      return mAppList.get(position);
    }

    public long getItemId(int position) {
      return position;
    }

    public void remove(int index){
      mAppList.remove(index);
      notifyDataSetChanged();
    }

    /**
     * Removes the first member with that account id, if there is one, without notifying the list,
     * so the caller must call notifyDataSetChanged.
     */
    public void removeById(long userId){
      int index = -1;
      for(int i=0;i<mAppList.size();i++){
        Member member = mAppList.get(i);
        if(member.getUser().getAccountid()==userId){
          index = i;
          break;
        }
      }
      if(index!=-1){
        mAppList.remove(index);
      }
    }

    /**
     * Rows are recycled: a new view gets a ViewHolder stored as its tag and a reused view reads it
     * back, so the field lookups run once per view.
     */
    public View getView(int position, View convertView,
                        ViewGroup parent) {
      ViewHolder tag=new ViewHolder();
      if (convertView==null) {
        mInflater = LayoutInflater.from(context);
        convertView = mInflater.inflate(
          R.layout.team_member_item, null);
        tag.memHeadView = convertView.findViewById(R.id.team_member_head);
        tag.memName = convertView.findViewById(R.id.team_member_name);
        tag.applicationTipView = convertView.findViewById(R.id.team_member_application_tip);
        tag.tvUserTag = convertView.findViewById(R.id.tv_user_tag);
        tag.levelImageView = convertView.findViewById(R.id.team_member_level);
        convertView.setTag(tag);
      }
      else {
        tag = (ViewHolder)convertView.getTag();
      }
      Member member = mAppList.get(position);
      final String portraitUrl = member.getUser().getPortrait();
      tag.memName.setText(member.getUser().getNickname());
      //bitmap
      if(!"".equals(portraitUrl)){
        GlideUtil.loadImageViewDefaultPortrait(context, portraitUrl, tag.memHeadView);
      }else{
        GlideUtil.clearView(tag.memHeadView);
        tag.memHeadView.setImageResource(R.drawable.avatar);
      }

      final LinearLayout memberLayout = convertView.findViewById(R.id.team_member_layout);
      final LinearLayout titleBarLayout = convertView.findViewById(R.id.team_member_item_titlebar_content);
      titleBarLayout.setVisibility(View.GONE);
      // Only pending members (-100) show the application tip.
      if(member.getMemberRole() == 0){//领队
        member.isLeader();
        tag.applicationTipView.setVisibility(View.GONE);
      }else if(member.getMemberRole() == -100){
        tag.applicationTipView.setVisibility(View.VISIBLE);
      }else{
        //队员
        tag.applicationTipView.setVisibility(View.GONE);
      }

      //tag
      if(!StringUtil.isEmpty(member.getUser().getTag())){
        tag.tvUserTag.setText(member.getUser().getTag());
        tag.tvUserTag.setVisibility(View.VISIBLE);
      }else{
        tag.tvUserTag.setVisibility(View.GONE);
      }
      // Only the first row shows the section title bar.
      if(position==0){
        titleBarLayout.setVisibility(View.VISIBLE);
      }else{
        titleBarLayout.setVisibility(View.GONE);
      }
      LevelUtils.setLevelSmallIcon(member.getUser().getLevel(),tag.levelImageView);

      return convertView;
    }

    private class ViewHolder{
      ImageView memHeadView;
      TextView memName;
      TextView applicationTipView;
      AutofitTextView tvUserTag;
      ImageView levelImageView;
    }
  }

  public void getMemberList(int page, boolean showDialog, boolean clearAll){
    // showDialog and clearAll go to the service unchanged, and the reply comes back to MyHandler.
    teamService.getTeamMembers(teamId,page,showDialog,clearAll);
  }

  private void confirmJoinTeam(int userId){
    teamService.confirmJoinTeam(teamId,userId);//通过请求
  }

  private void rejectJoinTeam(int userId){
    teamService.rejectJoinTeam(teamId,userId);//拒绝请求
  }


  private void removeFromTeam(int userId){
    teamService.removeTeam(teamId,userId);
  }

  private void changeTeamRoleToManager(int userId){
    // Role 0 makes the user a manager and role 1 an ordinary member, matching the codes checked in
    // showActionDialog.
    teamService.updateTeamRole(teamId,userId,0);
  }

  private void changeTeamRoleToMember(int userId){
    teamService.updateTeamRole(teamId,userId,1);
  }

  private void toPersonPage(User user){
    // The profile screen gets the id, nickname and portrait; the record screen below gets only the
    // id.
    Intent intent=new Intent();
    Bundle bundle = new Bundle();
    bundle.putLong("friendId", user.getAccountid());
    bundle.putString("nickname", user.getNickname());
    bundle.putString("portrait",user.getPortrait());
    intent.putExtras(bundle);
    intent.setClass(TeamMemberActivity.this, PersonInfoTwoActivity.class);
    startActivity(intent);
  }

  private void toPersonRecordPage(User user){
    Intent intent=new Intent();
    Bundle bundle = new Bundle();
    bundle.putLong("friendId", user.getAccountid());
    intent.putExtras(bundle);
    intent.setClass(TeamMemberActivity.this, RecordPersonActivity.class);
    startActivity(intent);
  }

  private void onload() {
    // Ends both the refresh header and the load-more footer, then stamps the refresh time.
    memberListView.stopRefresh();
    memberListView.stopLoadMore();
    memberListView.setRefreshTime(new Date().toLocaleString());
  }

  @Override
  protected void onResume() {
    // Reloads page 0 each time the screen returns, for example from search or a profile, so the
    // handler replaces the list rather than appending to it.
    super.onResume();
    page = 0;
    getMemberList(page, false,true);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // Nulling memberListView makes MyHandler drop any reply that still arrives; queued messages
    // are also removed below.
    memberListView = null;
    teamMemberItemAdapter = null;
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    super.onDestroy();
  }

  public void btnBack_Click(View view){
    // Returns RESULT_OK only if a remove or approve succeeded on this screen.
    Intent intent = new Intent();
    if(isTeamMemberChanged){
      setResult(Activity.RESULT_OK,intent);
    }else{
      setResult(Activity.RESULT_CANCELED,intent);
    }
    finish();
  }

  private void setTeamBigLeaderInfo(final Member member){
    // Fills the fixed header row for the member flagged as leader; an empty portrait URL leaves
    // the image as it was.
    final String portraitUrl = member.getUser().getPortrait();
    if(!"".equals(portraitUrl)){
      GlideUtil.loadImageViewDefaultPortrait(this, portraitUrl, teamLeaderHeadImage);
    }
    teamLeaderNameView.setText(member.getUser().getNickname() + " (队长) ");
    LevelUtils.setLevelSmallIcon(member.getUser().getLevel(), bigLeaderLevelImage);
    teamMemberLayout.setClickable(true);
    teamMemberLayout.setOnClickListener(v -> {
      showActionDialog(member);
    });
  }

  /**
   * Appends one header row per manager. The handler removes these rows before each first-page
   * member response, so repeated loads don't stack them.
   */
  private void setTeamLeaderInfo(Member member){
    //显示titlebar
    teamContentLayout.setVisibility(View.VISIBLE);
    teamContentView.setVisibility(View.VISIBLE);

    View leader = LayoutInflater.from(this).inflate(R.layout.team_member_item,null);
    //隐藏titlebar
    leader.findViewById(R.id.team_member_item_titlebar_content).setVisibility(View.GONE);
    ImageView headImage = leader.findViewById(R.id.team_member_head);
    TextView nameView = leader.findViewById(R.id.team_member_name);
    ImageView levelImage = leader.findViewById(R.id.team_member_level);
    GlideUtil.loadImageViewDefaultPortrait(this, member.getUser().getPortrait(), headImage);
    LevelUtils.setLevelSmallIcon(member.getUser().getLevel(), levelImage);
    nameView.setText(member.getUser().getNickname() + " (领队) ");
    leader.setClickable(true);
    leader.setOnClickListener(v -> {
      showActionDialog(member);
    });
    teamContentView.addView(leader);
  }

  /**
   * Holds the activity weakly, so queued replies don't keep a destroyed activity alive.
   */
  private static class MyHandler extends Handler {

    private WeakReference<TeamMemberActivity> mActivity;

    private MyHandler(TeamMemberActivity activity) {
      mActivity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      final TeamMemberActivity activity = mActivity.get();
      // Replies that arrive after onDestroy find memberListView null and are dropped.
      if (activity == null || activity.memberListView == null) {
        return;
      }
      // A null payload is treated as a network failure.
      if (msg.obj == null) {
        activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
        return;
      }
      String response = (String) msg.obj;
      try {
        JSONObject jsonObject = new JSONObject(response);
        String status = jsonObject.getString("status");
        String func_name = jsonObject.getString("func");
        if ("ok".equals(status)) {
          if ("getTeamMembers".equals(func_name)) {
            String more = jsonObject.getString("more");
            // A "more" value of YES enables pull-to-load for the next page.
            if ("YES".equals(more)) {
              activity.memberListView.setPullLoadEnable(true);
            } else {
              activity.memberListView.setPullLoadEnable(false);
            }
            // Page 0 replaces the list and the manager rows; later pages append.
            if(activity.page == 0){
              activity.teamMemberItemAdapter.clear();
            }
            JSONArray jsonArray = jsonObject.getJSONArray("members");
            //clear team leader
            if(activity.page == 0){
              activity.teamContentView.removeAllViews();
            }
            int len = jsonArray.length();
            boolean hasLeader = false;
            for (int i = 0; i < len; i++) {
              // Role 0 with isLeader fills the single top header, any other role-0 member adds a
              // manager row, and every other role goes to the adapter.
              Member member = Member.parseFramJSON(jsonArray.getJSONObject(i));
              if(member.getMemberRole() == 0){
                if(member.isLeader()){
                  activity.setTeamBigLeaderInfo(member);
                }else{
                  //显示所有领队,满足多个领队的情况
                  activity.setTeamLeaderInfo(member);
                  hasLeader = true;
                }
              }else{
                //显示所有其它成员
                activity.teamMemberItemAdapter.add(member);
              }
            }
            // On the first page, if there are no managers other than the leader, the manager
            // section is hidden; later pages leave it as it is.
            if(activity.page == 0 && !hasLeader){
              activity.teamContentView.setVisibility(View.GONE);
              activity.teamContentLayout.setVisibility(View.GONE);
            }
            activity.teamMemberItemAdapter.notifyDataSetChanged();
          }else if ("removeTeam".equals(func_name)) {
            activity.showShortToast("操作成功");
            activity.isTeamMemberChanged = true;
            activity.page = 0;
            activity.getMemberList(activity.page,false,true);
          }else if ("confirmJoinTeam".equals(func_name)) {
            activity.showShortToast("操作成功");
            activity.isTeamMemberChanged = true;
            activity.page = 0;
            activity.getMemberList(activity.page,false,true);
          }else if ("rejectJoinTeam".equals(func_name)) {
            activity.showShortToast("操作成功");
            activity.page = 0;
            activity.getMemberList(activity.page,false,true);
          }else if ("updateTeamRole".equals(func_name)) {
            activity.showShortToast("操作成功");
            activity.page = 0;
            activity.getMemberList(activity.page,false,true);
          }
        } else {
          //操作失败
          if ("updateTeamRole".equals(func_name) || (
                  "confirmJoinTeam".equals(func_name) || "rejectJoinTeam".equals(func_name)) || "removeTeam".equals(func_name)) {
            // Only the four member-changing calls report a failure; a failed member load stays
            // silent.
            activity.showShortToast("操作失败!请确认是否有此权限!");
          }
        }
      } catch (Exception e) {
        // Parse errors are only logged.
        e.printStackTrace();
      } finally {
        // onload runs in finally, so the spinners stop even when parsing fails.
        activity.onload();
      }
      super.handleMessage(msg);
    }
  }

}
