/*
 * Backs a list of ride-related stream items: it pages the list from the stream service, adds or
 * removes kudos, sends taps on items, photos, portraits and locations to detail screens, and
 * reacts to what those screens return. Requests go out through StreamServiceImpl with this
 * presenter's PresenterHandler, and every reply comes back to callBack, which parses the JSON and
 * tells mIView to fill, clear, show empty or show error states. The fields page, isLoading and
 * currentMethodName are shared between the request methods and callBack: getStreamsBySubFirst
 * resets page to 0, getStreamsBySub raises it, and a failed list reply lowers it again. Screens
 * are opened with request codes that onActionResult later matches to delete, update or
 * un-subscribe one stream, or to open the photo-adding screen after the picker closes.
 */
package com.mibelix.ibike.presenter.stream.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.stream.record.RecordSubContract;
import com.mibelix.ibike.model.stream.record.RecordSubModel;
import com.mibelix.ibike.module.ahead.PhotoViewActivity;
import com.mibelix.ibike.module.intercept.picture.CameraPermissionListener;
import com.mibelix.ibike.module.route.RouteDetailActivity;
import com.mibelix.ibike.module.stream.bean.Stream;
import com.mibelix.ibike.module.stream.bean.creator.StreamCreator;
import com.mibelix.ibike.module.stream.course.CourseResultDetailActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.module.stream.record.circle.RecordCircleActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordSubActivity;
import com.mibelix.ibike.module.user.bean.Album;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.pictureselector.engine.GlideEngine;
import com.mibelix.ibike.pictureselector.engine.ImageFileCompressEngine;
import com.mibelix.ibike.pictureselector.engine.MeSandboxFileEngine;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor is private, so instances come only from newInstance.
 */
public class RecordSubPresenter extends RecordSubContract.AbstractRecordSubPresenter {

	private static final String TAG = "RecordSubPresenter";

	/** Forwards service responses to the presenter that made this handler */
	private static final class PresenterHandler extends Handler {
		/**
		 * The presenter is held weakly, so queued messages do not keep it alive, and a collected
		 * presenter makes handleMessage return early.
		 */
		private final WeakReference<RecordSubPresenter> owner;

		PresenterHandler(RecordSubPresenter presenter) {
			owner = new WeakReference<>(presenter);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each presenter gets the replies to its own requests, and a reply that arrives after
			// its onDestroy is dropped instead of reaching a destroyed view.
			RecordSubPresenter presenter = owner.get();
			if(presenter==null || presenter.handler==null) return;
			// msg.obj is passed on unchanged, and callBack casts it to String.
			presenter.callBack(msg.obj);
		}
	}
	
	/**
	 * Holds the most recently created presenter. onDestroy clears it only when it is that
	 * presenter.
	 */
	private static RecordSubPresenter mInstance;
	/**
	 * Set through setIsJournal; when true it filters the parsed list in callBack and turns off the
	 * journal shortcut in checkAlbumClick.
	 */
	private boolean isJournal = false;
	/**
	 * Zero-based page index sent as the "page" parameter; the value 0 picks the first-page
	 * outcomes in callBack (clear, empty view, network error) over the load-more ones.
	 */
	private int page;
	/**
	 * Only one request name is kept. A kudos request leaves it alone while a list request is
	 * loading, and callBack clears it in finally once no list request is loading. It picks the
	 * error path when a reply is null or cannot be parsed, because then no
	 * func is available.
	 */
	private String currentMethodName = "";
	/**
	 * Blocks overlapping list requests: it is set before a list request is sent and cleared only
	 * by a reply that is not a kudos reply while the name is "getSubStreams".
	 */
	private boolean isLoading = false;
	private PresenterHandler handler;

	/**
	 * Makes the handler that all of this presenter's requests reply to; onDestroy later sets it to
	 * null, which stops replies from being delivered.
	 */
	private RecordSubPresenter() {
		if (handler==null) {
			LogUtil.e(TAG, "--Handler");
			handler = new PresenterHandler(this);
		}
	}
	
