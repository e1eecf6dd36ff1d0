/*
 * A list adapter that renders message summaries or message details as rows of avatar, title, time,
 * text and unread count. In summary mode, a touch listener on each row decides between a tap,
 * which calls onClickAction to open a screen chosen by message type, and a horizontal swipe, which
 * reveals that row's delete button. Swipe state lives in fields shared by every row (downX, upX,
 * isMoveClickFired, delButton). Deleting calls deleteItem, which sends the server request through
 * MessageService and drops the row at once. messageHandler later reports a failed delete with a
 * toast.
 */
package com.mibelix.ibike.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.ChatActivity;
import com.mibelix.ibike.activity.GroupChatActivity;
import com.mibelix.ibike.activity.MessageDetailActivity;
import com.mibelix.ibike.activity.MessageListActivity;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.activity.PushMessageActivity;
import com.mibelix.ibike.activity.event.EventDetailActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.entity.Message;
import com.mibelix.ibike.entity.MessageType;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are bound through the ViewHolder kept in each row view's tag, so a recycled view reuses its
 * looked-up children.
 */
public class MessageItemAdapter extends BaseAdapter{
	private Context context = null;
	private List<Message> mAppList;
	ImageLoader mImageLoader = null;
	private LayoutInflater mInflater;
	private boolean mBusy = false;
	/**
	 * Holds the one delete button currently revealed across all rows; the next ACTION_DOWN on any
	 * row hides it, and a delete tap only proceeds while it is set.
	 */
	private Button delButton;
	/**
	 * downX and upX are shared by all rows and reset to 0 after each swipe or tap; the swipe test
	 * requires both to be above 0.
	 */
	private float downX;
	private float upX;
    /**
     * Set when a swipe is detected during ACTION_MOVE, so the following ACTION_UP is consumed
     * instead of being treated as a tap.
     */
    private boolean isMoveClickFired = false;
	/*
	 * 消息 摘要列表 或者 消息详细列表
	 * */
	private String clickType = "summary";
	public MessageItemAdapter(Context context) {
		super();
		this.context = context;
	}
	/**
	 * The other constructor leaves mAppList, mInflater and mImageLoader unset, while getCount and
	 * getView rely on all three, so this one must be used for a working list.
	 */
	public MessageItemAdapter(Context c, PackageManager pm) {
		mAppList = new ArrayList<Message>();
		context = c;
		mInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mImageLoader = ImageLoader.getInstance();
	}
	/**
	 * Read when a row is first inflated and again on every touch, so it should be set before the
	 * first rows are created for link detection to match.
	 */
	public void setClickType(String _type){
		this.clickType = _type;
	}
	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public void clear() {
		if (mAppList != null) {
			mAppList.clear();
		}
	}

	public int getCount() {
		return mAppList.size();
	}

	public void addItem(Message it) {
		mAppList.add(it);
	}

