/*
 * Shows a bottom-anchored grid of share targets and sends a ride record image, plus text for
 * Weibo, to Weibo, WeChat chat or timeline, QQ friends, Qzone or Tencent Weibo through their SDKs.
 * The image is either decoded from the screenshot path passed in the Intent, or composed by
 * ScreenUtil from the public static views and strings that must be set before this activity
 * starts. Share paths null those statics once the image is built. SDK callbacks, onResp and the
 * listener objects turn each outcome into an integer code posted to handler, which shows a toast
 * and finishes the activity. connectId records which SDK manager receives onActivityResult.
 */
package com.mibelix.ibike.activity.ride;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.share.RideShareGridAdapter;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.service.impl.WeiboApiManager;
import com.mibelix.ibike.util.AccessTokenKeeper;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.RoundImageView;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.open.t.Weibo;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享界面
 *
 */
public class ShareRecordActivity extends Activity implements  IWXAPIEventHandler{

	/**
	 * Used as the log tag, as the MiStat page name and as the category for MiStat count events.
	 */
	private String TAG = "ShareRecordActivity";
	private GridView shareView = null;
	private RideShareGridAdapter rsgAdaper = null;
	/**
	 * Read from the "screenShotFile" extra; when non-null, every share path uses this file instead
	 * of composing an image from the static views.
	 */
	public String screenShotFile;	//传回的截屏图片
	/**
	 * Read from the "shareString" extra and used only as the Weibo text; null or empty falls back
	 * to the default text.
	 */
	public String shareString;	//传回的分享文字
	
	/**
	 * Stored in currentShareTarget when a target is picked; among the shown code only ShareToQQ
	 * reads it, to tell Qzone apart from QQ friends.
	 */
	public enum ShareTarget{
		WEIBO,QQ,WEIXIN,WEIXIN_FRIENDS,QZONE,TXWEIBO
	}
	// QQ接口管理器
	ApiManager qqApiManager = null;

	// 微信分享
	private final static int	THUMB_SIZE = 150;
	private final static int THUMB_SIZE_1 = 750;
	/**
	 * Created and registered in onCreate; used both to send requests and, through handleIntent
	 * with this activity as handler, to deliver responses to onResp.
	 */
	private IWXAPI wxapi;
	/**
	 * regToWeixin compares the installed WeChat API level against this value, and refuses the
	 * timeline share when it is lower.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	/** 显示认证后的信息，如 AccessToken */
	public static  Oauth2AccessToken accessToken;
	/** 新浪微博SSO授权 */
	SsoHandler mSsoHandler;
	/** 新浪微博API管理器  */
	ApiManager weiboManager = null;
	/**分享的实际载体截图*/
	public static View shareRecordView2=null;
	/**完整截屏的滚动框*/
	public static ScrollView scrollView = null;
	
	
	/**
	 * Set to 101 by the Weibo path and to 102 by the QQ, Qzone and Tencent Weibo paths;
	 * onActivityResult uses it to pick the manager that gets the result. At its default of 0,
	 * results go to neither manager.
	 */
	int connectId;
	ShareTarget currentShareTarget;
	
    /**
     * These statics are read only when screenShotFile is null, to build the composite image. The
     * WeChat, timeline, QQ and Tencent Weibo paths set them back to null, so each new launch needs
     * them set again.
     */
    public static LinearLayout share_footer_view;
    public static LinearLayout record_data_info;
    public static View view,view1;
    public static RelativeLayout mapView_content;
    public static String time;
    public static String nickName;
    public static RoundImageView headPic;
    public static ImageView genderView;
	public static Activity parent;
	
	/**
	 * Shown by the QQ and Tencent Weibo paths after connect succeeds; dismissed by handler, onStop
	 * and onDestroy.
	 */
	ProgressDialog progressDlg= null;
	
	/**
	 * SDK callbacks post codes here instead of touching the UI directly, so the toast and finish
	 * run on the thread that created the handler.
	 */
	public Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
        	// Dismissed first so the dialog does not outlive the finishing activity.
        	if(null != progressDlg){progressDlg.dismiss();}
        	
        	String result = "";
        // Codes: 1 success, -1 network error, -2 server error, -3 no permission, -4 share
        // cancelled, -10 auth failed, -11 auth cancelled, -100 generic failure; any other value
        // leaves result empty.
        switch (msg.what) {
        case -100:
       result ="分享失败";
        	break;
        case 1:
        	result = "分享成功";
        	break;
        case -2:
        	result = "分享失败,服务器错误";
        	break;
        case -1:
        	result = "分享失败,网络错误";
        	break;
		case -4:
			result = "取消分享";
			break;
		case -11:
			result = "取消授权";
			break;
		case -3:
			result = "分享失败,帐号无此权限";
			break;
        case -10:
        	result = "授权失败";
			break;
        default:
        	break;
        }
        // An empty result, such as code 0 posted when a QQ share is cancelled, skips the toast.
        if(!result.equals("")){
        	Toast.makeText(ShareRecordActivity.this, result, Toast.LENGTH_SHORT).show();
        }
           	
