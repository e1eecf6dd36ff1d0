/*
 * Shows the members of one event, chosen by the "eventId" intent extra, in a paged pull-to-refresh
 * list. Members whose status is 0 can be confirmed or rejected, and the first and fourth info rows
 * of a member can be tapped to start a phone call. Each request goes through EventService, which
 * answers by posting a message to the handler. The handler parses the JSON reply, branches on its
 * "func" field, and either rebuilds or extends the adapter's list. The list listener and the
 * handler share page and isLoadingMore: load-more advances page before its request, and the
 * handler steps it back if that request fails.
 */
package com.mibelix.ibike.module.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.event.bean.EventMember;
import com.mibelix.ibike.module.event.bean.creator.EventMemberCreator;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventMemberActivity extends BaseActivity {
    private static final String TAG = "EventMemberActivity";

    private XListView memberListView = null;
    private EventMemberItemAdapter eventMemberItemAdapter = null;

    /**
     * Zero-based page most recently requested. A refresh resets it to 0, and each load-more adds
     * one before sending its request.
     */
    int page = 0;
    /**
     * Stays 0 when the intent carries no "eventId" extra.
     */
    int eventId = 0;
    // True while a load-more request has not been answered, so only its failure steps page back.
    boolean isLoadingMore = false;

    UserService userService = null;
    EventService eventService = null;

    /**
     * Receives every reply from eventService. A null obj means the request failed. Otherwise obj
     * is a JSON string whose "status" and "func" fields decide what is updated, and getString
     * throws if either field is missing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                Toast.makeText(EventMemberActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                // Only an unanswered load-more moves page back. For example, if load-more raised
                // page from 1 to 2 and failed, page returns to 1, so the next load-more asks for
                // page 2 again.
                if (isLoadingMore && page > 0) {
                    page--;
                }
                isLoadingMore = false;
                // Stops both list indicators so the spinner does not stay up after a failure.
                onload();
            } else {
                String strResult = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    String status = jsonObject.getString("status");
                    String func = jsonObject.getString("func");

                    if ("ok".equals(status)) {
                        if ("getActivityMembers".equals(func)) {
                            isLoadingMore = false;
                            // When "more" is exactly "YES", pull-to-load-more is enabled. Any
                            // other value disables it until a later reply says otherwise.
                            String more = jsonObject.getString("more");
                            if ("YES".equals(more)) {
                                memberListView.setPullLoadEnable(true);
                            } else {
                                memberListView.setPullLoadEnable(false);
                            }
                            // A page-0 reply replaces the list and any later page is appended. A
                            // refresh therefore drops rows loaded earlier, while load-more keeps
                            // them.
                            if (page == 0) {
                                eventMemberItemAdapter.clear();
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("members");
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject job = jsonArray.getJSONObject(i);
                                // The adapter's add drops null results, so a member the creator
                                // cannot build is skipped and not shown as an empty row.
                                EventMember eventMember = EventMemberCreator.parseFramJSON(job);
                                eventMemberItemAdapter.add(eventMember);
                            }
                            eventMemberItemAdapter.notifyDataSetChanged();
                        } else if ("confirmJoinActivity".equals(func)) {
                            // The confirm click has already set the member's status to 1, and this
                            // redraw is what hides that row's buttons.
                            eventMemberItemAdapter.notifyDataSetChanged();
                        } else if ("rejectJoinActivity".equals(func)) {
                            eventMemberItemAdapter.notifyDataSetChanged();
                        }
                    } else if ("getActivityMembers".equals(func)) {
                        if (isLoadingMore && page > 0) {
                            page--;
                        }
                        isLoadingMore = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every non-null reply, including malformed JSON, so the refresh
                    // and load-more indicators always stop.
                    onload();
                }
            }
        }
    };

    @Override
    protected void initView(Bundle saveInstanceState) {
        Intent intent = this.getIntent();
        eventId = intent.getIntExtra("eventId", 0);
        // The service is given this activity's handler, so all its replies arrive in handleMessage
        // above.
        eventService = new EventServiceImpl(EventMemberActivity.this, handler);

        //活动成员ListView组件
        memberListView = (XListView) findViewById(R.id.event_member_list);
        // Stays off until a member reply reports more pages.
        memberListView.setPullLoadEnable(false);
        memberListView.setDividerHeight(0);

        memberListView.setPullRefreshEnable(true);
        memberListView.setCacheColorHint(0);
        memberListView.setFadingEdgeLength(0);
        memberListView.setFastScrollEnabled(false);
        memberListView.setXListViewListener(new IXListViewListener() {
            public void onRefresh() {
                // Resetting page to 0 makes the reply clear the adapter before new members are
                // added. reloadFromServer is true only on this path.
                page = 0;
                isLoadingMore = false;
                if (isAutoLoading) {
                    getMemberList(page, false, true);
                } else {
                    getMemberList(page, false, true);
                }
                isAutoLoading = false;
            }

            public void onLoadMore() {
                // Set before page is raised, so a failure reply knows to undo this increment.
                isLoadingMore = true;
                page++;
                getMemberList(page,false,false);
            }
        });

        eventMemberItemAdapter = new EventMemberItemAdapter(this);
        memberListView.setAdapter(eventMemberItemAdapter);

        // Marks the adapter busy while the list is dragged or flung. On IDLE it clears the flag
        // and calls notifyDataSetChanged so the visible rows are drawn again.
        memberListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        eventMemberItemAdapter.setFlagBusy(false);
                        eventMemberItemAdapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        eventMemberItemAdapter.setFlagBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        eventMemberItemAdapter.setFlagBusy(true);
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // loadingType and isAutoLoading are inherited from BaseActivity. initLoad receives a
        // quarter of the window height, for example 480 on a 1920-pixel-high window.
        loadingType = 0;
        page = 0;
        isAutoLoading = true;
        memberListView.initLoad(getWindowRect().getHeight()/4);

        //跳转记录详情界面
        memberListView.setOnItemClickListener((parent, view, position, id) -> {
                Intent intent1 = new Intent();
                Bundle bundle1 = new Bundle();
                // The list position is shifted down by one before the adapter is indexed, so list
                // position 1 opens the first member. The member's account id is passed as
                // "friendId".
                EventMember eventMember = (EventMember)eventMemberItemAdapter.getItem(position - 1);
                long accountid = eventMember.getUser().getAccountid();
                bundle1.putLong("friendId", accountid);
                intent1.putExtras(bundle1);
                intent1.setClass(EventMemberActivity.this, RecordPersonActivity.class);
                startActivity(intent1);
        });
    }

    /**
     * 从服务器抓取活动成员列表
     * @param pagt 页数
     * @param showProgressDialog
     * @param reloadFromServer
     */
    public void getMemberList(int pagt, boolean showProgressDialog, boolean reloadFromServer) {
        // Returns at once. The result arrives later as a message on the handler, never as a return
        // value.
        eventService.getActivityMembers(eventId, pagt, showProgressDialog, reloadFromServer);
    }

    /**
     * 活动成员列表刷新完成
     */
    private void onload() {
        // onDestroy sets memberListView to null, and a reply can still reach the handler after
        // that, so this guard prevents a NullPointerException.
        if (memberListView != null) {
            memberListView.stopRefresh();
            memberListView.stopLoadMore();
            // The stamp shows the time the last request finished, whether it succeeded or not.
            memberListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the views here is why onload checks for null.
        memberListView = null;
        eventMemberItemAdapter = null;
        super.onDestroy();
    }

    /**
     * 活动成员ListView适配器
     */
    public class EventMemberItemAdapter extends BaseAdapter {
        private String TAG = "EventMemberItemAdapter";
        private LayoutInflater mInflater;

        private Context context = null;
        private boolean isBusy = false;
        /**
         * Rows in display order. It is filled only by the handler and emptied by clear, by remove,
         * or by a page-0 reply.
         */
        private List<EventMember> mAppList = new ArrayList<EventMember>();

        /**
         * context is kept for inflating rows, starting Glide loads and drawing resources in
         * getView.
         */
        public EventMemberItemAdapter(Context context){
            this.context = context;
            //得到一个LayoutInflater实例
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void setFlagBusy(boolean isBusy){
            this.isBusy = isBusy;
        }

        /**
         * 删除所有成员
         */
        public void clear() {
            if (mAppList != null) {
                mAppList.clear();
            }
        }

        /**
         * 添加一个成员
         * @param o
         */
        public void add(EventMember o){
            // A null member is ignored, so getCount counts only members that were parsed.
            if(o != null){
                mAppList.add(o);
            }
        }

        @Override
        public int getCount() {
            return mAppList.size();
        }

        @Override
        public Object getItem(int position) {
            // Indexes the list directly, so a position outside 0 to getCount()-1 throws
            // IndexOutOfBoundsException.
            return mAppList.get(position);
        }


        /**
         * Shifts every later row up by one and redraws the list at once.
         */
        public void remove(int position){
            mAppList.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            // A new holder is built only for a freshly inflated row. A recycled row brings its own
            // holder back from its tag.
            ViewHolder holder = new ViewHolder();
            if(null == view){
                mInflater = LayoutInflater.from(context);
                view = mInflater.inflate(R.layout.event_member_item,null);
                holder.memHeadView = (ImageView)view.findViewById(R.id.event_member_head);
                holder.memName = (TextView)view.findViewById(R.id.event_member_name);
                holder.confirmBtn = (Button)view.findViewById(R.id.event_member_confirm);
                holder.rejectBtn = (Button)view.findViewById(R.id.event_member_reject);
                holder.memberStatusView = (TextView)view.findViewById(R.id.event_member_status);
                holder.memberMemView = (TextView)view.findViewById(R.id.event_member_info_mem);
                holder.info1View = (TextView) view.findViewById(R.id.event_member_info_1);
                holder.info2View = (TextView) view.findViewById(R.id.event_member_info_2);
                holder.info3View = (TextView) view.findViewById(R.id.event_member_info_3);
                holder.info4View = (TextView) view.findViewById(R.id.event_member_info_4);
                holder.genderView = (ImageView) view.findViewById(R.id.event_member_gender);
                holder.levelImageView = (ImageView) view.findViewById(R.id.event_member_level);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }

            // Every field is set again on each bind, because a recycled row still shows the values
            // of the member it held before.
            final EventMember eventMember = mAppList.get(position);
            String portraitStr = eventMember.getUser().getPortrait();
            holder.memName.setText(eventMember.getUser().getNickname());
            holder.memberMemView.setText(eventMember.getMem());
            holder.info1View.setText(eventMember.getInfo1());
            holder.info2View.setText(eventMember.getInfo2());
            holder.info3View.setText(eventMember.getInfo3());
            holder.info4View.setText(eventMember.getInfo4());
            // A gender of "0" selects the male icon. Any other value, including null, selects the
            // female icon.
            holder.genderView.setImageResource("0".equals(eventMember.getUser().getGender())?R.drawable.male_icon_dark:R.drawable.female_icon_dark);

            // These four row layouts are looked up on every bind because the holder does not keep
            // them.
            RelativeLayout info1Layout = (RelativeLayout) view.findViewById(R.id.event_member_layout_1);
            RelativeLayout info2Layout = (RelativeLayout) view.findViewById(R.id.event_member_layout_2);
            RelativeLayout info3Layout = (RelativeLayout) view.findViewById(R.id.event_member_layout_3);
            RelativeLayout info4Layout = (RelativeLayout) view.findViewById(R.id.event_member_layout_4);
            // A row is hidden only when its text equals "" exactly, so a null or blank value still
            // shows the row.
            if ("".equals(eventMember.getInfo1())) {
                info1Layout.setVisibility(View.GONE);
            } else {
                info1Layout.setVisibility(View.VISIBLE);
            }
            // The number is read back from the text view after binding and trimmed, then captured
            // by the click listener. The listener is attached again on each bind, so a recycled
            // row always dials the current member.
            final String phone1 = holder.info1View.getText().toString().trim();
            info1Layout.setOnClickListener(v -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone1));
                    startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            });
            if ("".equals(eventMember.getInfo2())) {
                info2Layout.setVisibility(View.GONE);
            } else {
                info2Layout.setVisibility(View.VISIBLE);
            }
            if ("".equals(eventMember.getInfo3())) {
                info3Layout.setVisibility(View.GONE);
            } else {
                info3Layout.setVisibility(View.VISIBLE);
            }
            if ("".equals(eventMember.getInfo4())) {
                info4Layout.setVisibility(View.GONE);
            } else {
                info4Layout.setVisibility(View.VISIBLE);
            }

            LevelUtils.setLevelSmallIcon(eventMember.getUser().getLevel(), holder.levelImageView);

            // Works like the first info row: the trimmed text of the fourth row is dialed on tap.
            // The second and third rows are only shown or hidden.
            final String phone4 = holder.info4View.getText().toString().trim();
            info4Layout.setOnClickListener(v -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone4));
                    startActivity(intent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            });

            // An empty portrait clears any pending Glide load before the default avatar is set, so
            // an image meant for the row's previous member cannot appear later. A null portrait
            // goes to the load branch.
            if(!"".equals(portraitStr)){
                GlideUtil.loadImageViewDefaultPortrait(context,portraitStr,holder.memHeadView);
            }else{
                GlideUtil.clearView(holder.memHeadView);
                holder.memHeadView.setImageResource(R.drawable.avatar);
            }

            // Status 0 shows the confirm and reject buttons and hides the status label with
            // INVISIBLE, which keeps its space. Any other status shows the label and removes both
            // buttons with GONE.
            if (eventMember.getMemeberStatus() == 0) {
                holder.memberStatusView.setVisibility(View.INVISIBLE);
                holder.rejectBtn.setVisibility(View.VISIBLE);
                holder.confirmBtn.setVisibility(View.VISIBLE);
            } else {
                holder.memberStatusView.setVisibility(View.VISIBLE);
                holder.rejectBtn.setVisibility(View.GONE);
                holder.confirmBtn.setVisibility(View.GONE);
            }
            // 拒绝成员加入活动
            holder.rejectBtn.setOnClickListener(v -> {
                // Sends the rejection and removes the row at once, without waiting for the server.
                // position is the value captured when this row was last bound.
                long accountid = eventMember.getUser().getAccountid();
                eventService.rejectJoinActivity(eventId, accountid +"");
                remove(position);
            });
            // 同意成员加入活动
            holder.confirmBtn.setOnClickListener(v -> {
                long accountid = eventMember.getUser().getAccountid();
                eventService.confirmJoinActivity(eventId, accountid +"");
                // Only the local status changes here, and the buttons disappear when the handler
                // receives the confirm reply and redraws the list.
                eventMember.setMemeberStatus(1);
            });

            return view;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Caches the views found in a freshly inflated row. It is stored as the row's tag so
         * recycled rows skip findViewById.
         */
        private class ViewHolder{
            ImageView memHeadView;
            TextView memName;
            Button confirmBtn;
            Button rejectBtn;
            TextView memberStatusView;
            TextView memberMemView;
            TextView info1View;
            TextView info2View;
            TextView info3View;
            TextView info4View;
            ImageView genderView;
            ImageView levelImageView;
        }
    }

    public void btnBack_Click(View view) {
        // Returns the current number of rows to the caller as a string under "value", for example
        // "12" when twelve members are listed.
        Intent data = new Intent();
        data.putExtra("value", eventMemberItemAdapter.getCount()+"");

        setResult(Activity.RESULT_OK, data);
        finish();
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
    protected int getLayoutId() {
        return R.layout.event_member_ms;
    }
}
