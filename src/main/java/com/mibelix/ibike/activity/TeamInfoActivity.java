/*
 * Shows one cycling team's details: onCreate seeds a Team from the intent extras, draws it at
 * once, then asks TeamService for the full detail. The service gets this activity's handler, and
 * its replies arrive as JSON whose "func" field picks a branch. The detail branch replaces team,
 * teamLastMessage and teamMembers and redraws through updateViews. The join and remove branches
 * update the local team record and the push topic subscription, then start another refresh. The
 * member role on team decides the title buttons, the application tip, the "ADD" tile in the member
 * grid and the action a right-button tap takes.
 */
package com.mibelix.ibike.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.event.EventListActivity;
import com.mibelix.ibike.activity.ride.TeamRankDetailActivity;
import com.mibelix.ibike.activity.ride.TeamRecordActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.MessageType;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.layout.RoundImageAdapter;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个车队的详细信息
 */
public class TeamInfoActivity extends BaseActivity {

	private String TAG = "TeamInfoActivity";
	
	/**
	 * Set to null in onDestroy, after which setTeamLogo no longer loads remote logos.
	 */
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	private XCRoundImageViewByXfermode teamLogoView;
	private TextView teamNameView;
	private TextView teamCodeCityNameView;
	private TextView teamSlogonView;
	private TextView teamDescView;
	
	private TextView teamLeaderView;
	private TextView teamMemeberView;
	private TextView teamDistanceView;
	private TextView teamActivityView;
	
	private TextView teamMessageView;
	private TextView teamIndexView;
	private TextView teamRankView;
	private TextView teamCityName;
	/**
	 * Filled from the detail reply; updateViews shows the message row only when this text is
	 * non-empty.
	 */
	private String teamLastMessage = null;
	
	private TextView teamApplicationTipView;
	
	private LinearLayout teamMessageContent;
	
	ImageButton exitButton;
	
	/**
	 * 车队成员列表视图对象及适配器
	 */
	private GridView photoGridView;
	/**
	 * Holds the mixed list built by updateMemberPortrait: portrait strings plus "ADD" tiles.
	 */
	RoundImageAdapter imageGridAdapter;
	
	//车队成员
	private List<User> teamMembers = new ArrayList<User>();
	
	/**
	 * Created by getTeamInfo and dismissed by the handler on any reply, or by onPause.
	 */
	ProgressDialog progressDlg = null;
	