        // Every message finishes the activity, whatever the code, so any single result closes the
        // share sheet.
        ShareRecordActivity.this.finish();
        ShareRecordActivity.this.overridePendingTransition(R.anim.push_bottom_out, 0);
        };
    }; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras may be null; the share paths test screenShotFile and the Weibo path tests
		// shareString before use.
		screenShotFile=this.getIntent().getStringExtra("screenShotFile");
		shareString=this.getIntent().getStringExtra("shareString");
		
		// 注册微信api
		wxapi=WXAPIFactory.createWXAPI(this,"YOUR_WEIXIN_APP_ID",true);
		wxapi.registerApp("YOUR_WEIXIN_APP_ID");
		// Passes the launching Intent to the WeChat SDK so that a response carried in it reaches
		// onResp.
		wxapi.handleIntent(this.getIntent(), this);

		// 获取到新浪微博APIManager
		weiboManager = new WeiboApiManager(this);
		// Both managers are created and initialised before the grid exists, so a click can call
		// connect or callback on them at once.
		weiboManager.init();

		// 获取到QQ互联APIManager
		qqApiManager = new QQApiMananger(this);
		qqApiManager.init();
		setContentView(R.layout.ride_share);
		this.initView();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		
        // set bottom dialog
        Window window = getWindow();
        // Zeroing the decor padding and setting bottom gravity, full width and wrap height turn
        // the window into a sheet along the screen bottom. updateViewLayout applies the changed
        // params to the window that is already attached.
        View decorView = window.getDecorView();  
        decorView.setPadding(0, 0, 0, 0);  
        WindowManager.LayoutParams wl = (WindowManager.LayoutParams) decorView  
                .getLayoutParams();  
        wl.gravity = Gravity.BOTTOM;  
       
        wl.x = 0;  
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;  
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;  
        getWindowManager().updateViewLayout(decorView, wl);  
	}

	/**
	 * 初始化分享视图
	 */
	public void initView() {
		shareView = (GridView) findViewById(R.id.ride_share_grid);
		// The adapter is attached first and filled afterwards, and notifyDataSetChanged makes the
		// grid draw the six items.
		rsgAdaper = new RideShareGridAdapter(this);
		shareView.setAdapter(rsgAdaper);

		// The order of these six maps sets the order of the cells in the grid; each map holds an
		// "image" drawable id and a "title" label.
		List<Map<String, Object>> shareItem = new ArrayList<Map<String, Object>>();

		Map<String, Object> shareSinaWeiboItem = new HashMap<String, Object>();
		shareSinaWeiboItem.put("image", R.drawable.selector_share_sinaweibo);
		shareSinaWeiboItem.put("title", "新浪微博");
		shareItem.add(shareSinaWeiboItem);

		Map<String, Object> shareWeixinItem = new HashMap<String, Object>();
		shareWeixinItem.put("image", R.drawable.selector_share_weixin);
		shareWeixinItem.put("title", "微信好友");
		shareItem.add(shareWeixinItem);

		Map<String, Object> shareWxFriendsItem = new HashMap<String, Object>();
		shareWxFriendsItem.put("image", R.drawable.selector_share_wxfriend);
		shareWxFriendsItem.put("title", "微信朋友圈");
		shareItem.add(shareWxFriendsItem);

		Map<String, Object> shareQQItem = new HashMap<String, Object>();
		shareQQItem.put("image", R.drawable.selector_share_qqfriend);
		shareQQItem.put("title", "QQ好友");
		shareItem.add(shareQQItem);

		Map<String, Object> shareQzoneItem = new HashMap<String, Object>();
		shareQzoneItem.put("image", R.drawable.selector_share_qzone);
		shareQzoneItem.put("title", "QQ空间");
		shareItem.add(shareQzoneItem);
		
		Map<String, Object> shareTxWeiboItem = new HashMap<String, Object>();
		shareTxWeiboItem.put("image", R.drawable.selector_share_txweibo);
		shareTxWeiboItem.put("title", "腾讯微博");
		shareItem.add(shareTxWeiboItem);
		
		rsgAdaper.setList(shareItem);
		rsgAdaper.notifyDataSetChanged();

		shareView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Routing uses the drawable id stored under "image", not the position, so
				// reordering the list does not change which share method a cell calls.
				Map<String, Object> item = (Map<String, Object>) rsgAdaper.getItem(position);
				Integer resId = (Integer) item.get("image");
				switch (resId) {
				case R.drawable.selector_share_sinaweibo:
					ShareSinaweibo();
					break;
				case R.drawable.selector_share_weixin:

					ShareWeixin();

					break;
				case R.drawable.selector_share_wxfriend:
					ShareWxfriends();
					break;
				case R.drawable.selector_share_qqfriend:
					ShareQQfriends();
					break;
				case R.drawable.selector_share_qzone:
					ShareQzone();
					break;
				case R.drawable.selector_share_txweibo:
					ShareTxweibo();
					break;
				}
			}
		});
	}

	/**
	 * 新浪微博分享
	 */
	public void ShareSinaweibo() {
		currentShareTarget = ShareTarget.WEIBO;
		// 101 makes onActivityResult forward the SSO result to weiboManager.
		connectId = 101;
		// 创建微博 SDK 接口实例
		IWeiboShareAPI mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this,"YOUR_WEIBO_APP_KEY");
		//将应用注册到微博客户端
		mWeiboShareApi.registerApp();
		//创建分享消息对象
		WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
		//文本对象
		TextObject textObject = new TextObject();
		String format ="来自@飞燕骑行 http://link.example/feiyan 的分享";
		// Custom text is used only when it is non-empty; otherwise the default text with the link
		// is sent.
		if (shareString != null && !"".equals(shareString)) {
			textObject.text = shareString;
		}else {
		    textObject.text = format;		
		}
		weiboMultiMessage.textObject = textObject;
		
		// 封装存储本地调用图片
		ImageObject imageObject = new ImageObject();
		// getBitmapObject also writes a compressed copy to disk; the uncompressed bitmap goes into
		// the message.
		imageObject.setImageObject(getBitmapObject());
		weiboMultiMessage.imageObject = imageObject;
		
		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMultiMessage;
		
		AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.feiyan-ride.example", "get_user_info,get_simple_userinfo,add_share,add_t");
		// A stored token is passed when one exists, else an empty string; onComplete then saves
		// the token parsed from the callback bundle for later shares.
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
		String token = "";
		if (null != accessToken) {
			token = accessToken.getToken();
		}
							 
		// Outcomes map to handler codes: completion 1, SDK exception -2, cancel -11; completion
		// also records a MiStat event.
		mWeiboShareApi.sendRequest(ShareRecordActivity.this, request, authInfo, token, new WeiboAuthListener() {
			
			public void onComplete(Bundle bundle) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				MiStatInterface.recordCountEvent(TAG, "shareSinaWeibo");
			}

			public void onWeiboException(WeiboException arg0) {
				Message msg = new Message();
				msg.what = -2;
				handler.sendMessage(msg);
			}
			
			public void onCancel() {
				Message msg = new Message();
				msg.what = -11;
				handler.sendMessage(msg);
			}
		
		});
		
	}
	
	/**
	 * Decodes the screenshot file, or composes eight parts in a fixed order: avatar, gender icon,
	 * data panel, map, footer code, route image, header name and footer name, with time and
	 * nickName. A compressed copy is saved as share_weibo.jpg in the share directory, and the
	 * uncompressed bitmap is returned.
	 */
	private Bitmap getBitmapObject() {

		String fileName= Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"share_weibo.jpg";
     	List<Bitmap> bitmapList = new ArrayList<Bitmap>();
      	Bitmap bmp;
        if(screenShotFile!=null){
        	bmp= BitmapFactory.decodeFile(screenShotFile);
        }else{
            bitmapList.add(ScreenUtil.convertViewToBitmap(headPic));
            bitmapList.add(ScreenUtil.convertViewToBitmap(genderView));
            bitmapList.add(ScreenUtil.convertViewToBitmap(record_data_info));
            bitmapList.add(ScreenUtil.convertViewToBitmap(mapView_content));
            
            Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
      		bitmapList.add(logoBit);
      		// The route image comes from shareRecordView2 when set, else a capture of the whole
      		// scrollView; with neither, null is added so the list still has eight entries in the
      		// same order.
      		if(shareRecordView2!=null){
      			bitmapList.add(ScreenUtil.convertViewToBitmap(shareRecordView2));
      		}else if(scrollView!=null){
      			bitmapList.add(ScreenUtil.getBitmapByView(scrollView));
      		}else{
      			bitmapList.add(null);
      		}
      		
            Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
      		bitmapList.add(header);
            Bitmap footerName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
      		bitmapList.add(footerName);
      		bmp = ScreenUtil.toConformBitmapList(bitmapList,time,nickName);
        }
        
      // 保存压缩后的图片，返回原图
      ScreenUtil.savePic(ScreenUtil.compressImage(bmp), fileName);
      return bmp;
	}

	/**
	 * 微信分享
	 */
	public void ShareWeixin() {
		currentShareTarget = ShareTarget.WEIXIN;
		
		// Stays empty when screenShotFile is set, so the recycle loop below then does nothing.
		List bitmapList = new ArrayList<Bitmap>();
        
        Bitmap bit;
        if(screenShotFile!=null){
        	bit = BitmapFactory.decodeFile(screenShotFile);
        }else{
        bitmapList.add(ScreenUtil.convertViewToBitmap(headPic));
        bitmapList.add(ScreenUtil.convertViewToBitmap(genderView));
        bitmapList.add(ScreenUtil.convertViewToBitmap(record_data_info));
        bitmapList.add(ScreenUtil.convertViewToBitmap(mapView_content));
        
        Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
  		bitmapList.add(logoBit);
  		if(shareRecordView2!=null){
  			bitmapList.add(ScreenUtil.convertViewToBitmap(shareRecordView2));  			
  		}else if(scrollView!=null){
  			bitmapList.add(ScreenUtil.getBitmapByView(scrollView));
  		}else{
  			bitmapList.add(null);
  		}
  		
        Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
  		bitmapList.add(header);
        Bitmap footerName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
  		bitmapList.add(footerName);
  		bit = ScreenUtil.toConformBitmapList(bitmapList,time,nickName);
        }
		// false sends to a single chat, not the timeline; unlike the timeline path, this one skips
		// the regToWeixin version check.
		ForwardPicToWeixin(bit, false);
		// Recycled right after ForwardPicToWeixin returns, once the request has been built from it
		// and sent.
		bit.recycle();
		
		// Each non-null part bitmap is recycled, including the null route placeholder slot, which
		// is skipped.
		for (int i = 0; i < bitmapList.size(); i++) {
			   Bitmap bitmap = (Bitmap) bitmapList.get(i);
			   if(bitmap!=null){
				   bitmap.recycle();		        
				   }
		}    
		
		System.gc();
		Ylog.i(TAG, "recyle Share Bitmap");
		// Finishes at once without waiting for a WeChat result, then clears the statics so this
		// activity no longer holds the views and strings.
		finish();
    	overridePendingTransition(R.anim.push_bottom_out, 0);
    	headPic=null;
    	genderView=null;
    	record_data_info=null;
    	mapView_content=null;
    	time=null;
    	nickName=null;
		shareRecordView2=null;		
		scrollView=null;
	}
	
	/**
	 * Only the flag "wxfriend" sends to the WeChat timeline; any other value still builds, decodes
	 * and recycles the image and finishes the activity.
	 */
	public void shareFixedBitmap(String flag_) {
		List bitmapList = new ArrayList<Bitmap>();	        
	    if(screenShotFile==null){
	    bitmapList.add(ScreenUtil.convertViewToBitmap(headPic));
	    bitmapList.add(ScreenUtil.convertViewToBitmap(genderView));
	    bitmapList.add(ScreenUtil.convertViewToBitmap(record_data_info));
	    bitmapList.add(ScreenUtil.convertViewToBitmap(mapView_content));
	    Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
	 	bitmapList.add(logoBit);
	 		if(shareRecordView2!=null){
	 			 bitmapList.add(ScreenUtil.convertViewToBitmap(shareRecordView2)); 
	  		}else if(scrollView!=null){
	  			bitmapList.add(ScreenUtil.getBitmapByView(scrollView));
	  		}else{
	  			bitmapList.add(null);
	  		}
	    Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
	 	bitmapList.add(header);
	    Bitmap footerName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
	 	bitmapList.add(footerName);
	 	// 合成图保存为 share_record.png，再从文件读回
	 	ScreenUtil.toConformBitmapList(bitmapList,time,nickName, "wxtimeline");	
	    }
		// The screenshot path wins; otherwise the composite saved by the call above is read back
		// from share_record.png in the share directory.
		String path=screenShotFile!=null?screenShotFile:Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"share_record.png";
	    
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, and the
		// flag is cleared so the second decode loads the bitmap.
		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		
		Ylog.i(TAG, "bmp_.getWidth()="+opts.outWidth+",bmp_.getHeight()="+opts.outHeight);
		// Images wider than 720 pixels decode at half size: a 1080x2400 file becomes 540x1200,
		// while a 720-wide file stays at full size.
		if(opts.outWidth > 720){
			opts.inSampleSize = 2;
		}
		else{
			opts.inSampleSize = 1;
		}
		
		Bitmap bmp= BitmapFactory.decodeFile(path,opts);
		Ylog.i(TAG, "bmp.getWidth()="+bmp.getWidth()+",bmp.getHeight()="+bmp.getHeight());
		Ylog.i(TAG, "bmp.size()="+Utils.getBitmapSize(bmp));
		if(flag_.equals("wxfriend")){
			// The timeline share is sent only when the installed WeChat passes the version check;
			// otherwise regToWeixin shows a toast and nothing is sent.
			boolean flag=this.regToWeixin();
			if(flag==true){
				this.ForwardPicToWeixin(bmp, true);
			}
		}
		bmp.recycle();   
		
		for (int i = 0; i < bitmapList.size(); i++) {
			   Bitmap bitmap = (Bitmap) bitmapList.get(i);
			   
			   if(bitmap!=null){
				   bitmap.recycle();		        
				   }
		}    
		
		System.gc();
		Ylog.i(TAG, "recyle Share Bitmap");
		// As in ShareWeixin, the activity closes right after sending and the statics are cleared.
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
		headPic=null;
    	genderView=null;
    	record_data_info=null;
    	mapView_content=null;
    	time=null;
    	nickName=null;
		shareRecordView2=null;		
		scrollView=null;
	}

	/**
	 * 朋友圈分享
	 */
	public void ShareWxfriends() {
		currentShareTarget = ShareTarget.WEIXIN_FRIENDS;
		// Timeline sharing reads the image back from a file, unlike the chat path, which passes
		// the composed bitmap directly.
		this.shareFixedBitmap("wxfriend");
	}
	/**
	 * QQ好友
	 */
	public void ShareQQfriends() {
		currentShareTarget = ShareTarget.QQ;
		// 102 routes onActivityResult to qqApiManager, which the QQ login flow started by connect
		// depends on.
		connectId = 102;
		this.ShareToQQ();
	}
	/*
	 * QQ空间
	 */
	public void ShareQzone() {
		currentShareTarget = ShareTarget.QZONE;
		// Same path as QQ friends; ShareToQQ reads currentShareTarget to add the Qzone flags.
		connectId = 102;
		this.ShareToQQ();
	}
	
	/*
	 * 腾讯微博
	 */
	public void ShareTxweibo() {
		currentShareTarget = ShareTarget.TXWEIBO;
		connectId = 102;
		// Nothing is built until connect succeeds; a failed or cancelled connect posts -10 or -11
		// and the activity finishes.
		qqApiManager.connect(new ApiListener() {

			public void success(Object message) {

        		progressDlg = ProgressDialog.show(ShareRecordActivity.this, "","正在分享");
				
				String filename;
				// With a screenshot file, that file is shared as is, and the compose, save and
				// clear steps below are skipped.
				if (screenShotFile!=null) {
					filename=screenShotFile;
				}else {
					filename = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"share_qq.jpg";
					
					List bitmapList = new ArrayList<Bitmap>();
	        		Bitmap bmp;
	                if(screenShotFile!=null){
	                	bmp= BitmapFactory.decodeFile(screenShotFile);
	                }else{
	                    bitmapList.add(ScreenUtil.convertViewToBitmap(headPic));
	                    bitmapList.add(ScreenUtil.convertViewToBitmap(genderView));
	                    bitmapList.add(ScreenUtil.convertViewToBitmap(record_data_info));
	                    bitmapList.add(ScreenUtil.convertViewToBitmap(mapView_content));
	            		
	                    Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
	              		bitmapList.add(logoBit);
	              		
	              		if(shareRecordView2!=null){
	              			bitmapList.add(ScreenUtil.convertViewToBitmap(shareRecordView2));
	              		}else if(scrollView!=null){
	              			bitmapList.add(ScreenUtil.getBitmapByView(scrollView));
	              		}else{
	              			bitmapList.add(null);
	              		}
	              		
	            		Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
	              		bitmapList.add(header);
	            		Bitmap footerName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
	              		bitmapList.add(footerName);	                
	                    bmp = ScreenUtil.toConformBitmapList(bitmapList,time,nickName);
	                }
	                
			     // The compressed composite is saved as share_qq.jpg, then the bitmap is recycled
			     // and the statics cleared before the upload starts.
			     ScreenUtil.savePic(ScreenUtil.compressImage(bmp), filename);
				bmp.recycle();
				System.gc();
				Ylog.i(TAG, "recyle Share Bitmap");
				headPic=null;
		    	genderView=null;
		    	record_data_info=null;
		    	mapView_content=null;
		    	time=null;
		    	nickName=null;
				shareRecordView2=null;		
				scrollView=null;				
				}
				// Passes only the file path; SharePicToTxweibo connects again before sending the
				// picture and text.
				SharePicToTxweibo(filename);
			}

			public void error(Object error) {
				Message msg = new Message();
				msg.what = -10;
				handler.sendMessage(msg);
			}

			public void cancel() {
				Message msg = new Message();
				msg.what = -11;
				handler.sendMessage(msg);
			}
		});
	}


	/**
	 * 取消分享
	 */
	public void btnCanel_Click(View v) {
		// No code is posted to handler, so the sheet closes without a toast, using the same
		// slide-out animation as the other exits.
		finish();
		overridePendingTransition(R.anim.push_bottom_out, 0);
	}

	// -------------分享代码---------------------
	private boolean regToWeixin() {
		boolean flag = true;

		// An API level below the timeline threshold, or no WeChat at all, shows a long toast and
		// returns false.
		if (wxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
			Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
			flag = false;
		}
		return flag;
	}

	/**
	 * 微信分享位图
	 * @param bmp
	 * @param isTimeLine
	 * @return
	 */
	private boolean ForwardPicToWeixin(Bitmap bmp, boolean isTimeLine) {
		Ylog.i(TAG, "bmp.getWidth()="+bmp.getWidth()+",bmp.getHeight()="+bmp.getHeight());
		// Width over height decides which side the 150-pixel thumbnail limit applies to.
		double whRatio=(double)bmp.getWidth()/bmp.getHeight();
		Ylog.i(TAG, "whRatio="+whRatio);
		int width,height;
		// A 1080x1920 image gives a ratio of 0.5625, so height 150 and width (int)84.375 = 84;
		// createBitmapThumbnail then shrinks this to about 50x90.
		if(whRatio>1){
			 width=THUMB_SIZE; 
			 height=(int)(THUMB_SIZE/whRatio);
		}else{
			 height=THUMB_SIZE;
			 width=(int)(THUMB_SIZE*whRatio);
		}
		// The full bitmap is the shared image; the small scaled copy only becomes the thumbnail
		// bytes.
		WXImageObject imgObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.description = "飞燕骑行分享";
		// 构造一个Req
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
		msg.thumbData = BitmapUtil.bmpToByteArray(createBitmapThumbnail(thumbBmp),true );
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Transaction is "img" followed by the current milliseconds, so requests sent at different
		// times carry different ids.
		req.transaction =buildTransaction("img");
		req.message = msg;
		// isTimeLine picks timeline versus single chat.
		req.scene = isTimeLine ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
		// 调用api接口发送数据到微信
		wxapi.sendReq(req);
		
		// Returns true whatever sendReq reports; the real outcome arrives later through onResp.
		return true;
	}
	    
	    /**
	     * QQ分享图片或者图文链接
	     * 
	     */
	    private void ShareToQQ() {
	    	// Shared by QQ friends and Qzone; connect must succeed before the image is built,
	    	// because the share needs the Tencent client's token.
	    	qqApiManager.connect(new ApiListener() {
	    		
	    		public void success(Object message) {

	        		progressDlg = ProgressDialog.show(ShareRecordActivity.this, "","正在分享");
					
					long now = System.currentTimeMillis();
					
					// The millisecond timestamp gives each share its own file, named share_qq_
					// followed by that value and .jpg.
					String fileName = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE)+"share_qq_"+now+".jpg";
					
					List bitmapList = new ArrayList<Bitmap>();
	        		Bitmap bmp;
	                if(screenShotFile!=null){
	                	bmp= BitmapFactory.decodeFile(screenShotFile);
	                }else{
	                    bitmapList.add(ScreenUtil.convertViewToBitmap(headPic));
	                    bitmapList.add(ScreenUtil.convertViewToBitmap(genderView));
	                    bitmapList.add(ScreenUtil.convertViewToBitmap(record_data_info));
	                    bitmapList.add(ScreenUtil.convertViewToBitmap(mapView_content));
	            		
	                    Bitmap logoBit = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_code);
	              		bitmapList.add(logoBit);
	              		if(shareRecordView2!=null){
	              			bitmapList.add(ScreenUtil.convertViewToBitmap(shareRecordView2));
	              		}else if(scrollView!=null){
	              			bitmapList.add(ScreenUtil.getBitmapByView(scrollView));
	              		}else{
	              			bitmapList.add(null);
	              		}
	              		
	            		Bitmap header = BitmapFactory.decodeResource(getResources(), R.drawable.share_header_name);
	              		bitmapList.add(header);
	            		Bitmap footerName = BitmapFactory.decodeResource(getResources(), R.drawable.share_footer_name);
	              		bitmapList.add(footerName);
	              		bmp = ScreenUtil.toConformBitmapList(bitmapList,time,nickName);
	                }
				// Unlike the other paths, this one saves the uncompressed bitmap, then recycles
				// it; the SDK reads the image from the file path.
				ScreenUtil.savePic(bmp, fileName);
				bmp.recycle();
				
						        Bundle params = new Bundle();

						        // Both branches share an image by local path; Qzone adds the flag
						        // that opens Qzone automatically, while QQ friends hides the Qzone
						        // item.
						        if(currentShareTarget == ShareTarget.QZONE){

						            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
						            params.putString(QQShare.SHARE_TO_QQ_TITLE, "飞燕骑行分享");
						            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,fileName);
						            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.feiyan-ride.example");
						            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "飞燕骑行");
						            params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);

						          }
						          else{

						        	  params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
						              params.putString(QQShare.SHARE_TO_QQ_TITLE, "飞燕骑行分享");
						              params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,fileName);
						              params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.feiyan-ride.example");
						              params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "飞燕骑行");
						              params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
						          }
						        final QQShare mQQShare = new QQShare(ShareRecordActivity.this,((Tencent)qqApiManager.getApiClient()).getQQToken());
						          mQQShare.shareToQQ(ShareRecordActivity.this, params, new IUiListener() {

						                  // The SDK error text shows first, then the handler's
						                  // generic failure toast.
						                  public void onError(UiError e) {
						                	   Toast.makeText(ShareRecordActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show(); 
						                	   Message msg = new Message();
						                	   msg.what = -100;
						               		   handler.sendMessage(msg);
						                  }

						                  public void onCancel() {
						                	   Message msg = new Message();
						                	   // Code 0 has no text in handler, so a cancel closes
						                	   // the sheet without a toast.
						                	   msg.what=0;
						                	   handler.sendMessage(msg);
						                  }

				                        public void onComplete(Object response) {
						                    doComplete((JSONObject)response);
						                  }

						                  protected void doComplete(JSONObject values) {
						                	  Message msg = new Message();
						              		  msg.what = 1;
						              		  handler.sendMessage(msg);
						              		  // handler also dismisses the dialog, so the second
						              		  // dismiss here repeats that step.
						              		  progressDlg.dismiss();
						              		  MiStatInterface.recordCountEvent(TAG, "shareQQ");
						                  }

						                 
						        });
				// The statics are cleared right after shareToQQ is called, without waiting for its
				// callback; the image is already in the file by then.
				System.gc();
				Ylog.i(TAG, "recyle Share Bitmap");
				headPic=null;
		    	genderView=null;
		    	record_data_info=null;
		    	mapView_content=null;
		    	time=null;
		    	nickName=null;
				shareRecordView2=null;		
				scrollView=null;							
	    		}
	    		
	    		
	    		@Override
	    		public void error(Object error) {
	    			Message msg = new Message();
	    			msg.what = -10;
	    			handler.sendMessage(msg);
	    		}
	    		
	    		@Override
	    		public void cancel() {
	    			Message msg = new Message();
	    			msg.what = -11;
	    			handler.sendMessage(msg);
	    		}
	    	});
	    }
	    
	    /**
	     * 分享到腾讯微博
	     */
	     private void SharePicToTxweibo(final String filename) {
	    	// Runs a second connect so the Tencent client is logged in before its token is read
	    	// for the Weibo object.
	    	qqApiManager.connect(new ApiListener() {
	    		
	    		@Override
	    		public void success(Object message) {
	    			Tencent mTencent = (Tencent) qqApiManager.getApiClient();
	    			Bundle bundle_share=new Bundle();
	    			bundle_share.putString("format", "json");
	    			bundle_share.putString("title", "飞燕骑行分享");
	    			bundle_share.putString("content", "来自飞燕骑行 http://link.example/feiyan-tx 的分享");
	    			Weibo txwb=new Weibo(ShareRecordActivity.this, mTencent.getQQToken());
	    			// Sends the fixed text with the image at filename: cancel posts -4, completion
	    			// posts 1 and records a MiStat event, and an error shows the SDK message and
	    			// then posts -100.
	    			txwb.sendPicText("来自飞燕骑行 http://link.example/feiyan-tx 的分享", filename, new IUiListener(){

						@Override
						public void onCancel() {
							Message msg = new Message();
							msg.what = -4;
							handler.sendMessage(msg);
						}

						@Override
						public void onComplete(Object arg0) {
							Message msg = new Message();
		              		msg.what = 1;
		              		handler.sendMessage(msg);
		              		MiStatInterface.recordCountEvent(TAG, "shareTencentWeibo");
						}

						@Override
						public void onError(UiError e) {
							Toast.makeText(ShareRecordActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show(); 
		                	Message msg = new Message();
		                	msg.what = -100;
		               		handler.sendMessage(msg);
		               		
						}
	    				
	    			});
	    		}
	    		

	    		@Override
	    		public void error(Object error) {
	    			Message msg = new Message();
	    			msg.what = -10;
	    			handler.sendMessage(msg);
	    		}
	    		
	    		@Override
	    		public void cancel() {
	    			Message msg = new Message();
	    			msg.what = -11;
	    			handler.sendMessage(msg);
	    		}
	    	});
	    	}
	 //--------------微信接口回调会掉参数--------------
	private String buildTransaction( String type) {
		// A null type gives just the milliseconds; "img" gives "img" followed by the milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Requests that WeChat starts are ignored; only responses are handled.
	 */
	public void onReq(BaseReq arg0) {

	}
	
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new Intent; handleIntent then routes a
		// WeChat response in it to onResp.
		setIntent(intent);
		wxapi.handleIntent(intent, this);
	}

	public void onResp(BaseResp arg0) {
		Log.i(TAG, "errCode:" + arg0.errCode);
		Message msg = new Message();
		// Maps WeChat error codes to handler codes: 0 success to 1, -2 user cancel to -4, -4 auth
		// denied to -3, and any other value to -1 network error.
		switch (arg0.errCode) {
		case 0:
			msg.what = 1;
			MiStatInterface.recordCountEvent(TAG, "shareRecordWeixin");
			break;
		case -2:
			msg.what = -4;
			break;
		case -4:
			msg.what = -3;
			break;
		default:
			msg.what = -1;
		}
		handler.sendMessage(msg);
	}
	// -------------分享代码---------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the SDK chosen by the last picked target receives the result; with connectId still
		// 0, neither does.
		if (connectId == 102)
			qqApiManager.callback(requestCode,  resultCode, data);
		
		if (connectId == 101)
			
			 weiboManager.callback(requestCode,  resultCode, data);
	}
	
	/**
	 * Scales both sides by 0.6 with filtering; for example, a 150x84 input gives about 90x50.
	 */
	public Bitmap createBitmapThumbnail(Bitmap bitMap) {
			int width = bitMap.getWidth();
			int height = bitMap.getHeight();
			// 缩放比例
			float scaleWidth = 0.6f;
			float scaleHeight = 0.6f;
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap newBitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height,
					matrix, true);
			return newBitMap;
		}
		
		
	    
	    /**
	     * Maps Tencent request outcomes to handler codes: completion 1, JSON parse error -2, and
	     * every network, URL, timeout, HTTP status or unknown exception -1.
	     */
	    private class BaseApiListener implements IRequestListener{
	        
	        private String mScope = "all";
	        private Boolean mNeedReAuth = false;
	        
	        public BaseApiListener(String scope,boolean needReAuth){
	            this.mScope = scope;
	            this.mNeedReAuth = needReAuth;
	        }
	        public void onComplete(JSONObject response) {
	        	
	    		Message msg = new Message();
	    		msg.what = 1;
	    		handler.sendMessage(msg);
	    	}
	    	
	    	public void onIOException(IOException e) {
	    		Message msg = new Message();
	    		msg.what = -1;
	    		handler.sendMessage(msg);
	    	}
	    	
	    	public void onMalformedURLException(MalformedURLException e) {
	    		Message msg = new Message();
	    		msg.what = -1;
	    		handler.sendMessage(msg);
	    	}
	    	
	    	public void onJSONException(JSONException e) {
	    		Message msg = new Message();
	    		msg.what = -2;
	    		handler.sendMessage(msg);
	    	}
	    	
	    	public void onConnectTimeoutException(ConnectTimeoutException e) {
	    		Message msg = new Message();
	    		msg.what = -1;
	    		handler.sendMessage(msg);
	    	}
	    	
	    	public void onSocketTimeoutException(SocketTimeoutException e) {
	    		Message msg = new Message();
	    		msg.what = -1;
	    		handler.sendMessage(msg);
	    	}
	    	
	    	public void onUnknowException(Exception e) {
	    		Message msg = new Message();
	    		msg.what = -1;
	    		handler.sendMessage(msg);
	    	}
	    	
	    	public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
	    		Message msg = new Message();
	    		msg.what = -1;
	    		handler.sendMessage(msg);
	    	}
	     	
	    	public void onHttpStatusException(HttpUtils.HttpStatusException e) {
	    		Message msg = new Message();
	    		msg.what = -1;
	    		handler.sendMessage(msg);
	    	}
	    }
	    
	    
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Dismissing a showing dialog here keeps it from staying attached to a window that is
			// going away.
			if (null != progressDlg && progressDlg.isShowing()) {
				progressDlg.dismiss();
			}
		}
		
		
		@Override
		protected void onStop() {
			super.onStop();
			// The dialog also goes when the activity stops, for example while a share SDK screen
			// covers it.
			if (null != progressDlg && progressDlg.isShowing()) {
				progressDlg.dismiss();
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back finishes with the slide-out animation, and the event still goes to super, so
			// the default key handling runs too.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
		        finish();//退出之
		        overridePendingTransition(R.anim.push_bottom_out, 0);
		    }
			return super.onKeyDown(keyCode, event);
		}

		
		@Override
		protected void onResume() {
			super.onResume();
			// Pairs with recordPageEnd in onPause so MiStat counts the time this page stays
			// visible.
			MiStatInterface.recordPageStart(this, TAG);
		}
		
		
		@Override
		protected void onPause() {
			super.onPause();
			MiStatInterface.recordPageEnd();
		}
}
