/*
 * Lets the user share an app invite, a team, a route book, an event, a route or the level page by
 * SMS, Sina Weibo, WeChat chat or timeline, and QQ. onCreate reads the "type" extra and copies the
 * matching intent extras into per-type fields and into the common
 * shareName/shareDesc/shareUrl/shareLogoUrl fields that the send methods read. Weibo and QQ
 * results come back as integer codes posted to handler, which shows a toast and closes the screen
 * on success. connectId records which SDK was started last, so onActivityResult can pass the
 * result to that manager, while WeChat replies come in through handleIntent.
 */
package com.mibelix.ibike.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.service.ApiListener;
import com.mibelix.ibike.service.ApiManager;
import com.mibelix.ibike.service.impl.QQApiMananger;
import com.mibelix.ibike.service.impl.WeiboApiManager;
import com.mibelix.ibike.util.AccessTokenKeeper;
import com.mibelix.ibike.util.BitmapUtil;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.LevelUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import org.json.JSONObject;

/**
 * Implements IWXAPIEventHandler so that handleIntent, called in onCreate and onNewIntent, can pass
 * WeChat requests and responses back to onReq and onResp.
 */
public class ForwardActivity extends BaseActivity implements IWXAPIEventHandler{
	
	ApiManager qqApiManager = null; 
	ApiManager weiboManager = null; 
	/**
	 * Values of the "type" intent extra; every per-platform switch below branches on them.
	 */
	public static final int SHARE_TYPE_FORWARD = 0;
	public static final int SHARE_TYPE_TEAM = 1;
	public static final int SHARE_TYPE_ROUTEBOOK = 2;
	public static final int SHARE_TYPE_GAME = 3;
	public static final int SHARE_TYPE_ROUTE = 4;
	public static final int SHARE_TYPE_Level = 5;
	public static final String TAG = "ForwardActivity";
	
	ProgressDialog progressDlg = null;
	private String teamName;
	private String teamUrl;
	private String teamDesc;
	private String teamLogo;
    private String routebookId;
    private String routebookName;
    private String routebookUrl;
    private String routebookDesc;
    private String routebookLogo;
    /**
     * Initialised to empty strings rather than null, so types that never assign a logo (level,
     * forward) send "" where a logo URL is read.
     */
    private String shareName="";
    private String shareDesc= "";
    private String shareLogoUrl="";
    private String  shareUrl="";
    /**
     * Holds the full route-book text including its public link; the SMS, Weibo text and QQ summary
     * all reuse it for route books.
     */
    private String shareStringRoutebook;
    private String gameUrl;
    private String gameTitle;
    private String gameDescription;
    private String gameLogoUrl;
    /**
     * Selected share type, read once in onCreate with a default of 0, so a missing extra behaves
     * as SHARE_TYPE_FORWARD.
     */
    int type;
    private String routeName;
    private String routeUrl;
    private String routeDesc;
    private String routeLogo;
    private String leveName;
    private String levelUrl;
    private String levelDesc;
    private static final int THUMB_SIZE = 150;
    /**
     * Minimum WeChat API level that regToWeixin requires before a timeline share is sent.
     */
    private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI wxapi;
    private TextView sinaTitle;
    private TextView wxfriendTitle;
    private TextView wxlineTitle;
    private TextView qqTitle;
    private TextView contactTitle;
    /**
     * Weibo thumbnail produced in the image-loader callback of ForwardSina; each Weibo result
     * callback there recycles it.
     */
    Bitmap thumbBitmap;
    /**
     * Fallback image URL that ShareToQQ sends when shareLogoUrl is null or empty.
     */
    private static final String Share_QQ_imageURL = "http://www.ride.example/images/logo512.png";

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// WeChat setup runs before any other work so that a reply delivered in the starting intent
		// is handled at once.
		wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        wxapi.registerApp("YOUR_WEIXIN_APP_ID");
        wxapi.handleIntent(getIntent(), this);
		