	public Object getItem(int position) {
		return mAppList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	ViewHolder currentholder ;
	/**
	 * position is captured final so the listeners created here can refer to it; they run later,
	 * after the list may have changed.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholder ;
		final int _position = position ;
		if(convertView == null){
			viewholder = new ViewHolder();
			mInflater = LayoutInflater.from(this.context);
			convertView = mInflater.inflate(R.layout.message_item, null);
			viewholder.headView = (ImageView) convertView.findViewById(R.id.message_headview);
			viewholder.genderView = (ImageView) convertView.findViewById(R.id.message_gender);
			viewholder.time = (TextView) convertView.findViewById(R.id.message_time);
			viewholder.nickname = (TextView) convertView.findViewById(R.id.message_nickname);
			viewholder.content = (FaceTextView) convertView.findViewById(R.id.message_content);
			// Link detection is applied only when the view is inflated, so a recycled row keeps
			// the mode it was created in.
			if(!canHandleMoveAndClick()){//目前来说只有在summary时，只响应onclick和手势滑动,在details中则只关心链接响应
				viewholder.content.setAutoLinkMask(Linkify.WEB_URLS);
			}
			viewholder.countView = (TextView) convertView.findViewById(R.id.message_count_view);
			viewholder.deleteButton = (Button) convertView.findViewById(R.id.message_delete_button);
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder) convertView.getTag() ;
		}

		/*用户*/
		final Message message = mAppList.get(position) ;
		// Avatar URL and title come from the team for activity, team and group messages, are fixed
		// for system messages, and come from the sender otherwise; for a TEAM message the title is
		// the team name followed by "-通知".
		if(message!=null) {//设置好消息体内容
			String url = "";
			String name = ""; 
			if(message.getType() == MessageType.ACTIVITY.getCode()){
				url = message.getTeam().getTeamLogo();//活动 ...
				name = "活动通知" ;
			}else if(message.getType() == MessageType.TEAM.getCode()){
				url = message.getTeam().getTeamLogo();//车队...
				name = message.getTeam().getTeamName()+"-通知";
			}else if(message.getType() == MessageType.GROUP.getCode()){
				url = message.getTeam().getTeamLogo();//车队...
				name = message.getTeam().getTeamName()+"-群聊";
			}else if(message.getType() == MessageType.SYSTEM.getCode()){
				url = "";
				name = "系统通知";
			}else{
				url = message.getSender().getPortrait() ;
				name = message.getSender().getNickname() ;
			}
			//每个消息类型对应的默认资源，未得到消息发送方发送方资源时加载相应的默认资源
			int defaultResource=R.drawable.avatar;
			if(message.getType() == MessageType.SYSTEM.getCode()){
				defaultResource=R.drawable.launcher;
			}else if(message.getType() == MessageType.ACTIVITY.getCode()||message.getType() == MessageType.TEAM.getCode()){
				defaultResource=R.drawable.default_blackbird_bd;
			}
			mImageLoader.displayImage(url, viewholder.headView ,new ImageOptions().getDiskAndMemCacheOptions(defaultResource));
			viewholder.nickname.setText(name);
			// Type 0 is the only type given a gender icon; gender "0" and "1" pick the male and
			// female icons, and any other value clears the background.
			if(message.getType()==0){
				viewholder.genderView.setVisibility(View.VISIBLE);
				final String gender = message.getSender().getGender() ;
				if("0".equals(gender)){
					viewholder.genderView.setBackgroundResource(R.drawable.male_small);
				}else if("1".equals(gender)){
					viewholder.genderView.setBackgroundResource(R.drawable.female_small);
				}else{
					viewholder.genderView.setBackgroundResource(0);
				}
			}else{
				viewholder.genderView.setVisibility(View.INVISIBLE); 
			}
			
			// A count of 3 shows as " 3 "; zero or a negative count hides the badge and frees its
			// space with GONE.
			int count = message.getMessageSize() ;
			if(count>0){//未读数
				viewholder.countView.setVisibility(View.VISIBLE);
				viewholder.countView.setText(" "+count+" ");
			}else{
				viewholder.countView.setVisibility(View.GONE);
			}
			/*时间*/
			final String time = message.getTime() ;
			if(time!=null){
				viewholder.time.setText(TimeUtil.parseTime(time));
			}else{
				viewholder.time.setText("");
			}
			final String content = message.getMessage() ;
			if(content!=null){
				viewholder.content.setText(content);
			}else{
				viewholder.content.setText("");
			}
			// Only type 0 rows respond to an avatar tap, opening the sender's profile with id,
			// portrait, nickname, distance and direction.
			viewholder.headView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Message ms = mAppList.get(_position);
					final int type = ms.getType() ;
					if(type==0){// 对象
						final Intent itent = new Intent();
						final Bundle bundle = new Bundle();
						bundle.putLong("friendId", ms.getSender().getAccountid());
						bundle.putString("portrait", ms.getSender().getPortrait());
						bundle.putString("nickname", ms.getSender().getNickname());
						//range，direction
						bundle.putLong("distance", ms.getDistance());
						bundle.putString("direction", ms.getDirection());
						itent.putExtras(bundle);
						itent.setClass(v.getContext(), PersionInfoActivity.class);
						v.getContext().startActivity(itent);
					}
				}
			});
			// Hides the revealed button first, then deletes both on the server and locally.
			viewholder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(delButton!=null){
						delButton.setVisibility(View.GONE);
						/*从服务器删除消息*/
						deleteItem(v,position);
					}
				}
			});
		}
		
		// A new listener is attached on every bind, replacing the one from the row's previous
		// position.
		convertView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(canHandleMoveAndClick()){
				final ViewHolder holder = (ViewHolder) v.getTag();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					if(delButton!=null){
						delButton.setVisibility(View.GONE);
					}
					isMoveClickFired=false;
					break;
				case MotionEvent.ACTION_UP:
					upX = event.getX();
					if(isMoveClickFired==true)
						return true;
					if (holder.deleteButton != null) {
						// Example: down at x=120 and up at x=40 gives 80 > 55, so the delete
						// button shows; down at 120 and up at 100 gives 20, which counts as a tap.
						if(Math.abs(downX-upX)>55&&downX>0&&upX>0){
							Log.i("TTT", "from move up");
							holder.deleteButton.setVisibility(View.VISIBLE);
							delButton=holder.deleteButton;
							// Zeroing both coordinates makes the downX > 0 test fail until the
							// next ACTION_DOWN, so the same gesture cannot trigger again.
							downX=0;
							upX=0;
							return true ;
						}else{
							//点击事件
							downX=0;
							upX=0;
							// Taps go to onClickAction rather than the list's item-click listener,
							// because this listener consumes every event in summary mode.
							onClickAction(position);
							return true ;
						}
					}
					break;
				// A swipe can be recognised while the finger is still moving; isMoveClickFired
				// then stops ACTION_UP from also firing a tap.
				case MotionEvent.ACTION_MOVE:
					if (holder.deleteButton != null) {
						upX = event.getX();
						if(Math.abs(downX-upX)>55&&downX>0&&upX>0){
							Log.i("TTT", "from move");
							holder.deleteButton.setVisibility(View.VISIBLE);
							delButton=holder.deleteButton;
							downX=0;
							upX=0;
							isMoveClickFired =true;
							return true ;
						}
					}
					break;
				default:
					break;
				}
				return true;
				}
				// In detail mode the event is not consumed, so links and other touch handling in
				// the row still work.
				return false;
			}
		});
		return convertView;
	}
	/**
	 * Handles replies posted with what 200; a null obj is ignored, and any reply whose func is not
	 * "deleteSummaryMessage" or whose status is not "ok" shows a failure toast. Malformed JSON is
	 * silently skipped.
	 */
	final Handler messageHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 200:{
					if(msg.obj!=null){
						final String ret = (String)msg.obj ; 
						JSONObject json;
						try {
							json = new JSONObject(ret);
							final String _status = json.getString("status");
							final String _func = json.getString("func");
							if("deleteSummaryMessage".equals(_func)&&"ok".equals(_status)){
							}else{
								 Toast.makeText(context, "同步删除失败......", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {//No exception block is needed ...
						}
					}else{
						return;
					}
					break;
				}
			}
			super.handleMessage(msg);
		}
	};
	/*删除消息的同时，删除此消息*/
	public void deleteItem(View view,int position){
		// Sends the current user's token and the message id as request parameters; the reply
		// arrives asynchronously on messageHandler, while the row is removed right away.
		final MessageService messageService=new MessageService(context,messageHandler);
		final UserService userService=new UserServiceImpl(context);
		final User user=userService.getCurrentUser();
		final Message delMessage=(Message) getItem(position);
		final List<RequestParameter> parameterList=new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("sumMessageId",delMessage.getMessageId()+""));
		messageService.deleteSumMessage(parameterList);
		// The row disappears whether or not the server delete later succeeds; a failure only
		// produces a toast.
		remove(position) ;
		
	}
	
	/*目前来说只有summary才可以处理手势和actionmove
	     * 和onclick的事件，在detail中决不能响应，否则连接
	     * 和声音等信息无法响应
	     * */
	public boolean canHandleMoveAndClick(){
		// True only in summary mode; detail mode must not consume touches, or links and sound in
		// the message would not respond.
		return this.clickType.equalsIgnoreCase("summary");
	}
	
	/**
	 * Removes by index and refreshes the list, so later rows move up one position.
	 */
	public void remove(int position){
		mAppList.remove(position);
		notifyDataSetChanged();
	}
	/**
	 * Chooses the target screen by message type and starts it for a result with request code 1001;
	 * context must be an Activity, because it is cast before each start.
	 */
	public void onClickAction(int position){
		final Message message = (Message) getItem(position);
		final int MESSAGE_REQUEST_CODE = 1001;
		final int type = message.getType();
		if(type==0){// 对象
			final Intent itent = new Intent();
			final Bundle bundle = new Bundle();
			bundle.putLong("friendId", message.getSender().getAccountid());
			bundle.putInt("type", type);
			bundle.putString("name", message.getSender().getNickname());
			itent.putExtras(bundle);
			itent.setClass(context, ChatActivity.class);
			((Activity)context).startActivityForResult(itent,MESSAGE_REQUEST_CODE);
		}else if(type==10){ // @我
			final Intent itent = new Intent();
			final Bundle bundle = new Bundle();
			bundle.putString("type","at");
			itent.putExtras(bundle);
			itent.setClass(context, MessageDetailActivity.class);
			((Activity)context).startActivityForResult(itent,MESSAGE_REQUEST_CODE);
		}else if(type==11){ // 评论我
			final Intent itent = new Intent();
			final Bundle bundle = new Bundle();
			bundle.putString("type","ref");
			itent.putExtras(bundle);
			itent.setClass(context, MessageDetailActivity.class);
			((Activity)context).startActivityForResult(itent,MESSAGE_REQUEST_CODE);
		}else if(type==20){ // 系统提示
			final Intent itent = new Intent();
			itent.setClass(context, PushMessageActivity.class);
			((Activity)context).startActivityForResult(itent,MESSAGE_REQUEST_CODE);
			
		}else if(type==MessageType.ACTIVITY.getCode()){ //活动
			final Intent itent = new Intent();
			final Bundle bundle = new Bundle();
			// getParam must hold a decimal integer string here, because Integer.valueOf throws
			// NumberFormatException otherwise.
			bundle.putInt("eventId",Integer.valueOf(message.getParam()));
			itent.putExtras(bundle);
			itent.setClass(context, EventDetailActivity.class);
			((Activity)context).startActivityForResult(itent,MESSAGE_REQUEST_CODE);
		}else if(type==MessageType.TEAM.getCode()){ //车队通知
			final Intent itent = new Intent();
			final Bundle bundle = new Bundle();
			bundle.putString("type","team");
			bundle.putInt("teamId",message.getTeam().getTeamId());
			itent.putExtras(bundle);
			itent.setClass(context, MessageListActivity.class);
			((Activity)context).startActivityForResult(itent,MESSAGE_REQUEST_CODE);
		}else if(type==MessageType.SYSTEM.getCode()){ //系统通知
			final Intent itent = new Intent();
			final Bundle bundle = new Bundle();
			bundle.putString("type","system");
			itent.putExtras(bundle);
			itent.setClass(context, MessageListActivity.class);
			((Activity)context).startActivityForResult(itent,MESSAGE_REQUEST_CODE);
		}else if(type==MessageType.GROUP.getCode()){ //车队群
			// Group chat opens only when the locally stored team record exists and the member role
			// is 0 or 1; otherwise a toast explains access is denied.
			UserManager um=new UserManager(context);
			Team team_db=um.getMyteam(message.getTeam().getTeamId());
			if(team_db!=null&&(team_db.getTeamMemberRole()==1||team_db.getTeamMemberRole()==0)){
				final Intent itent = new Intent();
				final Bundle bundle = new Bundle();
				bundle.putString("groupId",message.getTeam().getTeamCode());
				bundle.putInt("type",MessageType.GROUP.getCode());
				bundle.putString("name",message.getTeam().getTeamName());
				itent.putExtras(bundle);
				itent.setClass(context, GroupChatActivity.class);
				((Activity)context).startActivityForResult(itent,MESSAGE_REQUEST_CODE);
			}else{//非车队成员不能访问车队群聊
				Toast.makeText(context, "非车队成员不能访问车队群聊", Toast.LENGTH_LONG).show();
			}
		}
	}
}
