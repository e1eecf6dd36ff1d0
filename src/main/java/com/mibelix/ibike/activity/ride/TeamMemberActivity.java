/*
 * Lists a team's members with pull-to-refresh paging and lets the viewer act on them through a
 * separate choice dialog. Each request goes through TeamService, and its replies reach the handler
 * field as JSON strings. The handler puts the captain in a header and other role-0 members in a
 * managers section, and gives all remaining members, applicants included, to the nested adapter.
 * Tapping a row or header entry stores the member in currentActionMember and starts ActionDialog
 * with a role-dependent title list. onActivityResult maps the chosen index back to navigation or a
 * team call, each successful team call reloads page 0, and btnBack_Click reports through the
 * result code whether the roster changed.
 */
package com.mibelix.ibike.activity.ride;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ActionDialog;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.entity.Member;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.TeamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.TeamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.RoundImageView;
import com.mibelix.ibike.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamMemberActivity extends BaseActivity {
    private static final String TAG = TeamMemberActivity.class.getSimpleName();
	private XListView memberListView = null;
	private TeamMemberItemAdapter teamMemberItemAdapter = null;
	/**
	 * Set only after a successful removal or join confirmation, and btnBack_Click turns it into
	 * RESULT_OK. Role changes and rejections leave it unchanged.
	 */
	boolean isTeamMemberChanged = false;
	/**
	 * Page index shared by the list listeners and the handler. The handler clears the list and the
	 * managers section only while it is 0, so any request meant to replace the roster must reset
	 * it to 0 first.
	 */
	int page = 0;
	int teamId = 0;
	TeamService teamService = null;
	/**
	 * The member the open ActionDialog was built for. onActivityResult reads it, and a non-OK
	 * result clears it.
	 */
	Member currentActionMember = null;
	boolean isTeamLeader;
	long teamLeaderId;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.team_member_ms);
		// The handler field is already initialized here because field initializers run before
		// onCreate, and every service reply is delivered to it.
		teamService = new TeamServiceImpl(getApplicationContext(), handler);
		// Both teamId and teamLeaderId fall back to -1 when their extras are absent.
		teamId = getIntent().getIntExtra("teamId", -1);
		teamLeaderId = getIntent().getLongExtra("teamLeaderId", -1);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		// True only when the signed-in account equals the passed captain id. It gates the manager
		// actions both in the dialog titles and in onActivityResult.
		isTeamLeader = user.getAccountid() == teamLeaderId;
		memberListView = (XListView) findViewById(R.id.team_member_list);

		// Load-more stays off until a getTeamMembers reply reports more pages.
		memberListView.setPullLoadEnable(false);
		memberListView.setDividerHeight(0);
		memberListView.setPullRefreshEnable(true);

		memberListView.setCacheColorHint(0);
		memberListView.setFadingEdgeLength(0);
		memberListView.setFastScrollEnabled(true);
		
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.team_member_header, null);

		teamleader_headpic = (RoundImageView) headerView
				.findViewById(R.id.team_member_header_headPic);
		teamlader_name = (TextView) headerView
				.findViewById(R.id.team_member_header_name);
		bigLaderLevelImage =  (ImageView) headerView
				.findViewById(R.id.team_member_level_image);
		team_content = (LinearLayout) headerView
				.findViewById(R.id.team_member_header_leader_content);
		team_content_bar =  (LinearLayout) headerView
				.findViewById(R.id.team_member_header_leader_content_titlebar);
		team_member_layout =  (LinearLayout) headerView
				.findViewById(R.id.team_member_layout);

		memberListView.addHeaderView(headerView);

		memberListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 0;
				// The first refresh after onCreate, while isAutoLoading is still true, asks with
				// cachePolicy true, and later pulls pass false. Both ask for the reply to be
				// cached.
				if (isAutoLoading) {
					getMemberList(page, true, true);
				} else {
					getMemberList(page, false, true);
				}
				isAutoLoading = false;
			}

			@Override
			public void onLoadMore() {
				// Advances the shared page, so the handler appends the reply instead of replacing
				// the list.
				page++;
				getMemberList(page, false, false);
				// Stops the indicators at once instead of waiting for the reply, and the handler
				// calls onload again when the reply arrives.
				onload();
			}
		});

		memberListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 and 1 are not adapter data, one of them being the header added
				// below, so list position 2 is adapter item 0 and smaller positions are ignored.
				// The captain and managers are reached through their own click handlers.
				int _position = position - 2;
				if (_position >= 0) {
					showActionDialog(_position);
				}
			}
		});

		teamMemberItemAdapter = new TeamMemberItemAdapter(this);

		memberListView.setAdapter(teamMemberItemAdapter);
		memberListView.setOnScrollListener(new AbsListView.OnScrollListener() {			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When scrolling stops, the visible rows are rebound through notifyDataSetChanged.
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
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// With isAutoLoading true, the first onRefresh uses cachePolicy true. initLoad receives a
		// quarter of the window height.
		loadingType = 0;
		page = 0;
		isAutoLoading = true;
		memberListView.initLoad(getWindowRect().getHeight() / 4);		
	}


	 /**
	  * Builds the same role-dependent menu as the position overload, for header entries that are
	  * not adapter rows. Title order matters: onActivityResult maps the returned index by
	  * position, where 0 and 1 are navigation and 2 and 3 depend on the role.
	  */
	 public void showActionDialog(Member member) {
		if (member != null) {
			currentActionMember = member;
			ArrayList<String> titles = new ArrayList<String>();
			titles.add("查看记录");
			titles.add("去TA的主页");
			// Role -100 gets the reject and accept entries, role 0 gets a demotion entry only when
			// the captain acts on someone else, and role 1 gets removal plus, for the captain
			// only, promotion.
			if (member.getMemberRole() == -100) {
				titles.add("拒绝加入");
				titles.add("同意加入");
			} else if (member.getMemberRole() == 0) {
				// A role-0 member whose account id equals teamLeaderId is offered only the two
				// navigation entries.
				if (isTeamLeader && member.getUser().getAccountid() != teamLeaderId) {
					titles.add("解除领队");// 只有领队才能操作，其不能操作自己
				}
			} else if (member.getMemberRole() == 1) {
				titles.add("移出车队");
				if (isTeamLeader) {// 只有领队才能操作
					titles.add("设为领队");
				}
			}
			Intent intent = new Intent(this, ActionDialog.class);
			intent.putStringArrayListExtra("actionTitles", titles);
			// 7582 is the request code that onActivityResult checks for.
			startActivityForResult(intent, 7582);
		}
	}

	/**
	 * Takes an adapter index already shifted by the item click listener. Its menu logic duplicates
	 * the Member overload, so a change must be made in both.
	 */
	public void showActionDialog(int position) {
		Member member = (Member) teamMemberItemAdapter.getItem(position);
		if (member != null) {
			currentActionMember = member;
			ArrayList<String> titles = new ArrayList<String>();
			titles.add("查看记录");
			titles.add("去TA的主页");
			if (member.getMemberRole() == -100) {
				titles.add("拒绝加入");
				titles.add("同意加入");
			} else if (member.getMemberRole() == 0) {
				if (isTeamLeader && member.getUser().getAccountid() !=teamLeaderId) {
					titles.add("解除领队");// 只有领队才能操作，其不能操作自己
				}
			} else if (member.getMemberRole() == 1) {
				titles.add("移出车队");
				if (isTeamLeader) {// 只有领队才能操作
					titles.add("设为领队");
				}
			}
			Intent intent = new Intent(this, ActionDialog.class);
			intent.putStringArrayListExtra("actionTitles", titles);
			startActivityForResult(intent, 7582);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 7582) {
			if (resultCode == RESULT_OK) {
				// ActionDialog returns the clicked index as a string, which is parsed here.
				int action = Integer.parseInt(data
						.getStringExtra("clicked"));
				// The account id is narrowed to int for the service calls.
				int actionAccountId = (int) currentActionMember.getUser().getAccountid();
				// Example: for a role-1 member seen by the captain, the titles are records,
				// homepage, remove and promote. Index 3 then calls changeTeamRoleToManager, which
				// sends role 0.
				if (action == 0) {
					toPersonRecordPage(currentActionMember.getUser());
				}else if (action == 1) {
					toPersonPage(currentActionMember.getUser());
				}else if (currentActionMember.getMemberRole() == -100) {
					if (action == 2) {
						rejectJoinTeam(actionAccountId);
					} else if (action == 3) {
						confirmJoinTeam(actionAccountId);
					} 
				} else if (currentActionMember.getMemberRole() == 0) {
					// Repeats the dialog's condition, so index 2 demotes only when that entry was
					// offered.
					if (isTeamLeader && currentActionMember.getUser().getAccountid() != teamLeaderId ) {
						if (action == 2) {
							changeTeamRoleToMember(actionAccountId);
						} 
					}
				} else if (currentActionMember.getMemberRole() == 1) {
					if (action == 2) {
						removeFromTeam(actionAccountId);
					} else if (action == 3 && isTeamLeader) {
						changeTeamRoleToManager(actionAccountId);
					}
				}
			} else {
				currentActionMember = null;
			}

		}

	}
	

	/**
	 * Passes cachePolicy and isNeedCache through unchanged. The reply arrives later in the
	 * handler, which reads the page field rather than this parameter.
	 */
	public void getMemberList(int page, boolean cachePolicy, boolean isNeedCache) {
		teamService.getTeamMembers(teamId, page,cachePolicy, isNeedCache);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// onDestroy nulls the list, so replies arriving after teardown are dropped.
			if (memberListView == null) {
				return;
			}
			// A null payload is treated as a network failure.
			if (msg.obj == null) {
				Toast.makeText(TeamMemberActivity.this, R.string.net_connect_error,Toast.LENGTH_SHORT).show();
				onload();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					// getString throws when status or func is absent. The catch below swallows
					// that, and onload still runs in finally.
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)) {
						if ("getTeamMembers".equals(func)) {
							// Only the exact value "YES" enables load-more; any other value turns
							// it off.
							String isMore = json.getString("more");
							if ("YES".equals(isMore)) {
								memberListView.setPullLoadEnable(true);
							} else {
								memberListView.setPullLoadEnable(false);
							}
							// 加载数据
							if (page == 0) {
								// Only a first-page reply clears the list, and later pages append
								// to it.
								teamMemberItemAdapter.clear();
							}
							JSONArray userArray = json.getJSONArray("members");
							//找到队长
							
							boolean hasTeamLeader = false;
							// The managers section is rebuilt from each first-page response. If
							// no non-captain manager is found in it, the section and its title
							// bar are hidden.
							if (page == 0) {
								team_content.removeAllViews();
							}
							int len = userArray.length();
							for (int i = 0; i < len; i++) {
								JSONObject userObject = userArray
										.getJSONObject(i);
								Member member = Member
										.parseFramJSON(userObject);
								// Role 0 never enters the adapter. The captain, flagged by
								// isLeader, fills the header, and each other role-0 member gets
								// its own row in the managers section. Example: a first page with
								// a captain, two managers and five others gives two manager rows
								// and five adapter rows.
								if (member.getMemberRole() == 0) {
									if (member.isLeader()) {
										setTeamBigLeaderInfo( member);
									}else {
										hasTeamLeader = true;
										setTeamLeaderInfo( member);
									}
								}else {
									teamMemberItemAdapter.add(member);
								}
							}
							if (page == 0 && !hasTeamLeader) {
								team_content.setVisibility(View.GONE);
								team_content_bar.setVisibility(View.GONE);
							}
							teamMemberItemAdapter
									.notifyDataSetChanged();
						} else if ("removeTeam".equals(func)) {
							Toast.makeText(TeamMemberActivity.this, "操作成功",Toast.LENGTH_SHORT).show();
							// Removal and confirmation set isTeamMemberChanged, while rejection
							// and role updates further down do not.
							isTeamMemberChanged = true;
							// Resetting page to 0 makes the reload replace both the list and the
							// managers section, requested with cachePolicy false.
							page = 0;
							getMemberList(page, false, true);
						}else if ("confirmJoinTeam".equals(func)) {
							Toast.makeText(TeamMemberActivity.this, "操作成功",Toast.LENGTH_SHORT).show();
							isTeamMemberChanged = true;
							page = 0;
							getMemberList(page, false, true);
						}else if ("rejectJoinTeam".equals(func)) {
							Toast.makeText(TeamMemberActivity.this, "操作成功",Toast.LENGTH_SHORT).show();
							page = 0;
							getMemberList(page, false, true);
						}else if ("updateTeamRole".equals(func)) {
							Toast.makeText(TeamMemberActivity.this, "操作成功",Toast.LENGTH_SHORT).show();
							page = 0;
							getMemberList(page, false, true);
						}
					} else {
						// A failure of any of the four team calls shows a permission toast, while
						// a failed getTeamMembers shows nothing.
						if ("updateTeamRole".equals(func) || "confirmJoinTeam".equals(func) || "rejectJoinTeam".equals(func) ||"removeTeam".equals(func)) {
							Toast.makeText(TeamMemberActivity.this, "操作失败!请确认是否有此权限!",Toast.LENGTH_LONG).show();
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs for every non-null reply, parse failures included, so the refresh and
					// load-more indicators are stopped after each one.
					onload();
				}
			}

		}
	};
	
	
	private void confirmJoinTeam(int accountId){
		teamService.confirmJoinTeam(teamId, accountId);
	}
	
	private void rejectJoinTeam(int accountId){
		teamService.rejectJoinTeam(teamId, accountId);
	}
	
	private void removeFromTeam(int accountId){
		teamService.removeTeam(teamId, accountId);
	}
	
	private void changeTeamRoleToManager(int accountId){
		// Sending role 0 promotes the member to manager, and changeTeamRoleToMember below sends 1.
		teamService.updateTeamRole( teamId,accountId, 0);
	}
	
	private void changeTeamRoleToMember(int accountId){
		teamService.updateTeamRole( teamId,accountId, 1);
	}
	
	/**
	 * Passes the id, nickname and portrait in a bundle to the profile screen, while the record
	 * screen below receives only the id.
	 */
	private void toPersonPage( User user ) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("friendId", user.getAccountid());
		bundle.putString("nickname", user.getNickname());
		bundle.putString("portrait", user.getPortrait());
		intent.putExtras(bundle);
		intent.setClass(this, PersionInfoActivity.class);
		startActivity(intent);
	}
	private void toPersonRecordPage( User user) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("friendId", user.getAccountid());
		intent.putExtras(bundle);
		intent.setClass(this, PersionRecordActivity.class);
		startActivity(intent);
	}

	/**
	 * Called after every reply and right after each load-more request. It stamps the current
	 * locale time as the last refresh.
	 */
	private void onload() {
		memberListView.stopRefresh();
		memberListView.stopLoadMore();
		memberListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	protected void onDestroy() {
		// Nulled so that the handler's guard drops late replies.
		memberListView = null;
		teamMemberItemAdapter = null;
		super.onDestroy();
	}

	/**
	 * The result code tells the caller whether isTeamMemberChanged was set; the intent carries no
	 * extras.
	 */
	public void btnBack_Click(View v) {
		Intent intent = new Intent();
		if (isTeamMemberChanged) {
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, intent);
		}
		finish();
	}

	private LinearLayout team_member_layout;
	
	private ImageView bigLaderLevelImage;
	private TextView teamlader_name;
	private RoundImageView teamleader_headpic;
	private LinearLayout team_content;
	private LinearLayout team_content_bar;
	
	private void setTeamBigLeaderInfo(  Member member) {
		String portrait = member.getUser().getPortrait();
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The avatar is set only when the portrait is non-empty. The captain name, level icon and
		// click handler are always set.
		if (!"".equals(portrait)) {
			
			imageLoader.displayImage(portrait, teamleader_headpic,
					new ImageOptions().getDiskAndMemCacheOptions(
							R.drawable.avatar));
		}
		teamlader_name.setText(member.getUser().getNickname() + " (队长) ");
		LevelUtils.setLevelSmallIcon(member.getUser().getLevel(), bigLaderLevelImage);
		// The captain's header row is not an adapter row, so it opens the action menu through the
		// Member overload.
		team_member_layout.setClickable(true);
		team_member_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showActionDialog(member);
			}
		});
	}
	
	/**
	 * Appends one manager row per call, so the section grows until a page-0 reply clears it. It
	 * also makes the section visible again after the handler hid it.
	 */
	private void setTeamLeaderInfo(final Member member) {
		team_content_bar.setVisibility(View.VISIBLE);
		team_content.setVisibility(View.VISIBLE);
		View  itemView = LayoutInflater.from(this).inflate(
				R.layout.team_member_item, null);
		// The item layout's title bar is hidden for manager rows.
		itemView.findViewById(R.id.team_member_item_titlebar_content).setVisibility(View.GONE);
		ImageView teamMemHeadView;
		TextView teamMemName;
		teamMemHeadView = (ImageView) itemView
				.findViewById(R.id.team_member_head);
		teamMemName = (TextView) itemView.findViewById(R.id.team_member_name);
		ImageView levelImageView = (ImageView) itemView.findViewById(R.id.team_member_level);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(member.getUser().getPortrait(),
				teamMemHeadView,
				new ImageOptions().getDiskAndMemCacheOptions(
						R.drawable.avatar));
		LevelUtils.setLevelSmallIcon(member.getUser().getLevel(), levelImageView);
		teamMemName.setText(member.getUser().getNickname() + " (领队) ");
		itemView.setClickable(true);
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showActionDialog(member);
			}
		});
		team_content.addView(itemView);
	}
	

	/**
	 * Holds every member with a role other than 0, in reply order. clear and add do not notify, so
	 * the handler calls notifyDataSetChanged after filling the list.
	 */
	public class TeamMemberItemAdapter extends BaseAdapter {
		private String TAG = "TeamMemberItemAdapter\t";
		private List<Member> mAppList = new ArrayList<Member>();
		private Context context = null;
		private LayoutInflater mInflater;
		private ImageLoader imageLoader;
		private boolean isBusy = false;

		public TeamMemberItemAdapter(Context c) {
			context = c;
			mInflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imageLoader = ImageLoader.getInstance();
		}

		public void setFlagBusy(boolean isBusy) {
			this.isBusy = isBusy;
		}
		public void clear() {
			if (mAppList != null) {
				mAppList.clear();
			}
		}

		public void add(Member user) {
			if (user != null) {
				mAppList.add(user);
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

		/**
		 * remove notifies at once, while removeById leaves notification to the caller.
		 */
		public void remove(int position) {
			mAppList.remove(position);
			this.notifyDataSetChanged();
		}

		/**
		 * Linear search that removes only the first member with this account id. An unknown id
		 * changes nothing.
		 */
		public void removeById(long accountId) {
			int index = -1;
			int len = mAppList.size();
			for (int i = 0; i < len; i++) {
				Member member = mAppList.get(i);
				long tmp = member.getUser().getAccountid();
				if (tmp == accountId) {
					index = i;
					break;
				}
			}
			if (index != -1) {
				mAppList.remove(index);
			}

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A fresh holder is created on every call, but the tagged holder replaces it when a
			// row is recycled.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				mInflater = LayoutInflater.from(context);
				convertView = mInflater.inflate(R.layout.team_member_item,
						null);
				holder.memHeadView = (ImageView) convertView
						.findViewById(R.id.team_member_head);
				holder.memName = (TextView) convertView
						.findViewById(R.id.team_member_name);
				holder.applicationTipView = (TextView) convertView
						.findViewById(R.id.team_member_application_tip);
				holder.officalImageView = (ImageView) convertView
						.findViewById(R.id.team_member_offical);
				holder.levelImageView = (ImageView) convertView
						.findViewById(R.id.team_member_level);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final Member member = mAppList.get(position);
			String portrait = member.getUser().getPortrait();
			holder.memName.setText(member.getUser().getNickname());
			// An empty portrait cancels any load still pending on the recycled view and sets the
			// default avatar, so the previous row's picture cannot appear.
			if (!"".equals(portrait)) {
				
				imageLoader.displayImage(portrait, holder.memHeadView,
						new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar));
			} else {
				imageLoader.cancelDisplayTask(holder.memHeadView);
				holder.memHeadView.setImageResource(R.drawable.avatar);
			}
			
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.team_member_layout);
			LinearLayout ly = (LinearLayout) convertView
					.findViewById(R.id.team_member_item_titlebar_content);
			TextView view = (TextView) convertView
					.findViewById(R.id.team_member_item_title);
			ly.setVisibility(View.GONE);
			if (member.getMemberRole() == 0) {
				if (member.isLeader()) {
				}
				holder.applicationTipView.setVisibility(View.GONE);
			} else if (member.getMemberRole() == -100) {
				holder.applicationTipView.setVisibility(View.VISIBLE);
			}else {
				holder.applicationTipView.setVisibility(View.GONE);
			}
			// The official badge appears only when the user's tag equals this fixed string.
			if (member.getUser().getTag().equals("黑鸟官方")) {
				holder.officalImageView.setVisibility(View.VISIBLE);
			} else {				
				holder.officalImageView.setVisibility(View.GONE);
			}
			
			// Only the first adapter row shows the title bar, marking the start of the ordinary
			// member list.
			if (position == 0) {
				ly.setVisibility(View.VISIBLE);
			} else{
				ly.setVisibility(View.GONE);
			}
			
  			LevelUtils.setLevelSmallIcon(member.getUser().getLevel(), holder.levelImageView);
			
			return convertView;
		}
		 private class ViewHolder {
		        ImageView memHeadView;
		        TextView memName;
		        TextView applicationTipView;
		        ImageView officalImageView;
		        ImageView levelImageView;
		 }

	}
	
    @Override
    protected void  onResume() {
        super.onResume();
        // Page statistics start here and end in onPause, so the two calls stay paired.
        MiStatInterface.recordPageStart(this, TAG);
    }
 
    @Override
    protected void  onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
    
}