		// Both managers are created and initialised here; ShareToQQ and onActivityResult rely on
		// them being non-null.
		weiboManager = new WeiboApiManager(this);
		weiboManager.init();
		qqApiManager = new QQApiMananger(this);
		qqApiManager.init();
		Intent intent = getIntent();
		// Both the button labels and the share fields depend on this value, so it is read before
		// the layout is filled in.
		type = intent.getIntExtra("type", 0);
		
		setContentView(R.layout.forward2friends);
		sinaTitle = (TextView)findViewById(R.id.forward_friends_sina); 
		wxfriendTitle = (TextView)findViewById(R.id.forward_friends_wxfriend); 
		wxlineTitle = (TextView)findViewById(R.id.forward_friends_wxline);
		qqTitle = (TextView)findViewById(R.id.forward_friends_qq); 
		contactTitle = (TextView)findViewById(R.id.forward_friends_contact); 
		// Each branch sets the screen title, keeps the raw extras and mirrors them into the share
		// fields; extras missing from the intent come back as null.
		if(type == SHARE_TYPE_TEAM) {
			((TextView)findViewById(R.id.title)).setText("召集队友");
			Intent intentFromTeam = getIntent();
			teamName = intentFromTeam.getStringExtra("teamName");
			teamUrl = intentFromTeam.getStringExtra("teamUrl");
			teamDesc = intentFromTeam.getStringExtra("teamDescription");
			teamLogo =  intentFromTeam.getStringExtra("teamLogo");
			sinaTitle.setText("邀请新浪微博好友"); 
			wxfriendTitle.setText("邀请微信好友");
			qqTitle.setText("邀请QQ好友");
			contactTitle.setText("邀请通讯录好友");
			shareName=teamName;
			shareDesc=teamDesc;
			shareLogoUrl=teamLogo;
			shareUrl=teamUrl;
		}else if (type == SHARE_TYPE_ROUTEBOOK){
			((TextView)findViewById(R.id.title)).setText("分享路书");
			Intent intentFromTeam = getIntent();
			routebookId = intentFromTeam.getStringExtra("routebookid");
			routebookName = intentFromTeam.getStringExtra("routebookname");
			routebookDesc = intentFromTeam.getStringExtra("routebookDesc");
			routebookUrl =  intentFromTeam.getStringExtra("routebookUrl");
			routebookLogo =  intentFromTeam.getStringExtra("trackmap");
			// The same text serves SMS, Weibo and QQ, so it carries both the route-book number and
			// the public route-book link.
			shareStringRoutebook = "分享一条路书：" + routebookName + "   编号：" + routebookId +"  乐骑-更多-路书管理点右上角搜索路书下载，点击查看详情" + "http://www.ride.example/public/routebooks/" +routebookId;
			shareName=routebookName;
			shareDesc=routebookDesc;
			shareUrl=routebookUrl;
			shareLogoUrl=routebookLogo;
		}else if (type == SHARE_TYPE_GAME){
			((TextView)findViewById(R.id.title)).setText("分享赛事");
			Intent intentFromGame = getIntent();
			gameUrl = intentFromGame.getStringExtra("gameUrl");
			gameTitle = intentFromGame.getStringExtra("gameName");
			gameLogoUrl = intentFromGame.getStringExtra("picUrl");
			gameDescription = intentFromGame.getStringExtra("gameDescription");
			shareName=gameTitle;
			shareDesc=gameDescription;
			shareLogoUrl=gameLogoUrl;
			shareUrl=gameUrl;
		}else if (type == SHARE_TYPE_ROUTE){
			((TextView)findViewById(R.id.title)).setText("分享线路");
			Intent intetnForRoute = getIntent();
			routeName = intetnForRoute.getStringExtra("routeName");
			routeUrl = intetnForRoute.getStringExtra("routeUrl");
			routeDesc = intetnForRoute.getStringExtra("routeDescription");
			routeLogo = intetnForRoute.getStringExtra("routeLogo");
			// Long route descriptions are cut to 140 characters; for example 200 characters become
			// 140, while 149 stay unchanged, since the cut applies only from 150 up. A null
			// description throws here.
			if(routeDesc.length()>=150){
				routeDesc=routeDesc.substring(0,140);
			}
			shareName=routeName;
			shareDesc=routeDesc;
			shareLogoUrl=routeLogo;
			shareUrl=routeUrl;
		}else if (type == SHARE_TYPE_Level){
			((TextView)findViewById(R.id.title)).setText("分享等级说明");
			// The level page has no intent extras; its name, link and text are fixed here and
			// shareLogoUrl stays empty.
			leveName = "乐骑等级说明";
			levelUrl = "http://www.ride.example/public/levels";
			levelDesc = "【乐骑】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  ";
			
			sinaTitle.setText("分享到新浪微博"); 
			wxfriendTitle.setText("分享到微信");
			qqTitle.setText("分享给QQ好友");
			contactTitle.setText("分享给通讯录好友");
			
			shareName=leveName;
			shareDesc= levelDesc;
			shareUrl = levelUrl;
		}else if(type == SHARE_TYPE_FORWARD){
			shareName = "【乐骑】期待您的加入...";
			shareDesc = "推荐一款非常棒的骑行应用“乐骑”，记录骑行中的各种数据和轨迹，能根据骑行难度进行打分排名，快来和我比一比吧！";
			shareUrl = "http://www.ride.example";
		}else{
			shareStringRoutebook = "";
		}
		
	}
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxapi.handleIntent(intent, this);
    }
	/**
	 * Opens the SMS composer with no recipient; the body is picked per type and, unlike the Weibo
	 * text, game and route messages add their URL.
	 */
	public void ForwardContact(View v){
		Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"));

		String content;
		switch(type){
			case SHARE_TYPE_FORWARD: {
				content = getString(R.string.forward_contact_string);
				break;
			}
			case SHARE_TYPE_TEAM: {
				content = "我加入了#乐骑#的#" + teamName + "#车队，快来加入吧!"
						+ teamUrl;
				break;
			}
			case SHARE_TYPE_ROUTEBOOK: {
				content = shareStringRoutebook;
				break;
			}
			case SHARE_TYPE_GAME:{
				content = "来看" + gameTitle + gameUrl ;
				break;
				
			}
			case SHARE_TYPE_ROUTE:{
				content = "乐骑经典线路之" + routeName + "，" + routeUrl;
				break;
			}
			case SHARE_TYPE_Level:{
				content = "【乐骑】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  " + levelUrl;
				break;
			}
			default: {
				content = getString(R.string.forward_contact_string);
				break;
			}
		}
		
        intent.putExtra("sms_body",content); 
        
        startActivity(intent);
        
	}
	/**
	 * The level page takes the text-only Weibo path; every other type sends text together with a
	 * web-page card whose thumbnail is loaded first.
	 */
	public void ForwardSina(View v){
		if(type == SHARE_TYPE_Level){
			ShareSinaweibo();
		}else{
			// Marks Weibo as the active SDK so that onActivityResult sends the returned result to
			// weiboManager.
			connectId = 101;
			// 1. 初始化，将应用的appkey，将Activity 传进去
					
					IWeiboShareAPI mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

					// 支持分享多重消息（文字、图片、图文...）
						mWeiboShareApi.registerApp();

						WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

						// 设置 Text
						
						TextObject textObject = new TextObject();
						
						textObject.text = getTextObject();
						
						weiboMultiMessage.textObject = textObject;
						WebpageObject webpageObject = new WebpageObject();
				        // Each card gets a fresh identifier, so repeated shares are not treated as
				        // the same object.
				        webpageObject.identify = Utility.generateGUID();	
				       
				        webpageObject.title = shareName;
				        
				        // Descriptions longer than 1024 characters are cut to their first 1000;
				        // for example 1500 becomes 1000, while 1024 is kept whole.
				        if(shareDesc!=null && shareDesc.length()>1024){
					        webpageObject.description = shareDesc.substring(0,1000);
				        }else{
				        	webpageObject.description = shareDesc;
				        }
				        webpageObject.actionUrl = shareUrl;
				        
				        // The logo loads off the UI thread; the thumbnail is set and the request
				        // sent once it has loaded or failed, at once when there is no logo URL.
				        ImageLoader.getInstance().loadImage(shareLogoUrl, new SimpleImageLoadingListener() {
				        	@Override
				        	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				        		// A failed load goes through the same path with a null bitmap, so
				        		// the launcher icon is used as the thumbnail and the request is
				        		// still sent.
				        		onLoadingComplete(imageUri, view, null);
				        	}

				        	@Override
				        	public void onLoadingComplete(String imageUri, View view, Bitmap temp) {
				        // Thumbnail choice: the invite type always uses the launcher icon; with a
				        // logo URL the compressed image is used, or the launcher icon if
				        // compression gives null; with a null URL route books get the route-book
				        // drawable and other types the launcher icon.
				        if(type !=SHARE_TYPE_FORWARD ){
				        	if(shareLogoUrl != null){
								thumbBitmap = null;
								if(temp != null){
									thumbBitmap = BitmapUtil.ImageCompressL(temp);
								}
								if(thumbBitmap != null){
									webpageObject.setThumbImage(thumbBitmap);
								}else{
									webpageObject
											.setThumbImage(BitmapFactory
													.decodeResource(getResources(),
															R.drawable.launcher));
								}
							}else{
								if(type==SHARE_TYPE_ROUTEBOOK){
									webpageObject
											.setThumbImage(BitmapFactory
													.decodeResource(getResources(),
															 R.drawable.road_book));
								}else{
									webpageObject
									.setThumbImage(BitmapFactory
											.decodeResource(getResources(),
													R.drawable.launcher));
								}
							}
				        	
				        }else{
				            webpageObject.setThumbImage(BitmapFactory.decodeResource(ForwardActivity.this.getResources(), R.drawable.launcher));
				        }
				        weiboMultiMessage.mediaObject = webpageObject;
						// 2. 初始化从第三方到微博的消息请求
						SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
						// 用transaction唯一标识一个请求
						request.transaction = String.valueOf(System
								.currentTimeMillis());
						request.multiMessage = weiboMultiMessage;

						// 3. 发送请求消息到微博，唤起微博分享界面
						AuthInfo authInfo = new AuthInfo(ForwardActivity.this,
								"YOUR_WEIBO_APP_KEY", "http://www.ride.example",
								"get_user_info,get_simple_userinfo,add_share,add_t");
						// A saved token is passed if one exists; otherwise an empty token is sent
						// and the SDK asks the user to authorise.
						Oauth2AccessToken accessToken = AccessTokenKeeper
								.readAccessToken(getApplicationContext());
						String token = "";
						if (accessToken != null) {
							token = accessToken.getToken();
						}
						mWeiboShareApi.sendRequest(ForwardActivity.this, request, authInfo, token,
								new WeiboAuthListener() {

									@Override
									public void onWeiboException(
											WeiboException e) {
										// Code -2 shows the server-error toast.
										Message msg = new Message();
										msg.what = -2;
										handler.sendMessage(msg);
										if(thumbBitmap !=null){
											thumbBitmap.recycle();
                                        }
									}

									@Override
									public void onComplete(Bundle bundle) {
										// A successful share returns a fresh token, which is saved
										// so the next share can reuse it.
										Oauth2AccessToken newToken = Oauth2AccessToken
												.parseAccessToken(bundle);
										AccessTokenKeeper.writeAccessToken(
												getApplicationContext(), newToken);
										
										Message msg = new Message();
										msg.what = 1;
										handler.sendMessage(msg);
										MiStatInterface.recordCountEvent(TAG, "shareSinaWeibo");
										if(thumbBitmap !=null){
											thumbBitmap.recycle();
                                        }
									}

									@Override
									public void onCancel() {
										// Code -11 shows the authorisation-cancelled toast.
										Message msg = new Message();
										msg.what = -11;
										handler.sendMessage(msg);
										if(thumbBitmap !=null){
											thumbBitmap.recycle();
                                        }
									}
								});
				        	}
				        });
		}

	}
    /**
     * Sends the fixed level-page text, with its link, to Weibo as a plain text message; the result
     * codes match those of ForwardSina, but no bitmap is involved so nothing is recycled.
     */
    public void ShareSinaweibo() {
		connectId = 101;
		// 1. 初始化，将应用的appkey，将Activity 传进去
				
				IWeiboShareAPI mWeiboShareApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");

				// 支持分享多重消息（文字、图片、图文...）
					mWeiboShareApi.registerApp();

					WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

					// 设置 Text
					
					TextObject textObject = new TextObject();
					String str = "@乐骑 \n 【乐骑】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  \n http://www.ride.example/public/levels";
					textObject.description =  "@乐骑 \n 【乐骑】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧... ";
					textObject.actionUrl =  "http://www.ride.example/public/levels";
					textObject.text = str;
					weiboMultiMessage.textObject = textObject;
					
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
					// 用transaction唯一标识一个请求
					request.transaction = String.valueOf(System
							.currentTimeMillis());
					request.multiMessage = weiboMultiMessage;

					// 3. 发送请求消息到微博，唤起微博分享界面
					AuthInfo authInfo = new AuthInfo(this,
							"YOUR_WEIBO_APP_KEY", "http://www.ride.example",
							"get_user_info,get_simple_userinfo,add_share,add_t");
					Oauth2AccessToken accessToken = AccessTokenKeeper
							.readAccessToken(getApplicationContext());
					String token = "";
					if (accessToken != null) {
						token = accessToken.getToken();
					}
					mWeiboShareApi.sendRequest(this, request, authInfo, token,
							new WeiboAuthListener() {

								@Override
								public void onWeiboException(
										WeiboException e) {
									Message msg = new Message();
									msg.what = -2;
									handler.sendMessage(msg);
								}

								@Override
								public void onComplete(Bundle bundle) {
									Oauth2AccessToken newToken = Oauth2AccessToken
											.parseAccessToken(bundle);
									AccessTokenKeeper.writeAccessToken(
											getApplicationContext(), newToken);
									Message msg = new Message();
									msg.what = 1;
									handler.sendMessage(msg);
									MiStatInterface.recordCountEvent(TAG, "shareSinaWeibo");
								}

								@Override
								public void onCancel() {
									Message msg = new Message();
									msg.what = -11;
									handler.sendMessage(msg);
								}
							});

	}
	/**
	 * Builds the Weibo text for the card path; game and route texts leave out the URL because the
	 * card already carries it as actionUrl.
	 */
	private String getTextObject() {
		String str;
		switch(type){
		case SHARE_TYPE_FORWARD: {
			str = getString(R.string.forward_contact_string);
			break;
		}
		case SHARE_TYPE_TEAM: {
			str = "我加入了#乐骑#的#" + teamName + "#车队，快来加入吧!"
					+ teamUrl;
			break;
		}
		case SHARE_TYPE_ROUTEBOOK: {
			str = shareStringRoutebook;
			break;
		}
		case SHARE_TYPE_GAME:{
			str = "来看" + gameTitle ;
			break;
			
		}
		case SHARE_TYPE_ROUTE:{
			str = "乐骑经典线路之" + routeName;
			break;
		}
		case SHARE_TYPE_Level:{
			str = "@乐骑 \n 【乐骑】炫酷的等级体系，让我们一起来“骑单车，刷新级”吧...  \n http://www.ride.example/public/levels";
			break;
		}
		default: {
			str = getString(R.string.forward_contact_string);
			break;
		}
	}
		return str;
	}
	public void ForwardQQ(View v){
		// Marks QQ as the active SDK before connecting so that onActivityResult sends the login
		// result to qqApiManager.
		connectId = 102;
		ShareToQQ();
	}

	/**
	 * Sends to a WeChat chat (scene false) with no version check; the default case sends plain
	 * invite text instead of a web-page card.
	 */
	public void ForwardWeixin(View v){
		String content ;
		
		switch(type){
		case SHARE_TYPE_FORWARD: {
			content = getString(R.string.forward_contact_string);
			// Overwrites the shareDesc field itself, so a later Weibo share of the invite in the
			// same screen uses this text.
			shareDesc = "【乐骑】以服务广大骑友为尊旨，骑行记录、线路、活动、路书......应有皆有，快来加入吧！";
			ForwardTextToWeixin(shareUrl,shareName,shareLogoUrl,shareDesc,false);
			break;
		}
		case SHARE_TYPE_TEAM: {
			ForwardTextToWeixin(teamUrl,"【" + teamName + "】车队邀请您加入！",teamLogo,teamDesc,false);
			break;
		}
		case SHARE_TYPE_ROUTEBOOK: {
			ForwardTextToWeixin(routebookUrl,"【乐骑】路书分享-"+routebookName,
					routebookLogo,routebookDesc,false);
			break;
		}
		case SHARE_TYPE_GAME:{
			ForwardTextToWeixin(gameUrl,gameTitle,gameLogoUrl,gameDescription,false);
			break;
			
		}
		case SHARE_TYPE_ROUTE:{
			ForwardTextToWeixin(routeUrl,routeName,routeLogo,routeDesc,false);
			break;
		}
		case SHARE_TYPE_Level:{
			ForwardTextToWeixin(levelUrl,leveName,null,levelDesc,false);
			break;
		}
		default: {
			content = getString(R.string.forward_contact_string);
			ForwardTextToWeixin(content,false);
			break;
		}
	}
	}
	
	public void ForwardWeixinFriend(View v){
		// Called before the switch so its low-version toast shows once for any type.
		boolean reg = regToWeixin();
		switch(type){
		case SHARE_TYPE_FORWARD: {
			String content = getString(R.string.forward_contact_string);
			if(reg)
				ForwardTextToWeixin(shareUrl,shareName,shareLogoUrl,shareDesc,true);
			break;
		}
		case SHARE_TYPE_TEAM: {
			// Every case sends to the timeline only when the version check passed.
			if(reg)
				ForwardTextToWeixin(teamUrl,"【" + teamName + "】车队邀请您加入！",teamLogo,teamDesc,true);
			break;
		}
		case SHARE_TYPE_ROUTEBOOK: {
			if(reg)
				ForwardTextToWeixin(routebookUrl,"【乐骑】路书分享-"+routebookName,
						routebookLogo,routebookDesc,true);
					
			break;
		}
		case SHARE_TYPE_GAME:{
			if(reg){
				ForwardTextToWeixin(gameUrl,gameTitle,gameLogoUrl,gameDescription,true);
			}
			break;
			
		}
		case SHARE_TYPE_ROUTE:{
			if(reg)
				ForwardTextToWeixin(routeUrl,routeName,routeLogo,routeDesc,true);
			break;
		}
		case SHARE_TYPE_Level:{
			if(reg)
				ForwardTextToWeixin(levelUrl,levelDesc,null,levelDesc,true);
			break;
		}
		default: {
			String content = getString(R.string.forward_contact_string);
			break;
		}
	}
	}
	
	public void Back(View v){
		finish();
	} 
	/**
	 * Connects to QQ first; only after a successful connection is a share request built and sent,
	 * with a title and summary chosen per type.
	 */
	private void ShareToQQ(){
		qqApiManager.connect(new ApiListener() {
			
			@Override
			public void success(Object message) {
				
				final String title;
				String content;
				if (type == SHARE_TYPE_FORWARD) {
					title = "【乐骑】邀请您加入...";
				}else if (type == SHARE_TYPE_GAME) {
					title = "【乐骑】活动分享";
				}else if (type == SHARE_TYPE_ROUTE) {
					title = "【乐骑】线路分享";
				}else if (type == SHARE_TYPE_TEAM) {
					title = teamName;
				}else if (type == SHARE_TYPE_Level) {
					title = "【乐骑】等级体系";
				}else if (type == SHARE_TYPE_ROUTEBOOK) {
					title = "【乐骑】路书分享";
				}else{
					title = "";
				}
				
				switch(type){
				case SHARE_TYPE_FORWARD: {
					content = "【乐骑】以服务广大骑友为尊旨，骑行记录、线路、活动、路书......应有皆有，快来加入吧！";
					break;
				}
				case SHARE_TYPE_TEAM: {
					content = "我加入了【乐骑】的#" + teamName + "#车队，快来加入吧!";
					break;
				}
				case SHARE_TYPE_ROUTEBOOK: {
					content = shareStringRoutebook;
					break;
				}
				case SHARE_TYPE_GAME:{
					content = "来看" + gameTitle;
					break;
					
				}
				case SHARE_TYPE_ROUTE:{
					content = "乐骑经典线路之" + routeName;
					break;
				}
				case SHARE_TYPE_Level:{
					content = "【乐骑】等级体系，让我们一起“骑单车，刷新级”吧...";
					break;
				}
				default: {
					content = getString(R.string.forward_contact_string);
					break;
				}
			}
				
				Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", title);
				// A missing or empty logo falls back to the fixed app logo, so the share always
				// has an image URL.
				if(shareLogoUrl!=null && !"".equals(shareLogoUrl)){
					params.putString("imageUrl", shareLogoUrl);
				}else{
					params.putString("imageUrl", Share_QQ_imageURL);
				}
				params.putString("targetUrl", shareUrl);
				params.putString("summary", content);
				params.putString("appName", "乐骑");
				params.putInt("cflag", 2);

				((Tencent)qqApiManager.getApiClient()).shareToQQ(ForwardActivity.this, params, new IUiListener() {
					
					@Override
					public void onError(UiError error) {
						// Code -1 shows the network-error toast.
						Message msg = new Message();
						msg.what = -1;
						handler.sendMessage(msg);
					}
					
					@Override
					public void onComplete(Object response) {
						doComplete((JSONObject)response);
						
					}
					
					protected void doComplete(JSONObject response) {
						// Code 1 shows the success toast and closes the screen.
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					
						
					}
					
					@Override
					public void onCancel() {
						Message msg = new Message();
						// Code 0 has no case in handler, so a cancelled QQ share shows no toast.
						msg.what = 0;
						handler.sendMessage(msg);
						
					}
				});
				
			}
			
			
			@Override
			public void error(Object error) {
				Message msg = new Message();
				// Code -10 shows the authorisation-failed toast.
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only the SDK last marked in connectId gets the result; while connectId is still 0 from
		// its default, neither manager receives it.
		if(connectId==102)
			qqApiManager.callback(requestCode, resultCode, data);
		if(connectId==101){
			weiboManager.callback(requestCode, resultCode, data);
		}
			
			
	}
	
	public static Oauth2AccessToken accessToken;
	SsoHandler mSsoHandler;
	/**
	 * Set to 101 by the Weibo paths and 102 by the QQ path, and read only by onActivityResult.
	 */
	int connectId;
	
	 @Override
     protected void onResume() {
         super.onResume();
         // Page timing is started here and ended in onPause, so each visible period is counted
         // once.
         MiStatInterface.recordPageStart(this, TAG);
     }

     @Override
     protected void onPause() {
         super.onPause();
         MiStatInterface.recordPageEnd();
     }
	 private boolean regToWeixin(){
	        // Compares the API level reported by the WeChat app with the timeline minimum; below
	        // it the user is told WeChat is missing or too old and nothing is sent.
	        if(wxapi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION){
	            Toast.makeText(this, "没有安装微信或微信版本太低", Toast.LENGTH_LONG).show();
	            return false;
	        }
	        return  true;
	    }
    
    /**
     * Sends plain text, used only for an unknown type in a WeChat chat; the scene flag picks
     * timeline (true) or chat (false).
     */
    private boolean ForwardTextToWeixin(String text,boolean scene){

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;
        
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = "乐骑分享";
        
        
        SendMessageToWX.Req  req = new SendMessageToWX.Req ();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxapi.sendReq(req);
        return true;
    }
    
    /**
     * Sends a web-page card to WeChat; the image is chosen per type, scaled to a square thumbnail
     * and sent as bytes. shareDesc must not be null, since its length is read at once.
     */
    private boolean ForwardTextToWeixin(String shareUrl,String shareName,String shareLog,String shareDesc,boolean scene){
        String url = shareUrl;
        String str = shareName; 
        String desc = shareDesc;
        Bitmap bm;
        // Same length rule as the Weibo card: more than 1024 characters are cut to 1000.
        if(desc.length()>1024){
        	desc = desc.substring(0,1000);
        }else{
        	desc = shareDesc;
        }
        //初始化消息  
        WXWebpageObject webpageObj = new WXWebpageObject();  
        WXMediaMessage msgWXMediaMessage = new WXMediaMessage(webpageObj);  
        
        if(type == SHARE_TYPE_FORWARD){
        	bm = BitmapFactory.decodeResource(getResources(), R.drawable.launcher);
        }else if(type == SHARE_TYPE_Level){
        	// The level share shows the drawable for the user's current level instead of a
        	// downloaded logo.
        	bm = BitmapFactory.decodeResource(getResources(), LevelUtils.getLevelID(ShareUtils.getLevel(this)));
        }else{
	        if(shareLog != null && !shareLog.isEmpty())
	        	bm = ImageLoader.getInstance().loadImageSync(shareLog, new ImageOptions().getDiskAndMemCacheOptions(R.drawable.avatar_circle));
	        else
	        	bm = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
	        // A failed or empty load falls back to the avatar drawable, so createScaledBitmap
	        // always receives a bitmap.
	        if(bm == null)
	        	bm = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        }  
        webpageObj.webpageUrl = url;  
        msgWXMediaMessage.title = str;  
        msgWXMediaMessage.description = desc;
        // 微信缩略图边长
        int wxThumbSize = 120;
        // The thumbnail is always forced to 120 by 120, so logos that are not square are
        // stretched.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, wxThumbSize, wxThumbSize, true);
        msgWXMediaMessage.thumbData = Utils.bmpToByteArray(thumbBmp,true);  
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msgWXMediaMessage;
        req.scene = scene ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        
        wxapi.sendReq(req);
        return true;
    }



	/**
	 * The parameter hides the type field; the id is the given prefix followed by the current
	 * millisecond count, for example "webpage" plus that number, or only the number when the
	 * prefix is null.
	 */
	private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	@Override
	public void onReq(BaseReq req) {
		
		
	}
	
	@Override
	public void onResp(BaseResp resp) {
	
		
	}
	
	//---------------handler
	Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			// Any progress dialog is closed before the result is shown.
			if (progressDlg != null) {
				progressDlg.dismiss();
			}
			String result = "";
			switch(msg.what){
			// Only a success closes the screen; every failure or cancel keeps it open so the user
			// can try another platform.
			case 1:{
				result = "分享成功";
				finish();
				break;
			}
			case -4: {
				result = "取消分享";
				break;
			}
			case -1: {
				result = "分享失败,网络错误";
				break;
			}
			case -2: {
				result = "分享失败,服务器错误";
				break;
			}
			case -3: {
				result = "分享失败,帐号无此权限";
				break;
			}
			
			case -10:
				result = "授权失败";
				break;
			case -11:{
				result = "取消授权";
				break;
				
			}
			}
			// Codes without a case, such as QQ's 0, leave result empty and show no toast.
			if (!result.equals("")) {
				Toast.makeText(ForwardActivity.this, result, Toast.LENGTH_SHORT).show();
			}
			
		}
	};


}
