/*
 * Shows one cycling team's profile inside TeamInfoActivity. It first fills a Team from the host
 * activity's basic fields and renders it, then asks TeamService for the full detail and renders
 * again when the reply arrives. Every service reply comes back as a JSON string through the shared
 * handler, which picks a branch by its "func" field: refresh the team, finish a join request, or
 * finish leaving the team. The handler fills the team, member list, last message and the tag,
 * album and top-level lists, and updateViews reads them. Taps route through onClick to other
 * pages, which receive the team id and related fields as intent extras.
 */
package com.mibelix.ibike.activity.team.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.GroupChatActivity;
import com.mibelix.ibike.activity.MainActivity;
import com.mibelix.ibike.activity.MessageListActivity;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.activity.ride.TeamRankDetailActivity;
import com.mibelix.ibike.activity.team.TeamAlbumsActivity;
import com.mibelix.ibike.activity.team.TeamInfoActivity;
import com.mibelix.ibike.activity.team.TeamTopLevelActivity;
import com.mibelix.ibike.module.team.adapter.TeamAlbumAdapter;
import com.mibelix.ibike.activity.team.adapter.TeamTopLevelAdapter;
import com.mibelix.ibike.module.team.bean.Tags;
import com.mibelix.ibike.customview.TagListView;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.MessageType;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.NoScrollGridView;
import com.mibelix.ibike.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by TeamInfoActivity, because onCreateView casts getActivity() to it for the
 * team's basic fields and to register a refresh callback. updateViews also writes static fields on
 * that class.
 */
public class TeamInfoFragment extends BaseFragment implements View.OnClickListener{
    private String TAG = "TeamInfoActivity";

    private TextView teamDescView,teamMessageView,teamNameView,teamDistanceView,teamSlogonView,
            teamIndexView,teamRankView,teamLeaderView,teamMemeberView,teamCodeCityNameView,
            teamCityName,teamApplicationTipView;
    private RoundImageView teamLogoView,memberView1,memberView2,memberView3,learHeadView,
            memberView4,memberView5;
    private RelativeLayout leaderLayout,teamMessageLayout,albumLayout,topLevelLayout,memberRelativeLayout;
    private LinearLayout memberLayout,teamChatLayout;
    private ImageView subm1ImageView,chatImageView,subm2ImageView;
    private TextView chatTextView;
    private TagListView tagListView;
    private NoScrollGridView albumGridView;
    private GridView honorGridView;

    private LinearLayout teamAlbumLayout,teamMessageContent,teamTopLevelContent;

    TeamAlbumAdapter albumAdapter;
    TeamTopLevelAdapter topLevelAdapter;

    TeamService teamService;
    /**
     * One shared image loader instance draws the team logo, the leader portrait and the member
     * portraits.
     */
    public ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Stays null until the first detail reply arrives; updateViews shows a placeholder notice
     * while it is null or empty.
     */
    private String teamLastMessage = null;
    /**
     * Holds the members from the latest detail reply only. It is cleared before each refill, and
     * updateMemberPortrait draws the first entries into at most five avatar views.
     */
    private List<User> teamMembers = new ArrayList<>();

    /**
     * Replaced on every getTeamInfo call. The handler dismisses whichever dialog is current when
     * any message arrives.
     */
    ProgressDialog progressDlg = null;
    final int REQUEST_TEAM_MANAGE_CODE = 101;
    /**
     * Holds placeholder values until a detail reply arrives; the handler then replaces the whole
     * object with Team.parseJSON.
     */
    private Team team = null;
    /**
     * Backing lists for the tag view and both grid adapters. The adapters hold these exact lists,
     * so they are changed in place (clear and add), never reassigned, and each change is followed
     * by notifyDataSetChanged.
     */
    List<Tags>  tagList = new ArrayList<>();
    List<String> albumList = new ArrayList<String>();
    List<String> topLevelList = new ArrayList<String>();

