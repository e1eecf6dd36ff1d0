/*
 * Shows one team's profile page inside TeamInfoActivity and routes taps to the team's sub-pages.
 * onCreateView builds a seed Team from the host activity's extras, draws it with updateViews, then
 * asks TeamService for the full detail, or for the cached copy when offline. The service answers
 * through TeamInfoHandler, which reads the func field of the JSON reply. For a detail reply it
 * replaces team, members and last notice, then redraws. The same handler takes the join and leave
 * replies and updates the local team store, push tags and icons. The team member role decides
 * which icons, layouts and actions are offered, and updateViews writes several values back into
 * the host activity and its static fields.
 */
package com.mibelix.ibike.module.team.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.message.GroupChatActivity;
import com.mibelix.ibike.module.message.MessageListActivity;
import com.mibelix.ibike.module.message.bean.MessageType;
import com.mibelix.ibike.module.team.TeamActiveIndexActivity;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.module.team.TeamMedalActivity;
import com.mibelix.ibike.module.team.TeamPrivilegeActivity;
import com.mibelix.ibike.module.team.TeamRankDetailActivity;
import com.mibelix.ibike.module.team.TeamTopLevelActivity;
import com.mibelix.ibike.module.team.adapter.TeamAlbumAdapter;
import com.mibelix.ibike.module.team.adapter.TeamMedalAdapter;
import com.mibelix.ibike.module.team.adapter.TeamPrivilegeAdapter;
import com.mibelix.ibike.module.team.adapter.TeamTopLevelAdapter;
import com.mibelix.ibike.module.team.bean.Tags;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.team.bean.TeamPrivilege;
import com.mibelix.ibike.module.team.bean.TeamRefHonor;
import com.mibelix.ibike.module.team.sign.TeamSignActivity;
import com.mibelix.ibike.module.team.teambean.TeamBeanActivity;
import com.mibelix.ibike.module.team.ui.TeamAlbumActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.NoScrollGridView;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.umeng.message.PushAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptButton;
import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for the privilege page, which is started through the host activity, so the
     * result reaches the activity's onActivityResult rather than this fragment.
     */
    public static final int CODE_TEAM_PRIVILEGE = 0x10;
    /**
     * Request code for the team bean page, which is also started through the host activity.
     */
    public static final int CODE_TEAM_BEAN_CONTRIBUTE = 0x11;
    private static final String TAG = "TeamInfoFragment";

    private TextView teamMessageView, teamMemberView, teamCreateTimeView, teamDistanceView, teamLeaderView, teamNameView, teamDescView;
    private TextView teamIndexView, teamRankView, teamBeansView;
    private TextView teamSloganView, tagListView, teamCodeCityNameView, teamCityName;
    private ImageView teamLogoView, learHeadView, memberView1, memberView2, memberView3, memberView4, memberView5;
    private RelativeLayout leaderLayout, teamMessageLayout, rlTeamActiveRank, topLevelLayout, albumLayout;
    private View lineView;
    private ImageView chatImageView, signImageView;
    private TagFlowLayout tagView;
    private RelativeLayout honorLayout;
    private RelativeLayout privilegeLayout;
    private TextView tvTeamHonorEmpty;
    private TextView tvTeamPrivilegeEmpty;
    private LinearLayout memberLayout;
    private TeamService teamService;
    /**
     * Latest team notice from the detail reply; when null or empty, updateViews shows the
     * placeholder notice text instead.
     */
    private String teamLastMessage = null;
    /**
     * Filled from the detail reply; updateMemberPortrait shows portraits of its first entries, one
     * view per member up to five.
     */
    private List<User> teamMembers = new ArrayList<>();
    /**
     * Refresh dialog opened by getTeamInfo; the handler dismisses it on every reply, whatever func
     * the reply carries.
     */
    ProgressDialog progressDlg = null;

    /**
     * Starts as a seed built from the activity's extras in onCreateView and is replaced wholesale
     * by each successful detail reply.
     */
    private Team team = null;
    List<Tags> tagList = new ArrayList<>();
    /**
     * These adapters are bound to the list fields below in initGridView, so the lists are cleared
     * and refilled in place, then notified; assigning a new list object would detach it from its
     * grid.
     */
    TeamAlbumAdapter albumAdapter;
    List<String> albumList = new ArrayList<>();
    List<TeamRefHonor> medalList = new ArrayList<>();
    List<TeamPrivilege> privilegeList = new ArrayList<>();
    TeamMedalAdapter medalAdapter;
    TeamPrivilegeAdapter privilegeAdapter;
    TeamTopLevelAdapter topLevelAdapter;
    List<String> topLevelList = new ArrayList<>();
    /**
     * Id of the team the user already signed in at today, as sent in the detail reply; it stays 0
     * until a reply carries it, and toTeamSignPage reads 0 as no sign-in today.
     */
    long todaySignedTeamId = 0;
    /**
     * Created once by initNormalPopupIfNeed and reused on later taps of the sign icon.
     */
    private QMUIPopup mNormalPopup;

    /**
     * Clears hasTag, asks the push agent's tag manager for this device's tags, and returns hasTag.
     * The callback sets hasTag to true when a returned tag equals the given one, so the return
     * value shows a match only if that callback ran before the return.
     */
    public boolean getUmengTags(Context context, final String tag) {
        hasTag = false;
        PushAgent mPushAgent2 = PushAgent.getInstance(context);
        mPushAgent2.getTagManager().getTags((isSuccess, result) -> {
            for (String s : result) {
                if (s.equals(tag)) {
                    hasTag = true;
                    break;
                }
            }
        });

        return hasTag;
    }

    /**
     * One handler per fragment, passed to TeamServiceImpl so that service replies come back as
     * messages on it.
     */
    TeamInfoHandler handler = new TeamInfoHandler(this);
    /**
     * Shared by getUmengTags and its tag callback.
     */
    boolean hasTag = false;

    /**
     * Holds the fragment through a WeakReference so that queued messages don't keep a destroyed
     * fragment reachable; once the reference is cleared, a message does nothing.
     */
    private static class TeamInfoHandler extends Handler {
        private WeakReference<TeamInfoFragment> mFragment;

        private TeamInfoHandler(TeamInfoFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            TeamInfoFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            // The dialog is dismissed before parsing, so a failed, unknown or malformed reply
            // still closes the refresh spinner.
            if (fragment.progressDlg != null) {
                fragment.progressDlg.dismiss();
            }
            // Each reply is a JSON string with status and func; getString throws when either key
            // is missing, and that case ends in the outer JSONException catch.
            if (message.obj != null) {
                String json = (String) message.obj;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    String func = jsonObject.getString("func");
                    // A detail reply whose status is not ok changes nothing, and the previous
                    // screen stays as it was.
                    if ("getTeamInfoDetail".equals(func)) {
                        if ("ok".equals(status)) {
                            try {
                                // Team.parseJSON replaces the seed, so name, code, city and logo
                                // now come from the server rather than from the activity's extras.
                                fragment.team = Team.parseJSON(jsonObject.getJSONObject("teamInfo"));
                                fragment.teamLastMessage = jsonObject.getString("teamLastMessage");
                                // Members are cleared before the refill so that repeated refreshes
                                // don't duplicate portraits.
                                fragment.teamMembers.clear();
                                JSONArray teamMembersArray = jsonObject.getJSONArray("teamMembers");
                                // This key is optional; when it is absent, the value from an
                                // earlier reply is kept.
                                if (jsonObject.has("todaySignedTeamId")) {
                                    fragment.todaySignedTeamId = jsonObject.getLong("todaySignedTeamId");
                                }
                                if (teamMembersArray != null && teamMembersArray.length() > 0) {
                                    for (int i = 0; i < teamMembersArray.length(); i++) {
                                        JSONObject jso = teamMembersArray.getJSONObject(i);
                                        User teamMember = new User(jso);
                                        fragment.teamMembers.add(teamMember);
                                    }
                                }
                                fragment.tagList.clear();

                                // The tags field is split on spaces, and each word gets a # prefix
                                // and three trailing spaces, so "road night" becomes "#road
                                // #night   ". The divider line is shown or hidden together with
                                // the text.
                                if (!StringUtil.isEmpty(fragment.team.getTags())) {
                                    String tags = fragment.team.getTags();
                                    String[] parts = tags.split(" ");
                                    StringBuilder str = new StringBuilder();
                                    for (String s : parts) {
                                        str.append("#").append(s).append("   ");
                                    }
                                    fragment.tagListView.setText(str.toString());
                                    fragment.tagListView.setVisibility(View.VISIBLE);
                                    fragment.lineView.setVisibility(View.VISIBLE);
                                } else {
                                    fragment.tagListView.setVisibility(View.GONE);
                                    fragment.lineView.setVisibility(View.GONE);
                                }

                                // The redraw runs last so it sees the new team, members and notice
                                // together; any exception in this block is logged, and the old
                                // screen stays.
                                fragment.updateViews();

                            } catch (Exception e) {
                                LogUtil.e(TAG, "parse getTeamInfoDetail error!");
                            }
                        }
                    } else if ("joinTeam".equals(func)) {
                        if ("ok".equals(status)) {
                            try {
                                // Starts a fresh detail fetch, but the checks below still read the
                                // current team object until that reply arrives and replaces it.
                                fragment.getTeamInfo(false);
                                String msg = "加入车队成功";
                                // Enroll policy 1 means the join took effect at once; any other
                                // value picks the message saying the application now waits for the
                                // leader's review.
                                if (fragment.team.getTeamEnrollPolicy() != 1) {
                                    msg = "申请加入车队成功，请等待队长的审核";
                                }
                                // For an immediate join, the role is set to 1 and the team is
                                // saved through UserManager. The team code is added as a push tag
                                // unless getUmengTags reports it already present.
                                if (fragment.team.getTeamEnrollPolicy() == 1) {
                                    fragment.team.setTeamMemberRole(1);
                                    UserManager manager = new UserManager(fragment.getActivity());
                                    manager.addOrUpdateMyteam(fragment.team);
                                    boolean isHasTag = fragment.getUmengTags(fragment.getActivity(), fragment.team.getTeamCode());
                                    if (!isHasTag) {
                                        PushAgent.getInstance(fragment.getActivity()).getTagManager().addTags((isSuccess, result) -> {
                                            if (isSuccess) {
                                                LogUtil.e(TAG, "添加车队标签成功");
                                                LogUtil.e(TAG, result.toString());
                                            }
                                        }, fragment.team.getTeamCode());
                                    }

                                    // A member gets the chat and sign icons; a pending application
                                    // only swaps the chat icon.
                                    fragment.chatImageView.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.team_group_chat));
                                    fragment.signImageView.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.team_sign));
                                } else {
                                    fragment.chatImageView.setImageDrawable(fragment.getActivity().getResources().getDrawable(R.drawable.team_info_no_join));
                                }
                                {
                                    // Posts a HomeEvent of type 7 on the default EventBus after
                                    // every successful join, immediate or pending.
                                    HomeEvent homeEvent=new HomeEvent();
                                    homeEvent.setType(7);
                                    EventBus.getDefault().post(homeEvent);
                                }
                                // The toast text is the one chosen from the enroll policy above.
                                Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                LogUtil.e(TAG, "parse joinTeam error!");
                            }
                        } else {
                            // Two error codes add an explanatory suffix (the per-person team
                            // limit, a full team); any other code shows only the generic failure
                            // toast.
                            String errorCode = jsonObject.getString("errorCode");
                            String errorMsgD = "";
                            if ("510010".equals(errorCode)) {
                                errorMsgD = "每人只能最多加入5支车队。";
                            } else if ("510011".equals(errorCode)) {
                                errorMsgD = "车队已到人数上限。";
                            }
                            Toast.makeText(fragment.getActivity(), "未能加入车队！" + errorMsgD, Toast.LENGTH_LONG).show();
                        }
                    } else if ("removeTeam".equals(func)) {
                        // Only an ok status is handled here; a failed leave shows no message.
                        if ("ok".equals(status)) {
                            try {
                                // Leaving mirrors joining: a fresh fetch starts, the role becomes
                                // -1, the team is deleted from the local store and its code is
                                // removed from the push tags.
                                fragment.getTeamInfo(false);
                                fragment.team.setTeamMemberRole(-1);
                                UserManager manager = new UserManager(fragment.getActivity());
                                manager.deleteTeam(fragment.team.getTeamId());
                                PushAgent.getInstance(fragment.getActivity()).getTagManager().deleteTags((isSuccess, result) -> {
                                    if (isSuccess) {
                                        LogUtil.e(TAG, "删除车队标签成功");
                                        LogUtil.e(TAG, result.toString());
                                    }
                                }, fragment.team.getTeamCode());
                                Toast.makeText(fragment.getActivity(), "已经退出车队", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                LogUtil.e(TAG, "removeTeam error!");
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or that lacks status or func, is only
                    // logged.
                    LogUtil.e(TAG, "error:", e);
                }
                // Only reached when obj is non-null; messages without obj skip the base call.
                super.handleMessage(message);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters: views must be bound before updateViews, and teamService must hold the
        // handler before getTeamInfo sends a request.
        View contentView = inflater.inflate(R.layout.fragment_team_info, container, false);
        initView(contentView);
        teamService = new TeamServiceImpl(getActivity(), handler);

        // The seed lets the header show name, code, city and logo from the host activity before
        // any reply. Role -9999 makes updateViews hide the notice layout and leave the chat icons
        // until a real role arrives.
        team = new Team();
        // Every cast to TeamInfoActivity requires that host; any other host throws
        // ClassCastException. A team id of 0 or less leaves the seed empty.
        int teamId = ((TeamInfoActivity) getActivity()).getTeamId();
        if (teamId > 0) {
            team.setTeamId(teamId);
            team.setTeamName(((TeamInfoActivity) getActivity()).getTeamName());
            team.setTeamCode(((TeamInfoActivity) getActivity()).getTeamCode());
            team.setCityName(((TeamInfoActivity) getActivity()).getCityName());
            team.setTeamLogo(((TeamInfoActivity) getActivity()).getTeamLogo());
            team.setTeamMemberRole(-9999);
        }
        updateViews();
        // Online, fresh detail is requested; offline, fromCache true asks the service for its
        // cached copy. The host activity then gets toUpdateTeamInfo as its refresh callback.
        if (NetUtil.isConnectInternet(getActivity())) {
            getTeamInfo(false);
        } else {
            getTeamInfo(true);
        }

        ((TeamInfoActivity) getActivity()).setUpdateTeamInfo(this::toUpdateTeamInfo);
        return contentView;
    }


    /**
     * The local albumLayout shadows the field. The field, the album header RelativeLayout, is
     * reached as this.albumLayout, and the local LinearLayout is the album content area; both open
     * the album.
     */
    private void initView(View contentView) {
        teamLogoView = (ImageView) contentView.findViewById(R.id.team_logo);
        learHeadView = (ImageView) contentView.findViewById(R.id.team_leader_head);
        teamNameView = (TextView) contentView.findViewById(R.id.team_name);
        teamCodeCityNameView = (TextView) contentView.findViewById(R.id.team_code_city_name);
        teamSloganView = (TextView) contentView.findViewById(R.id.team_slogon);
        tagView = (TagFlowLayout) contentView.findViewById(R.id.fl_tag_view);
        teamDescView = (TextView) contentView.findViewById(R.id.team_desc);
        teamLeaderView = (TextView) contentView.findViewById(R.id.team_leader);
        teamMemberView = (TextView) contentView.findViewById(R.id.team_memeber);
        teamDistanceView = (TextView) contentView.findViewById(R.id.team_distance);
        teamCreateTimeView = (TextView) contentView.findViewById(R.id.team_create);
        teamMessageView = (TextView) contentView.findViewById(R.id.team_message);
        teamIndexView = (TextView) contentView.findViewById(R.id.team_index);
        teamRankView = (TextView) contentView.findViewById(R.id.team_rank);
        teamBeansView = (TextView) contentView.findViewById(R.id.team_beans);
        teamCityName = (TextView) contentView.findViewById(R.id.team_city_name);
        albumLayout = (RelativeLayout) contentView.findViewById(R.id.team_album_layout);
        leaderLayout = (RelativeLayout) contentView.findViewById(R.id.team_leader_layout);
        teamMessageLayout = (RelativeLayout) contentView.findViewById(R.id.team_message_layout);
        tvTeamHonorEmpty = (TextView) contentView.findViewById(R.id.tv_team_honor_empty);
        tvTeamPrivilegeEmpty = (TextView) contentView.findViewById(R.id.tv_team_privilege_empty);
        rlTeamActiveRank = (RelativeLayout) contentView.findViewById(R.id.rl_team_active_rank);
        honorLayout = (RelativeLayout) contentView.findViewById(R.id.team_honor_layout);
        privilegeLayout = (RelativeLayout) contentView.findViewById(R.id.team_privilege_layout);

        chatImageView = (ImageView) contentView.findViewById(R.id.team_chat_image);
        signImageView = (ImageView) contentView.findViewById(R.id.team_sign_image);
        memberLayout = (LinearLayout) contentView.findViewById(R.id.team_member_linear_layout);
        // Views held only as locals need nothing beyond a click listener, so they are not kept as
        // fields.
        RelativeLayout memberLayout2 = (RelativeLayout) contentView.findViewById(R.id.team_member_relative_layout);
        topLevelLayout = (RelativeLayout) contentView.findViewById(R.id.team_top_level_layout);
        LinearLayout albumLayout = (LinearLayout) contentView.findViewById(R.id.team_album_content);
        memberView1 = (ImageView) contentView.findViewById(R.id.team_leader_member1);
        memberView2 = (ImageView) contentView.findViewById(R.id.team_leader_member2);
        memberView3 = (ImageView) contentView.findViewById(R.id.team_leader_member3);
        memberView4 = (ImageView) contentView.findViewById(R.id.team_leader_member4);
        memberView5 = (ImageView) contentView.findViewById(R.id.team_leader_member5);
        ImageView subm1 = (ImageView) contentView.findViewById(R.id.subm1);
        ImageView subm2 = (ImageView) contentView.findViewById(R.id.subm2);
        LinearLayout messageLayout = (LinearLayout) contentView.findViewById(R.id.team_info_message_content);
        LinearLayout teamTopLayout = (LinearLayout) contentView.findViewById(R.id.team_info_top_content);
        RelativeLayout teamBeanLayout = (RelativeLayout) contentView.findViewById(R.id.team_bean_layout);

        // All clickable views share onClick, which dispatches by view id.
        learHeadView.setOnClickListener(this);
        memberView1.setOnClickListener(this);
        memberView2.setOnClickListener(this);
        memberView3.setOnClickListener(this);
        memberView4.setOnClickListener(this);
        memberView5.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        chatImageView.setOnClickListener(this);
        signImageView.setOnClickListener(this);
        rlTeamActiveRank.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        teamTopLayout.setOnClickListener(this);
        memberLayout2.setOnClickListener(this);
        subm1.setOnClickListener(this);
        subm2.setOnClickListener(this);
        this.albumLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        topLevelLayout.setOnClickListener(this);
        teamMessageLayout.setOnClickListener(this);
        leaderLayout.setOnClickListener(this);
        teamBeanLayout.setOnClickListener(this);
        honorLayout.setOnClickListener(this);
        privilegeLayout.setOnClickListener(this);
        // initGridView also binds tagListView and lineView, which the handler writes to on the
        // first detail reply.
        initGridView(contentView);
    }

    /**
     * Splits teamTags on ";" and shows each part as its own chip, so "city;night" gives two chips.
     * Without tags, the flow layout's visibility is left as it was.
     */
    private void updateTeamTagView() {
        if (team.getTeamTags() != null && !team.getTeamTags().isEmpty()) {
            tagView.setVisibility(View.VISIBLE);
            String[] tags = team.getTeamTags().split(";");
            tagView.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_team_tag_text_view,
                            tagView, false);
                    textView.setText(s);
                    return textView;
                }
            });
        }
    }

    /**
     * The adapters wrap the list fields, so later updates only refill those lists and notify. A
     * tap on any grid item opens the same page as that section's header.
     */
    public void initGridView(View contentView) {
        tagListView = (TextView) contentView.findViewById(R.id.team_tag_list);
        lineView = contentView.findViewById(R.id.team_info_line);
        NoScrollGridView albumGridView = (NoScrollGridView) contentView.findViewById(R.id.team_album_grid);
        NoScrollGridView honorGridView = (NoScrollGridView) contentView.findViewById(R.id.team_honor_grid);
        NoScrollGridView privilegeGridView = (NoScrollGridView) contentView.findViewById(R.id.team_privilege_grid);

        GridView topLevelGridView = (GridView) contentView.findViewById(R.id.team_info_top_grid);

        albumAdapter = new TeamAlbumAdapter(albumList, getActivity());
        privilegeAdapter = new TeamPrivilegeAdapter(privilegeList, getActivity());
        medalAdapter = new TeamMedalAdapter(medalList, getActivity());
        topLevelAdapter = new TeamTopLevelAdapter(topLevelList, getActivity());
        albumGridView.setAdapter(albumAdapter);
        topLevelGridView.setAdapter(topLevelAdapter);
        honorGridView.setAdapter(medalAdapter);
        privilegeGridView.setAdapter(privilegeAdapter);
        albumGridView.setOnItemClickListener((parent, view, position, id) -> toTeamAlbum());
        topLevelGridView.setOnItemClickListener((parent, view, position, id) -> toTeamTopLevelPage());
        honorGridView.setOnItemClickListener((parent, view, position, id) -> {
            toTeamHonorActivity();
        });
        privilegeGridView.setOnItemClickListener((parent, view, position, id) -> {
            toTeamPrivilegeActivity();
        });
        honorGridView.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {


            public boolean onTouchInvalidPosition(int motionEvent) {
                return false;
            }//grid view的空白处不要去消化touch事件
        });
        privilegeGridView.setOnTouchInvalidPositionListener(new NoScrollGridView.OnTouchInvalidPositionListener() {


            public boolean onTouchInvalidPosition(int motionEvent) {
                return false;
            }//grid view的空白处不要去消化touch事件
        });
    }

    /**
     * Opens a cancelable spinner and requests detail for the current team id. The reply comes back
     * as a getTeamInfoDetail message on the handler, which dismisses the spinner and redraws. Each
     * call replaces progressDlg.
     */
    private void getTeamInfo(boolean fromCache) {
        progressDlg = ProgressDialog.show(getActivity(), null, "正在刷新...", true, true);
        teamService.getTeamInfoDetail(team.getTeamId(), fromCache, true);
    }

    /**
     * Opens the medal page with the team's name, id and logo in the extras.
     */
    private void toTeamHonorActivity() {
        Intent intent = new Intent(getActivity(), TeamMedalActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("teamName", team.getTeamName());
        bundle.putInt("teamId", team.getTeamId());
        bundle.putString("teamLogo", team.getTeamLogo());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toTeamPrivilegeActivity() {
        Intent intent = new Intent(getActivity(), TeamPrivilegeActivity.class);
        // The URL is the bike service site plus the privileges path, with the team id as the
        // query, so id 42 ends in "team/teamPrivileges?teamId=42".
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "team/teamPrivileges?teamId=" + team.getTeamId());
        // Started from the activity, so CODE_TEAM_PRIVILEGE comes back in the activity's
        // onActivityResult.
        getActivity().startActivityForResult(intent, CODE_TEAM_PRIVILEGE);
    }

    /**
     * Draws the whole page from team, teamMembers and teamLastMessage. It runs on the thin seed as
     * well as after each reply, so fields the seed lacks either fall back to placeholders or leave
     * views untouched.
     */
    public void updateViews() {
        if (team == null) {
            return;
        }
        // Pushes name, code, city and logo back to the host and sets the top bar title, so the
        // activity's copies follow the latest data.
        LogUtil.e("Team", team.toString());
        ((TeamInfoActivity) getActivity()).setTeamName(team.getTeamName());
        ((TeamInfoActivity) getActivity()).setTeamCode(team.getTeamCode());
        ((TeamInfoActivity) getActivity()).setCityName(team.getCityName());
        ((TeamInfoActivity) getActivity()).setTeamLogo(team.getTeamLogo());
        ((TeamInfoActivity) getActivity()).topBar.setCenterText(team.getTeamName());

        // updateViews keeps the static getTeamDesc, leaderId and teamRole fields of
        // TeamInfoActivity in step with the latest team.
        TeamInfoActivity.getTeamDesc = team.getTeamDesc();
        String logo = team.getTeamLogo();
        // An empty logo falls back to the default team logo on the pictures site, so setTeamLogo
        // always receives a non-empty value.
        if (StringUtil.isEmpty(logo)) {
            logo = BikeWebSiteHelper.getInstance().getBikePicsWebSite() + "static/default-team-logo.png";
        }
        setTeamLogo(teamLogoView, logo);
        // A null name or slogan leaves the view's current text in place instead of clearing it.
        if (team.getTeamName() != null) {
            teamNameView.setText(team.getTeamName());
        }

        // The code line reads "ID:" plus the code, for example "ID:A123"; it is only set when the
        // code is non-empty, so an empty code leaves the view unchanged.
        String codeCityName = "ID:" + team.getTeamCode();
        if (!StringUtil.isEmpty(team.getTeamCode())) {
            teamCodeCityNameView.setText(codeCityName);
        }
        if (!StringUtil.isEmpty(team.getCityName())) {
            teamCityName.setText(team.getCityName());
        }
        if (team.getTeamSlogon() != null) {
            teamSloganView.setText(team.getTeamSlogon());
        }
        if (!StringUtil.isEmpty(team.getTeamDesc())) {
            teamDescView.setText(team.getTeamDesc());
        } else {
            teamDescView.setText("车队暂无介绍");
        }
        // Without a leader, the whole leader row is hidden. Otherwise the nickname and portrait
        // are set when present, and the leader's account id goes into TeamInfoActivity.leaderId.
        if (team.getLeader() != null) {
            leaderLayout.setVisibility(View.VISIBLE);
            if (team.getLeader().getNickname() != null) {
                teamLeaderView.setText(team.getLeader().getNickname());
            }
            if (!StringUtil.isEmpty(team.getLeader().getPortrait())) {
                GlideUtil.loadImageViewDefaultPortrait(getActivity(), team.getLeader().getPortrait(), learHeadView);
            }
            TeamInfoActivity.leaderId = team.getLeader().getAccountid();
        } else {
            leaderLayout.setVisibility(View.GONE);
        }

        TeamInfoActivity.teamRole = team.getTeamMemberRole();
        // Numbers are shown as plain text: the member count with the 人 suffix, the distance
        // formatted by Utils with a km suffix, and index, rank and beans as decimal strings.
        String memberNumber = team.getTeamMemberNumber() + "人";
        String createTime = team.getTeamCreateTime();
        String distance = Utils.formatTeamDistance(team.getTeamHistoryDistance()) + "km";

        String indexS = team.getTeamActiveIndex() + "";
        String rankS = team.getTeamActiveRank() + "";
        String beans = team.getTeamBean() + "";
        teamMemberView.setText(memberNumber);
        teamCreateTimeView.setText(createTime);
        teamDistanceView.setText(distance);
        teamIndexView.setText(indexS);
        teamRankView.setText(rankS);
        teamBeansView.setText(beans);

        // The top album value is a comma-separated list of URLs; updateTeamAlbum keeps at most the
        // first three.
        if (!StringUtil.isEmpty(team.getTeamAlbumTop())) {
            //加载顶部的相册
            String albumTop = team.getTeamAlbumTop();
            updateTeamAlbum(albumTop);
        }

        // Shows at most the first four honors. With none, medalList keeps any earlier entries, and
        // only the empty label is turned on.
        if (team.getTeamRefHonors() != null && team.getTeamRefHonors().size() > 0) {
            tvTeamHonorEmpty.setVisibility(View.GONE);
            medalList.clear();
            for (int i = 0; i < team.getTeamRefHonors().size(); i++) {
                if (i >= 4) {
                    //只取4个显示
                    break;
                }
                medalList.add(team.getTeamRefHonors().get(i));
            }
            medalAdapter.notifyDataSetChanged();
        } else {
            medalAdapter.notifyDataSetChanged();
            tvTeamHonorEmpty.setVisibility(View.VISIBLE);
        }

        // A null or empty notice shows the placeholder text meaning that the team has no notice.
        if (teamLastMessage != null && !TextUtils.isEmpty(teamLastMessage)) {
            teamMessageView.setText(teamLastMessage);
        } else {
            teamMessageView.setText("车队暂无公告");
        }
        // The portrait row is shown only when at least one member came back; updateMemberPortrait
        // fills one to five slots.
        if (teamMembers != null && teamMembers.size() > 0) {
            memberLayout.setVisibility(View.VISIBLE);
            updateMemberPortrait();
        } else {
            memberLayout.setVisibility(View.GONE);
        }
        // topLevelCount is a comma-separated string parsed by updateTopLevelCount; when it is
        // empty, the whole section is hidden.
        if (StringUtil.isEmpty(team.getTopLevelCount())) {
            //没有榜上有名的车队
            topLevelLayout.setVisibility(View.GONE);
        } else {
            topLevelLayout.setVisibility(View.VISIBLE);
            String topLevel = team.getTopLevelCount();
            updateTopLevelCount(topLevel);
        }

        // -9999 is the seed role from onCreateView, so the notice layout and chat icons wait until
        // a reply gives a real role.
        if (team.getTeamMemberRole() != -9999) {
            teamMessageLayout.setVisibility(View.VISIBLE);
            toShowChatView();
        } else {
            teamMessageLayout.setVisibility(View.GONE);
        }

        // With no privileges, privilegeList keeps any earlier entries, and only the empty label is
        // shown.
        if (team.getPrivileges() != null && team.getPrivileges().size() > 0) {
            tvTeamPrivilegeEmpty.setVisibility(View.GONE);
            privilegeList.clear();
            privilegeList.addAll(team.getPrivileges());
            privilegeAdapter.notifyDataSetChanged();
        } else {
            tvTeamPrivilegeEmpty.setVisibility(View.VISIBLE);
        }
        // The chips come from teamTags, which is separate from the space-separated tags text the
        // handler sets.
        updateTeamTagView();
    }

    public void setTeamLogo(ImageView teamLogo, String urlString) {
        if (urlString.startsWith("@")) {
            urlString = urlString.substring("@".length());
            teamLogo.setImageResource(getRes(urlString));
        } else {
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), urlString, teamLogo);
        }
    }

    /**
     * Finds the R.drawable field with this name through reflection. The field is static, so the
     * argument given to getInt is ignored. An unknown name is caught, its stack trace printed, and
     * 0 is returned.
     */
    public int getRes(String resId) {
        Class levelr = R.drawable.class;
        int realResId = 0;
        try {
            Field resField = levelr.getField(resId);
            realResId = resField.getInt(resField.getName());
            return realResId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realResId;
    }

    /**
     * For one to five members, shows one portrait per member in order and hides the unused slots,
     * so three members fill slots 1–3 and hide 4 and 5. Any other size leaves all five views as
     * they were.
     */
    private void updateMemberPortrait() {

        if (teamMembers.size() == 5) {
            memberView1.setVisibility(View.VISIBLE);
            memberView2.setVisibility(View.VISIBLE);
            memberView3.setVisibility(View.VISIBLE);
            memberView4.setVisibility(View.VISIBLE);
            memberView5.setVisibility(View.VISIBLE);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(0).getPortrait(), memberView1);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(1).getPortrait(), memberView2);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(2).getPortrait(), memberView3);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(3).getPortrait(), memberView4);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(4).getPortrait(), memberView5);
        } else if (teamMembers.size() == 4) {
            memberView1.setVisibility(View.VISIBLE);
            memberView2.setVisibility(View.VISIBLE);
            memberView3.setVisibility(View.VISIBLE);
            memberView4.setVisibility(View.VISIBLE);
            memberView5.setVisibility(View.GONE);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(0).getPortrait(), memberView1);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(1).getPortrait(), memberView2);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(2).getPortrait(), memberView3);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(3).getPortrait(), memberView4);
        } else if (teamMembers.size() == 3) {
            memberView1.setVisibility(View.VISIBLE);
            memberView2.setVisibility(View.VISIBLE);
            memberView3.setVisibility(View.VISIBLE);
            memberView4.setVisibility(View.GONE);
            memberView5.setVisibility(View.GONE);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(0).getPortrait(), memberView1);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(1).getPortrait(), memberView2);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(2).getPortrait(), memberView3);
        } else if (teamMembers.size() == 2) {
            memberView1.setVisibility(View.VISIBLE);
            memberView2.setVisibility(View.VISIBLE);
            memberView3.setVisibility(View.GONE);
            memberView4.setVisibility(View.GONE);
            memberView5.setVisibility(View.GONE);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(0).getPortrait(), memberView1);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(1).getPortrait(), memberView2);
        } else if (teamMembers.size() == 1) {
            memberView1.setVisibility(View.VISIBLE);
            memberView2.setVisibility(View.GONE);
            memberView3.setVisibility(View.GONE);
            memberView4.setVisibility(View.GONE);
            memberView5.setVisibility(View.GONE);
            GlideUtil.loadImageViewDefaultPortrait(getActivity(), teamMembers.get(0).getPortrait(), memberView1);
        }
    }

    /**
     * Splits on commas, skips index 0 and empty entries, and adds the rest in reverse order.
     * "x,a,,b" gives ["b","a"]: i is 3 ("b"), then 2 (empty, skipped), then 1 ("a").
     */
    private void updateTopLevelCount(String topLevel) {

        String[] levelS = topLevel.split(",");

        topLevelList.clear();
        for (int i = levelS.length - 1; i > 0; i--) {
            if (!StringUtil.isEmpty(levelS[i])) {
                topLevelList.add(levelS[i]);
            }
        }
        topLevelAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps only the first three comma-separated URLs, so "u1,u2,u3,u4" shows u1, u2 and u3.
     */
    private void updateTeamAlbum(String albumUrl) {
        String[] albums = albumUrl.split(",");
        albumList.clear();
        for (int i = 0; i < albums.length; i++) {
            if (i >= 3) {
                //只取3个进行显示
                break;
            }
            albumList.add(albums[i]);
        }
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while the team has no leader, as with the seed team.
     */
    public void toLeaderPage() {
        User user = team.getLeader();
        if (user != null) {
            toPersonPage(user);
        }
    }

    /**
     * Opens the profile page with the user's account id, nickname and portrait as extras.
     */
    public void toPersonPage(User user) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", user.getAccountid());
        bundle.putString("nickname", user.getNickname());
        bundle.putString("portrait", user.getPortrait());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), PersonInfoTwoActivity.class);
        startActivity(intent);
    }

    /**
     * Role 0 or 1 gets the group chat and sign icons, -100 the not-joined chat icon, and -1 the
     * join icon; any other role keeps the current images.
     */
    private void toShowChatView() {
        if (team.getTeamMemberRole() == 0 ||
                team.getTeamMemberRole() == 1) {
            chatImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.team_group_chat));
            signImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.team_sign));
        } else if (team.getTeamMemberRole() == -100) {
            chatImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.team_info_no_join));
        } else if (team.getTeamMemberRole() == -1) {
            chatImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.team_join));
        }
    }



    /**
     * Several ids lead to the same page. The leader head, leader layout and subm1 open the
     * leader's profile. The member row, its relative layout, subm2 and the first four portraits
     * open the member ranking. Ids not listed do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subm1:
                toLeaderPage();
                break;
            case R.id.subm2:
                toTeamMemberRankPage();
                break;
            case R.id.team_leader_head:
                toLeaderPage();
                break;
            case R.id.team_leader_layout:
                toLeaderPage();
                break;
            case R.id.team_message_layout:
                toTeamMessagePage();
                break;
            case R.id.rl_team_active_rank:
                toTeamActiveRankPage();
                break;
            case R.id.team_member_linear_layout:
                toTeamMemberRankPage();
                break;
            case R.id.team_top_level_layout:
                toTeamTopLevelPage();
                break;
            case R.id.team_member_relative_layout:
                toTeamMemberRankPage();
                break;
            case R.id.team_leader_member1:
                toTeamMemberRankPage();
                break;
            case R.id.team_leader_member2:
                toTeamMemberRankPage();
                break;
            case R.id.team_leader_member3:
                toTeamMemberRankPage();
                break;
            case R.id.team_leader_member4:
                toTeamMemberRankPage();
                break;
            case R.id.team_info_message_content:
                toTeamMessagePage();
                break;
            case R.id.team_info_top_content:
                toTeamTopLevelPage();
                break;
            case R.id.team_album_layout:
                toTeamAlbum();
                break;
            case R.id.team_album_content:
                toTeamAlbum();
                break;
            // Depending on the role, the chat icon either opens the group chat or sends a join
            // request; see chatClick.
            case R.id.team_chat_image:
                chatClick();
                break;
            case R.id.team_sign_image:
                toTeamSignPage();
                break;
            case R.id.team_bean_layout:
                toTeamBeanPage();
                break;
            case R.id.team_privilege_layout: {
                toTeamPrivilegeActivity();
                break;

            }
            case R.id.team_honor_layout: {
                toTeamHonorActivity();
                break;

            }
        }
    }

    /**
     * Only role 0 opens the album in manager mode; every other role gets isManager false.
     */
    private void toTeamAlbum() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("teamId", team.getTeamId());
        if (team.getTeamMemberRole() == 0) {
            bundle.putBoolean("isManager", true);
        } else {
            bundle.putBoolean("isManager", false);
        }
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TeamAlbumActivity.class);
        startActivity(intent);
    }

    public void toTeamTopLevelPage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("teamId", team.getTeamId());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TeamTopLevelActivity.class);
        startActivity(intent);
    }

    /**
     * Roles 0 and 1 count as my team for the bean page. The page is started through the host
     * activity, so CODE_TEAM_BEAN_CONTRIBUTE returns there.
     */
    public void toTeamBeanPage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("teamId", team.getTeamId());
        bundle.putLong("teamBeanNumber", team.getTeamBean());
        bundle.putString("teamName", team.getTeamName());
        if (team.getTeamMemberRole() == 0 || team.getTeamMemberRole() == 1) {
            bundle.putBoolean("isMyTeam", true);
        } else {
            bundle.putBoolean("isMyTeam", false);
        }
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TeamBeanActivity.class);
        getActivity().startActivityForResult(intent, CODE_TEAM_BEAN_CONTRIBUTE);
    }

    /**
     * Kept as a field so that the dialog's button lambdas can dismiss it.
     */
    AlertDialog alertDialog;

    /**
     * When the server reports a sign-in today, only that same team may sign again; any other team
     * shows the one-team-per-day popup above the sign icon. Without a server value, locally stored
     * data decide: a different stored account, no stored team, or the same stored team signs at
     * once, and a different stored team asks for confirmation first.
     */
    private void toTeamSignPage() {
        if (todaySignedTeamId > 0) {
            if (todaySignedTeamId == team.getTeamId()) {
                actionSign();
            } else {
                initNormalPopupIfNeed();
                mNormalPopup.setAnimStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
                mNormalPopup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
                mNormalPopup.show(signImageView);
            }
        } else {
            // Account ids are compared as strings, so account 7 must match a stored "7".
            if (UtilsL.getSignAccountId().equals(user.getAccountid() + "")) {
                String signTeamsId = UtilsL.getSignTeamsId();
                if (!TextUtils.isEmpty(signTeamsId)) {
                    if (signTeamsId.equals(team.getTeamId() + "")) {
                        actionSign();
                    } else {
                        checkSign2();
                    }
                } else {
                    actionSign();
                }
            } else {
                //不是同一用户，也需要打卡
                actionSign();
            }
        }
    }

    /**
     * A non-cancelable warning that switching teams breaks the sign-in streak. Confirm opens the
     * sign page, and both buttons dismiss through the alertDialog field.
     */
    public void checkSign2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("打卡提醒");
        builder.setMessage("在此车队打卡会使您打卡次数中断\r\n确定更换打卡车队么？");
        builder.setPositiveButton("确定", (dialog, which) -> {
            actionSign();
            alertDialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> alertDialog.dismiss());
        alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * A PromptDialog version of the same confirmation; its confirm button opens the sign page, and
     * cancel dismisses the prompt.
     */
    private void checkSign() {
        PromptDialog promptDialog = new PromptDialog(getActivity());
        PromptButton cancel = new PromptButton("确定", prompt -> {
            actionSign();
        });
        cancel.setFocusBacColor(Color.parseColor("#111111"));
        cancel.setTextColor(Color.parseColor("#111111"));
        cancel.setTextSize(16);

        LogUtil.e("sssss", "此车队与您之前的打卡车队不是同一车队，\r\n在此车队打卡会使您的打卡天数中断，\r\n确认更换打卡车队吗？");
        promptDialog.showWarnAlert("此车队打卡会使您打卡次数中断，确定更换打卡车队么？", new PromptButton("取消", prompt -> promptDialog.dismiss()), cancel, false);
    }

    /**
     * Opens the sign page with the team id and name in the extras.
     */
    private void actionSign() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("teamId", team.getTeamId());
        bundle.putString("teamName", team.getTeamName());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TeamSignActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the active index page for this team id.
     */
    private void toTeamActiveRankPage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("teamId", team.getTeamId());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TeamActiveIndexActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the popup once: a text view 250dp wide, with 20dp padding on every side and 4dp extra
     * line spacing, all converted to pixels by QMUIDisplayHelper.
     */
    private void initNormalPopupIfNeed() {
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(getContext(), QMUIPopup.DIRECTION_NONE);
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(mNormalPopup.generateLayoutParam(
                    QMUIDisplayHelper.dp2px(getContext(), 250),
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 4), 1f);
            int padding = QMUIDisplayHelper.dp2px(getContext(), 20);
            textView.setPadding(padding, padding, padding, padding);
            textView.setText("同一天内，只能为同一个车队打卡。");
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_text_color));
            mNormalPopup.setContentView(textView);
        }
    }

    public void toTeamMemberRankPage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Passes type 20 unchanged, together with the team's id, name and slogan, to the rank
        // detail page.
        bundle.putInt("type", 20);
        bundle.putInt("id", team.getTeamId());
        bundle.putString("name", team.getTeamName());
        bundle.putString("slogon", team.getTeamSlogon());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TeamRankDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 进入车队信息页面
     */
    public void toTeamMessagePage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Passes the type "team", the team id and the current member role to the message list.
        bundle.putString("type", "team");
        bundle.putInt("teamId", team.getTeamId());
        bundle.putInt("teamRole", team.getTeamMemberRole());

        intent.putExtras(bundle);
        intent.setClass(getActivity(), MessageListActivity.class);
        startActivity(intent);
    }

    /**
     * Roles 0 and 1 open the group chat. Role -1 sends joinTeam, and the handler processes its
     * reply under func joinTeam. Other roles, such as -100, do nothing.
     */
    private void chatClick() {
        if (team.getTeamMemberRole() == 0 ||
                team.getTeamMemberRole() == 1) {
            toTeamChatPage();
        } else if (team.getTeamMemberRole() == -1) {
            //加入车队
            teamService.joinTeam(team.getTeamId());
        }
    }

    public void toTeamChatPage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The group chat is keyed by the team code, the same value the join and leave paths use as
        // the push tag.
        bundle.putString("groupId", team.getTeamCode());
        bundle.putInt("type", MessageType.GROUP.getCode());
        bundle.putString("name", team.getTeamName());

        intent.putExtras(bundle);
        intent.setClass(getActivity(), GroupChatActivity.class);
        startActivity(intent);
    }

    /**
     * Loading happens in onCreateView, so this lazy-load hook has nothing to do.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Registered with the host activity in onCreateView; it always passes fromCache false, so a
     * refresh shows the spinner and asks for fresh detail.
     */
    private void toUpdateTeamInfo() {
        getTeamInfo(false);
    }
}