	private void callBack(Object msg) {
		if(mIView==null) return;
		// A kudos reply that arrives while a page is loading leaves isLoading set. For example, if
		// a page request is pending and the kudos reply comes first, the next getStreamsBySub call
		// is still ignored until the page reply arrives.
		if(currentMethodName.equals("getSubStreams") && !isKudosReply(msg)){
			this.isLoading = false;
		}
		if (msg == null) {
			if(currentMethodName.equals("getSubStreams")){
				// When a later page fails, page is lowered so a retry asks for the same page: if
				// page 2 fails it becomes 1, and the next getStreamsBySub raises it back to 2.
				if(page==0) mIView.showNetworkError();
				else { page--; mIView.showLoadMoreError(); }
			}
			return;
		}
		String result = (String) msg;
		// An empty reply is handled the same way as a null one.
		if (StringUtil.isEmpty(result)) {
			if(currentMethodName.equals("getSubStreams")){
				if(page==0) mIView.showNetworkError();
				else { page--; mIView.showLoadMoreError(); }
			}
			return;
		}
		LogUtil.e(TAG, result);
		try {
			JSONObject jb = new JSONObject(result);
			// Each key is read only when its name appears anywhere in the raw text; getString
			// throws when the key is absent from the object, and that sends control to the catch
			// block.
			String status = null;
			if (result.contains("status"))
				status = jb.getString("status");
			String func = null;
			if (result.contains("func"))
				func = jb.getString("func");
			String more = null;
			if (result.contains("more"))
				more = jb.getString("more");
			// On success the branch is picked from the reply's own func, not from
			// currentMethodName, so kudos and list replies are told apart even when they overlap.
			if ("ok".equals(status)) {
				if("getSubStreams".equals(func)){
					JSONArray jsonArray = jb.getJSONArray("streams");
					List<Stream> streamList = new ArrayList<Stream>();
					for (int i = 0; i < jsonArray.length(); i++) {
						Stream stream = StreamCreator.parseFramJSON(jsonArray.getJSONObject(i));
						// Journal mode keeps only streams with no journal id and with a show-track
						// value and hot level of zero or more; other modes keep every parsed
						// stream.
						if(isJournal){
							if(stream.getJournalId()<=0L && stream.getIsShowTrack()>=0 && stream.getHotLevel()>=0) streamList.add(stream);
						}else streamList.add(stream);
					}
					// clearData runs only for page 0, so later pages are appended. An empty later
					// page leaves the list as it is, while an empty first page shows the empty
					// view.
					if(streamList.size()>0){
						if(page==0) mIView.clearData();
						mIView.updateContentList(streamList);
					}else{
						if (page == 0) 
							mIView.showEmptyView();
					}
					// "NO" in more shows the end-of-list state whether or not this page added any
					// items.
					if ("NO".equals(more))
						mIView.showNoMoreData();
				}else if("addStreamKudos".equals(func)){
					mIView.updateStreamKudos(true);
				}else if("removeStreamKudos".equals(func)){
					mIView.updateStreamKudos(false);
				}
			} else { // error
				// A server error on a list reply uses the same first-page or roll-back handling as
				// a missing reply.
				if("getSubStreams".equals(func)){
					if(page==0) mIView.showNetworkError();
					else { page--; mIView.showLoadMoreError(); }
				}else if("addStreamKudos".equals(func)){
					// The add-kudos failure toast adds the server's errorMessage only when the key
					// is present and its value is not empty.
					String errorMessage = null;
					if(jb.has("errorMessage")){
						errorMessage = jb.getString("errorMessage");
						if(!StringUtil.isEmpty(errorMessage)) mIView.showToast("点赞失败，"+errorMessage);
						else mIView.showToast("点赞失败");
					}else mIView.showToast("点赞失败");
				}else if("removeStreamKudos".equals(func)){
					mIView.showToast("取消失败");
				}
			}
		} catch (Exception e) {
			// After a parse failure func may be unknown, so the stored request name decides
			// whether the page must be rolled back.
			if(currentMethodName.equals("getSubStreams")){
				if(page==0) mIView.showNetworkError();
				else { page--; mIView.showLoadMoreError(); }
			}
			LogUtil.e(TAG, "parsing json error");
		} finally {
			// The name is kept while a list request is still loading, so that request's later
			// failure can still be matched.
			if(!isLoading) currentMethodName = "";
		}
	}
	