	TeamService teamService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// The service is given handler, so its results come back to handleMessage on this
		// activity.
		teamService = new TeamServiceImpl(this, handler);
		this.team = new Team();
		Bundle bundle = this.getIntent().getExtras();
		// A missing or non-positive teamId leaves team empty and sends no request, so the screen
		// keeps the layout defaults.
		int teamId = bundle.getInt("teamId", 0);
		if(teamId > 0){
			team.setTeamId(teamId);
			team.setTeamName(bundle.getString("teamName"));
			team.setTeamCode(bundle.getString("teamCode"));
			team.setCityName(bundle.getString("cityName"));
			team.setTeamLogo(bundle.getString("teamLogo"));
			// -9999 makes setRightButton leave the title buttons alone until the team parsed from
			// the detail reply replaces this object.
			team.setTeamMemberRole(-9999);
			updateViews();
			getTeamInfo(false, true);
		}
	}
	
	private void getTeamInfo(boolean frompost ,boolean isNeedSynced){
		// Indeterminate and cancelable; each call creates a new dialog and overwrites progressDlg.
		progressDlg = ProgressDialog.show(TeamInfoActivity.this, null, "正在刷新...", true, true);
		// Both flags go straight to the service; the result arrives later in handleMessage under
		// func getTeamInfoDetail.
		teamService.getTeamInfoDetail(team.getTeamId(), frompost,isNeedSynced);
	}
	
	private void initViews(){
		this.setContentView(R.layout.team_info);
		teamLogoView = (XCRoundImageViewByXfermode) findViewById(R.id.team_logo);
		teamNameView = (TextView) findViewById(R.id.team_name);
		teamCodeCityNameView = (TextView) findViewById(R.id.team_code_city_name);
		teamSlogonView = (TextView) findViewById(R.id.team_slogon);
		teamDescView = (TextView) findViewById(R.id.team_desc);
		
		teamLeaderView = (TextView) findViewById(R.id.team_leader);
		teamMemeberView = (TextView) findViewById(R.id.team_memeber);
		teamDistanceView = (TextView) findViewById(R.id.team_distance);
		teamActivityView = (TextView) findViewById(R.id.team_activity);
		
		teamMessageView = (TextView) findViewById(R.id.team_message);
		teamIndexView = (TextView) findViewById(R.id.team_index);
		teamRankView = (TextView) findViewById(R.id.team_rank);
		teamApplicationTipView = (TextView) findViewById(R.id.team_application_tip);
		
		teamCityName = (TextView) findViewById(R.id.team_city_name);
		
		initPhotoGridView();

		teamLogoView.setType(XCRoundImageViewByXfermode.TYPE_ROUND);
		teamLogoView.setRoundBorderRadius(20);
		
		this.teamMessageContent = (LinearLayout)findViewById(R.id.team_info_message_content);
		
		exitButton = (ImageButton)findViewById(R.id.team_leader_title_exit);
		
		
	}
	
	public void lookBigPic(View view)
	{
		selectSingerImage();
	}
	
	public void selectSingerImage()
	{
		// Collects at most one URL, the team logo, so an empty logo opens nothing and
		// PhotoViewActivity always starts at item 0.
		ArrayList<String> imageUrls = new ArrayList<String>();
		if(team != null){
			String url = team.getTeamLogo();
			if(!url.equals(""))
				imageUrls.add(url);
		}
		if(imageUrls.size() > 0)
		{
			Intent intent = new Intent();
			intent.putStringArrayListExtra("imageUrls",imageUrls );
			intent.putExtra("initItem",0 );
			intent.setClass(this, PhotoViewActivity.class);
			startActivity(intent);
		}
	}
	
	/**
	 * Runs once with the seeded team in onCreate and again after each successful detail reply;
	 * does nothing while team is null.
	 */
	public void updateViews(){
		if(team != null){
			//表现右边按钮
			setRightButton();
			// -100 is the awaiting-review role, so the application tip shows only for that role.
			if(team.getTeamMemberRole() == -100){  //等待审核
				teamApplicationTipView.setVisibility(View.VISIBLE);
			}else{
				teamApplicationTipView.setVisibility(View.GONE);
			}
			String strTeamLogo = team.getTeamLogo();
			// An empty logo becomes "@cycling_team_logo", which setTeamLogo resolves to the
			// bundled drawable of that name instead of loading a URL.
			this.setTeamLogo(teamLogoView, ("".equals(strTeamLogo)? "@cycling_team_logo":strTeamLogo));
			teamNameView.setText(team.getTeamName());
			teamCodeCityNameView.setText("ID:"+team.getTeamCode());
			teamCityName.setText(team.getCityName());
			if(team.getTeamSlogon()!=null)
				teamSlogonView.setText(team.getTeamSlogon());
			if(team.getTeamDesc()!=null && !TextUtils.isEmpty(team.getTeamDesc())){
				teamDescView.setVisibility(View.VISIBLE);
				teamDescView.setText(team.getTeamDesc());
			}else{
				teamDescView.setVisibility(View.GONE);
			}
			if(team.getLeader() != null){
				if(team.getLeader().getNickname() !=null)
					teamLeaderView.setText(team.getLeader().getNickname());
			}
			// Numbers are joined into strings because TextView.setText with a bare int would be
			// read as a resource id.
			teamMemeberView.setText(team.getTeamMemberNumber()+"人");
			teamDistanceView.setText(Utils.formatTeamDistance(team.getTeamHistoryDistance())+"km");
			teamActivityView.setText(team.getTeamActivityNumber()+"次");
			
			teamIndexView.setText(""+team.getTeamActiveIndex());
			teamRankView.setText(""+team.getTeamActiveRank());
			
			if(teamLastMessage !=null && !TextUtils.isEmpty(teamLastMessage)){
				teamMessageContent.setVisibility(View.VISIBLE);
				teamMessageView.setText(teamLastMessage);
			}else{
				teamMessageContent.setVisibility(View.GONE);
			}
			
			// Runs last so the grid reflects the member list and role just set.
			updateMemberPortrait();
		}
	}
	
	private void updateMemberPortrait(){
		if(teamMembers!= null && teamMembers.size() > 0){
			photoGridView.setVisibility(View.VISIBLE);
			List<Object> images = new ArrayList<Object>();
			for(int i =0; i < teamMembers.size(); i++){
				// Slot 4 shows the "ADD" tile for anyone whose role is not -1 when the team has
				// five or more members, and the later members move one slot right. For example,
				// 7 members give [p0, p1, p2, p3, ADD, p4, p5, p6]. With 3 members, the
				// "ADD" tile is appended as a fourth entry instead. A role of -1 never gets an
				// "ADD" tile.
				if(i == 4 && team.getTeamMemberRole() !=-1){ //车队成员人数大于4时，在第5位显示加号
					images.add("ADD");
				}
				User member = teamMembers.get(i);
				images.add(member.getPortrait());
			}
			//车队成员人数小于5时，在结尾处显示加号
			if(teamMembers.size() < 5 && team.getTeamMemberRole() !=-1){
				images.add("ADD");
			}
			imageGridAdapter.setImages(images);
			imageGridAdapter.notifyDataSetChanged();
		}else{
			photoGridView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 表现车队logo 
	 * @param view
	 * @param teamLogo
	 */
	public void setTeamLogo(ImageView view, String teamLogo){
		// A leading "@" marks a drawable name, so "@cycling_team_logo" loads
		// R.drawable.cycling_team_logo through getRes; any other value is treated as a URL loaded
		// with disk and memory caching and default_blackbird_bd passed to the cache options.
		if(teamLogo.startsWith("@")){
			view.setImageResource(getRes(teamLogo.substring("@".length())));
		}else if(mImageLoader != null){
			mImageLoader.displayImage(teamLogo, view,new ImageOptions().getDiskAndMemCacheOptions(
					R.drawable.default_blackbird_bd));
		}
	}



	/**
	 * 通过文件名称得到R文件对应ID
	 * @param name
	 * @return
	 */
	public int getRes(String name) 
	{
		// Stays 0 when no drawable field has that name or reading it fails, because the exception
		// is swallowed.
		int r_id = 0;

		@SuppressWarnings("rawtypes")  
		Class R_drawable = R.drawable.class;

		try {
			Field my_image = R_drawable.getField(name);
			// The fields of R.drawable are static, so the object argument to getInt is ignored and
			// the field's value is the resource id.
			r_id = my_image.getInt(my_image.getName());
		}
		catch (Exception e) { }

		return r_id;
	}
	
	public void initPhotoGridView()
	{
		//创建GridView 
		photoGridView = (GridView)findViewById(R.id.team_info_photo_grid);
		imageGridAdapter = new RoundImageAdapter(this);
		imageGridAdapter.setImageWidthHeight(90, 90);
		imageGridAdapter.setDefaultImage(R.drawable.avatar  );
		imageGridAdapter.setImagePadding(2);
		
		photoGridView.setAdapter(imageGridAdapter);
		
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(
					AdapterView<?> parent,View v
					,int position,long id )
			{
				// The clicked position counts any ADD tile, so selectImage maps it back to a
				// member.
				selectImage(position);
			}
		});
		
	}
	
	
	/**
	 * 设置右上角按钮
	 */
	public void setRightButton(){
		UserService userService = 
				new UserServiceImpl(getApplicationContext());
		User user = userService.getCurrentUser();
		// -9999 is the placeholder role set in onCreate; while it holds, the right button is left
		// as the layout has it.
		if(team != null && team.getTeamMemberRole()!= -9999){
			ImageButton rightButton = (ImageButton)this.findViewById(R.id.team_info_right_btn);
			if(team.getTeamMemberRole() == 0){  //自己是队长
				rightButton.setBackgroundResource(R.drawable.title_bar_setting);
				// For role 0 the exit button appears only when the current user's account id
				// differs from the team leader's.
				if(team.getLeader().getAccountid() != user.getAccountid()){
					exitButton.setVisibility(View.VISIBLE);
				}
			}else if(team.getTeamMemberRole() == 1 || team.getTeamMemberRole() == -100){ //成为车队成员
				rightButton.setBackgroundResource(R.drawable.title_btn_exit);
			}else if(team.getTeamMemberRole() == -1){  //还未加入车队
				rightButton.setBackgroundResource(R.drawable.title_btn_join);
			}
			// Any role other than -9999 makes the button visible, even one that matches none of
			// the branches above and so keeps its previous background.
			rightButton.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void exitTeam(View v){
		// Confirming calls removeTeam; setCancelable(false) stops the dialog from closing on back
		// or an outside touch.
		new AlertDialog.Builder(TeamInfoActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("确定要退出车队吗?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeTeam();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	public void teamRightButtonClick(View v){
		// Uses the same role values as setRightButton, so the icon matches the action: manage for
		// 0, leave with confirmation for 1 or -100, join for -1.
		if(team.getTeamMemberRole() == 0){  //自己是队长
			toTeamManagePage(v);
		}else if(team.getTeamMemberRole() == 1 || team.getTeamMemberRole() == -100){ //成为车队成员,或者是申请队员
			new AlertDialog.Builder(TeamInfoActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage("确定要退出车队吗?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					removeTeam();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}else if(team.getTeamMemberRole() == -1){
			//加入该车队
			teamService.joinTeam(team.getTeamId());
		}
	}
	
	public void btnBack(View v)
	{
		finish();
	}
	
	public void toLeaderPage(View v){
		User leader = team.getLeader();
		if(leader != null){
			toPersonPage(leader);
		}
	}
	
	public void toPersonPage(User user){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();	
		// The account id goes as a long named friendId, with nickname and portrait for
		// PersionInfoActivity to show.
		bundle.putLong("friendId", user.getAccountid());
		bundle.putString("nickname", user.getNickname());
		bundle.putString("portrait", user.getPortrait());
		intent.putExtras(bundle);
		intent.setClass(TeamInfoActivity.this, PersionInfoActivity.class);
		startActivity(intent);
	}
	
	public void toTeamMemberRankPage(View v){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("type", 20);
		bundle.putInt("id", team.getTeamId());
		bundle.putString("name", team.getTeamName());
		bundle.putString("slogon", team.getTeamSlogon());
		intent.putExtras(bundle);
		intent.setClass(this, TeamRankDetailActivity.class);
		startActivity(intent);
	}
	
	public void toTeamRecordPage(View v){
		Intent intent=new Intent();
		intent.putExtra("teamId", team.getTeamId());
		intent.putExtra("teamName", team.getTeamName());
		intent.setClass(this, TeamRecordActivity.class);
		startActivity(intent);
	}
	
	public void toTeamEventPage(View v){
		Intent intent=new Intent();
		intent.putExtra("teamId", team.getTeamId());
		intent.putExtra("teamName", team.getTeamName());
		intent.setClass(TeamInfoActivity.this, EventListActivity.class);
		startActivity(intent);
	}
	
	public void toTeamMessagePage(View v){
		Intent intent=new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("type", "team");
		bundle.putInt("teamId", team.getTeamId());
		// Passing the role lets the message list open with the same membership state this screen
		// holds.
		bundle.putInt("teamRole", this.team.getTeamMemberRole());
		intent.putExtras(bundle);
		intent.setClass(TeamInfoActivity.this, MessageListActivity.class);
		startActivity(intent);
	}
	
	/**
	 *跳转到车队聊天页面 
	 */
	public void toTeamChatPage(View v){
		//得到本地车队信息
		UserManager um = new UserManager(this);
		// Membership is checked against the locally stored team record, not the role on this
		// screen, so only a saved role of 0 or 1 opens the chat.
		Team team_db = um.getMyteam(this.team.getTeamId());
		if(team_db != null && (team_db.getTeamMemberRole()==1 || team_db.getTeamMemberRole()==0)){
			Intent intent=new Intent();
			Bundle bundle = new Bundle();
			// The team code, not the numeric id, serves as the chat group id.
			bundle.putString("groupId", this.team.getTeamCode());
			bundle.putInt("type", MessageType.GROUP.getCode());
			bundle.putString("name", this.team.getTeamName());
			intent.putExtras(bundle);
			intent.setClass(TeamInfoActivity.this, com.mibelix.ibike.activity.GroupChatActivity.class);
			startActivity(intent);
		}else{
			Toast.makeText(TeamInfoActivity.this, "非车队成员不能访问车队群聊", Toast.LENGTH_LONG).show();
		}
	}
	
	public void toTeamManagePage(View v){
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putString("type","team");
		bundle.putInt("teamId", team.getTeamId());
		bundle.putString("teamName", team.getTeamName());
		bundle.putString("teamLogo", team.getTeamLogo());
		intent.putExtras(bundle);
		intent.setClass(this, TeamManageActivity.class);
		// onActivityResult refreshes the team detail when this request returns with any result
		// other than RESULT_CANCELED.
		this.startActivityForResult(intent, REQUEST_TEAM_MANAGE_CODE);
	}
	
	public void toForwardTeam(){
		Intent intent=new Intent();
		intent.putExtra("type", 1);
		// The share address ends with the team code; type 1 and the team name, description and
		// logo also go to ForwardActivity.
		intent.putExtra("teamUrl", "http://www.cycling-app.example/public/teams/"+team.getTeamCode());
		intent.putExtra("teamName", this.team.getTeamName());
		intent.putExtra("teamDescription", this.team.getTeamDesc());
		intent.putExtra("teamLogo", this.team.getTeamLogo());
		intent.setClass(this, ForwardActivity.class);
		startActivity(intent);
	}
	
	public void toTeamRecordActivity(View view){
		Intent intent=new Intent();
		intent.putExtra("teamId", team.getTeamId());
		intent.putExtra("teamName", this.team.getTeamName());
		intent.setClass(this, TeamRecordActivity.class);
		startActivity(intent);
	}
	
	public void removeTeam(){
		UserService userService = new UserServiceImpl(this);
		User thisUser = userService.getCurrentUser();
		// The account id is cast from long to int for the service call; the reply arrives under
		// func removeTeam.
		teamService.removeTeam(team.getTeamId(), (int)thisUser.getAccountid());
	}
	
	private Team team = null;
	/**
	 * Request code that links toTeamManagePage to its result in onActivityResult.
	 */
	final int REQUEST_TEAM_MANAGE_CODE = 101;
	/**
	 * A grid position maps to an index into teamMembers. "ADD" is either inserted at slot 4 or
	 * appended after the last member, so positions after an inserted slot-4 "ADD" hold the member
	 * one index lower. Any "ADD" slot opens the share page instead of a profile.
	 */
	public void selectImage(int index)
	{
		String img = (String)imageGridAdapter.getItem(index);
		// Member tiles hold portrait strings, so a tile counts as ADD when its string ends in
		// "ADD".
		if(img.endsWith("ADD")){
			toForwardTeam();
		}else{
			// With 7 members, position 6 holds p5, so teamMembers.get(5) is read; with 3 members
			// the ADD tile sits at position 3 and never reaches this branch.
			User user = teamMembers.get((index > 4 && "ADD".equals(imageGridAdapter.getItem(4))) ? index - 1 : index);
			if(user != null){
				toPersonPage(user);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
			// 不进行操作
		} else {
			if (requestCode == REQUEST_TEAM_MANAGE_CODE) {
				// Only a non-cancelled return from the manage page triggers a refresh, so changes
				// made there show up here.
				getTeamInfo(false, true);
			}
		}
	}
	
	
	/**
	 * Each message carries a JSON string with status and func; the progress dialog is dismissed
	 * first so it closes even when parsing fails.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(progressDlg != null){
				progressDlg.dismiss();
			}
			if (msg.obj != null) {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					//刷新获取车队信息详细
					if("getTeamInfoDetail".equals(func)){
						if ("ok".equals(status)) {
							try{
								// 获取一个车队
								JSONObject teamObj = json.getJSONObject("teamInfo");
								// The parsed team replaces the seeded one, so the role from the
								// reply now drives setRightButton, the tip and the grid.
								team = Team.parseJSON(teamObj);
								teamLastMessage = json.getString("teamLastMessage");
								// Clearing before refilling keeps repeated refreshes from
								// duplicating members; an empty array leaves the list empty, and
								// updateMemberPortrait then hides the grid.
								teamMembers.clear();
								JSONArray memberObjs = json.getJSONArray("teamMembers"); 
				                if (memberObjs != null && memberObjs.length() > 0) { 
				                    JSONObject memberObj; 
				                    for (int i = 0; i < memberObjs.length(); i++) { 
				                    	memberObj = memberObjs.getJSONObject(i);   
				                    	User user = new User(memberObj);
				                    	teamMembers.add(user);
				                    } 
				                } 
				                updateViews();
							}catch(Exception e){
								// A failure while parsing is only logged, and updateViews is
								// skipped for this reply.
								Log.e(TAG, "parse getTeamInfoDetail error!");
							}
						}
					}else if("joinTeam".equals(func)){
						if ("ok".equals(status)) {
							try{
								// This only starts the refresh request; the rest of this branch
								// still works on the team object already held.
								getTeamInfo(false, true);
								String info = "";
								// An enroll policy of 1 is reported as an immediate join; any
								// other value is reported as an application waiting for the
								// leader's review.
								if(team.getTeamEnrollPolicy() ==1){
									info = "加入车队成功";
								}else{
									info = "申请加入车队成功，请等待队长的审核";
								}
								
								if(team.getTeamEnrollPolicy() ==1){
									// Only for an immediate join is the team saved locally with
									// role 1, and its code subscribed as a push topic unless
									// MainActivity already lists that topic as subscribed.
									team.setTeamMemberRole(1);
									UserManager um = new UserManager(TeamInfoActivity.this);
									um.addOrUpdateMyteam(team);
									if(!MainActivity.findSubcribedTopic(TeamInfoActivity.this, team.getTeamCode())){
										MiPushClient.subscribe(getApplicationContext(), team.getTeamCode(), null);
									}
								}
								Toast.makeText(TeamInfoActivity.this, info, Toast.LENGTH_LONG).show();
							}catch(Exception e){
								Log.e(TAG, "parse joinTeam error!");
							}
						}else{
							// Two error codes add a specific reason to the toast; any other code
							// shows only the generic failure text.
							String errorCode = json.getString("errorCode");
							String info = "";
							if(errorCode.equals("510010")){
								info = "每人只能最多加入5支车队。";
							}else if(errorCode.equals("510011")){
								info = "车队已到人数上限。";
							}
							Toast.makeText(TeamInfoActivity.this, "未能加入车队！"+info, Toast.LENGTH_LONG).show();
						}
					}else if("removeTeam".equals(func)){
						if ("ok".equals(status)) {
							try{
								getTeamInfo(false, true);
								// Local state moves to not joined: the role becomes -1, the stored
								// team record is deleted and the push topic for its code is
								// unsubscribed, before the refreshed detail arrives.
								team.setTeamMemberRole(-1);
								UserManager um = new UserManager(TeamInfoActivity.this);
								um.deleteTeam(team.getTeamId());
								
								MiPushClient.unsubscribe(getApplicationContext(), team.getTeamCode(), null);
								exitButton.setVisibility(View.GONE);
								Toast.makeText(TeamInfoActivity.this, "已经退出车队", Toast.LENGTH_LONG).show();
							}catch(Exception e){
								Log.e(TAG, "removeTeam error!");
							}
						}
					}
				} catch (JSONException e) {
					Log.e(TAG, "error:",e);
				}
			}
		}
	};
	

	 @Override
		protected void onDestroy() {
			// Clearing the loader makes setTeamLogo skip remote images if it is called after
			// destruction.
			mImageLoader = null;
			super.onDestroy();
	 }
		
		@Override
		protected void onResume() {
			super.onResume();
			// Page timing is recorded under TAG between onResume and onPause.
			MiStatInterface.recordPageStart(this, TAG);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MiStatInterface.recordPageEnd();
			// Closing the dialog here keeps it from staying attached to a paused activity; nulling
			// it means a later reply has nothing to dismiss.
			if(progressDlg != null && progressDlg.isShowing()){
				progressDlg.dismiss();
				progressDlg = null;
			}
		}
}