    /**
     * Builds the view, fills the team with whatever the host activity already knows, renders it at
     * once so the header is not blank, then starts a detail request whose reply re-renders through
     * the handler.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_info, container, false);
        initView(view);
        // The service gets this fragment's handler, so all replies to getTeamInfoDetail and
        // joinTeam arrive in handleMessage.
        teamService = new TeamServiceImpl(getActivity(), handler);
        team = new Team();
        // Only a positive id from the host triggers seeding; otherwise the team keeps the Team
        // defaults.
        int teamId = ((TeamInfoActivity)getActivity()).getTeamId();
        if (teamId > 0) {
            team.setTeamId(teamId);
            team.setTeamName(((TeamInfoActivity)getActivity()).getTeamName());
            team.setTeamCode(((TeamInfoActivity)getActivity()).getTeamCode());
            team.setCityName(((TeamInfoActivity)getActivity()).getCityName());
            team.setTeamLogo(((TeamInfoActivity)getActivity()).getTeamLogo());
            // -9999 means the user's role is not known yet. updateViews hides the notice and chat
            // sections for this value, so they appear only once the server reply supplies a real
            // role.
            team.setTeamMemberRole(-9999);
        }
        updateViews();

        // The first getTeamInfo argument depends on connectivity: false when the device is online,
        // true when offline. The second argument is true in both cases.
        if (NetUtil.isConnectInternet(getActivity())) {
            getTeamInfo(false, true);
        }
        else
            getTeamInfo(true, true);
        ((TeamInfoActivity)getActivity()).setUpdateTeamInfo(new TeamInfoActivity.UpdateTeamInfo() {
            @Override
            public void updateTeamInfo() {
                toUpdateTeamInfo();
            }
        });
        return view;
    }

    /**
     * Left empty: all loading starts in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

    /**
     * Looks up every view in the inflated layout. It registers this fragment as the click listener
     * for each tappable view, and onClick then chooses the action by view id.
     */
    private void initView(View view) {
        teamLogoView = (RoundImageView)view.findViewById(R.id.team_logo);
        learHeadView = (RoundImageView) view.findViewById(R.id.team_leader_head);
        teamNameView = (TextView) view.findViewById(R.id.team_name);
        teamCodeCityNameView = (TextView) view.findViewById(R.id.team_code_city_name);
        teamSlogonView = (TextView) view.findViewById(R.id.team_slogon);
        teamDescView = (TextView) view.findViewById(R.id.team_desc);
        teamLeaderView = (TextView) view.findViewById(R.id.team_leader);
        teamMemeberView = (TextView) view.findViewById(R.id.team_memeber);
        teamDistanceView = (TextView) view.findViewById(R.id.team_distance);
        teamMessageView = (TextView) view.findViewById(R.id.team_message);
        teamIndexView = (TextView) view.findViewById(R.id.team_index);
        teamRankView = (TextView) view.findViewById(R.id.team_rank);
        teamApplicationTipView = (TextView) view.findViewById(R.id.team_application_tip);
        teamCityName = (TextView) view.findViewById(R.id.team_city_name);

        albumLayout = (RelativeLayout) view.findViewById(R.id.team_album_layout);
        leaderLayout = (RelativeLayout) view.findViewById(R.id.team_leader_layout);
        teamMessageLayout = (RelativeLayout) view.findViewById(R.id.team_message_layout);
        teamChatLayout = (LinearLayout)view.findViewById(R.id.fragment_team_info_chat_layout);
        chatImageView = (ImageView) view.findViewById(R.id.team_chat_image);
        chatTextView = (TextView) view.findViewById(R.id.team_chat_text);
        memberLayout = (LinearLayout) view.findViewById(R.id.team_member_linear_layout);
        memberRelativeLayout = (RelativeLayout) view.findViewById(R.id.team_member_relative_layout);
        topLevelLayout = (RelativeLayout) view.findViewById(R.id.team_top_level_layout);

        teamAlbumLayout = (LinearLayout) view.findViewById(R.id.team_album_content) ;

        memberView1 = (RoundImageView) view.findViewById(R.id.team_leader_member1);
        memberView2 = (RoundImageView) view.findViewById(R.id.team_leader_member2);
        memberView3 = (RoundImageView) view.findViewById(R.id.team_leader_member3);
        memberView4 = (RoundImageView) view.findViewById(R.id.team_leader_member4);
        memberView5 = (RoundImageView) view.findViewById(R.id.team_leader_member5);
        subm1ImageView = (ImageView) view.findViewById(R.id.subm1);
        subm2ImageView = (ImageView) view.findViewById(R.id.subm2);

        teamMessageContent = (LinearLayout) view.findViewById(R.id.team_info_message_content);
        teamTopLevelContent = (LinearLayout) view.findViewById(R.id.team_info_top_content);

        
        learHeadView.setOnClickListener(this);
        memberView1.setOnClickListener(this);
        memberView2.setOnClickListener(this);
        memberView3.setOnClickListener(this);
        memberView4.setOnClickListener(this);
        memberView5.setOnClickListener(this);
        memberLayout.setOnClickListener(this);
        teamChatLayout.setOnClickListener(this);
        teamMessageContent.setOnClickListener(this);
        teamTopLevelContent.setOnClickListener(this);
        memberRelativeLayout.setOnClickListener(this);
        subm1ImageView.setOnClickListener(this);
        subm2ImageView.setOnClickListener(this);
        teamAlbumLayout.setOnClickListener(this);
        topLevelLayout.setOnClickListener(this);
        teamMessageLayout.setOnClickListener(this);
        leaderLayout.setOnClickListener(this);
        initGridView(view);
    }