	/** True when the reply is a kudos reply, read from its func. */
	private static boolean isKudosReply(Object msg) {
		try {
			// optString gives an empty string when func is missing; any reply that cannot be
			// parsed as a JSON object counts as not a kudos reply.
			String func = new JSONObject((String) msg).optString("func");
			return "addStreamKudos".equals(func) || "removeStreamKudos".equals(func);
		} catch (Exception e) {
			return false;
		}
	}
	
	/**
	 * Each call makes a fresh presenter and replaces mInstance; earlier presenters keep their own
	 * handler until their onDestroy.
	 */
	public static RecordSubPresenter newInstance() {
		mInstance = new RecordSubPresenter();
		return mInstance;
	}

	@Override
	public void getStreamsBySubFirst(Context context, User user, boolean recordSub) {
		// A call made while a list request is loading is ignored, not queued.
		if(!this.isLoading){
			this.isLoading = true;
			// Resetting to 0 makes callBack treat the reply as the first page, so the view is
			// cleared before the new items are shown.
			this.page = 0;
			this.currentMethodName = "getSubStreams";
			StreamService service = new StreamServiceImpl(context);
			List<RequestParameter> parameters = new ArrayList<RequestParameter>();
			parameters.add(new RequestParameter("ton", user.getToken()));
			parameters.add(new RequestParameter("page", String.valueOf(this.page)));
			// The reply is delivered on handler and reaches callBack with the name set just above.
			service.getSubStreams(parameters, recordSub, true, handler);
		}
	}

	@Override
	public void getStreamsBySub(Context context, User user, boolean recordSub) {
		if(!this.isLoading){
			this.isLoading = true;
			// page is raised before sending; callBack lowers it again if this page fails.
			this.page++;
			this.currentMethodName = "getSubStreams";
			StreamService service = new StreamServiceImpl(context);
			List<RequestParameter> parameters = new ArrayList<RequestParameter>();
			parameters.add(new RequestParameter("ton", user.getToken()));
			parameters.add(new RequestParameter("page", String.valueOf(this.page)));
			service.getSubStreams(parameters, recordSub, true, handler);
		}
	}
	
	@Override
	public void setIsJournal(boolean isJournal) {
		this.isJournal = isJournal;
	}

