/*
 * Shows one account's riding records as a paged list and lets the owner of that account upload a
 * new head picture. Every service call passes the shared handler, and each reply comes back to
 * callBack, which branches on the reply's "func" field. lastStreamId is the paging cursor, where
 * "-1" means the first page. loadingType tells callBack whether to replace the list (1) or append
 * to it (2). The static position marks the list item that album, edit and single-stream replies
 * act on, so it must be set before those screens return.
 */
package com.mibelix.ibike.module.stream.record;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.model.Album;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.model.SportInfo;
import com.mibelix.ibike.model.Stream;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.module.ahead.GetHeadPicActivity;
import com.mibelix.ibike.module.main.fragments.RidingFragment;
import com.mibelix.ibike.module.stream.adapter.RecordAdapter;
import com.mibelix.ibike.module.stream.record.statistics.RecordStatActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.RecordUploader;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two PullToRefreshView callbacks only end that view's animations; list paging itself goes
 * through the XListView listener set up in initView.
 */
public class PersonRecordActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private static final String TAG = "PersonRecordActivity";

	/**
	 * Request code for the album screen; its OK result may carry "deleteArray", a list of photo
	 * ids to drop from the item at position.
	 */
	public final static int RECORD_ALBUMS_SCAN = 10;
	
	/**
	 * Request code whose result is handled whatever resultCode is, gated instead by
	 * Constants.addAlbums.
	 */
	public final static int ADD_RECORD_IMAGE_CODE = 1999;

	// 拍照张片， startActivityForResult的requeastCode
	private final static int PIC_REQUEST_CODE = 2000;
	
	/**
	 * Optional date range; both bounds go to the server only when neither is null, and a non-null
	 * startTime also hides the stat button and the un-uploaded banner.
	 */
	private String startTime;
	
	private String endTime;
	
	private ImageButton title_bar_left_back;
	
	private ImageButton title_bar_right_stat;
	
	private TextView title_bar_name;

	XListView recordList = null;

	User friend;

	private RecordAdapter prlitem = null;
	
	/**
	 * "-1" requests the first page; load-more sets it to the streamId of the last item shown.
	 */
	private String lastStreamId = "-1";
	
	ProgressDialog progressDlg=null;
	
	private boolean isMyPage = false;
	
	private long friendId;
		
	/**
	 * When set, its content and albums are copied into the item at position instead of refetching
	 * that stream; it is cleared after one use.
	 */
	public static Stream updateStream = null;
	
	private PullToRefreshView mPullToRefreshView;
	
	public ImageLoader mImageLoader = ImageLoader.getInstance();
	
	private boolean isJournal = false;
	
	// 运动记录条目选项排列位置
	public static int position = 0;
	
	@Override
    protected void initParam() {
	    super.initParam();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            friendId = bundle.getLong("friendId");
            isJournal = bundle.getBoolean("isJournal");
        }
        startTime = getIntent().getExtras().getString("startTime");
        endTime = getIntent().getExtras().getString("endTime");
        
        // Own page when the viewed account id equals the logged-in account id; this gates the stat
        // button, the un-uploaded banner and head picture changes.
        isMyPage = user.getAccountid() == friendId ? true : false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_persion_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
	    
        recordList = (XListView)findViewById(R.id.persion_ride_list);
        // Stays off until a stream reply reports more="YES".
        recordList.setPullLoadEnable(false);
        recordList.setDividerHeight(0);
        recordList.setCacheColorHint(0);
        recordList.setFadingEdgeLength(0);
        recordList.setFastScrollEnabled(false);

        title_bar_left_back = (ImageButton) findViewById(R.id.ride_person_left_back_btn);
        title_bar_name = (TextView)findViewById(R.id.ride_person_title_name);
        title_bar_left_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
            
        });
        title_bar_right_stat = (ImageButton) findViewById(R.id.ride_person_recorde_to_stat_btn);
        // The stat entry is shown only on the owner's full, undated, non-journal list.
        if (isMyPage && startTime == null && !isJournal) {
            title_bar_right_stat.setVisibility(View.VISIBLE);
        }
        title_bar_right_stat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), RecordStatActivity.class);
                startActivity(intent);
            }
            
        });
	    
        recordList.setXListViewListener(new IXListViewListener(){

            @Override
            public void onRefresh() {
                // 置空流水
                loadingType = 1;
                // Refresh always restarts from the first page, so callBack will clear the adapter
                // before adding.
                lastStreamId = "-1";
                // isAutoLoading is true only for the first load started from initView and is
                // cleared below, so every later pull uses the last branch. On that first load a
                // journal list online uses (true, false), other lists online use (false, true),
                // and offline uses (true, true).
                if(isAutoLoading){
	                if(NetUtil.isConnectInternet(PersonRecordActivity.this)){
	                    if (isJournal) {
	                        getStreams(lastStreamId, true, false);
	                    } else {
	                        getStreams(lastStreamId, false, true);
	                    }
	                } else {
	                    getStreams(lastStreamId, true, true);
	                }
                }else{
                    getStreams(lastStreamId, false, true);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // The last adapter item supplies the cursor. Nothing is requested when the list is
                // empty or that cursor was already asked for. Example: last id 120 with cursor
                // "-1" sends "120"; a second pull before new rows arrive finds "120" again and
                // only stops the indicators.
                Stream stream = prlitem.getCount() > 0 ? (Stream)prlitem.getItem(prlitem.getCount() - 1) : null;
                if((stream != null) && (!lastStreamId.equals(String.valueOf(stream.getStreamId())))) {
                    loadingType = 2;
                    lastStreamId = String.valueOf(stream.getStreamId());
                    getStreams(lastStreamId, false, false);
                    onLoad();
                } else {
                    onLoad();
                }
                
            }
            
        });
        
        // The adapter starts without data; rows are added in callBack, and the swing wrapper
        // animates them as they appear.
        prlitem = new RecordAdapter(this, null,
                "PersonRecordActivity", isMyPage);
        prlitem.setJournal(isJournal);
        SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(prlitem);
        swingBottomInAnimationAdapter.setListView(recordList);
        recordList.setAdapter(swingBottomInAnimationAdapter);
        
        // 更头部用户信息
        getUserInfo();
        
        // 初始加载记录
        isAutoLoading = true;
        // onRefresh reads isAutoLoading, so the flag is set before this call.
        recordList.initLoad(ScreenUtil.dip2px(this, 60));


    }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
		
		// Recounted on every resume, so the banner reflects uploads done on other screens before
		// returning here.
		if(isMyPage && startTime == null) {
		    RecordUploader recordUploader = RecordUploader.getInstance(getApplicationContext());
            recordUploader.setRecordUploadListener(null);
			int unUploadNum = recordUploader.checkUploadRecord();
			
			RelativeLayout unUploadRecordInfoLayout = (RelativeLayout)findViewById(R.id.un_upload_record_info_layout);
			TextView unUploadRecordInfoText = (TextView)findViewById(R.id.un_upload_record_info_text);
	
			if(unUploadNum > 0) {
				unUploadRecordInfoLayout.setVisibility(View.VISIBLE);
				unUploadRecordInfoText.setText("有 "+unUploadNum+" 条未上传记录！点击查看 >>>");
			} else {
				unUploadRecordInfoLayout.setVisibility(View.GONE);
				unUploadRecordInfoText.setText("");
			}
		}
	    
	    MiStatInterface.recordPageStart(this,TAG);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();
		switch (requestCode) {
		case RECORD_ALBUMS_SCAN:
			if (resultCode != RESULT_OK) {
				return;
			}
			// Photo ids are compared as strings because the result carries them as strings.
			ArrayList<String> deleteArray = data
					.getStringArrayListExtra("deleteArray");
			if (deleteArray != null && deleteArray.size() > 0) {
				Stream stream = (Stream) prlitem.getItem(position);
				List<Album> alubms = stream.getAlbumsAll();

				for (int i = 0; i < deleteArray.size(); i++) {
					for (int j = 0; j < alubms.size(); j++) {
						if ((alubms.get(j).getPhotoId() + "").equals(deleteArray
								.get(i))) {
							alubms.remove(j);
						}
					}
				}
				prlitem.notifyDataSetChanged();
			}
			break;

		case ADD_RECORD_IMAGE_CODE:
			// The editing screen is expected to raise this flag; it is reset here so a later
			// result with the same code does nothing.
			if (Constants.addAlbums) {
				Constants.addAlbums = false;
				if (updateStream != null) {
					Stream stream = (Stream) prlitem.getItem(position);
					stream.setContent(updateStream.getContent());
					stream.setAlbumsAll(updateStream.getAlbumsAll());
					prlitem.notifyDataSetChanged();
					updateStream = null;
				} else {
					// Without a cached copy, the single stream is refetched and applied in
					// callBack's getOneStream branch.
					toUpdateOneStream();
				}
			} else {
				return;
			}
			break;

		// 更新用户头像
		case PIC_REQUEST_CODE:
			if (resultCode != RESULT_OK) {
				return;
			}
			// Dismissed in callBack once the handler receives the updateHeadPicture reply, or when
			// the upload finishes without sending that request.
			progressDlg = ProgressDialog.show(this, null, "更新图片...    " , true, false);
			// The token goes in the upload URL's query and in the follow-up updateHeadPicture
			// request.
			String ton = user.getToken();
			File file = new File(Constants
					.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)
					+ "head_picture.jpg");

			// 上传图片文件
			try {
				AsyncHttpClient myClient = new AsyncHttpClient();
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

				try {
					params.put("Image", file);
				} catch (FileNotFoundException e) {
					 // If the picture file cannot be read, the dialog is closed and nothing is
					 // sent.
					 ThrowableExtension.printStackTrace(e);
					progressDlg.dismiss();
					return;
				}
				myClient.post("https://client.bikeapp.example/bk_uploadHeadPicture?ton=" + ton, params,
						new JsonHttpResponseHandler() {

							// Records whether the second request went out; when it did, onFinish
							// leaves the dialog open for callBack to close.
							private boolean headPictureSent = false;

							@Override
							public void onFinish() {
								if (!headPictureSent && progressDlg != null) {
									progressDlg.dismiss();
								}
							}

							@Override
							public void onSuccess(JSONObject response) {
								String status = null, func = null, imagePath = null;

								try {
									status = response.getString("status");
									func = response.getString("func");

									// Only an "ok" reply for uploadHeadPicture continues. Its
									// imagePath is sent to updateHeadPicture, and callBack, which
									// has no branch for that func, only closes the dialog.
									if ("ok".equals(status)
											&& "uploadHeadPicture".equals(func)) {
										imagePath = response
												.getString("imagePath");
										StreamService streamService = new StreamServiceImpl(
												PersonRecordActivity.this);
										List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
										parameterList.add(new RequestParameter(
												"ton", ton));
										parameterList
												.add(new RequestParameter(
														"headPicture",
														imagePath));
										streamService.updateHeadPicture(
												parameterList, handler);
										headPictureSent = true;
										// Marks the user info for the riding screen to reload.
										RidingFragment.isUserInfoNeedUpdate = true;
									}
								} catch (JSONException e) {
								     ThrowableExtension.printStackTrace(e);
								}

							}
						});

			} catch (Exception e) {
			     ThrowableExtension.printStackTrace(e);
			}
			break;
		case 1008:
			// An OK result reloads the first page with cachePolicy false and isNeedCache true, the
			// same flags a manual refresh uses.
			if (resultCode == RESULT_OK) {
				loadingType = 1;
				lastStreamId = "-1";
				getStreams(lastStreamId, false, true);
			}
			break;

		default:
			break;
		}
		// Reached for every request code except the early returns above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Fetches the item at position again. If the reply is not "ok", callBack falls back to locally
	 * saved content through toUpdateItemData.
	 */
	private void toUpdateOneStream() {
		UserService userService = new UserServiceImpl(this);
		StreamService streamService = new StreamServiceImpl(this);

		User user = userService.getCurrentUser();
		Stream stream = (Stream) prlitem.getItem(position);
		String ton = user.getToken();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", ton));
		parameterList
				.add(new RequestParameter("streamId", stream.getStreamId() + ""));
		streamService.getOneStream(parameterList, true, true, handler);
	}

	/**
	 * A non-empty body replaces the content, and photoStr is split on commas into new albums that
	 * are appended. Example: "a.jpg,b.jpg" adds two non-track albums, each using its URL for both
	 * photo and preview.
	 */
	private void toUpdateItemData(String body, String photoStr) {
		Stream stream = (Stream) prlitem.getItem(position);

		if (!StringUtil.isEmpty(body)) {
			stream.setContent(body);
		}

		if (!StringUtil.isEmpty(photoStr)) {
			String[] photos = photoStr.split(",");

			List<Album> albums = stream.getAlbumsAll();

			if (photos.length > 0) {
				for (int i = 0; i < photos.length; i++) {
					Album album = new Album();
					album.setIsTrackMap("N");
					album.setPhotoUrl(photos[i]);
					album.setPhotoPreUrl(photos[i]);
					albums.add(album);
				}
			}
		}
		prlitem.notifyDataSetChanged();
	}

	public void modifyHeadPic(View v) {
		if (isMyPage) {
			Intent intent = new Intent();
			intent.setClass(this, GetHeadPicActivity.class);
			startActivityForResult(intent, PIC_REQUEST_CODE);
		}
	}

	
	/**
	 * Only the nickname reaches the title bar; sportInfo is parsed by the caller but not shown
	 * here.
	 */
	public void updateHeadView(User user, SportInfo sportInfo) {
		title_bar_name.setText(user.getNickname());
	}

	/**
	 * Asks for the viewed account's profile; the reply is handled in callBack's getUserInfo
	 * branch.
	 */
	public void getUserInfo() {
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("friendId", friendId + ""));
		userService.getUserInfo(parameterList, true, true, handler);

	}

	/**
	 * accountId is the viewed account, not the logged-in one, and the token always comes from the
	 * current user.
	 */
	public void getStreams(String lastStreamId, boolean cachePolicy, boolean isNeedCache) {
		StreamService streamService = new StreamServiceImpl(this);
		UserService userService = new UserServiceImpl(this);
		User user = userService.getCurrentUser();

		List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
		parameterList.add(new RequestParameter("ton", user.getToken()));
		parameterList.add(new RequestParameter("accountId", friendId + ""));
		parameterList.add(new RequestParameter("lastStreamId", lastStreamId));
		if(startTime != null && endTime != null) {
			parameterList.add(new RequestParameter("startTime", startTime));
			parameterList.add(new RequestParameter("endTime", endTime));
		}
		streamService.getStreamsByAccount(parameterList, cachePolicy, isNeedCache, handler);
	}
	
	private void callBack(Message message) {
		// Closed first, so any reply, including a failed or unrelated one, ends the head-picture
		// progress dialog.
		if (progressDlg!=null) {
			progressDlg.dismiss();
		}
		// A null obj means the request failed. A failed load-more resets the cursor so the next
		// pull, no longer matching the last item, retries that page.
		if (message.obj == null) {
			Toast.makeText(this, R.string.net_connect_error,
					Toast.LENGTH_SHORT).show();
			if (loadingType == 2) {
				lastStreamId = "-1";
			}
			onLoad();
			return;
		}

		String ret = (String) message.obj;

		JSONObject json;
		try {
			json = new JSONObject(ret);

			String status = json.getString("status");
			String func = json.getString("func");

			// On a failed getOneStream, saved local content is applied when getRecordTemp is 1,
			// and the value is moved to 2 so the fallback runs once. A failed stream list only
			// stops the indicators.
			if (!"ok".equals(status)) {
				if ("getOneStream".equals(func)) {
					if (ShareUtils.getRecordTemp(this) == 1) {
						ShareUtils.saveRecordTemp(this, 2);
						String body = ShareUtils.getRecordContent(this);
						String photos = ShareUtils.getPhotos(this);
						toUpdateItemData(body, photos);
					}
				} else if ("getStreamsOfAccount".equals(func)) {
					onLoad();
				}
				return;
			}

			if ("getUserInfo".equals(func)) {
				try {
					JSONObject userInfo = json.getJSONObject("userInfo");
					 friend = new User(userInfo);
					SportInfo sportInfo = SportInfo.parseFromJSON(userInfo);
					updateHeadView(friend, sportInfo);
				} catch (Exception e) {
					LogUtil.e(TAG, "parse getUserInfo error!");
				}
			} else if ("getStreamsOfAccount".equals(func)) {
				try {
				    String isMore = "NO";
				    // A reply without "more" is treated as the last page.
				    if (json.has("more")) {
				        isMore = json.getString("more");
				    }
					if ("YES".equals(isMore)) {
						recordList.setPullLoadEnable(true);
					} else {
						recordList.setPullLoadEnable(false);
					}
					
					// Refreshes (loadingType 1) replace the list, and load-more (2) appends.
					if (loadingType != 2) {
					    prlitem.clear();
					}
					
					JSONArray streamArray = json.getJSONArray("streams");
					int len = streamArray.length();
					
					for (int i = 0; i < len; i++) {
						Stream stream = StreamCreator.parseFramJSON(streamArray.getJSONObject(i));
						// 判断是日志还是大事记
						if(isJournal) {
						    // Journal mode keeps only streams with journalId at most 0 and
						    // non-negative isShowTrack and hotLevel; every stream still advances
						    // the paging cursor through the adapter's last item.
						    if(stream.getJournalId() <= 0 && stream.getIsShowTrack() >= 0 
						            && stream.getHotLevel() >= 0) {
						        prlitem.addItem(stream);
						    }
						} else {
						    prlitem.addItem(stream);
						}
					}
					prlitem.notifyDataSetChanged();
				} catch (Exception e) {
					LogUtil.e(TAG, "parse stream info error!",e);
				} finally {
				    // Runs even when parsing throws, so the list never stays stuck in a loading
				    // state.
				    onLoad();
                }
			} else if ("getOneStream".equals(func)) {
				// A missing "stream" key throws JSONException, which the outer catch logs.
				JSONObject jsonObject = json.getJSONObject("stream");
                try {
                    Stream stream = StreamCreator.parseFramJSON(jsonObject);
                    if (stream != null) {
                        // The existing row object is updated in place rather than replaced, so the
                        // adapter keeps its other fields.
                        Stream itemStream = (Stream) prlitem.getItem(position);
                        itemStream.setContent(stream.getContent());
                        itemStream.setAlbumsAll(stream.getAlbumsAll());
                        prlitem.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                     ThrowableExtension.printStackTrace(e);
                }
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "error:", e);
		}
	}
	
	/**
	 * Ends both the pull-down and pull-up indicators and stamps the refresh time, whichever one
	 * was active.
	 */
	private void onLoad() {
		recordList.stopRefresh();
		recordList.stopLoadMore();
		recordList.setRefreshTime(new Date().toLocaleString());
	}
	
	/**
	 * Holds the activity weakly so pending replies do not keep a closed screen alive; a reply
	 * arriving after the activity has been collected is dropped.
	 */
	private static class MyHandler extends Handler {
        private WeakReference<PersonRecordActivity> mActivity;
        
        private MyHandler(PersonRecordActivity activity) {
            mActivity = new WeakReference<PersonRecordActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            PersonRecordActivity activity = mActivity.get();
            if (activity != null) {
                activity.callBack(msg);
            }
            super.handleMessage(msg);
        }
    }
	
	/**
	 * One handler instance serves every request, so callBack tells replies apart only by their
	 * "func".
	 */
	MyHandler handler = new MyHandler(this);

	/**
	 * Opens the list of records not yet uploaded, the target of the banner shown in onResume.
	 */
	public void toUnUploadRecord(View v) {
		Intent intent = new Intent(v.getContext(), UnUploadRecordListActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Opens the same statistics screen as the title bar button.
	 */
	public void toStat(View v) {
	    Intent intent = new Intent(v.getContext(), RecordStatActivity.class);
	    startActivity(intent);
	}

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Completes the header refresh after 1000 ms, first with a time label and then without.
        mPullToRefreshView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshView.onHeaderRefreshComplete("更新于:"
                        + new Date().toLocaleString());
                mPullToRefreshView.onHeaderRefreshComplete();
            }
        }, 1000);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the date range and the list change; friendId, isJournal and isMyPage keep their
        // earlier values, and the first page is fetched with cachePolicy false and isNeedCache
        // true.
        loadingType = 1;
        Bundle bundle = intent.getExtras();
        startTime = bundle.getString("startTime");
        endTime = bundle.getString("endTime");
        
        lastStreamId = "-1";
        getStreams(lastStreamId, false, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page statistics session opened in onResume.
        MiStatInterface.recordPageEnd();
    }
    
    
}
