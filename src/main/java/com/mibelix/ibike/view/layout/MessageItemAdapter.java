/*
 * Binds message summary entries to list rows that show an avatar, a title, a gender icon, an
 * unread count, a time and the text, and turns row gestures into actions. In "summary" click mode,
 * each row's touch listener measures the horizontal distance from press to move or release. More
 * than 55 pixels reveals that row's delete button, and a shorter gesture opens the screen that
 * matches the message type. The delete button asks MessageService to delete the entry on the
 * server and removes it locally at once; messageHandler later gets the reply and shows a toast if
 * deletion was not confirmed. The fields downX, upX, delButton and isMoveClickFired are shared by
 * every row, so only the last revealed delete button is tracked.
 */
package com.mibelix.ibike.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.util.Linkify;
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
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.message.GroupChatActivity;
import com.mibelix.ibike.module.message.MessageDetailActivity;
import com.mibelix.ibike.module.message.MessageListActivity;
import com.mibelix.ibike.module.message.bean.MessageType;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.MessageService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.TimeUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageItemAdapter extends BaseAdapter {

    private Context context = null;

    /**
     * Backing list read by getCount, getItem, getView and onClickAction; the two-argument
     * constructor creates it empty.
     */
    private List<com.mibelix.ibike.module.message.bean.Message> mAppList;

    private LayoutInflater mInflater;

    private boolean mBusy = false;

    /**
     * Delete button most recently revealed by a swipe, shared across rows; it is hidden on the
     * next press down and before a deletion runs.
     */
    private Button delButton;
    /**
     * Press and latest move or release x positions inside the row; both are reset to 0 once a
     * swipe or tap is decided, and the swipe test needs both above 0.
     */
    private float downX;
    private float upX;

    /**
     * "summary", compared ignoring case, turns on swipe-to-delete and tap navigation; any other
     * value leaves touches to the row's views and makes web links in the text clickable.
     */
    private String clickType = "summary";

    /**
     * Receives the server reply to a deletion. Only what 200 with a non-null string is read: a
     * reply such as {"status":"fail","func":"deleteSummaryMessage"} shows the toast, while a reply
     * missing either key throws JSONException inside getString and is dropped with no toast.
     */
    final Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    if (msg.obj == null) {
                        return;
                    }
                    String json = (String) msg.obj;
                    try {
                        JSONObject jsonResult = new JSONObject(json);
                        String status = jsonResult.getString("status");
                        String func = jsonResult.getString("func");
                        if (!"deleteSummaryMessage".equals(func)
                                || !"ok"
                                .equals(status)) {
                            Toast.makeText(context, "同步删除失败......", Toast.LENGTH_SHORT).show();
                        }

                    }
                    catch (JSONException e) {

                    }
                    break;

            }


            super.handleMessage(msg);
        }

    };

    public MessageItemAdapter(Context context) {
        this.context = context;
    }

    public void setClickType(String val) {
        this.clickType = val;
    }

    /**
     * Set when a move has already revealed the delete button, so the ACTION_UP ending that gesture
     * is consumed without running the tap action; cleared on each press down.
     */
    private boolean isMoveClickFired = false;

    /**
     * Starts with an empty list; rows are appended with addItem and the PackageManager argument is
     * not kept.
     */
    public MessageItemAdapter(Context c, PackageManager pm) {
        mAppList = new ArrayList<>();
        context = c;
        mInflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFlagBusy(boolean busy) {
        mBusy = busy;
    }

    /**
     * Neither clear nor addItem calls notifyDataSetChanged, so the caller must refresh the list
     * view after changing the rows.
     */
    public void clear() {
        if (mAppList != null) {
            mAppList.clear();
        }
    }

    @Override
    public int getCount() {
        return mAppList.size();
    }

    public void addItem(com.mibelix.ibike.module.message.bean.Message it) {
        mAppList.add(it);
    }

    @Override
    public Object getItem(int position) {
        return mAppList.get(position);
    }

    /**
     * The id is the position itself, so ids of later rows shift after remove.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Replaced by the holder stored in the tag when a recycled row is passed in.
        ViewHolder holder = new ViewHolder();
        View rowView = convertView;

        if (rowView == null) {
            // Fetched from the context again here, so inflation does not depend on which
            // constructor set mInflater.
            mInflater = LayoutInflater.from(context);
            rowView = mInflater.inflate(R.layout.message_item, null);
            holder.headView = (ImageView) rowView.findViewById(R.id.message_headview);// 头像

            holder.genderView = (ImageView) rowView.findViewById(R.id.message_gender);
            holder.time = (TextView) rowView
                    .findViewById(R.id.message_time);
            holder.nickname = (TextView) rowView
                    .findViewById(R.id.message_nickname);
            holder.content = (FaceTextView) rowView
                    .findViewById(R.id.message_content);
            // Links are made clickable only when row gestures are off; in summary mode a tap goes
            // to onClickAction instead.
            if (!canHandleMoveAndClick()) {
                holder.content
                        .setAutoLinkMask(Linkify.WEB_URLS);
            }
            holder.countView = (TextView) rowView
                    .findViewById(R.id.message_count_view);

            holder.deleteButton = (Button) rowView.findViewById(R.id.message_delete_button);

            // The tag lets recycled rows and the touch listener find these views without another
            // lookup.
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        final com.mibelix.ibike.module.message.bean.Message item = mAppList.get(position);

        String url = null;
        String name = null;
        int placeholder;

        // Team-based types take the team logo and team name with a suffix, system messages get an
        // empty URL and a fixed title, and every other type uses the sender's portrait and
        // nickname.
        if (item != null) {
            if (item.getType() == MessageType.ACTIVITY.getCode()) {
                url = item.getTeam().getTeamLogo();
                name = "活动通知";
            } else if (item.getType() == MessageType.TEAM.getCode()) {
                url = item.getTeam().getTeamLogo();
                name = item.getTeam().getTeamName() + "-通知";
            } else if (item.getType() == MessageType.GROUP.getCode()) {
                url = item.getTeam().getTeamLogo();
                name = item.getTeam().getTeamName() + "-群聊";
            } else if (item.getType() == MessageType.SYSTEM.getCode()) {
                url = "";
                name = "系统通知";
            } else {
                url = item.getSender().getPortrait();
                name = item.getSender().getNickname();
            }

            // The placeholder also serves as the error image, so a failed download shows the same
            // default as a missing one.
            if (item.getType() == MessageType.SYSTEM.getCode()) {
                placeholder = R.drawable.launcher;
            } else if (item.getType() == MessageType.ACTIVITY.getCode() ||
                    item.getType() == MessageType.TEAM.getCode()) {
                placeholder = R.drawable.default_blackbird_bd;
            } else {
                placeholder = R.drawable.avatar;
            }

            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .circleCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            // With no URL the local drawable is loaded through the same options, so it still gets
            // the circle crop.
            if (!StringUtil.isEmpty(url)) {
                GlideUtil.loadImageView(context, url, holder.headView, requestOptions);

            } else {
                if (item.getType() == MessageType.SYSTEM.getCode()) {
                    GlideUtil.loadImageViewOfResource(R.drawable.launcher, holder.headView, requestOptions);
                } else {
                    GlideUtil.loadImageViewOfResource(R.drawable.default_blackbird_bd, holder.headView, requestOptions);
                }
            }

            holder.nickname.setText(name);

            // Type 0 is a private chat, the only type with a sender gender; "0" shows the male
            // icon, "1" the female icon, and any other value clears the background.
            if (item.getType() == 0) {
                // 复用的行可能已被隐藏
                holder.genderView.setVisibility(View.VISIBLE);
                String gender = item.getSender().getGender();
                if ("0".equals(gender)) {
                    holder.genderView
                            .setBackgroundResource(R.drawable.male_small);
                } else if ("1".equals(gender)) {
                    holder.genderView
                            .setBackgroundResource(R.drawable.female_small);
                } else {
                    holder.genderView.setBackgroundResource(0);
                }
            } else {
                holder.genderView.setVisibility(View.INVISIBLE);
            }

            // A count of 3 is shown as " 3 "; zero or less hides the badge and frees its space.
            int count = item.getMessageSize();
            if (count > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(" " + count + " ");
            } else {
                holder.countView.setVisibility(View.GONE);
            }

            String time = item.getTime();
            if (time != null) {
                holder.time.setText(TimeUtil.parseTime(time));
            } else {
                holder.time.setText("");
            }

            String content = item.getMessage();
            if (!StringUtil.isEmpty(content)) {

                holder.content.setText(content);
            } else {
                holder.content.setText("");
            }

            // Opens the sender's profile only for private chats, reading the row again at the
            // position captured when it was bound.
            holder.headView.setOnClickListener(v -> {
                com.mibelix.ibike.module.message.bean.Message tmpItem = mAppList.get(position);
                if (tmpItem.getType() == 0) {
                    Intent intent = new Intent();
                    Bundle bd = new Bundle();
                    bd.putLong("friendId", tmpItem.getSender().getAccountid());
                    bd.putString("portrait", tmpItem.getSender().getPortrait());
                    bd.putString("nickname", tmpItem.getSender().getNickname());
                    bd.putLong("distance", tmpItem.getDistance());
                    bd.putString("direction", tmpItem.getDirection());
                    intent.putExtras(bd);
                    intent.setClass(v.getContext(), PersonInfoTwoActivity.class);
                    v.getContext().startActivity(intent);
                }
            });

            // Runs the deletion only while a swipe has left delButton set, hiding that button
            // before the row is removed.
            holder.deleteButton.setOnClickListener(v -> {
                if (delButton != null) {
                    delButton.setVisibility(View.GONE);
                    deleteItem(v, position);
                }

            });

        }

        // Set on every bind, replacing the listener from the row's previous position so taps act
        // on the current one.
        rowView.setOnTouchListener((v, event) -> {
            // Returning false lets the text view handle its own link clicks when row gestures are
            // off.
            if (!canHandleMoveAndClick()) {
                return false;
            }
            ViewHolder tmpHolder = (ViewHolder) v.getTag();

            switch (event.getAction()) {
                // A new press hides any delete button still open from an earlier swipe, on this
                // row or another.
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();

                    if (delButton != null) {
                        delButton.setVisibility(View.GONE);// 按下屏幕删除删除按钮
                    }
                    isMoveClickFired = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (tmpHolder.deleteButton != null) {
                        upX = event.getX();
                        // Example: press at x 200 and move to 140 gives 60 > 55, so the button
                        // appears; both values are then set to 0, so later moves in the same
                        // gesture fail the above-zero test and do not fire again.
                        if (Math.abs(downX - upX) > 55 && downX > 0 && upX > 0) {
                            LogUtil.i("TTT", "from move");
                            tmpHolder.deleteButton.setVisibility(View.VISIBLE);
                            delButton = tmpHolder.deleteButton;
                            upX = downX = 0;
                            isMoveClickFired = true;
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    if (isMoveClickFired) {
                        return true;
                    }
                    if (tmpHolder.deleteButton != null) {
                        // Catches a swipe fast enough that no move crossed the threshold; press at
                        // 200 and release at 180 gives 20, which counts as a tap.
                        if (Math.abs(downX - upX) > 55 && downX > 0 && upX > 0) {
                            LogUtil.i("TTT", "from move up");
                            tmpHolder.deleteButton.setVisibility(View.VISIBLE);
                            delButton = tmpHolder.deleteButton;
                            upX = downX = 0;
                            return true;
                        } else {
                            downX = upX = 0;
                            // The tap action runs only when the row has a delete button view,
                            // since this check wraps both branches.
                            onClickAction(position);
                        }
                    }

                    break;
            }
            // Every event is consumed in summary mode, so click listeners on the row itself never
            // fire.
            return true;
        });

        return rowView;
    }


    /**
     * Sends the session token as "ton" and the entry id as "sumMessageId", then removes the row
     * without waiting for the reply; on failure messageHandler only toasts and the row stays
     * removed. The item must be read before remove shifts the list, and a current user must exist
     * for its token to be read.
     */
    public void deleteItem(View v, int position) {

        MessageService service = new MessageService(context, messageHandler);
        UserServiceImpl userService = new UserServiceImpl(context);
        User user = userService.getCurrentUser();
        com.mibelix.ibike.module.message.bean.Message msg =
                (com.mibelix.ibike.module.message.bean.Message) this.getItem(position);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", user.getToken()));
        params.add(new RequestParameter("sumMessageId",
                msg.getMessageId() + ""));
        service.deleteSumMessage(params);

        this.remove(position);

    }


    /**
     * Case-insensitive, so "Summary" also turns gestures on.
     */
    public boolean canHandleMoveAndClick() {
        return "summary".equalsIgnoreCase(clickType);
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException from the list before any refresh.
     */
    public void remove(int index) {
        mAppList.remove(index);
        this.notifyDataSetChanged();
    }

    /**
     * Opens the screen for the message type. The context must be an Activity, since it is cast to
     * start every screen with request code 1001, and types matching no branch do nothing.
     */
    public void onClickAction(int position) {

        com.mibelix.ibike.module.message.bean.Message tmpItem =
                mAppList.get(position);
        int type = tmpItem.getType();
        if (type == 0) {// 私聊
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putLong("friendId", tmpItem.getSender().getAccountid());
            bd.putInt("type", type);
            bd.putString("name", tmpItem.getSender().getNickname());
            intent.putExtras(bd);
            intent.setClass(context, ChatActivity.class);
            ((Activity) context).startActivityForResult(intent, 1001);
        } else if (type == 10) {// 跳转@me界面
            // Types 10 and 11 both open MessageDetailActivity, told apart only by the "at" or
            // "ref" value.
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putString("type", "at");
            intent.putExtras(bd);
            intent.setClass(context, MessageDetailActivity.class);
            ((Activity) context).startActivityForResult(intent, 1001);
        } else if (type == 11) {// 跳转评论me界面
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putString("type", "ref");
            intent.putExtras(bd);
            intent.setClass(context, MessageDetailActivity.class);
            ((Activity) context).startActivityForResult(intent, 1001);
        } else if (type == MessageType.ACTIVITY.getCode()) {

            // 跳转活动界面
            Intent intent = new Intent();
            intent.putExtra("eventName", "活动");
            // The parameter must be a decimal number: "42" yields the website base followed by
            // "app/activities/42", while other text throws NumberFormatException.
            intent.putExtra("url", BikeWebSiteHelper.getInstance()
                    .getBikeServiceWebSite()
                    + "app/activities/"
                    + Integer.valueOf(tmpItem.getParam()));
            intent.putExtra("title", "活动详情");
            intent.putExtra("eventId", Integer.valueOf(tmpItem.getParam()));
            intent.setClass(context, EventWebViewActivity.class);
            ((Activity) context).startActivityForResult(intent, 1001);

        } else if (type == MessageType.TEAM.getCode()) {// 车队
            // 跳转车队消息界面
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putString("type", "team");
            bd.putInt("teamId", tmpItem.getTeam().getTeamId());
            intent.putExtras(bd);
            intent.setClass(context, MessageListActivity.class);
            ((Activity) context).startActivityForResult(intent, 1001);

        } else if (type == MessageType.SYSTEM.getCode()) {// 系统
            // 跳转系统消息界面
            Intent intent = new Intent();
            Bundle bd = new Bundle();
            bd.putString("type", "system");
            intent.putExtras(bd);
            intent.setClass(context, MessageListActivity.class);
            ((Activity) context).startActivityForResult(intent, 1001);

        } else if (type == MessageType.GROUP.getCode()) {// 车队群聊
            // Membership is checked against the locally stored team; only roles 1 and 0 may open
            // the group chat, and a team missing locally gets the toast.
            UserManager userManager = new UserManager(context);
            Team team = userManager
                    .getMyteam(tmpItem.getTeam().getTeamId());
            if (team != null
                    && ((team.getTeamMemberRole() == 1)
                    || (team.getTeamMemberRole() == 0))) {
                Intent intent = new Intent();
                Bundle bd = new Bundle();
                bd.putString("groupId", tmpItem.getTeam()
                        .getTeamCode());
                bd.putInt("type", MessageType.GROUP.getCode());
                bd.putString("name", tmpItem.getTeam().getTeamName());
                intent.putExtras(bd);
                intent.setClass(context, GroupChatActivity.class);
                ((Activity) context).startActivityForResult(intent, 1001);
            } else {
                Toast.makeText(context, "非车队成员不能访问车队群聊",
                        Toast.LENGTH_LONG).show();
            }
        }

    }

}
