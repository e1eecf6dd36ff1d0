/*
 * Maps each server operation of the bike client to a URL made of the client domain held by
 * BikeWebSiteHelper plus an endpoint name, and sends it in the background on DefaultThreadPool.
 * Most methods pass through execute, which issues an AsyncHttpGet and reports to the caller's
 * Handler as what 200, with the reply in obj on success and a null obj on failure. When the client
 * domain is empty, execute first fetches the working domains from a fixed lookup URL and parks the
 * pending request in the last fields. Once the domains are stored, checkIsNeedRetryConnect
 * re-sends that request. Uploads use AsyncHttpPost with codes 0 and 1, two password calls go
 * through StreamServiceImpl, and checkMyMedals hands off to MedalService.
 */
package com.mibelix.ibike.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.AsyncHttpGet;
import com.mibelix.ibike.network.AsyncHttpPost;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作相关服务实现类，所有动作都可能提供缓存策略
 */
public class UserServiceImpl implements UserService {
	/**
	 * Log tag used by every request callback in this class.
	 */
	private String TAG = "UserServiceImpl";

	/**
	 * Source for UserManager, NetUtil, StreamServiceImpl and MedalService; set once in the
	 * constructor and never replaced.
	 */
	private final Context context;
	/**
	 * The lastUrl, lastCachePolicy, lastIsNeedCache, lastHandler and lastParameterList fields hold
	 * one request that arrived while no client domain was known; execute fills them just before
	 * starting the domain lookup and checkIsNeedRetryConnect replays them afterwards. Only one
	 * request is kept, because the init flag is cleared as the lookup starts, so later callers get
	 * an empty 200 instead of overwriting it. lastUrl is also cleared by the next successful GET,
	 * so an entry already answered is not replayed.
	 */
	private String lastUrl;
	private boolean lastCachePolicy;
	private boolean lastIsNeedCache;
	private Handler lastHandler;
	private List<RequestParameter> lastParameterList;


	/**
	 * Keeps only the context; no request is made and no domain is checked until a service method
	 * runs.
	 */
	public UserServiceImpl(Context context) {
		this.context = context;
	}


	/**
	 * 首次调用获取 token 接口bk_setClient
	 * 
	 * @param parameterList
	 *            CountryName_en,CountryName_tw,
	 * @param handler
	 */
	@Override
	public void setClient(List<RequestParameter> parameterList, Handler handler) {
		// Endpoint methods share one pattern: read the client domain at call time, append the
		// endpoint name, and pass the list unchanged to execute. If the domain is still unset, the
		// concatenation yields either a bare endpoint name or one prefixed with the text "null".
		// execute recognises this by re-reading the domain rather than inspecting the URL, and
		// checkIsNeedRetryConnect later repairs it.
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_setClient";
		execute(url, parameterList, handler);
	}

	/**
	 * 更新access_token
	 * @param parameterList 
	 * 		  account  登录账号
	 *        pw	  登录账号密码的MD5　　
	 * @param handler
	 */
	@Override
	public void updateAccessToken(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_updateAccessToken";
		execute(url, parameterList, handler);
	}

	/**
	 * 推手 登录
	 * 
	 * @param parameterList
	 *            账号 手机号等 loginName:
	 *            登录密码;timeStamp:时间戳（秒）;signature:signal=MD5(${account}&${pw}
	 *            &{randomCode=(0,9)随机数}&${timeStamp} *itemId:产品id
	 *            （2单车，3穿戴设备，4智能头盔，53车联网一期）;
	 * @param handler
	 */
	@Override
	public void pseudoLogin(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_pseudoLogin";
		execute(url, parameterList, handler);
	}

	/**
	 * 推手 注销
	 * 
	 * @param parameterList
	 *            Account:账号,timeStamp:时间戳;itemId:产品id
	 *            （1车商网,2单车，3穿戴设备，4智能头盔，53车联网一期
	 * @param handler
	 */
	@Override
	public void pseudoLogoff(List<RequestParameter> parameterList,
			Handler handler) {
		// Before the logoff request is queued, a timeStamp parameter is copied into the locally
		// stored user as its login time.
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_pseudoLogoff";
		// Every parameter named timeStamp is handled, so duplicates each cause a database update
		// and the last one wins; with none, the local record is left untouched.
		for(RequestParameter requestParameter:parameterList){
			if("timeStamp".equals(requestParameter.getName())){
				String timeStamp = requestParameter.getValue();
				// A current user must exist here, since the returned object is used directly.
				User user = getCurrentUser();
				user.setLoginTime(timeStamp);
				// A fresh UserManager is opened for each matching parameter and closed right after
				// the update.
				UserManager userManager = new UserManager(context);
				userManager.update(user);
				userManager.closeDB();
			}
		}
		// The local update runs on the calling thread and completes before the network request is
		// queued, so the stored login time changes even if the logoff request later fails.
		execute(url, parameterList, handler);
	}

	/**
	 * 使用电子邮件注册，需要检查电子邮箱是否被占用，请先调用CheckEmailRegisted
	 * 
	 * @param parameterList
	 *            Email:电子邮件地址,PassWord:密码的MD5值
	 * @param handler
	 */
	@Override
	public void register(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_register";
		execute(url, parameterList, handler);
	}

