/*
 * Lists the comments that mention the user or reply to the user, as a paged pull-to-refresh list;
 * the "type" extra ("at" or "ref") chooses which. loadAtMessageView builds the UI once. Refresh
 * and load-more update the shared page and loadingType fields, then call getMessage on a new
 * thread. getMessage asks StreamServiceImpl for that page and passes handler to receive the reply.
 * The handler parses the reply on the thread that built the activity and replaces or appends rows.
 * Tapping a row opens RecordDetailActivity for that comment's stream.
 */
package com.mibelix.ibike.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.near.RecordDetailActivity;
import com.mibelix.ibike.entity.Comment;
import com.mibelix.ibike.entity.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.layout.CommentItemAdapter;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

	final String TAG = "MessageDetailActivity";

	private XListView commentListView = null;
	private CommentItemAdapter commentAdapter = null;

	TextView title = null;

	int page = 0;
	/**
	 * Starts false, so load-more stays off until an ok reply says YES.
	 */
	boolean hasMore = false;
	boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadAtMessageView();
	}

	public void back(View v) {
		// MessageActivity reloads on any result code, so cancelling still refreshes that list.
		setResult(RESULT_CANCELED);
		finish();
	}

	// 消息中的@消息和回复消息
	public void loadAtMessageView() {
		setContentView(R.layout.message_detail);
		title = (TextView) findViewById(R.id.message_title);
		// getExtras() must return a bundle, so the caller has to pass extras. Only "at" or "ref"
		// set a title and make getMessage send a request.
		String type = getIntent().getExtras().getString("type");

		if ("at".equals(type)) {
			title.setText("提到我的");
		} else if ("ref".equals(type)) {
			title.setText("回复我的");
		}

		if (commentListView == null) {
			commentListView = (XListView) findViewById(R.id.message_list);
			commentListView.setXListViewListener(new IXListViewListener() {
				@Override
				public void onRefresh() {
					loadingType = 1;
					page = 0;
					// The page is copied before the thread starts, so the request uses this value
					// even if page changes before the thread runs.
					final int requestPage = page;
					// getMessage runs off the UI thread, and results come back through handler.
					new Thread(new Runnable() {
						public void run() {
							getMessage(type, requestPage);
						}
					}).start();
				}

				@Override
				public void onLoadMore() {
					loadingType = 2;
					// Advanced before the request. For example, page 1 becomes 2, and that value
					// is captured for the background call.
					page++;
					final int requestPage = page;
					new Thread(new Runnable() {
						public void run() {
							getMessage(type, requestPage);
						}
					}).start();
				}
			});

			commentListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						commentAdapter.setFlagBusy(false);
						commentAdapter.notifyDataSetChanged();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						commentAdapter.setFlagBusy(true);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						commentAdapter.setFlagBusy(true);
						break;
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
				}
			});
			commentListView.setPullLoadEnable(false);
			commentListView.setDividerHeight(0);
			commentListView.setCacheColorHint(0x00000000);
			commentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long id) {
					// Position 0 is not an adapter row; item i sits at position i + 1. The detail
					// screen is started without a result, so its outcome is not reported back
					// here.
					if (position >= 1) {
						Comment comment = (Comment) commentAdapter
								.getItem(position - 1);
						long streamId = comment.getStreamId();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putLong("streamId", streamId);
						intent.putExtras(bundle);
						intent.setClass(MessageDetailActivity.this,
								RecordDetailActivity.class);
						startActivity(intent);
					}
				}
			});

			if (commentAdapter == null) {
				commentAdapter = new CommentItemAdapter(this, null);
			}
			commentListView.setAdapter(commentAdapter);
			commentListView.initLoad(ScreenUtil.dip2px(this, 60));
		}
	}

	/**
	 * Stops both indicators and sets a fixed "just now" label instead of a clock time. It is
	 * called on the null-reply path and from the finally block.
	 */
	private void MessageOnLoad() {
		// This runs in the finally block after the "more" check and keeps the last value the
		// server sent.
		commentListView.setPullLoadEnable(hasMore);
		commentListView.stopRefresh();
		commentListView.stopLoadMore();
		commentListView.setRefreshTime("刚刚");
	}

	/**
	 * 获取@消息或回复消息的流
	 *
	 * @param type
	 * @param page
	 */
	public void getMessage(String type, int page) {
		// Services are created on each call on the background thread. The current user's token
		// goes out as "ton", together with the page number and a fixed start of 0.
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("page", "" + page));
		parameterList.add(new RequestParameter("start", "0"));
		// A type other than "at" or "ref" sends no request, so no reply arrives to stop the
		// loading indicator.
		if ("at".equals(type)) {
			streamService.getAtStreams(parameterList, handler);
		} else if ("ref".equals(type)) {
			streamService.getRefStreams(parameterList, handler);
		}

	}

	/**
	 * Constructed along with the activity on the main thread, so replies to the background request
	 * are handled where views can be touched.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A null msg.obj marks a failed request.
			if (msg.obj == null) {
				Toast.makeText(MessageDetailActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
				MessageOnLoad();
			} else {
				String ret = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(ret);
					String status = json.getString("status");
					String func = json.getString("func");
					if ("ok".equals(status)) {
						// "more" is required here. If it is missing, the JSONException skips to
						// the finally block, the list keeps its rows and hasMore keeps its old
						// value.
						String isMore = json.getString("more");
						hasMore = "YES".equals(isMore);
						if ("YES".equals(isMore)) {
							commentListView.setPullLoadEnable(true);
						} else {
							commentListView.setPullLoadEnable(false);
						}

						// The clear comes before the func dispatch, so it applies to every ok
						// reply unless this is a load-more (loadingType 2).
						if (loadingType != 2) {
							commentAdapter.clear();
						}
						// getAtStreams and getRefStreams replies are parsed the same way from
						// "comments". An entry that fails to parse ends the loop, leaves the rows
						// already added in the adapter and shows a toast.
						if ("getAtStreams".equals(func)) {
							try {
								JSONArray messageArray = json
										.getJSONArray("comments");
								int len = messageArray.length();
								for (int i = 0; i < len; i++) {
									JSONObject commentObj = messageArray
											.getJSONObject(i);
									Comment _comment = Comment
											.parseFromJson(commentObj);
									commentAdapter.add(_comment);
								}
								commentAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								Log.e(TAG, "parse message info error!");
								Toast.makeText(MessageDetailActivity.this,
										"parse message info error",
										Toast.LENGTH_SHORT).show();
							}
						} else if ("getRefStreams".equals(func)) {
							try {
								JSONArray messageArray = json
										.getJSONArray("comments");
								int len = messageArray.length();
								for (int i = 0; i < len; i++) {
									JSONObject commentObj = messageArray
											.getJSONObject(i);
									Comment _comment = Comment
											.parseFromJson(commentObj);
									commentAdapter.add(_comment);
								}
								commentAdapter.notifyDataSetChanged();
							} catch (Exception e) {
								Log.e(TAG, "parse message info error!");
								Toast.makeText(MessageDetailActivity.this,
										"parse message info error",
										Toast.LENGTH_SHORT).show();
							}
						} else if ("getOneStream".equals(func)) {
							// 单个流详情
							JSONObject streamObj = json.getJSONObject("stream");
							// Opens the stream detail, passing the sender's profile fields plus
							// distance and direction; any exception while building it is only
							// logged.
							try{
								Stream stream = StreamCreator
										.parseFramJSON(streamObj);
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putLong("streamId", stream.getStreamId());
								bundle.putLong("friendId", stream.getSender()
										.getAccountid());
								bundle.putString("nickname", stream.getSender()
										.getNickname());
								bundle.putString("portrait", stream.getSender()
										.getPortrait());
								bundle.putString("gender", stream.getSender()
										.getGender());
								bundle.putLong("distance", stream.getDistance());
								bundle.putString("direction",
										stream.getDirection());
								intent.putExtras(bundle);
								intent.setClass(MessageDetailActivity.this,
										RecordDetailActivity.class);
								
								startActivity(intent);
							}catch (Exception e) {
								Log.i("MessageDetailActivity","XXX");
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// Always resets the indicators and the pull-load state, even after errors.
					MessageOnLoad();
				}

			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with recordPageEnd in onPause, so the statistics SDK records this screen's visit
		// time.
		MiStatInterface.recordPageStart(this, "MessageDetailActivity");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MiStatInterface.recordPageEnd();
	}
	
}