	@Override
	public RecordSubContract.IRecordSubModel getModel() {
		// A model is got from RecordSubModel.newInstance on each call; none is stored here.
		return RecordSubModel.newInstance();
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onAlbumOneClick(Stream stream, int position, boolean recordSub) {
		// A record id of 0 means the stream is not a ride. A course result with a positive id is
		// opened first; otherwise the tap is treated as a tap on photo index 0. Streams with a
		// ride record go to the ride detail.
		if(stream.getRecord().getRecordId()==0){// 小结
			if(Long.parseLong(stream.getCourseResultId())>0 && stream.getCourseResult()!=null){
				goToCourseResultDetailActivity(stream);
				return;
			}
			checkAlbumClick(stream, 0, recordSub);
            return;
        }
		goToRecordDetailActivity(stream);//骑行操作
	}

	/** 小结，图片2 */
	@Override
	public void onAlbumTwoClick(Stream stream, int position, boolean recordSub) {
		// Each photo handler passes its zero-based index, 1 through 8 for photos two to nine, to
		// checkAlbumClick.
		checkAlbumClick(stream, 1, recordSub);
	}

	/** 小结，图片3 */
	@Override
	public void onAlbumThreeClick(Stream stream, int position, boolean recordSub) {
		checkAlbumClick(stream, 2, recordSub);
	}

	/** 小结，图片4 */
	@Override
	public void onAlbumFourClick(Stream stream, int position, boolean recordSub) {
		checkAlbumClick(stream, 3, recordSub);
	}

	/** 小结，图片5 */
	@Override
	public void onAlbumFiveClick(Stream stream, int position, boolean recordSub) {
		checkAlbumClick(stream, 4, recordSub);
	}

	/** 小结，图片6 */
	@Override
	public void onAlbumSixClick(Stream stream, int position, boolean recordSub) {
		checkAlbumClick(stream, 5, recordSub);
	}

	/** 小结，图片7 */
	@Override
	public void onAlbumSevenClick(Stream stream, int position, boolean recordSub) {
		checkAlbumClick(stream, 6, recordSub);
	}

	/** 小结，图片8 */
	@Override
	public void onAlbumEightClick(Stream stream, int position, boolean recordSub) {
		checkAlbumClick(stream, 7, recordSub);
	}

	/** 小结，图片9 */
	@Override
	public void onAlbumNineClick(Stream stream, int position, boolean recordSub) {
		checkAlbumClick(stream, 8, recordSub);
	}
	
	@Override
	public void onRecordLocationClick(Stream stream) {
		// Nothing opens when the stream, its route or the view is missing. The route id is widened
		// to long for the extra.
		if (stream != null && stream.getRoute() != null && mIView != null) {
			Intent intent = new Intent();
			intent.putExtra("RouteId", (long) stream.getRoute().getRouteId());
			mIView.startNewActivity(RouteDetailActivity.class, intent);
		}
	}

	/** 小结，头像 */
	@Override
	public void onRecordPortraitClick(Stream stream) {
		// The sender's details go into the bundle read by the profile screen; age is sent as text.
		if (stream == null || mIView == null) {
			return;
		}
		User sender = stream.getSender();
		if (sender != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putLong("friendId", sender.getAccountid()); // 发送人Id
			bundle.putString("age", (sender.getAge()) + ""); // 发送人年龄
			bundle.putString("nickname", sender.getNickname()); // 发送人姓名
			bundle.putString("portrait", sender.getPortrait()); // 发送人头像
			bundle.putString("gender", sender.getGender());	// 性别
			bundle.putString("from", null);
			intent.putExtras(bundle);
			mIView.startNewActivity(PersonInfoTwoActivity.class, intent);
		}
	}
	
	@Override
	public void onRecordAddAlbumClick(RecordSubActivity mvp, int maxSelectNum) {
		int screenWidth = ScreenUtil.getScreenWidth(mvp) / 4;
		// 进入相册
		PictureSelector.create(mvp)
				.openGallery(SelectMimeType.ofImage())
				.setSelectorUIStyle(new PictureSelectorStyle())
				.setImageEngine(GlideEngine.createGlideEngine())
				.setMaxSelectNum(maxSelectNum)                     // 最大图片选择数量 int
				.setMinSelectNum(1)                                // 最小选择数量 int
				.setImageSpanCount(4)                              // 每行显示个数 int
				.setSelectionMode(SelectModeConfig.MULTIPLE)       // 多选
				.isPreviewImage(true)                              // 是否可预览图片 true or false
				.isDisplayCamera(true)                            // 是否显示拍照按钮 true or false
				.setPermissionsInterceptListener(new CameraPermissionListener())
				.setOutputCameraDir(Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE))
				.setCompressEngine(ImageFileCompressEngine.createImageFileCompressEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
				.isGif(false)                                      // 是否显示gif图片 true or false
				.isFilterSizeDuration(true)                                // 限制图片/视频最大选择大小
				.forResult(PictureConfig.CHOOSE_REQUEST);    //结果回调onActivityResult code
	}
	
	/** 执行点击事件 */
	private void checkAlbumClick(Stream stream, int which, boolean recordSub) {
		// The journal shortcut applies only to the first photo, only outside journal mode and only
		// when the stream has a journal id. The URL is the journal site base plus the id, and
		// request code 65 leads to the result handling for case 65 in onActionResult.
		if(!isJournal && which==0 && stream.getJournalId()>0 && mIView!=null){
			Intent intent = new Intent();
			intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite()+stream.getJournalId());
			intent.putExtra("title", "小结详情");
			intent.putExtra("journalId", stream.getJournalId());
			mIView.startNewActivityForResult(JournalDetailActivity.class, intent, 65);
			
			return;
		}
		goToNextActivity(stream, which, recordSub);
	}