	/**
	 * 使用手机注册，需要检查电子邮箱是否被占用，请先调用CheckEmailRegisted
	 * 
	 * @param parameterList
	 *            NickName:用户昵称,Telephone电话号码,VerifyCode:手机验证码,PassWord:密码的MD5值
	 * @param handler
	 */
	@Override
	public void bk_registerPhone(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_registerPhone";
		execute(url, parameterList, handler);
	}

	/**
	 * 货车系列：使用账号登录 Infia系列:使用手机或者邮箱e账号登录
	 * 
	 * @param parameterList
	 *            loginName:手机号、邮箱或帐号;timeStamp:时间戳（秒）;signature:signal=MD5(${account}&${pw}
	 *            &{randomCode=(0,9)随机数}&${timeStamp}
	 *            appKey:<APP_KEY>;randomCode:随机数
	 *            (0~9);
	 * @param handler
	 */
	@Override
	public void login(List<RequestParameter> parameterList, Handler handler) {
		// Goes through the plain GET path; the signature, timestamp and random code described
		// above must already be in the list, since nothing here adds or checks parameters.
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_login";
		execute(url, parameterList, handler);
	}

	/**
	 * 选择【手机号】找回，请先发送验证码
	 * 
	 * @param parameterList
	 *            pwd:密码MD5,Telephone:电话号码,VerifyCode:手机验证码
	 * @param handler
	 */
	@Override
	public void retrievePsw(List<RequestParameter> parameterList, Handler handler) {
		// The reset goes straight to user_resetPasswordWithPhone; this method sends no verify code
		// itself, so the code obtained earlier has to be among the parameters.
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "user_resetPasswordWithPhone";
		execute(url, parameterList, handler);
	}

	/**
	 * Infia系列绑定手机号码，已经绑定的不允许再次绑定
	 * 
	 * @param parameterList
	 *            userId：用户ID；timeStamp:时间戳；signature：signal=MD5(方法名&timeStamp
	 *            &token); transNo：交易流水号 phone：手机号 verifyCode：验证码
	 * @param handler
	 */
	@Override
	public void bindPhone(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "user_bindPhone";
		execute(url, parameterList, handler);
	}

	/**
	 * Infia系列检查手机验证码接口
	 * 
	 * @param parameterList
	 *            transNo：交易流水号 phone：手机号 verifyCode：验证码 timeStamp：时间戳
	 *            （秒） signature：signal=MD5(方法名&${timeStamp}&token);
	 * @param handler
	 */
	@Override
	public void checkVerifyCode(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "user_checkVerifyCode";
		execute(url, parameterList, handler);
	}

	/**
	 * 若请求具备token, 则userId将被忽略； 修改密码
	 * 
	 * @param parameterList
	 *            userId：用户ID;password：新密码 token;transNo：交易流水号 verifyCode：验证码
	 * @param handler
	 */
	@Override
	public void changePsw(List<RequestParameter> parameterList, Handler handler) {
		// changePsw hands the URL to a new StreamServiceImpl and its executePost instead of this
		// class's execute. As a result, the domain lookup and saved-request replay are skipped,
		// and an empty domain leaves the URL exactly as built.
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "user_modifyPassword";
		new StreamServiceImpl(context).executePost(url, parameterList, handler);
	}

