/*
 * Displays one event's members, chosen by the "eventId" intent extra, as a paged pull-to-refresh
 * list showing each member's portrait, nickname and member text, with no actions on the rows
 * themselves. Requests go through EventService, which posts its replies to the handler. For a
 * member request, the handler clears the adapter on page 0 and appends on later pages. The list
 * listener and the handler share page and isLoadingMore, so a failed load-more hands its page
 * back. The handler ignores replies that arrive after onDestroy has released the views, and
 * tapping a row opens that member's record screen.
 */
package com.mibelix.ibike.module.event;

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
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.event.bean.EventMember;
import com.mibelix.ibike.module.event.bean.creator.EventMemberCreator;
import com.mibelix.ibike.module.stream.record.ui.RecordPersonActivity;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventMemberSimpleActivity extends BaseActivity {
    private static final String TAG = "EventMemberSimpleActivity";

    private XListView memberListView = null;
    private EventMemberItemAdapter eventMemberItemAdapter = null;

    /**
     * Zero-based page most recently requested. A refresh sets it to 0, and load-more raises it
     * before each request.
     */
    int page = 0;
    int eventId = 0;
    // True while a load-more request has not been answered, so only its failure steps page back.
    boolean isLoadingMore = false;

    EventService eventService = null;

    /**
     * Handles every reply from eventService. A null obj means the request failed. Otherwise obj is
     * a JSON string, and only an ok reply for "getActivityMembers" changes the list.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy nulls these fields. Returning here lets onload below use memberListView
            // without its own null check.
            if (memberListView == null || eventMemberItemAdapter == null) {
                return;
            }
            if (msg.obj == null) {
                Toast.makeText(EventMemberSimpleActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                // Only a pending load-more steps back, so a failed page-2 request leaves page at 1
                // and the next load-more retries page 2.
                if (isLoadingMore && page > 0) {
                    page--;
                }
                isLoadingMore = false;
                onload();
            } else {
                String strResult = (String) msg.obj;
                try {
                    JSONObject jsonObject = new JSONObject(strResult);
                    String status = jsonObject.getString("status");
                    String func = jsonObject.getString("func");

                    // A reply with any other status or func only reaches onload in the finally
                    // block, and it leaves page and isLoadingMore as they were.
                    if ("ok".equals(status)) {
                        if ("getActivityMembers".equals(func)) {
                            isLoadingMore = false;
                            String more = jsonObject.getString("more");
                            if ("YES".equals(more)) {
                                memberListView.setPullLoadEnable(true);
                            } else {
                                memberListView.setPullLoadEnable(false);
                            }
                            // On page 0 the old rows are dropped before new ones are added. Later
                            // pages are appended after the existing rows.
                            if (page == 0) {
                                eventMemberItemAdapter.clear();
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("members");
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject job = jsonArray.getJSONObject(i);
                                EventMember eventMember = EventMemberCreator.parseFramJSON(job);
                                eventMemberItemAdapter.add(eventMember);
                            }
                            eventMemberItemAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure counts as a network error. page steps back whenever it is
                    // above 0, even when no load-more was pending. For example, a malformed page-1
                    // reply returns page to 0.
                    e.printStackTrace();
                    Toast.makeText(EventMemberSimpleActivity.this, R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                    if (page > 0) {
                        page--;
                    }
                    eventMemberItemAdapter.notifyDataSetChanged();
                } finally {
                    onload();
                }
            }
        }
    };

    @Override
    protected void initView(Bundle saveInstanceState) {
        Intent intent = this.getIntent();
        eventId = intent.getIntExtra("eventId", 0);
        // Passing this handler routes every service reply to handleMessage above.
        eventService = new EventServiceImpl(EventMemberSimpleActivity.this, handler);

        //活动成员ListView组件
        memberListView = (XListView) findViewById(R.id.event_member_list);
        memberListView.setPullLoadEnable(false);
        memberListView.setDividerHeight(0);

        memberListView.setPullRefreshEnable(true);
        memberListView.setCacheColorHint(0);
        memberListView.setFadingEdgeLength(0);
        memberListView.setFastScrollEnabled(false);
        memberListView.setXListViewListener(new IXListViewListener() {
            public void onRefresh() {
                page = 0;
                isLoadingMore = false;
                // Only the first refresh, which initLoad triggers while the inherited
                // isAutoLoading is set, asks the service to show its progress dialog. Later
                // pull-to-refresh calls do not.
                if (isAutoLoading) {
                    getMemberList(page, true, true);
                } else {
                    getMemberList(page, false, true);
                }
                isAutoLoading = false;
            }

            public void onLoadMore() {
                // Set before the increment so that a failure reply can undo exactly this step.
                isLoadingMore = true;
                page++;
                getMemberList(page,false,false);
            }
        });

        eventMemberItemAdapter = new EventMemberItemAdapter(this);
        memberListView.setAdapter(eventMemberItemAdapter);

        // The adapter's busy flag is set during touch-scroll and fling. On IDLE it is cleared and
        // the visible rows are redrawn.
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

        //跳转记录详情界面
        memberListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent1 = new Intent();
            Bundle bundle1 = new Bundle();
            // Subtracts one from the list position before indexing the adapter, so list position 1
            // is the first member. That member's account id goes to the record screen as
            // "friendId".
            EventMember eventMember = (EventMember)eventMemberItemAdapter.getItem(position - 1);
            long accountid = eventMember.getUser().getAccountid();
            bundle1.putLong("friendId", accountid);
            intent1.putExtras(bundle1);
            intent1.setClass(EventMemberSimpleActivity.this, RecordPersonActivity.class);
            startActivity(intent1);
        });

        loadingType = 0;
        page = 0;
        isAutoLoading = true;
        // Sets up the inherited loading state before the first load, which is sized to a quarter
        // of the window height, for example 480 for a height of 1920.
        memberListView.initLoad(getWindowRect().getHeight()/4);
    }

    /**
     * 从服务器抓取活动成员列表
     * @param pagt
     * @param showProgressDialog
     * @param reloadFromServer
     */
    public void getMemberList(int pagt, boolean showProgressDialog, boolean reloadFromServer) {
        // Returns at once. The members arrive later through the handler.
        eventService.getActivityMembers(eventId, pagt, showProgressDialog, reloadFromServer);
    }

    /**
     * 活动成员列表刷新完成
     */
    private void onload() {
        // Both indicators are stopped whatever kind of request finished. Callers reach this only
        // after the handler's null check.
        memberListView.stopRefresh();
        memberListView.stopLoadMore();
        memberListView.setRefreshTime(new Date().toLocaleString());
    }

    @Override
    protected void onDestroy() {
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
         * Rows in display order, changed only by the handler and by the remove methods.
         */
        private List<EventMember> mAppList = new ArrayList<EventMember>();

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
            // A null member from the creator is skipped, so it never becomes a row.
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
            return mAppList.get(position);
        }


        /**
         * Removes by index and redraws at once. Every later row moves up by one.
         */
        public void remove(int position){
            mAppList.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Scans from the start and removes only the first member whose account id matches. It does
         * nothing when none match and does not call notifyDataSetChanged, so the list redraws only
         * after the caller notifies it.
         */
        public void removeById(long accountId) {
            int key = -1;
            int size = mAppList.size();
            for (int i=0; i < size; i++) {
                EventMember eventMember = mAppList.get(i);
                long accountid = eventMember.getUser().getAccountid();
                if (accountid == accountId) {
                    key = i;
                    break;
                }
            }
            if (key != -1) {
                mAppList.remove(key);
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup arg2) {
            // The new holder is used only for a freshly inflated row. Recycled rows return theirs
            // from the tag.
            ViewHolder holder = new ViewHolder();
            if(null == view){
                mInflater = LayoutInflater.from(context);
                view = mInflater.inflate(R.layout.event_member_simple_item,null);
                holder.memHeadView = (ImageView)view.findViewById(R.id.event_member_head);
                holder.memName = (TextView)view.findViewById(R.id.event_member_name);
                holder.memberMemView = (TextView)view.findViewById(R.id.event_member_info_mem);
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }

            final EventMember eventMember = mAppList.get(position);
            String portraitStr = eventMember.getUser().getPortrait();
            holder.memName.setText(eventMember.getUser().getNickname());
            holder.memberMemView.setText(eventMember.getMem());

            // An empty portrait cancels any Glide load still bound to the recycled view before the
            // default avatar is shown. A null portrait is still passed to the loader.
            if(!"".equals(portraitStr)){
                GlideUtil.loadImageViewDefaultPortrait(context,portraitStr,holder.memHeadView);
            }else{
                GlideUtil.clearView(holder.memHeadView);
                holder.memHeadView.setImageResource(R.drawable.avatar);
            }

            return view;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        /**
         * Holds the three views a row needs, looked up once when the row is inflated.
         */
        private class ViewHolder{
            ImageView memHeadView;
            TextView memName;
            TextView memberMemView;
        }
    }

    public void btnBack_Click(View view) {
        Intent data = new Intent();
        // The result Intent carries the row count as a string under "value", for example "0" when
        // no members loaded.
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