	/** 点击小结照片，查看大图 */
	private void goToNextActivity(Stream stream, int initItem, boolean recordSub) {
		// Track-map photos are left out of the viewer's lists, and each one lowers initItem by
		// one. For example, with albums [map, p1, p2] and a tap on index 2, the map is skipped,
		// initItem becomes 1 and the viewer opens on p2.
		if(stream == null || mIView==null) return;
		List<Album> albumsAll = stream.getAlbumsAll();
		ArrayList<String> imageUrls = new ArrayList<String>();
		ArrayList<String> albumsIds = new ArrayList<String>();
		for (int i = 0; i < albumsAll.size(); i++) {
			if(!"Y".equals(albumsAll.get(i).getIsTrackMap())){
				imageUrls.add(albumsAll.get(i).getPhotoUrl());
				albumsIds.add(String.valueOf(albumsAll.get(i).getPhotoId()));
			}else initItem--;
		}
		// When only track-map photos are present, no viewer is opened.
		if (albumsIds.size() != 0) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("imageUrls", imageUrls);
			intent.putStringArrayListExtra("albumsIds", albumsIds);
			intent.putExtra("initItem", initItem);
			intent.putExtra("isSelf", recordSub);
			// The viewer is started with request code 55; its deleteArray result goes to
			// updateOneStream in onActionResult.
			mIView.startNewActivityForResult(PhotoViewActivity.class, intent, 55, true);
		}
	}
	
	@Override
	public void goToRecordDetailActivity(Stream stream) {
		// The checks run in this order: journal, then ride record, then course result, so a stream
		// with a journal id never opens the ride or course screens.
		if(stream == null || mIView==null) return;
		
		// 日志
		if (goToJournalDetailActivity(stream)) return;
		
		// 骑行
		if (stream.getRecord() != null && stream.getRecord().getRecordId()!=0){
			// The ride detail is started with request code 49, whose result codes 51 and 50 delete
			// or un-subscribe the stream in onActionResult.
			Bundle bundle = new Bundle();
			bundle.putLong("streamId", stream.getStreamId());
			bundle.putLong("friendId", stream.getSender().getAccountid()); // 发送人Id
			bundle.putString("nickname", stream.getSender().getNickname()); // 发送人姓名
			bundle.putString("portrait", stream.getSender().getPortrait()); // 发送人头像
			bundle.putString("gender", stream.getSender().getGender()); // 发送人性别
			bundle.putInt("routeId", stream.getRoute().getRouteId()); // 路线Id
			bundle.putString("routeName", stream.getRoute().getRouteName()); // 路线名称
			bundle.putString("time", stream.getTime());
			bundle.putBoolean("sub", false); // 是否是小结
			List<Album> albums = stream.getAlbums();
			if (albums != null && albums.size() > 0) {
				// A preview image URL is added only when the stream has at least one album, taken
				// from the first one.
				bundle.putString("imagePreUrl", albums.get(0).getPhotoPreUrl());
			}
			mIView.startNewActivityForResult(RecordDetailActivity.class, bundle, 49);
		}else if(Long.parseLong(stream.getCourseResultId())>0 && stream.getCourseResult()!=null){
			goToCourseResultDetailActivity(stream);
		}
	}
	
	/** 加点 */
	private void goToCourseResultDetailActivity(Stream stream){
		// Uses the same keys as the ride bundle except route and preview, and shares request code
		// 49, so its result is handled the same way.
		Bundle bundle = new Bundle();
		bundle.putLong("streamId", stream.getStreamId());
		bundle.putLong("friendId", stream.getSender().getAccountid()); // 发送人Id
		bundle.putString("nickname", stream.getSender().getNickname()); // 发送人姓名
		bundle.putString("portrait", stream.getSender().getPortrait()); // 发送人头像
		bundle.putString("gender", stream.getSender().getGender()); // 发送人性别
		bundle.putString("time", stream.getTime());
		bundle.putBoolean("sub", false); // 是否是小结
		mIView.startNewActivityForResult(CourseResultDetailActivity.class, bundle, 49);
	}
	
	/** 日志 */
    private boolean goToJournalDetailActivity(Stream stream){
    	// Returns true once the journal screen has been started, so the caller stops there. Unlike
    	// the shortcut in checkAlbumClick, it also sets recordSub to true.
    	if(stream.getJournalId()>0 && mIView!=null){
    		Intent intent = new Intent();
			intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite()+stream.getJournalId());
			intent.putExtra("title", "小结详情");
			intent.putExtra("journalId", stream.getJournalId());
			intent.putExtra("recordSub", true);
			mIView.startNewActivityForResult(JournalDetailActivity.class, intent, 65);
			
			return true;
		}
    	return false;
    }

	/** 点赞 */
	@Override
	public void kudosRecord(Stream stream, User user, Context context){
		// A null stream, a missing view or no network connection sends no request; only the
		// offline case shows a toast.
		if(stream == null || mIView==null) return;
		if(NetUtil.isConnectInternet(context)==false){
			mIView.showToast("网络无连接，请检查网络");
			return;
		}
		StreamService service = new StreamServiceImpl(context);
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("ton", user.getToken()));
		parameters.add(new RequestParameter("streamId", String.valueOf(stream.getStreamId())));
		// "Y" means the user has already given kudos, so the click removes it. The name is
		// stored only when no list request is loading, so a pending list reply keeps its name.
		if ("Y".equals(stream.getKudosed())) {
			if(!isLoading) currentMethodName = "removeStreamKudos";
			service.removeStreamKudos(parameters, handler);
		} else {
			if(!isLoading) currentMethodName = "addStreamKudos";
			service.addStreamKudos(parameters, handler);
		}
	}

	/** Activity 销毁时调用 */
	@Override
	public void onDestroy() {
		// Queued replies are removed first, then the handler is set to null so that handleMessage
		// ignores anything still delivered.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		// Clearing mInstance only when it is this presenter keeps a newer presenter in place when
		// an older one is destroyed.
		if (mInstance == this) mInstance = null;
	}
	
	@Override
	public void onActionResult(int requestCode, int resultCode, Intent data, Stream stream) {
		if(mIView == null) return;
		
		switch (requestCode) {
		case 49: // 查看骑行-返回，可能有删除操作
			LogUtil.e(TAG, "resultCode:"+resultCode);
			if(resultCode == 51){ // 点击了删除
				mIView.deleteOneStream();
			}else if(resultCode == 50){ // 点击了取消
				mIView.unSubOneStream();
			}
			break;
		
		case PictureConfig.CHOOSE_REQUEST: // 在骑行中，添加照片
			// The picked images are handed on to the photo-adding screen under request code 64.
			// The allowance is 9 minus the photos already in the stream, so 4 existing photos
			// leave 5. Content can be edited only when the stream has none.
			if (resultCode == Activity.RESULT_OK) {
				ArrayList<LocalMedia> list = PictureSelector.obtainSelectorList(data);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("selectList", list);
				bundle.putLong("streamId", stream.getStreamId());
				bundle.putBoolean("isStreamList", true);
				bundle.putString("content", stream.getContent());
				bundle.putBoolean("isContentEditable", StringUtil.isEmpty(stream.getContent()));
				bundle.putInt("maxAddPhotoNumber", 9-stream.getAlbumsAll().size());
				mIView.startNewActivityForResult(RecordCircleActivity.class, bundle, 64);
			}
			break;
			
		// The screen opened from case CHOOSE_REQUEST returns the updated stream under "stream". Nothing
		// changes when it is missing.
		case 64: // 从骑行中，加载图片返回
			if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
				Object da = data.getExtras().getSerializable("stream");
				if(da!=null) mIView.updateOneStream((Stream)da);
			}
			break;
		case 55: // 查看大图返回
			// The viewer's deleteArray extra is passed as read, whatever it contains, to
			// updateOneStream.
			if (resultCode == Activity.RESULT_OK && data!=null) {
				ArrayList<String> deleteArray = data.getStringArrayListExtra("deleteArray");
				mIView.updateOneStream(deleteArray);
			}
			break;
		case 65: // 查看日志返回
			// An OK result from the journal screen removes the current stream from the list.
			if(resultCode==Activity.RESULT_OK){
				mIView.deleteOneStream();
			}
			break;
		};
	}
}