    /**
     * Binds the tag list and both grids. The adapters wrap albumList and topLevelList directly. A
     * tap on any grid item opens the whole album or top-level page, and the tapped position is
     * ignored.
     */
    public void initGridView(View view) {
        tagListView = (TagListView) view.findViewById(R.id.team_tag_list);
        albumGridView = (NoScrollGridView) view.findViewById(R.id.team_album_grid);
        honorGridView = (GridView) view.findViewById(R.id.team_info_top_grid);
        albumAdapter = new TeamAlbumAdapter(albumList, getActivity());
        topLevelAdapter = new TeamTopLevelAdapter(topLevelList, getActivity());
        albumGridView.setAdapter(albumAdapter);
        honorGridView.setAdapter(topLevelAdapter);

        albumGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              toTeamAlbum();
            }
        });
        honorGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toTeamTopLevelPage();
            }
        });
    }

    /**
     * Receives every TeamService reply. It dismisses the progress dialog first, even when msg.obj
     * is null, so any reply ends the spinner.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (progressDlg != null) {
                progressDlg.dismiss();
            }

            if (msg.obj != null) {
                // msg.obj is treated as the raw JSON reply. The "status" and "func" keys are
                // required; if either is missing, a JSONException is thrown, logged by the outer
                // catch, and nothing on screen changes.
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");

                    if ("getTeamInfoDetail".equals(func)) {
                        if ("ok".equals(status)) {
                            try {
                                // A missing "teamInfo", "teamLastMessage" or "teamMembers" key
                                // throws inside this try. It is logged, and updateViews is not
                                // reached, so the previous rendering stays.
                                JSONObject teamObj = json.getJSONObject("teamInfo");
                                team = Team.parseJSON(teamObj);
                                teamLastMessage = json.getString("teamLastMessage");
                                // Cleared before parsing so the list mirrors only the latest
                                // reply; an empty array leaves no members, and updateViews then
                                // hides the member row.
                                teamMembers.clear();
                                JSONArray memberObjs = json.getJSONArray("teamMembers");
                                if (memberObjs!=null && memberObjs.length()>0) {
                                    for (int i = 0; i< memberObjs.length(); i++) {
                                        JSONObject memberObj = memberObjs.getJSONObject(i);
                                        User user = new User(memberObj);
                                        teamMembers.add(user);
                                    }
                                }
                                
                                tagList.clear();
                                // Tags arrive as one space-separated string. Splitting on single
                                // spaces turns doubled spaces into empty pieces, which the check
                                // below skips. Example: "road  night" splits into "road", "",
                                // "night" and yields two tags.
                                if (!StringUtil.isEmpty(team.getTags())) {
                                    String[] tags = team.getTags().split(" ");

                                    for (int i=0; i<tags.length; i++) {
                                        if (!StringUtil.isEmpty(tags[i].replace(" ", ""))) {
                                            Tags tag = new Tags();
                                            tag.setName(tags[i]);
                                            tag.setStatus(0);
                                            tagList.add(tag);
                                        }
                                    }
                                    tagListView.setTags(tagList);
                                    tagListView.setVisibility(View.VISIBLE);
                                }
                                else
                                tagListView.setVisibility(View.GONE);
                                // Runs last, after team, teamLastMessage, teamMembers and tagList
                                // all hold the new reply.
                                updateViews();
                            }
                            catch (Exception e) {
                                Log.e(TAG, "parse getTeamInfoDetail error!");
                            }
                        }
                    }
                    else if ("joinTeam".equals(func)) {
                        if ("ok".equals(status)) {
                            try {
                            	// Re-requests the detail first. Its reply arrives later and
                            	// replaces team, so the role and button changes below only bridge
                            	// the gap until then.
                            	getTeamInfo(false, true);
                            	String info;

                            	// Enroll policy 1 is treated as instant membership. Any other
                            	// value is treated as a pending application awaiting the leader's
                            	// approval, and the toast text differs to match.
                            	if(team.getTeamEnrollPolicy() == 1){
                            		info = "加入车队成功";
                            	}
                            	else{
                            		info = "申请加入车队成功，请等待队长的审核";
                            	}
                            	
                            	if(team.getTeamEnrollPolicy() == 1){
                            		// Role 1 is one of the values toShowChatView treats as a
                            		// member. The joined team is also stored through UserManager.
                            		team.setTeamMemberRole(1);
                            		UserManager um = new UserManager(getActivity());
                            		um.addOrUpdateMyteam(team);

                            		// Subscribes to the push topic named by the team code only
                            		// when MainActivity does not already report it as subscribed,
                            		// so the same topic is not subscribed twice.
                            		if (!MainActivity.findSubcribedTopic(getActivity(), team.getTeamCode())) {
                            			MiPushClient.subscribe(getActivity(), team.getTeamCode(), null);
                            		}

                            		// Sets the same drawable, colour and label that toShowChatView
                            		// uses for members. The label matters because chatClick
                            		// compares it: "群聊" opens the chat, while "待审核" matches
                            		// neither branch, so taps do nothing.
                            		chatImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.selector_team_info_chat));
                            		chatTextView.setTextColor(getActivity().getResources().getColor(R.color.tagColor));
                            		chatTextView.setText("群聊");
                            	}
                            	else{
                            		chatImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.team_info_to_add_wait));
                            		chatTextView.setTextColor(getActivity().getResources().getColor(R.color.teamNoAdd));
                            		chatTextView.setText("待审核");
                            	}
                            	Toast.makeText(getActivity(), info, Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e) {
                                Log.e(TAG, "parse joinTeam error!");
                            }
                        }
                        else {
                        	// A failed join must include "errorCode", or a JSONException ends
                        	// handling with no toast. Two known codes add a reason (the five-team
                        	// limit per person, or a full team); any other code shows only the
                        	// generic failure text.
                        	String errorCode = json.getString("errorCode");
                        	String info = "";
                        	if(errorCode.equals("510010")){
                        		info = "每人只能最多加入5支车队。";
                        	}
                        	else if(errorCode.equals("510011")){
                        		info = "车队已到人数上限。";
                        	}
                            Toast.makeText(getActivity(), "未能加入车队！"+info, Toast.LENGTH_LONG).show();
                        }
                    }
                    else if ("removeTeam".equals(func)) {
                        if ("ok".equals(status)) {
                            try {
                            	// Sets role -1 after leaving, which toShowChatView renders as the
                            	// join button. The local team record is deleted and the team's
                            	// push topic unsubscribed.
                            	getTeamInfo(false, true);
                            	team.setTeamMemberRole(-1);
                            	UserManager um = new UserManager(getActivity());
                            	um.deleteTeam(team.getTeamId());
                            	MiPushClient.unsubscribe(getActivity(), team.getTeamCode(), null);
                                Toast.makeText(getActivity(), "已经退出车队", Toast.LENGTH_LONG).show();
                            }
                            catch (Exception e) {
                                Log.e(TAG, "removeTeam error!");
                            }
                        }
                    }
					
                } catch (JSONException e) {
                    Log.e(TAG, "error:", e);
                }


            }
        }

    };

    /**
     * Shows an indeterminate, cancelable progress dialog and then starts the detail request. Both
     * flags go to TeamService unchanged, and the handler closes the dialog when the reply comes.
     */
    private void getTeamInfo(boolean cachePolicy, boolean isNeedCache) {
        // 打开一个提示窗，进度条
        progressDlg = ProgressDialog.show(getActivity(), null, "正在刷新...", true, true);
        teamService.getTeamInfoDetail(team.getTeamId(), cachePolicy, isNeedCache);
    }

    /**
     * Copies the team into the views. It also writes the description, leader id and member role
     * into static fields on TeamInfoActivity for the host to read. Text fields are overwritten
     * only when the new value is present, so a null or empty value leaves the previous text on
     * screen.
     */
    public void updateViews() {
        if (team != null) {
            Log.e("Team", team.toString());
            // Written before any null checks, so the host sees the current description even when
            // it is null.
            TeamInfoActivity.getTeamDesc = team.getTeamDesc();
            String strTeamLogo = team.getTeamLogo();
            if (!StringUtil.isEmpty(strTeamLogo)) {
                setTeamLogo(teamLogoView, strTeamLogo);
            }

            if (team.getTeamName()!=null) {
                teamNameView.setText(team.getTeamName());
            }
            
            if (!StringUtil.isEmpty(team.getTeamCode())) {
                // The team code is shown with an "ID:" prefix.
                teamCodeCityNameView.setText("ID:"+team.getTeamCode());
            }

            if (!StringUtil.isEmpty(team.getCityName())) {
                teamCityName.setText(team.getCityName());
            }

            if (team.getTeamSlogon()!=null) {
                teamSlogonView.setText(team.getTeamSlogon());
            }

            if (!StringUtil.isEmpty(team.getTeamDesc())) {
                teamDescView.setText(team.getTeamDesc());
            }
            else
                teamDescView.setText("车队暂无介绍");

            if (team.getLeader() != null) {
                leaderLayout.setVisibility(View.VISIBLE);
                if (team.getLeader().getNickname()!=null) {
                    teamLeaderView.setText(team.getLeader().getNickname());
                }

                if (!StringUtil.isEmpty(team.getLeader().getPortrait()))
                    mImageLoader.displayImage(team.getLeader().getPortrait(),learHeadView,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
                // leaderId is written only when a leader exists, so a team without one leaves the
                // previous value in place.
                TeamInfoActivity.leaderId = team.getLeader().getAccountid();
            }
            else
                leaderLayout.setVisibility(View.GONE);
            TeamInfoActivity.teamRole = team.getTeamMemberRole();

            // Member count, distance, active index and rank are always written. Distance goes
            // through Utils.formatTeamDistance with "km" appended.
            teamMemeberView.setText(team.getTeamMemberNumber()+"人");
            teamDistanceView.setText(Utils.formatTeamDistance(team.getTeamHistoryDistance())+"km");
            teamIndexView.setText(""+team.getTeamActiveIndex());
            teamRankView.setText(""+team.getTeamActiveRank());

            // 显示车队公告
            if(teamLastMessage != null && !TextUtils.isEmpty(teamLastMessage)){
                teamMessageView.setText(teamLastMessage);
            }
            else{
                teamMessageView.setText("车队暂无公告");
            }

            // 显示车队图库
            if(!StringUtil.isEmpty(team.getTeamAlbumTop())) {
                // 有数据显示此项
                albumLayout.setVisibility(View.VISIBLE);
                updateTeamAlbum(team.getTeamAlbumTop());
            }
            else{
                albumLayout.setVisibility(View.GONE);
            }

            // 显示车队成员头像
            if(teamMembers !=null && teamMembers.size()>0) {
                // 有数据显示此项
                memberLayout.setVisibility(View.VISIBLE);
                updateMemberPortrait();
            }
            else{
                memberLayout.setVisibility(View.GONE);
            }

            // 显示车队活动排名前三
            if(!StringUtil.isEmpty(team.getTopLevelCount())) {
                // 有数据显示此项
                topLevelLayout.setVisibility(View.VISIBLE);
                updateTopLevelCount(team.getTopLevelCount());
            }
            else{
                topLevelLayout.setVisibility(View.GONE);
            }

            // Any role other than the -9999 placeholder shows the notice and chat sections.
            // toShowChatView then picks the button state from the role.
            if(team.getTeamMemberRole() != -9999)
            {
                teamMessageLayout.setVisibility(View.VISIBLE);
                teamChatLayout.setVisibility(View.VISIBLE);
                toShowChatView();
            }
            else
            {
                teamMessageLayout.setVisibility(View.GONE);
                teamChatLayout.setVisibility(View.GONE);
            
            }
        }
    }

    public void setTeamLogo(ImageView view, String teamLogo) {
        if (teamLogo.startsWith("@")) {
            view.setImageResource(getRes(teamLogo.substring("@".length())));
        }
        else
            mImageLoader.displayImage(teamLogo, view, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_blackbird_bd));
    }

    /**
     * Looks up a public static int field of that name on R.drawable by reflection; the argument to
     * getInt is ignored because the field is static. Any failure, such as an unknown name, is
     * swallowed and returns 0.
     */
    public int getRes(String name) {
        int r_id = 0;
        Class<R.drawable> c = R.drawable.class;
        Field field;
        try {
            field = c.getField(name);
            r_id = field.getInt(field.getName());
        } catch (Exception e) {
        }
        return r_id;
    }

    /**
     * Shows as many avatar views as there are members, from one to five, hides the rest, and loads
     * each portrait in list order. A list of any other size matches no branch and leaves all five
     * views as they were.
     */
    private void updateMemberPortrait() {
        if(teamMembers.size()==5){
            memberView1.setVisibility(View.VISIBLE);
            memberView2.setVisibility(View.VISIBLE);
            memberView3.setVisibility(View.VISIBLE);
            memberView4.setVisibility(View.VISIBLE);
            memberView5.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(teamMembers.get(0).getPortrait(),memberView1,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
            mImageLoader.displayImage(teamMembers.get(1).getPortrait(),memberView2,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
            mImageLoader.displayImage(teamMembers.get(2).getPortrait(),memberView3,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
            mImageLoader.displayImage(teamMembers.get(3).getPortrait(),memberView4,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
            mImageLoader.displayImage(teamMembers.get(4).getPortrait(),memberView5,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
        }
        else if(teamMembers.size()==4){
            memberView1.setVisibility(View.VISIBLE);
            memberView2.setVisibility(View.VISIBLE);
            memberView3.setVisibility(View.VISIBLE);
            memberView4.setVisibility(View.VISIBLE);
            memberView5.setVisibility(View.GONE);
            mImageLoader.displayImage(teamMembers.get(0).getPortrait(),memberView1,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
            mImageLoader.displayImage(teamMembers.get(1).getPortrait(),memberView2,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
            mImageLoader.displayImage(teamMembers.get(2).getPortrait(),memberView3,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
            mImageLoader.displayImage(teamMembers.get(3).getPortrait(),memberView4,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
        }
        else if(teamMembers.size()==3){
            memberView1.setVisibility(View.VISIBLE);
            memberView2.setVisibility(View.VISIBLE);
            memberView3.setVisibility(View.VISIBLE);
            memberView4.setVisibility(View.GONE);
            memberView5.setVisibility(View.GONE);
            mImageLoader.displayImage(teamMembers.get(0).getPortrait(),memberView1,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
            mImageLoader.displayImage(teamMembers.get(1).getPortrait(),memberView2,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
            mImageLoader.displayImage(teamMembers.get(2).getPortrait(),memberView3,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
        }
        else if(teamMembers.size()==2){
            memberView1.setVisibility(View.VISIBLE);
            memberView2.setVisibility(View.VISIBLE);
            memberView3.setVisibility(View.GONE);
            memberView4.setVisibility(View.GONE);
            memberView5.setVisibility(View.GONE);
            mImageLoader.displayImage(teamMembers.get(0).getPortrait(),memberView1,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
            mImageLoader.displayImage(teamMembers.get(1).getPortrait(),memberView2,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
        }
        else if(teamMembers.size()==1) {
            memberView1.setVisibility(View.VISIBLE);
            memberView2.setVisibility(View.GONE);
            memberView3.setVisibility(View.GONE);
            memberView4.setVisibility(View.GONE);
            memberView5.setVisibility(View.GONE);
            mImageLoader.displayImage(teamMembers.get(0).getPortrait(),memberView1,new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
        }
    }

    // 更新车队等级数，前三名显示
    private void updateTopLevelCount(String topLevel){
        String[] topLevels = topLevel.split(",");
        topLevelList.clear();
        for(int i=topLevels.length-1;i>0;i--){
            if(!StringUtil.isEmpty(topLevels[i])&&topLevelList.size()<3&& !topLevels[i].contains("level_13_15")) {
                topLevelList.add(topLevels[i]);
            }
        }
        topLevelAdapter.notifyDataSetChanged();
    }

    // 更新相册，前三名显示
    private void updateTeamAlbum(String album){
        String[] albums = album.split(",");
        albumList.clear();
        for(int i=0;i<albums.length;i++){
            if(i<3){
                albumList.add(albums[i]);
            }
        }
        albumAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the team has no leader.
     */
    public void toLeaderPage() {
        User leader = team.getLeader();
        if (leader != null)
            toPersonPage(leader);
    }

    /**
     * Opens the profile page with the account id as a long under "friendId", plus nickname and
     * portrait.
     */
    public void toPersonPage(User user) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", user.getAccountid());
        bundle.putString("nickname", user.getNickname());
        bundle.putString("portrait", user.getPortrait());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), PersionInfoActivity.class);
        startActivity(intent);
    }

    /**
     * Maps the role onto the chat button: 0 or 1 gives the chat state, -100 the pending state, and
     * -1 the join state. Any other role leaves the button as it was. chatClick reads the label set
     * here.
     */
    private void toShowChatView()
    {
        if(team.getTeamMemberRole()==0 || team.getTeamMemberRole()==1)
        {
        	chatImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.selector_team_info_chat));
        	chatTextView.setTextColor(getActivity().getResources().getColor(R.color.tagColor));
        	chatTextView.setText("群聊");
        }
        else if(team.getTeamMemberRole()==-100)
        {
        	chatImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.team_info_to_add_wait));
        	chatTextView.setTextColor(getActivity().getResources().getColor(R.color.teamNoAdd));
        	chatTextView.setText("待审核");
        }
        else if(team.getTeamMemberRole()==-1)
        {
        	chatImageView.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.selector_team_info_add));
        	chatTextView.setTextColor(getActivity().getResources().getColor(R.color.tagColor));
        	chatTextView.setText("加入");
        }
    }

    /**
     * Several views share a destination: the leader row, leader head and subm1 open the leader's
     * profile; the member rows, subm2 and member avatars open the member ranking; the two
     * top-level views and the two notice views open their pages.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_team_info_chat_layout:
                chatClick();
                break;
            case R.id.team_album_content:
                toTeamAlbum();
                break;
            case R.id.team_leader_layout:
                toLeaderPage();
                break;
            case R.id.team_leader_head:
                toLeaderPage();
                break;
            case R.id.subm1:
                toLeaderPage();
                break;
            case R.id.team_member_linear_layout:
                toTeamMemberRankPage();
                break;
            case R.id.team_member_relative_layout:
                toTeamMemberRankPage();
                break;
            case R.id.subm2:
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
            case R.id.team_top_level_layout:
                toTeamTopLevelPage();
                break;
            case R.id.team_info_top_content:
                toTeamTopLevelPage();
                break;
            case R.id.team_message_layout:
                toTeamMessagePage();
                break;
            case R.id.team_info_message_content:
                toTeamMessagePage();
                break;
        }
    }

    private void toMemberPage(int memberNum) {
        toPersonPage(teamMembers.get(memberNum));
    }

    // 查看车队相册
    private void toTeamAlbum(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("teamId",team.getTeamId());
        intent.putExtras(bundle);
        intent.setClass(getActivity(),TeamAlbumsActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the top-level page with the team id as an int under "teamId".
     */
    public void toTeamTopLevelPage(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("teamId",team.getTeamId());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TeamTopLevelActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the ranking detail with type 20 plus the team's id, name and slogan.
     */
    public void toTeamMemberRankPage(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 20);
        bundle.putInt("id", team.getTeamId());
        bundle.putString("name", team.getTeamName());
        bundle.putString("slogon", team.getTeamSlogon());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TeamRankDetailActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the message list with type "team", the team id and the current member role.
     */
    public void toTeamMessagePage(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", "team");
        bundle.putInt("teamId", team.getTeamId());
        bundle.putInt("teamRole", team.getTeamMemberRole());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), MessageListActivity.class);
        startActivity(intent);
    }
    
    /**
     * Chooses the action from the button's label as set by toShowChatView or the join branch. "加入"
     * sends a join request, whose reply comes back to the handler's joinTeam branch. "群聊" opens
     * the group chat, and any other label does nothing.
     */
    private void chatClick()
    {
    	String  text = chatTextView.getText().toString();
    	if("加入".equals(text))
    	{
            teamService.joinTeam(team.getTeamId());
    	}
    	else if("群聊".equals(text))
    	{
    		toTeamChatPage();
    	}
    }

    /**
     * The group chat is keyed by the team code, the same value used as the push topic name.
     */
    public void toTeamChatPage(){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("groupId", team.getTeamCode());
        bundle.putInt("type", MessageType.GROUP.getCode());
        bundle.putString("name", team.getTeamName());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), GroupChatActivity.class);
        startActivity(intent);
    }

    /**
     * Refreshes with the same arguments used for an online load and after joining or leaving.
     */
    private void toUpdateTeamInfo(){
        getTeamInfo(false, true);
    }
}