	/**
	 * Cache-aware variant: cacheMode and isNeedCache go unchanged to execute and from there into
	 * the AsyncHttpGet.
	 */
	@Override
	public void getUserAlbum(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "user_getUserAlbum";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * 发送验证码邮件
	 * 
	 * @param parameterList
	 *            userId：用户ID,signature：调用签名,token：客户必须带有的token,instructToken
	 *            ：修改操作token(转让/挂卖/余额支付等,需携带)
	 *            如采用token验证，需加传token，业务请求失败。直接再次请求当前方法
	 * @param handler
	 */
	@Override
	public void sendVerifyCodeMail(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "user_sendVerifyCodeMail";
		execute(url, parameterList, handler);
	}

	/**
	 * Synchronized on this service object, so concurrent callers read the current user one at a
	 * time; each call builds a fresh UserManager from the stored context.
	 */
	@Override
	public synchronized User getCurrentUser() {
		UserManager manager = new UserManager(context);
		return manager.getCurrentUser();
	}

	/**
	 * Shorthand for the five-argument execute with both cache flags false; every endpoint method
	 * without cache parameters ends up here.
	 */
	@Override
	public AsyncHttpGet execute(String url,
			List<RequestParameter> parameterList, Handler handler) {
		boolean cacheMode = false;
		boolean isNeedCache = false;
		return execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * Returns the queued AsyncHttpGet, or null when no request was started. With an empty client
	 * domain there are three outcomes. An absolute http URL is dropped with null and no Handler
	 * message. If the helper asks for init, a domain lookup is queued and this request is parked
	 * for replay. Otherwise the Handler gets an empty 200 at once. With a domain present, the URL
	 * is fetched directly.
	 */
	@Override
	public AsyncHttpGet execute(String url,
			List<RequestParameter> parameterList, boolean cacheMode,
			boolean isNeedCache, final Handler handler) {
		// 尚无黑鸟地址
		if (StringUtil.isEmpty(BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite())) {
			// Absolute URLs, such as the lookup address or a scanned code URL, are not parked,
			// because replay prefixes the client domain and would corrupt them.
			if (url != null && url.startsWith("http")) {
				return null;
			}
			// 需要重新初始化
			if (BikeWebSiteHelper.getInstance().isNeedInit()) {
				// Park this request before the lookup starts; the lookup callback reads these
				// fields only after the domains have arrived.
				this.lastUrl = url;
				this.lastParameterList = parameterList;
				this.lastCachePolicy = cacheMode;
				this.lastIsNeedCache = isNeedCache;
				this.lastHandler = handler;
				// The lookup carries no parameters and is built with both cache flags false; its
				// reply decides whether the parked request is replayed or the caller is answered
				// with an empty 200.
				AsyncHttpGet request = new AsyncHttpGet(null,
						"https://api.example/api/checkWorkingDomainOfBlackbird", null, false, false,
						new RequestResultCallback() {

							@Override
							public void onSuccess(Object result) {
								LogUtil.e(TAG, "HttpGet  request  onSuccess result :"
										+ result);
								// A null result stores no domain; as with every reply that is not
								// used, the init flag is restored and the handler gets an empty 200.
								if (result != null) {
									String ret = result.toString();
									try {
										JSONObject jsonObject = new JSONObject(
												ret);
										String status = jsonObject
												.getString("status");
										String funcName = jsonObject
												.getString("funcName");
										// The reply is used only when status is "ok" and funcName
										// is "checkDomainForBlackbird". Any other reply, or a
										// missing key (JSONException), leaves the domains
										// unchanged, restores the init flag and sends the waiting
										// caller an empty 200.
										if ("ok".equals(status)
												&& "checkDomainForBlackbird"
														.equals(funcName)) {
											// All four domains and the expiry are read before any
											// setter runs, so if any key is missing the
											// JSONException skips every setter and no partial set
											// of domains is stored.
											String imageDomain = jsonObject
													.getString("imageDomain");
											String easysaleDomain = jsonObject
													.getString("easysaleDomain");
											String clientDomain = jsonObject
													.getString("clientDomain");
											String webDomain = jsonObject
													.getString("webDomain");
											long expiretimestamp = jsonObject
													.getLong("expireTimestamp");

											// The client domain set here is the prefix used by
											// checkIsNeedRetryConnect and by every later endpoint
											// URL; the other three domains and the expiry are only
											// stored.
											BikeWebSiteHelper
													.getInstance()
													.setBikeClientWebSite(
															clientDomain);
											BikeWebSiteHelper
													.getInstance()
													.setBikeEasySaleWebSite(
															easysaleDomain);
											BikeWebSiteHelper
													.getInstance()
													.setBikePicsWebSite(
															imageDomain);
											BikeWebSiteHelper
													.getInstance()
													.setBikeServiceWebSite(
															webDomain);
											BikeWebSiteHelper
													.getInstance()
													.setExpireTimestamp(
															expiretimestamp);
											// Re-asserted as false once the domains are stored; it
											// was already cleared when the lookup was queued.
											BikeWebSiteHelper.getInstance()
													.setNeedInit(false);
											// Replay comes after the domains are set because it
											// builds its URL from the new client domain, and the
											// return skips the empty 200 below, so the parked
											// caller receives only the replayed reply. If the
											// reply's clientDomain is an empty string, the replay
											// still finds the domain empty with init off, and its
											// Handler gets an empty 200.
											checkIsNeedRetryConnect();
											return;
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}
								// Setting init back to true lets the next call with an empty
								// domain start a fresh lookup. The current parked request is not
								// replayed: that later call overwrites the last fields with its
								// own request before looking up again.
								BikeWebSiteHelper.getInstance().setNeedInit(true);
								if (handler != null)
									handler.sendEmptyMessage(200);

							}

							@Override
							public void onFail(Exception e) {
								// A failed lookup follows the same rule as an unused reply: init
								// is restored for the next caller and this caller gets an empty
								// 200.
								BikeWebSiteHelper.getInstance().setNeedInit(
										true);
								LogUtil.e(TAG, "HttpGet  request   onFail :"
										+ e.getMessage());
								if (handler != null)
									handler.sendEmptyMessage(200);
							}

						});
				// Init is cleared before the lookup is queued. Calls arriving while it runs
				// therefore take the else branch and get an immediate empty 200 instead of
				// starting a second lookup or overwriting the parked request.
				BikeWebSiteHelper.getInstance().setNeedInit(false);
				DefaultThreadPool.getInstance().execute(request);
				// The returned object is the lookup request, not the caller's request; the
				// caller's own reply arrives later through replay.
				return request;
			} else {
				// Empty domain with no init requested, for example while a lookup is already in
				// flight: the caller is answered with an empty 200 and nothing is sent.
				if (handler != null)
					handler.sendEmptyMessage(200);
				return null;
			}

		} else {
			// 更新当前网络类型
			NetUtil.updateAppNetworkStat(context.getApplicationContext());
			// Direct path: the URL is used as given, with the list and both cache flags handed to
			// AsyncHttpGet.
			AsyncHttpGet request = new AsyncHttpGet(null, url, parameterList,
					cacheMode, isNeedCache, new RequestResultCallback() {

						@Override
						public void onSuccess(Object result) {
							// Any successful GET forgets a parked URL, so a later domain lookup
							// will not resend an already answered request; this also clears it
							// once a replay succeeds.
							if (!StringUtil.isEmpty(lastUrl)) {
								lastUrl = null;
							}
							LogUtil.d(TAG, "HttpGet  request  onSuccess result :"
									+ result.toString());
							if (handler != null) {
								// Success and failure share what 200; callers tell them apart by
								// obj, which holds the reply here and is null in every empty-200
								// case.
								Message message = new Message();
								message.what = 200;
								message.obj = result;
								handler.sendMessage(message);
							}
						}

						@Override
						public void onFail(Exception e) {
							LogUtil.e(TAG, "HttpGet  request   onFail :"
									+ e.getMessage());
							if (handler != null)
								handler.sendEmptyMessage(200);
						}

					});
			DefaultThreadPool.getInstance().execute(request);
			return request;
		}

	}

	/**
	 * 域名获取成功后，重发之前因缺少域名而保存的请求
	 */
	private void checkIsNeedRetryConnect() {
		// Nothing parked, or already cleared by a successful GET: there is nothing to replay.
		if (StringUtil.isEmpty(lastUrl)) {
			return;
		}
		// 保存的地址由空域名拼接而成，去掉开头的"null"
		String url = lastUrl;
		// When the domain getter returned null at build time, string concatenation put the text
		// "null" before the endpoint. For example, "nullbk_login" becomes "bk_login" here, then
		// the new client domain plus "bk_login". If the getter returned an empty string, the URL
		// is already just the endpoint and is used as is. replace removes every occurrence of
		// "null"; no endpoint name in this class contains it.
		if (lastUrl.startsWith("null")) {
			url = lastUrl.replace("null", "");
		}
		// Replay reuses the parked list, cache flags and Handler and goes through execute again,
		// so with a non-empty domain it takes the direct path and its returned request is
		// discarded.
		execute(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + url,
				lastParameterList, lastCachePolicy, lastIsNeedCache,
				lastHandler);
	}

	/**
	 * 获取帖子消息接口（有私密消息的时候需要加载的接口）
	 * 
	 * @param parameterList
	 *            token,userId,privateMessageId,CountryId,Signature
	 * @param handler
	 */
	@Override
	public void getUserPrivateMessage(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getUserPrivateMessage";
		execute(url, parameterList, handler);
	}

	/**
	 * 获取用户信息接口(需要刷新用户信息时,刷新) *
	 * 
	 * @param parameterList
	 *            itemId:产品id （2单车，3穿戴设备，4智能头盔，53车联网一期
	 * @param cacheMode
	 * @param isNeedCache
	 * @param handler
	 */
	@Override
	public void getUserInfo(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getUserInfo";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * 获取评论列表（按用户）
	 * 
	 * @param parameterList
	 *            token,UseId,AccountId，PageOffset,PageIndex,PageSize,Signature
	 * @param handler
	 */
	@Override
	public void commo_getCommentsByAccount(
			List<RequestParameter> parameterList, boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "commo_getCommentsByAccount";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * 手机用户获取评论列表(按商品)
	 * 
	 * @param parameterList
	 *            token,Signature,CommodityId
	 * @param handler
	 */
	@Override
	public void commo_getCommentsByCommodity(
			List<RequestParameter> parameterList, boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "commo_getCommentsByCommodity";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	@Override
	public void stream_addStreamKudos(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		// Adding and removing kudos use separate endpoints over the same cache-aware GET path.
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "stream_addStreamKudos";
		execute(url, parameterList, cacheMode, isNeedCache, handler);

	}

	@Override
	public void stream_removeStreamKudos(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "stream_removeStreamKudos";
		execute(url, parameterList, cacheMode, isNeedCache, handler);

	}

	/**
	 * 获取我的最近购买
	 * 
	 * @param parameterList
	 * @param handler
	 */
	@Override
	public void commo_getRecentOrderCommodities(
			List<RequestParameter> parameterList, boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "commo_getRecentOrderCommodities";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * 获取单个评论(根据评论ID)
	 * 
	 * @param parameterList
	 *            token,Signature,CommentId
	 * @param handler
	 */
	@Override
	public void commo_getOneComment(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "commo_getOneComment";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * 根据用户ID或昵称获得（邮箱/行车电脑）用户
	 * 
	 * @param parameterList
	 * @param handler
	 */
	@Override
	public void getUserInfoDetail(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "user_getUserInfoDetail";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * 获取推荐商品
	 * 
	 * @param parameterList
	 * @param handler
	 */
	@Override
	public void commo_getRecommendCommodities(
			List<RequestParameter> parameterList, boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "commo_getRecommendCommodities";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * 获取用户获得的勋章
	 * 
	 * @param parameterList
	 *            token,Signature,UserId
	 * @param handler
	 */
	@Override
	public void achieve_GetUserMedals(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "achieve_getUserMedals";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * 获取系统等级称号
	 * 
	 * @param parameterList
	 * @param handler
	 */
	@Override
	public void getUserRanks(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getUserRanks";
		execute(url, parameterList, handler);
	}

	/**
	 * 获取用户可分配的播豆
	 * 
	 * @param parameterList
	 * @param handler
	 */
	@Override
	public void getCanDistributedBeansOfAccount(
			List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "user_getCanDistributedBeansOfAccount";
		execute(url, parameterList, handler);
	}

	/**
	 * 获取系统等级称号,新增获取用户分段途径
	 * 
	 * @param parameterList
	 *            itemId:产品id （2单车，3穿戴设备，4智能头盔，53车联网一期
	 * @param handler
	 */
	@Override
	public void getUserRanksWithSegments(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getUserRanksWithSegments";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * 查询我的所有队伍
	 * 
	 * @param parameterList
	 *            token,Signature,timeStamp,Intel,PhoneIMEI,t --- --- 操作用户账户
	 * @param handler
	 */
	@Override
	public void getMyTeams(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "team_getMyTeams";
		execute(url, parameterList, handler);
	}

	/**
	 * 更新用户信息
	 * 
	 * @param parameterList
	 *            userId,token,imei,id,brand,devId,devKey,userNick,userName,sex,signature,selfIntro
	 * @param handler
	 */
	@Override
	public void updateUserProfile(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_updateUserProfile";
		execute(url, parameterList, handler);
	}

	/**
	 * 上传头像
	 * 
	 * @param parameterList
	 *            userId,signature
	 * @param handler
	 */
	@Override
	public void uploadPortrait(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_uploadPortrait";
		// Upload calls build their own AsyncHttpPost instead of using execute. An empty domain is
		// therefore not checked, no lookup starts, and the request goes to whatever URL the
		// concatenation produced.
		AsyncHttpPost request = new AsyncHttpPost(null, url, parameterList,
				new RequestResultCallback() {

					@Override
					public void onSuccess(Object result) {
						LogUtil.d(TAG, "HttpPost request  onSuccess result :"
								+ result.toString());
						// Post replies use their own codes: what 0 with the reply in obj on
						// success and an empty what 1 on failure, unlike the what 200 used by
						// execute.
						if (handler != null) {
							Message message = new Message();
							message.obj = result;
							message.what = 0;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFail(Exception e) {
						LogUtil.e(TAG, "HttpPost  request   onFail :"
								+ e.getMessage());
						if (handler != null)
							handler.sendEmptyMessage(1);
					}

				});
		// Nothing is returned, so unlike execute the caller gets no reference to the queued
		// request.
		DefaultThreadPool.getInstance().execute(request);

	}

	/**
	 * 修改用户照片（头像，封面）
	 * 
	 * @param parameterList
	 *            token,pictureid,t（数据），Signature，isCover（0是照片，1是封面）
	 * @param handler
	 */
	@Override
	public void uploadUserPhoto(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_uploadUserPhoto";
		execute(url, parameterList, handler);
	}

	/**
	 * 修改头像
	 * 
	 * @param parameterList
	 *            token,pictureId,t,Signature
	 * @param handler
	 */
	@Override
	public void updatePortrait(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_updatePortrait";
		execute(url, parameterList, handler);
	}

	/**
	 * 修改密码
	 * 
	 * @param parameterList
	 *            AuthorizeCode,Password
	 * @param handler
	 */
	@Override
	public void modifyPassword(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_modifyPassword";
		// Like changePsw, this bypasses execute and posts through a fresh StreamServiceImpl; the
		// two differ only in endpoint, bk_modifyPassword here and user_modifyPassword there.
		new StreamServiceImpl(context).executePost(url, parameterList, handler);
	}

	/**
	 * 队伍最近发生的事情
	 * 
	 * @param parameterList
	 *            token,Signature,timeStamp,Intel,PhoneIMEI,ti ---
	 *            ---队伍ID,页面的offset,数据量PageIndex + 1)*30 PageSize,
	 * @param handler
	 */
	@Override
	public void getMyTeamHonorsRecent(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "team_getMyTeamHonorsRecent";
		execute(url, parameterList, handler);
	}

	/**
	 * 检查更新
	 * 
	 * @param parameterList
	 * @param handler
	 */
	@Override
	public void checkUpdate(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_checkVersion";
		execute(url, parameterList, handler);
	}

	/**
	 * 获取(设置)使用的clientChannelId
	 * 
	 * @param parameterList
	 *            userId,signature,platform
	 * @param handler
	 */
	@Override
	public void setClientChannelId(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_setClientChannelId";
		execute(url, parameterList, handler);
	}

	/**
	 * 检查启动页更新
	 * 
	 * @param parameterList
	 *            （timeStamp，userTS音符，intel，phoneIMEI）
	 * @param handler
	 */
	@Override
	public void checkLoadingPage(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_checkLoadingPage";
		execute(url, parameterList, handler);
	}
	
	/**
	 * 
	 * 上传用户坐标  bk_setLocation  userId，Signature appKey，location 
	 */
	@Override
	public void setLocation(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_setLocation";
		execute(url, parameterList, handler);	
	}
	
	/**
	 * 退出登录程序
	 */
	@Override
	public void Logoff(List<RequestParameter> parameterList, Handler handler) {
		String url =  BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"bk_logOff";
		execute(url, parameterList, handler);
	}

	/**
	 * 设置用户选项 
	 * @param parameterList IschangeLocalTime,UnitType
	 * @param handler
	 */
	@Override
	public void setUserOptions(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_setUserOptions";
		execute(url, parameterList, handler);
	}
	
	
	/**
	 * 获取总排行  bk_getRecordsByGlobalRank appKey,startTS,endTS
	 */
	@Override
	public void getRecordsByGlobalRanks(List<RequestParameter> parameterList,boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"bk_getRecordsByGlobalRank";
		execute(url, parameterList, cacheMode,isNeedCache, handler);
		
	}

	/**
	 * 获取月排行 bk_getRecordsByMonthRank intel,startTS,endTS
	 */
	@Override
	public void getRecordsByMonthRanks(List<RequestParameter> parameterList,boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getRecordsByMonthRank";
		execute(url, parameterList,cacheMode, isNeedCache, handler);
		
	}

	/**
	 * bk_getRecordsByCityRank
	 * timeStamp，userTS，intel，phoneIMEI，CityName，Signature，
	 */
	@Override
	public void getRecordsByCityRanks(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getRecordsByCityRank";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
		
	}

	/**
	 * bk_getRecordsByCityMonthRank
	 * timeStamp，userTS，intel，phoneIMEI，CityName，Signature，
	 */
	@Override
	public void getRecordsByCityMonthRanks(
			List<RequestParameter> parameterList, boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getRecordsByCityMonthRank";
		execute(url, parameterList,cacheMode, isNeedCache, handler);
		
	}


		/**
	 * 用户的骑行排名 (its global, city and month rank and a page of its route ranks)
	 * 
	 * @param parameterList
	 *            ton, page
	 */
	@Override
	public void getUserRouteRanks(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getUserRouteRanks";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

/**
	 * bk_getRecordsByRouteRank 
	 * timeStamp, userTS, intel,phoneIMEI,RouteId
	 */
	@Override
	public void getRecordsByRouteRanks(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getRecordsByRouteRank";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
		
	}

	/**
	 * bk_getRecordsByTeamRank  timeStamp， userTS， intel，phoneIMEI， 
	 */
	@Override
	public void getRecordsByTeamRanks(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getRecordsByTeamRank";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
		
	}

	/**
	 * bk_getRecordsByTeamMonthRank 
	 * timeStamp, userTS,intel , phoneIMEI,
	 */
	@Override
	public void getRecordsByTeamMonthRanks(
			List<RequestParameter> parameterList, boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getRecordsByTeamMonthRank";
		execute(url, parameterList, cacheMode,isNeedCache, handler);
		
	}

	/**
	 * bk_getRecordsByFriendRank 
	 * timeStamp,userTS , intel ,phoneIMEI ,
	 */
	@Override
	public void getRecordsByFriendRanks(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getRecordsByFriendRank";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	/**
	 * bk_getRecordsByMedalRank 
	 * timeStamp, userTS, intel, phoneIMEI,
	 */
	@Override
	public void getRecordsByDayKmRanks(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		// Requests the medal rank endpoint, matching the comment above rather than the method
		// name.
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getRecordsByMedalRank";
		execute(url, parameterList,cacheMode, isNeedCache, handler);
		
	}
	
	/**    
	 * [获取活动排行榜]<br/>
	* timeStamp,userTS,intel,phoneIMEI,ActivityName,Signature, 
	 */
	@Override
	public void getRecordsByActivityRanks(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "activity_getRecordsByActivityRank";
		execute(url, parameterList, cacheMode,isNeedCache, handler);
		
	}

	
	/**
	 * 查询队伍详情  team_getTeamInfoDetail  timeStamp,t,ti
	 */
	@Override
	public void getTeamInfo(List<RequestParameter> parameterList, boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"team_getTeamInfoDetail";
		execute(url, parameterList, cacheMode, isNeedCache, handler);	
	}

	/**
	 * 队伍上传logo
	 */
	@Override
	public void uploadTeamLogo(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_uploadTeamLogo";
		// Same post pattern and reply codes as uploadPortrait, aimed at the team logo endpoint.
		AsyncHttpPost request = new AsyncHttpPost(null, url, parameterList,
				new RequestResultCallback() {

					@Override
					public void onSuccess(Object result) {
						LogUtil.d(TAG, "HttpPost request  onSuccess result :"
								+ result.toString());
						if (handler != null) {
							Message message = new Message();
							message.obj = result;
							message.what = 0;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFail(Exception e) {
						LogUtil.e(TAG, "HttpPost  request   onFail :"
								+ e.getMessage());
						if (handler != null)
							handler.sendEmptyMessage(1);
					}

				});
		DefaultThreadPool.getInstance().execute(request);
		
	}

	

	/**
	 * 上传队伍头像（背景）
	 */
	@Override
	public void uploadTeamHeadPicture(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_uploadTeamHeadPicture";
		// Same post pattern and reply codes as uploadPortrait, aimed at the team head picture
		// endpoint.
		AsyncHttpPost request = new AsyncHttpPost(null, url, parameterList,
				new RequestResultCallback() {

					@Override
					public void onSuccess(Object result) {
						LogUtil.d(TAG, "HttpPost request  onSuccess result :"
								+ result.toString());
						if (handler != null) {
							Message message = new Message();
							message.obj = result;
							message.what = 0;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFail(Exception e) {
						LogUtil.e(TAG, "HttpPost  request   onFail :"
								+ e.getMessage());
						if (handler != null)
							handler.sendEmptyMessage(1);
					}

				});
		DefaultThreadPool.getInstance().execute(request);
		
	}

	@Override
	public void testHttpPost(List<RequestParameter> parameterList,
			Handler handler) {
		// Posts to a fixed address instead of one built from the client domain, so
		// BikeWebSiteHelper is not consulted; reply codes match the other posts.
		AsyncHttpPost request = new AsyncHttpPost(null, "http://203.0.113.10:8004/API/UserOperate/UserLogin.ashx", parameterList,
				new RequestResultCallback() {

					@Override
					public void onSuccess(Object result) {
						LogUtil.d(TAG, "HttpPost request  onSuccess result :"
								+ result.toString());
						if (handler != null) {
							Message message = new Message();
							message.obj = result;
							message.what = 0;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFail(Exception e) {
						LogUtil.e(TAG, "HttpPost  request   onFail :"
								+ e.getMessage());
						if (handler != null)
							handler.sendEmptyMessage(1);
					}

				});
		DefaultThreadPool.getInstance().execute(request);
		
	}

	/**
	 * 加入队伍
	 */
	@Override
	public void joinTeam(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "team_joinTeam";
		execute(url,parameterList,handler);
		
	}

	/**
	 * 队伍删除
	 */
	@Override
	public void removeTeam(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "team_removeTeam";
		execute(url,parameterList,handler);
	}

	/**
	 * 修改队伍部分属性
	 */
	@Override
	public void updateTeamInfo(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "team_updateTeamInfo";
		execute(url, parameterList, handler);
		
	}

	@Override
	public void getTeamMembers(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "team_getTeamMembers";
		execute(url, parameterList, cacheMode, isNeedCache, handler);	
	}

	/**
	 * 更新用户位置（非实时路径位置）
	 */
	@Override
	public void updateUserLocation(List<RequestParameter> parameterList,
			Handler handler) {
		// Uses tl_updateUserLocation2; updateUserLocationV3 below differs only in calling
		// tl_updateUserLocation3.
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "tl_updateUserLocation2";
		execute(url, parameterList, handler);
		
	}
	
	/**
	 * 更新用户位置（非实时路径位置）
	 */
	@Override
	public void updateUserLocationV3(List<RequestParameter> parameterList,
									   Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "tl_updateUserLocation3";
		execute(url, parameterList, handler);

	}

	@Override
	public void cleanUserLocation(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "tl_cleanUserLocation";
		execute(url, parameterList, handler);
	}

	@Override
	public void checkUserLocation(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "tl_checkUserLocation";
		execute(url, parameterList, handler);
	}

	@Override
	public void getLocationSharingLink(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "tl_getLocationSharingLink";
		execute(url, parameterList, handler);
	}

	/**
	 * 
	 * 搜索用户
	 * @param parameterList  pageIndex  pageSize  userName //用户昵称
	 * @param handler
	 */
	@Override
	public void searchUser(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"user_searchUsers";
		execute(url, parameterList, handler);
	}

	/**
	 * 添加好友
	 * @param parameterList userId id 好友ID
	 * @param handler
	 */
	@Override
	public void addFriend(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"user_addFriend";
		execute(url, parameterList, handler);
	}

	/**
	 * 删除好友
	 * @param parameterList userId id 好友ID
	 * @param handler
	 */
	@Override
	public void removeFriend(List<RequestParameter> parameterList,
			Handler handler) {	
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"user_removeFriend";
		execute(url, parameterList, handler);
	}
	
	
	/**
	 * 邮箱注册
	 */
	@Override
	public void registerExt(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "user_registerExt";
		execute(url, parameterList, handler);
	}

	@Override
	public void getUserStatByYear(List<RequestParameter> parameterList, boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "user_getUserStatByYear";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
		
	}

	/**
	 * bk_checkTTSJson interface define 
		GET /bk_checkTTSJson.xsg?intel=${intel}&VoiceCode=${VoiceCode}&Signature=${Signature} 

	 */
	@Override
	public void checkTTS(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_checkTTSJson";
		execute(url, parameterList, handler);
	}


	@Override
	public void checkMyMedals(List<RequestParameter> parameterList,
			Handler handler) {
		// Takes the value of the first parameter named ton; the break means later duplicates are
		// ignored.
		String ton = null;
		for(RequestParameter requestParameter:parameterList){
			if ("ton".equals(requestParameter.getName())) {
				ton = requestParameter.getValue();
				break;
			}
		}
		// Without ton nothing is synced, and the Handler, if any, gets an empty 200, the same
		// reply execute gives on failure.
		if(ton==null){
			if (handler != null)
				handler.sendEmptyMessage(200);
			return;
		}
		// Syncing is delegated to the MedalService instance for this context, which receives the
		// Handler directly, so any further messages come from MedalService and not from execute.
		MedalService medalService = MedalService.getInstance(context);
		medalService.syncMyMedals(ton,handler, true);
		
	}

	@Override
	public void checkMedals(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "achieve_getMedals";
		execute(url, parameterList, handler);	
	}

	@Override
	public void checkLevel(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "achieve_getLevels";
		execute(url, parameterList, handler);
		
	}

	@Override
	public void requestLevel(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "achieve_requestNewLevel";
		execute(url, parameterList, handler);		
	}


	@Override
	public void getLevelHistory(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "achieve_getLevelHistory";
		execute(url, parameterList, handler);	
	}


	@Override
	public void getUserLevelHistory(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "achieve_getUserLevelHistory";
		execute(url, parameterList, handler);	
	}


	@Override
	public void getUserUpdateInfo(List<RequestParameter> parameterList,
								  Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "bk_getUserUpdateInfo";
		execute(url, parameterList, handler);	
	}
	
	
	@Override
	public void commo_publishCommodityComment(
			List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "commo_publishCommodityComment";
		execute(url, parameterList, handler);
	}

	/**
	 * 更新图文
	 * @param parameterList
	 * @param handler 
	 */
	@Override
	public void uploadImageText(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"stream_updateStreamContent";
		execute(url, parameterList, handler);
	}
	
	/**
	 * 队伍高手榜
	 */
	@Override
	public void getRecordsByTeamTopLevel(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"team_getTeamMembersByLevel";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
		
	}


	/**
	 * 队伍相册
	 */
	@Override
	public void getTeamAlbum(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"team_getTeamAlbumV2";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}


	@Override
	public void getFollowAccounts(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"user_getFollowsOfUser";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}


	@Override
	public void getBanners(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"bk_getBanners";
		execute(url, parameterList, handler);
	}


	@Override
	public void getMyCouponConsumesByStatus(
			List<RequestParameter> parameterList, boolean cacheMode,
			boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"coupon_getMyCouponConsumesByStatus";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}


	
	/**
	 * 我获得的勋章
	 */
	@Override
	public void getMyOneMedal(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"achieve_getMyOneMedal";
		execute(url, parameterList, handler);
	}


	@Override
	public void getFriendOfUser(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"user_getFriendOfUser";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}


	@Override
	public void beanPresentTransfer(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"user_beanPresentTransfer";
		execute(url, parameterList, handler);
		
	}


	@Override
	public void achieve_requestRouteMedal(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"achieve_requestRouteMedal";
		execute(url, parameterList, handler);
	}


	@Override
	public void beanGift(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"user_beanGift";
		execute(url, parameterList, handler);		
	}


	@Override
	public void resetSN(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"bbs_resetSN";
		execute(url, parameterList, handler);
	
	}
	
	
	
	
	/**
	 * 推荐接口（单车、智能硬件首页）<br/>
	 */
	@Override
	public void getRecommends(List<RequestParameter> parameterList, boolean isCache, boolean isNeedCache,
			Handler handler) {
		// isCache is passed as execute's cacheMode; getStreamRecommends and getWeatherInfo below
		// follow the same mapping.
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() 
				+ "bk_getRecommends";
		execute(url, parameterList, isCache, isNeedCache, handler);
	}


	@Override
	public void getStreamRecommends(List<RequestParameter> parameterList,
			boolean isCache, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() 
				+ "bk_getRecommendsByPage";
		execute(url, parameterList, isCache, isNeedCache, handler);
	}


	@Override
	public void getWeatherInfo(List<RequestParameter> parameterList,
			boolean isCache, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() 
				+ "weather_getWeather";
		execute(url, parameterList, isCache, isNeedCache, handler);
	}


	@Override
	public void addBlock(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"user_addBlock";
		execute(url, parameterList, handler);
		
	}


	@Override
	public void removeBlock(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"user_removeBlock";
		execute(url, parameterList, handler);
	}


	@Override
	public void getMyBlocks(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"user_getMyBlocks";
		execute(url, parameterList, handler);
	}


	@Override
	public void killedByPhone(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"bk_killedByPhone";
		execute(url, parameterList, handler);
	}


	@Override
	public void getPopupBox(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"bk_getPopupbox";
		execute(url, parameterList, handler);
	}


	/**
	 * Sends the lookup URL through execute, so it only goes out when a client domain is already
	 * set; with an empty domain the absolute-URL check returns null and no Handler message is
	 * sent. Unlike the lookup inside execute, this call hands the raw reply to the Handler and
	 * stores no domains.
	 */
	@Override
	public void checkWorkingDomainOfBlackbird(Handler handler) {
		// 黑鸟检查可用域名接口
		execute("https://api.example/api/checkWorkingDomainOfBlackbird",  null, handler);
	}


	@Override
	public void getChallengeInfo(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"bk_getChallengeStatus";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}


	@Override
	public void getPastChallenge(List<RequestParameter> parameterList,
			boolean cacheMode, boolean isNeedCache, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"bk_getPastChallenge";
		execute(url, parameterList, cacheMode, isNeedCache, handler);
	}

	@Override
	public void enrollChallenge(List<RequestParameter> parameterList,
			Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+"bk_enrollChallenge";
		execute(url, parameterList, handler);
	}

	/**
	 * The URL is used exactly as given, with no parameters; if it starts with http and the client
	 * domain is empty, execute returns null and the Handler hears nothing.
	 */
	@Override
	public void getScanCodeJson(String url, Handler handler) {
		execute(url, null, handler);
	}

	/**
	 * 获取先关运动信息
	 * @param parameterList
	 * @param handler
     */
	@Override
	public void getSportInfo(List<RequestParameter> parameterList, Handler handler) {
		// Reading and updating sport info use separate endpoints over the same plain GET path
		// through execute.
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite() +"user_getMySportInfo";
		execute(url,parameterList,handler);
	}

	/**
	 * 修改运动信息
	 * @param parameterList
	 * @param handler
	 */
	@Override
	public void updateSportInfo(List<RequestParameter> parameterList, Handler handler) {
		String url = BikeWebSiteHelper.getInstance().getBikeClientWebSite()+"user_updateMySportInfo";
		execute(url,parameterList,handler);

	}

}
