/*
 * Lets the user write up to 500 characters of text and attach picked photos, then publish them.
 * The photos are uploaded to OSS one at a time, and the text and photo URLs are then posted to the
 * app server. Picked paths and decoded thumbnails live in the static Bimp lists, which the picker
 * screens and the grid adapter share. Uploads start from the title's right button: upLoadRecord,
 * then upLoadImage, then a chain of OSS callbacks, then toUploadToServer. The server's reply comes
 * back to handler. An 80-second TimeCount watches the upload and can stop it through netWorkHander
 * by clearing netAvailable.
 */
package com.mibelix.ibike.photopicker.photo.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.R;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.model.creator.StreamCreator;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.stream.record.PersonRecordActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.oss.ImageDisplayer;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.photopicker.PhotoPickerPickOrTakeImageActivity;
import com.mibelix.ibike.photopicker.photo.base.PhotoBaseActivity;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.photopicker.selector.Bimp;
import com.mibelix.ibike.photopicker.selector.PhotoActivity;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.NetworkUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.NoScrollGridView;
import com.mibelix.ibike.view.customview.LoadingDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishCircleActivity extends PhotoBaseActivity implements View.OnClickListener {

	/**
	 * Used for both the remaining-count hint and its colour. The text is not cut off at this
	 * length, so the hint can go negative.
	 */
	private static final int MAX_INPUT_LENGTH = 500;//最大输入长度
	private EditText mEditText;
	private TextView mHintView;
	private NoScrollGridView mGridView;

	private GridAdapter mAdapter;
	/**
	 * Message codes that the OSS callback chain and upLoadImage send to handler. Any other what
	 * value is read as a server JSON reply.
	 */
	private static int OSS_UPLOAD_RECORD_IMAGE_SUCCESS=2;
	private static int OSS_UPLOAD_RECORD_IMAGE_FAIL=3;
	/**
	 * Volatile because it is assigned on the background thread started in onCreate and read on the
	 * main thread. It stays null until that thread finishes, which upLoadRecord checks before it
	 * uploads photos.
	 */
	private volatile OssService ossService;
	private UIDispatcher UIDispatcher;
	private ImageDisplayer displayer;
	private String bucket= "image-ibike";
	private String stsServer;
	private User user;
	LoadingDialog loadingDialog;
	/**
	 * Static, and empty unless set from outside this class. toUploadToServer sends it as streamId.
	 */
	public static String STREAMID="";
	/**
	 * Set from the launching intent. It decides whether finishing returns to the caller or goes
	 * back to MainActivity.
	 */
	public boolean listRecord=false;
	TimeCount upLoadTimeCount;
	ArrayList<String> upLoadFileName=new ArrayList<>();
	/**
	 * Index of the image being uploaded. It is reset to 0 on every terminal outcome, so a new
	 * attempt starts at the first image.
	 */
	int currentImage=0;
	/**
	 * Only a starting value. upLoadImage replaces it with the number of local copies actually
	 * written.
	 */
	int imageNums=Bimp.mDrr.size();     //要上传的所有图片数量
	/**
	 * Collects the uploaded photo URLs, separated by commas, for the photos parameter.
	 */
	StringBuilder photoSb=new StringBuilder();
	/**
	 * Cleared by netWorkHander when the timer detects no network or times out. Once false, the OSS
	 * chain and the server post both stop quietly.
	 */
	boolean netAvailable=true;
	String netWorkMessage;
	/**
	 * Static. exitHint checks it when deciding whether there is content to discard.
	 */
	public  static String mImagePath;
	/**
	 * Temporary JPEG copies made for upload. They are deleted after the server accepts the post.
	 */
	ArrayList<String> albumsArray=new ArrayList<>();

	/**
	 * Receives both OSS outcomes and the server reply. Every message closes the dialog and cancels
	 * the timer first.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeCustomLoadingDialog();
			upLoadTimeCount.cancel();
			if(msg.what==OSS_UPLOAD_RECORD_IMAGE_SUCCESS){
				currentImage=0;
				// All images are done, so publish the text together with the collected URLs.
				toUploadToServer();
			}else if(msg.what==OSS_UPLOAD_RECORD_IMAGE_FAIL){
				currentImage=0;
				Toast.makeText(PublishCircleActivity.this,"上传失败！",Toast.LENGTH_SHORT).show();
			}else{
				// A null obj means the request produced no reply, so a connection error is shown.
				String ret = (String) msg.obj;
				if (ret == null) {
					Toast.makeText(PublishCircleActivity.this, R.string.net_connect_error, Toast.LENGTH_LONG).show();
				} else {
					try {
						JSONObject json = new JSONObject(ret);
						String status = json.getString("status");
						String func = json.getString("func");
						if ("ok".equals(status)) {
							if("updateStreamContent".equals(func )){
								Toast.makeText(PublishCircleActivity.this,"上传成功!",Toast.LENGTH_SHORT).show();
								// Resetting the shared picker state, including mMax, lets the next
								// publish start with an empty grid.
								Bimp.mBmps.clear();
								Bimp.mDrr.clear();
								Bimp.mMax = 0;
								JSONObject streamObj=json.getJSONObject("stream");
								try {
									// Parse errors are ignored, so the record screen can be left
									// holding its previous value.
									PersonRecordActivity.updateStream = StreamCreator.parseFramJSON(streamObj);
								}catch(Exception e){

								}
								//删除当前存储的图片
								for(int i=0;i<albumsArray.size();i++){
									BitmapUtil.deleteTempFile(albumsArray.get(i));
								}
								if(listRecord){
									// Keeps the published photos and text so the caller can use
									// them after RESULT_OK.
									ShareUtils.saveRecordTemp(PublishCircleActivity.this,1);
									ShareUtils.savePhotos(PublishCircleActivity.this,photoSb.toString());
									ShareUtils.saveRecordContent(PublishCircleActivity.this,mEditText.getText().toString());
									listRecord=false;
									Constants.addAlbums=true;
									// RESULT_OK for the caller that opened this screen with
									// listRecord.
									setResult(RESULT_OK);
									finish();
								}else{
									Intent intent = new Intent(getApplicationContext(), MainActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								}
							}
						} else {
							// errorCode is optional in the reply. One specific code gets its own
							// message, and every other failure gets the generic one.
							String errorCode = null;
							if (json.has("errorCode")) {
								errorCode = json.getString("errorCode");
							}
							if("010002".equals(errorCode)) {
								Toast.makeText(PublishCircleActivity.this,"请输入正确文本！",Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(PublishCircleActivity.this,"上传失败！",Toast.LENGTH_SHORT).show();
							}
						}

					} catch (JSONException e) {
						// Also reached when status or func is missing from the reply.
						Toast.makeText(PublishCircleActivity.this, "网络异常!", Toast.LENGTH_LONG).show();
					}
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_picker_activity_publish_circle);
		listRecord=getIntent().getBooleanExtra("listRecord",false);
		initView();
		UserManager userManager = new UserManager(this);
		user = userManager.getCurrentUser();
		UIDispatcher = new UIDispatcher(Looper.getMainLooper());
		// The OSS client is built off the main thread. Until it finishes, ossService is null and
		// photo uploads are refused.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The user's token is passed as a query parameter to obtain OSS credentials.
				stsServer = "https://www.app-vendor.example/app/auth/oss?ticket=" + user.getToken() + "&sm=0";
				initOss(OssUtil.getOss(PublishCircleActivity.this, stsServer), bucket, displayer);
			}
		}).start();
	}

	private void initView() {

		setTitleRightText("上传");
		setTitleLeftText("取消");

		mEditText= (EditText) findViewById(R.id.et_input);
		mHintView= (TextView) findViewById(R.id.tv_hint);
		mGridView= (NoScrollGridView) findViewById(R.id.gv_gridview);
		mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 去掉点击时的背景


		// update starts decoding any paths already in Bimp.mDrr so the grid shows them.
		mAdapter=new GridAdapter(PublishCircleActivity.this);
		mAdapter.update();
		mGridView.setAdapter(mAdapter);

		mEditText.setOnClickListener(this);

		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Reads the whole field rather than the callback's counts. Example: 120 characters
				// gives a hint of 380 in black, and 500 or more turns it red.
				int inputCharCount=mEditText.getText().toString().length();

				// The hint is shown only while there is text.
				if (inputCharCount>=1){
					mHintView.setVisibility(View.VISIBLE);

				}else {
					mHintView.setVisibility(View.GONE);
				}

				if (inputCharCount<MAX_INPUT_LENGTH){
					mHintView.setTextColor(Color.BLACK);
				}else {
					mHintView.setTextColor(Color.RED);
				}
				mHintView.setText((String.valueOf(MAX_INPUT_LENGTH-inputCharCount)));
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last cell, at index mBmps.size(), is the add button. Any other cell opens
				// that photo by its index.
				if(position == Bimp.mBmps.size()){
					Intent intent=new Intent(PublishCircleActivity.this, PhotoPickerPickOrTakeImageActivity.class);
					intent.putExtra("toPublishActivity",true);
					startActivity(intent);
				}else{
					Intent intent = new Intent(PublishCircleActivity.this,
							PhotoActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

	}



	@Override
	protected void onRestart() {
		// Returning from the picker or the viewer decodes any new paths before the screen is shown
		// again.
		mAdapter.update();
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			default:
				break;
		}
	}

	/**
	 * Shows one cell per decoded bitmap in Bimp.mBmps plus a trailing add-photo cell. The cells
	 * are filled by a background decode loop.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;//区别图片的形状

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// The extra cell is the add-photo button, so an empty selection still shows one cell.
			return (Bimp.mBmps.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		private int selectedPosition = -1;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.photo_picker_item_published_grida, parent, false);
				holder=new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder=(ViewHolder)convertView.getTag();
			}

			// Takes five 8 dp gaps off the screen width and splits the rest into four square
			// cells. Example: with 1080 px and 8 dp = 24 px, that gives 1080 - 72 - 48 = 960, so
			// each cell is 240 px.
			int proWidthWithMargin= MeasureUtils.getWidth(PublishCircleActivity.this)-ScreenUtil.dip2px(PublishCircleActivity.this, 8) * 3
					- ScreenUtil.dip2px(PublishCircleActivity.this, 8) * 2;//GridView的实际width
			int editableW=proWidthWithMargin/4;                  //四个图片的宽度
			holder.image.getLayoutParams().width=editableW;  //动态设置每张图片大小
			holder.image.getLayoutParams().height=editableW;


			// Must match the click listener's test for mBmps.size() so the same cell acts as the
			// add button.
			if (position ==Bimp.mBmps.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.photo_picker_icon_addpic_unfocused));//最后一个作为添加图片按钮
			} else {

				holder.image.setImageBitmap(Bimp.mBmps.get(position));
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Runs on the thread that created the adapter, so notifyDataSetChanged happens on the UI
		 * thread even though loading posts from a worker.
		 */
		Handler handler2 = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						mAdapter.notifyDataSetChanged();
						break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Decodes each path in Bimp.mDrr beyond index Bimp.mMax and appends it to Bimp.mBmps. This
		 * keeps mMax equal to the number decoded, and the two lists aligned by index. Locking on
		 * Bimp.class stops two decode loops running at once.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					synchronized (Bimp.class) {
					while (true) {
						if (Bimp.mMax != Bimp.mDrr.size()) {
							try {
								if (Bimp.mDrr.size() > 0) {
									String path = Bimp.mDrr.get(Bimp.mMax);
									Bitmap bm = Bimp.revitionImageSize(path);
									Bimp.mBmps.add(bm);
									Bimp.mMax += 1;
									Message message = new Message();
									message.what = 1;
									handler2.sendMessage(message);
								} else {
									// With no paths at all, the thread returns without sending the
									// final refresh.
									return;
								}
							} catch (IOException e) {
								e.printStackTrace();
								// The bad path is dropped and mMax stays the same, so the next
								// loop pass tries the path that moved into this slot.
								Bimp.mDrr.remove(Bimp.mMax);
							}
						} else {
							break;
						}
					}
					}
					// One more refresh after the loop ends, so the grid shows the final state.
					Message message = new Message();
					message.what = 1;
					handler2.sendMessage(message);
				}
			}).start();
		}

	}

	/**
	 * 调用该方法提前计算出GridView的高度
	 */
	private void toCalGridViewHeight() {
		// Uses the same width as the grid cells, but with half-width cells. Example: 960 px / 2 =
		// 480, plus 72 px of gaps, sets the height to 552 px.
		int proWidthWithMargin= MeasureUtils.getWidth(PublishCircleActivity.this)-ScreenUtil.dip2px(PublishCircleActivity.this, 8) * 3
				- ScreenUtil.dip2px(PublishCircleActivity.this, 8) * 2;//GridView的实际width
		int editableW=proWidthWithMargin/2;
		int desiredHeight=editableW+ScreenUtil.dip2px(PublishCircleActivity.this, 8)*3;

		ViewGroup.LayoutParams gver_par=mGridView.getLayoutParams();
		gver_par.height=desiredHeight;
		gver_par.width=MeasureUtils.getWidth(PublishCircleActivity.this);

		//动态设置GridView的实际高度
		mGridView.setLayoutParams(gver_par);

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to exitHint and does not call super, so the default back handling from
		// super.onKeyDown does not run.
		boolean bool = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				exitHint();
				bool = false;
				break;
			default:
				bool = super.onKeyDown(keyCode, event);
				break;
		}
		return bool;
	}

	@Override
	protected void onLeftClick(View view) {
		super.onLeftClick(view);
		exitHint();
	}

	@Override
	protected void onRightClick(View view) {
		super.onRightClick(view);
		isKeyboardShownToHideKeyboard();
		// The keyboard is hidden before the loading dialog appears.
		upLoadRecord();
	}

	private void exitHint(){
		// Asks for confirmation only if something would be lost: typed text, picked paths, or a
		// static image path.
		if(mEditText.getText().toString().length() > 0 || Bimp.mDrr.size()>0 || !TextUtils.isEmpty(mImagePath)){
			isKeyboardShownToHideKeyboard();
			new QMUIDialog.MessageDialogBuilder(this)
					.setTitle("提示")
					.setMessage("确认要舍弃内容并退出当前页面吗?")
					.addAction("取消", new QMUIDialogAction.ActionListener() {
						@Override
						public void onClick(QMUIDialog dialog, int index) {
							dialog.dismiss();
						}
					})
					.addAction(0, "确定", 2, new QMUIDialogAction.ActionListener() {
						@Override
						public void onClick(QMUIDialog dialog, int index) {
							dialog.dismiss();
							// Discarding clears the shared picker lists, so other screens also see
							// an empty selection.
							Bimp.mBmps.clear();
							Bimp.mDrr.clear();
							Bimp.mMax = 0;
							Constants.addAlbums=false;
							//关闭窗口时将列表中记录清除
							ShareUtils.saveRecordTemp(PublishCircleActivity.this,2);
							if(listRecord){
								finish();
							}else {
								Intent intent = new Intent(getApplicationContext(), MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
							}
						}
					}).show();
		}else{
			if(listRecord){
				finish();
			}else {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		}


	}


	//初始化 OSS 服务
	private void initOss(OSS oss, String bucket, ImageDisplayer displayer) {
		ossService = new OssService(oss,bucket,displayer);
	}

	//上传图片到oss并且上传文本内容数据到服务器
	private void upLoadRecord(){
		// Text or at least one image is needed. A post with text only skips OSS entirely.
		if ("".equals(mEditText.getText().toString())&&(Bimp.mDrr.size()<1)){
			Toast.makeText(PublishCircleActivity.this, "请您编写内容", Toast.LENGTH_SHORT).show();
		}else {
			if(!NetUtil.isConnectInternet(PublishCircleActivity.this)){
				Toast.makeText(PublishCircleActivity.this,"请连接网络",Toast.LENGTH_SHORT).show();
			}else if(Bimp.mDrr.size()>0&&ossService==null){
				Toast.makeText(PublishCircleActivity.this,"网络异常!",Toast.LENGTH_SHORT).show();
			}else{
				showCustomLoadingDialog("正在上传");
				// Watches the whole upload for 80 s, ticking each second. It is cancelled in
				// handler once any outcome arrives.
				upLoadTimeCount=new TimeCount(80000, 1000);
				upLoadTimeCount.start();
				// Resets the flag in case a previous attempt was stopped by the timer.
				netAvailable=true;
				if(Bimp.mDrr.size()>0){
					upLoadImage();
				}else{
					toUploadToServer();
				}
			}
		}
	}

	//将图片文件去重名并且上传到服务器
	private void upLoadImage(){
		// Object keys follow stream/yyyyMM/account_N.jpg, where N is the current millis plus the
		// index. Example: millis 5000 with three images gives _5000, _5001 and _5002, so names
		// within one post never collide.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMM");
		String date=sdf.format(new Date());
		long tempName=System.currentTimeMillis();
		upLoadFileName.clear();
		currentImage=0;
		albumsArray.clear();
		// Builds the list from the copies actually written. If any fail, imageNums is smaller than
		// Bimp.mDrr.size().
		albumsArray=getRevitionAlbums();
		imageNums=albumsArray.size();
		photoSb=new StringBuilder();
		for(int i=0;i<imageNums;i++){
			upLoadFileName.add("stream/"+date+"/"+user.getAccountid()+"_"+(tempName+i)+".jpg");
		}

		// If no copy could be written, the attempt fails at once instead of indexing an empty
		// list.
		if(imageNums==0){
			handler.sendEmptyMessage(OSS_UPLOAD_RECORD_IMAGE_FAIL);
			return;
		}
		// Starts the chain with the first key. Each callback uploads the next one.
		upLoadOssImage(upLoadFileName.get(currentImage),currentImage);

	}

	/**
	 * Re-encodes each picked image as a quality-100 JPEG in the share directory and returns the
	 * paths that were written. An image whose decode or write fails is skipped with no entry.
	 */
	private ArrayList<String>getRevitionAlbums(){
		ArrayList<String>albumsArray=new ArrayList<>();
		Bitmap bimp;
		//先去重名
		long tempName=System.currentTimeMillis();
		for(int i=0;i<Bimp.mDrr.size();i++){
			try {
				// Decodes through the same helper as the grid thumbnails.
				bimp = Bimp.revitionImageSize(Bimp.mDrr.get(i));
				String path = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE) + "albums_"+user.getAccountid()+"_"+(tempName+i) +".jpg";
				File file = new File(path);
				try {
					if (file.exists()) {
						file.delete();
					}
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(path);
					bimp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
					// The path is added only after the stream closes without error.
					albumsArray.add(path);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bimp != null && !bimp.isRecycled()) {
					// The bitmap is recycled right away, since only the file is needed.
					bimp.recycle();
				}
			}catch (Exception e){

			}

		}
		return albumsArray;
	}

	//上传图片到oss（在回调中继续上传下一张）
	private void upLoadOssImage(final String upLoadFileName, final int currentImage){
		// Once the timer has cleared netAvailable, nothing more is uploaded. The dialog was
		// already closed by netWorkHander.
		if(netAvailable){
			// Key i is paired with local copy i in albumsArray. One key is made per entry
			// of the list built by getRevitionAlbums, so they line up by index.
			ossService.asyncPutImage(upLoadFileName, albumsArray.get(currentImage), getPutCallback(), new ProgressCallbackFactory<PutObjectRequest>().get());
		}
	}

	/**
	 * The callbacks run their runnables through UIDispatcher on the main looper, so currentImage,
	 * photoSb and the lists are only changed on the UI thread. Inside, upLoadFileName and
	 * currentImage are the activity fields, not upLoadOssImage's parameters.
	 */
	public UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
		return new UICallback<PutObjectRequest, PutObjectResult>(UIDispatcher) {

			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				LogUtil.d("PutObject", "UploadSuccess");
				LogUtil.d("ETag", result.getETag());
				LogUtil.d("RequestId", result.getRequestId());

				final String bucketName = request.getObjectKey();
				final String eTag = result.getETag();
				final String requestId = result.getRequestId();
				final String callbackResult = result.getServerCallbackReturnBody();

				addCallback(new Runnable() {
					@Override
					public void run() {
						// Separator rule: a comma follows every URL except the last. Example: with
						// three images, indices 0 and 1 get a comma and index 2 gets none, giving
						// a,b,c.
						if(imageNums==1){
							photoSb.append("http://pics.app-vendor.example/"+upLoadFileName.get(currentImage));
						} else if (currentImage<imageNums-1){
							photoSb.append("http://pics.app-vendor.example/"+upLoadFileName.get(currentImage)+",");
						}else if (currentImage==imageNums-1){
							photoSb.append("http://pics.app-vendor.example/"+upLoadFileName.get(currentImage));
						}
						currentImage++;
						// Uploads the next image, or reports success to handler after the last
						// one.
						if(currentImage<imageNums){
							upLoadOssImage(upLoadFileName.get(currentImage),currentImage);
						}else{
							Message message=Message.obtain();
							message.what =OSS_UPLOAD_RECORD_IMAGE_SUCCESS;
							handler.sendMessage(message);
						}
					}
				}, null);

				super.onSuccess(request, result);
			}

			@Override
			public void onFailure(final PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				String info = "";
				if (clientExcepion != null) {
					clientExcepion.printStackTrace();
					info = clientExcepion.toString();
				}
				if (serviceException != null) {
					LogUtil.e("ErrorCode", serviceException.getErrorCode());
					LogUtil.e("RequestId", serviceException.getRequestId());
					LogUtil.e("HostId", serviceException.getHostId());
					LogUtil.e("RawMessage", serviceException.getRawMessage());
					info = serviceException.toString();
				}
				final String msg = new String(info);

				// A failed image adds no URL but the chain still goes on. FAIL is sent only when
				// the failure happens on the last index.
				addCallback(null, new Runnable() {
					@Override
					public void run() {
						currentImage++;
						if(currentImage<imageNums){
							upLoadOssImage(upLoadFileName.get(currentImage),currentImage);
						}else{
							Message message=Message.obtain();
							message.what =OSS_UPLOAD_RECORD_IMAGE_FAIL;
							handler.sendMessage(message);
						}
					}
				});
				super.onFailure(request, clientExcepion, serviceException);
			}
		};
	}

	//将存储到服务器的图片和内容信息保存到自己的服务器上
	private void   toUploadToServer(){
		// Skipped if the timer has already stopped the attempt.
		if(netAvailable){
			String body = mEditText.getText().toString();

			UserService userService = new UserServiceImpl(this);
			List<RequestParameter> list = new ArrayList<RequestParameter>();
			list.add(new RequestParameter("ton", user.getToken()));
			list.add(new RequestParameter("streamId", STREAMID));
			list.add(new RequestParameter("body", "" + body));
			list.add(new RequestParameter("photos", photoSb.toString()));
			// handler is passed along, and its branch for other codes parses the JSON reply from
			// msg.obj.
			userService.uploadImageText(list, handler);
		}
	}

	//收起软键盘
	private void isKeyboardShownToHideKeyboard(){
		if (SystemUtils.isKeyboardShown(mEditText.getRootView())){
			SystemUtils.hideKeyboard(PublishCircleActivity.this,mEditText.getApplicationWindowToken());
		}
	}

	/**
	 * 设置当前 Activity LoadingDialog 是否可取消
	 */
	public void setCancelable(boolean flag){
		if(loadingDialog != null){
			loadingDialog.setCancelable(flag);
		}
	}

	/**
	 * 设置当前 LoadingDialog 点击外部是否可取消
	 */
	public void setCancelableLoadingDialogOfOutSide(boolean flag){
		if(loadingDialog != null){
			loadingDialog.setCanceledOnTouchOutside(flag);
		}
	}

	/**
	 * Reuses an existing dialog only if it is hidden. If one is already showing, a new one
	 * replaces the reference.
	 */
	public void showCustomLoadingDialog() {
		if (loadingDialog != null&&!loadingDialog.isShowing()) {
			loadingDialog.show();
		}else{
			loadingDialog=new LoadingDialog(this,R.layout.loading_dialog_layout,R.style.LoadingDialogTheme,"加载中");
			loadingDialog.show();
		}
	}
	/**
	 * Always makes a new dialog. Any earlier one is no longer referenced by loadingDialog.
	 */
	public void showCustomLoadingDialog(String message) {
		loadingDialog=new LoadingDialog(this,R.layout.loading_dialog_layout,R.style.LoadingDialogTheme,message);
		loadingDialog.show();
	}

	public void closeCustomLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
		}
	}

	//计时器（上传超时则取消上传）
	class TimeCount extends CountDownTimer{

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// A timeout is reported only if the mid-way check has not already stopped the attempt.
			if(netAvailable){
				netWorkMessage="上传超时！";
				Message message=new Message();
				message.what=3;
				message.obj=netWorkMessage;
				netWorkHander.sendMessage(message);
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer seconds equal 30 on the tick about 50 s into the 80 s window. The network
			// check runs on a new thread because pinging blocks.
			if(millisUntilFinished/1000==30){
				new Thread(
						new Runnable() {
							@Override
							public void run() {
								// A type of 1 is checked through Wi-Fi availability. Any other
								// type is checked by ping.
								if(NetworkUtils.getNetworkType(PublishCircleActivity.this)==1){

									netAvailable=NetworkUtils.isWifiAvailable(PublishCircleActivity.this);
									if(!netAvailable){
										netWorkMessage="您连接的Wifi不可用！";
										Message message=new Message();
										message.what=1;
										message.obj=netWorkMessage;
										netWorkHander.sendMessage(message);
									}

								}else{

									netAvailable=NetworkUtils.isAvailableByPing(PublishCircleActivity.this);
									if(!netAvailable){
										netWorkMessage="移动数据不可用！";
										Message message=new Message();
										message.what=2;
										message.obj=netWorkMessage;
										netWorkHander.sendMessage(message);
									}
								}
							}
						}
				).start();
			}
		}
	}

	/**
	 * Every message here ends the attempt the same way: close the dialog, show the text in obj,
	 * reset the index and clear netAvailable. The what values 1 to 3 only tell the sources apart.
	 */
	Handler netWorkHander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String resultStr=(String)msg.obj;
			closeCustomLoadingDialog();
			if (StringUtil.isEmpty(resultStr)) {
				Toast.makeText(PublishCircleActivity.this,"上传失败",Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(PublishCircleActivity.this, resultStr, Toast.LENGTH_LONG).show();
			}
			currentImage=0;
			netAvailable=false;
		}
	};


	/**
	 * Supplies the progress callback for each OSS put. The percentage is computed, but the queued
	 * runnable is empty, so no UI is updated here.
	 */
	private class ProgressCallbackFactory<T> {

		public UIProgressCallback<T> get() {
			return new UIProgressCallback<T>(UIDispatcher) {
				@Override
				public void onProgress(T request, long currentSize, long totalSize) {
					// Multiplies before dividing so integer division keeps precision. Example: 300
					// of 1200 bytes gives 25.
					final int progress = (int)(100 * currentSize / totalSize);

					addCallback(new Runnable() {
						@Override
						public void run() {
						}
					});
					super.onProgress(request, currentSize, totalSize);
				}
			};
		}
	}

}
