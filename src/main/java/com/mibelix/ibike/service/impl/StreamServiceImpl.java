/*
 * Sends the app's server requests on a shared thread pool and reports each outcome to a caller's
 * Handler as a Message. Most public methods append an endpoint name to the client domain held by
 * BikeWebSiteHelper and pass the URL to execute, which issues a GET; a few go through executePost
 * instead. When no client domain is known yet, execute parks the request in the last* fields and
 * fetches the working domains from a fixed lookup URL. It stores them in BikeWebSiteHelper and
 * then replays the parked request through checkIsNeedRetryConnect. A successful response arrives
 * as Message.obj; a failure or a refused call arrives as an empty message with what set to 417 or
 * 200.
 */
package com.mibelix.ibike.service.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.network.AsyncHttpGet;
import com.mibelix.ibike.network.AsyncHttpPost;
import com.mibelix.ibike.network.DefaultThreadPool;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.RequestResultCallback;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds at most one parked request at a time; parking again overwrites every field of the earlier
 * one.
 */
public class StreamServiceImpl implements StreamService {

	private static final String TAG = "StreamServiceImpl";
	/**
	 * Endpoint URL of the request parked while the domain lookup runs; it was built before any
	 * domain existed, so it has no usable host yet. A successful normal GET sets it back to null,
	 * so a later lookup success has nothing to replay.
	 */
	private String lastUrl;
	/**
	 * These four fields keep the rest of the parked call's arguments, so the replay uses the same
	 * parameters, cache flags and Handler as the first attempt.
	 */
	private List<RequestParameter> lastParameterList;
	private boolean lastCachePolicy;
	private boolean lastIsNeedCache;
	private Handler lastHandler;
	
	
	/**
	 * Refreshes the network state from the application context rather than the given context; a
	 * null context skips this step and nothing else is set up here.
	 */
	public StreamServiceImpl(Context context) {

		if (null != context) {
			NetUtil.updateAppNetworkStat(context.getApplicationContext());
		}
	}


	
	/**
	 * Issues a POST with no client-domain check, so the URL is used exactly as given and this path
	 * never starts the domain lookup. The request object is returned as soon as it is queued,
	 * before it runs. Later the Handler gets one Message: obj holds the result on success, or an
	 * empty message with what 417 arrives on failure.
	 */
	public AsyncHttpPost executePost(String urlString,
			List<RequestParameter> parameterList, final Handler handler) {
		AsyncHttpPost httpPost = new AsyncHttpPost(null, urlString,
				parameterList, new RequestResultCallback() {

					@Override
					public void onSuccess(Object result) {
						LogUtil.d(TAG, "HttpPost  request  onSuccess result :"
								+ result);
						// With a null Handler the request is fire-and-forget; the result is only
						// logged.
						if (null != handler) {
							// A new Message has what 0, which lets a Handler tell a result apart
							// from the 417 failure message.
							Message msg = new Message();
							msg.obj = result;
							handler.sendMessage(msg);
						}

					}

					@Override
					public void onFail(Exception e) {
						LogUtil.e(TAG, "HttpPost  request   onFail :"
								+ e.getMessage());
						if (null != handler) {
							handler.sendEmptyMessage(417);
						}
					}
				});

		// Queuing hands the request to the shared pool, so this method never blocks on the
		// network.
		DefaultThreadPool.getInstance().execute(httpPost);

		return httpPost;
	}
	

	/**
	 * Shorthand for a GET that passes false for both cache flags.
	 */
	@Override
	public AsyncHttpGet execute(String urlString,
			List<RequestParameter> parameterList, final Handler handler) {

		
		return execute(urlString, parameterList, false, false, handler);
	}
	

	/**
	 * Picks one of three paths depending on whether BikeWebSiteHelper holds a client domain. With
	 * a domain, the URL is sent as a GET and that request is returned. Without one, a URL starting
	 * with http is dropped: the method returns null and the Handler gets no message. Any other URL
	 * either starts the domain lookup, when isNeedInit is true, or is refused with an empty 200
	 * message and a null return, when isNeedInit is false.
	 */
	@Override
	public AsyncHttpGet execute(final String urlString,
			final List<RequestParameter> parameterList,
			final boolean cachePolicy, final boolean isNeedCache,
			final Handler handler) {

		if (StringUtil.isEmpty(BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite())) {
			// Example: with no domain set, an endpoint method that joins domain and name gets
			// "nullbk_getStreams" if the helper returns null, or "bk_getStreams" if it returns an
			// empty string. Neither starts with http, so both go to the lookup branch, while a
			// complete http URL passed straight to execute is dropped here.
			if (urlString != null && urlString.startsWith("http")) {
				return null;
			} else {
				// Client domain is unknown: look up the working domains first,
				// the pending request is retried once they are known
				if (BikeWebSiteHelper.getInstance().isNeedInit()) {
					// Parking the call before the lookup starts lets checkIsNeedRetryConnect
					// replay it later; only this one call is kept.
					this.lastUrl = urlString;
					this.lastParameterList = parameterList;
					this.lastCachePolicy = cachePolicy;
					this.lastIsNeedCache = isNeedCache;
					this.lastHandler = handler;
					// The lookup returns its own request object and passes no parameters and false
					// for both cache flags.
					AsyncHttpGet httpGet = new AsyncHttpGet(
							null,
							"https://www.domains.example/api/checkWorkingDomainOfBlackbird",
							null, false, false, new RequestResultCallback() {
								@Override
								public void onSuccess(Object result) {
									LogUtil.e(
											TAG,
											"HttpGet  request  onSuccess result :"
													+ result);
									// A null result, a JSON error, a missing field, or a status or
									// funcName other than the expected pair leaves the domains
									// unset. In those cases the lookup is re-armed and the handler
									// gets 200.
									if (result != null) {
										String json = result.toString();

										try {
											// getString and getLong throw JSONException when a key
											// is missing or of the wrong type. All five reads
											// happen before any setter runs, so one bad field
											// stops the whole update and no partial set of domains
											// is stored.
											JSONObject jsonObj = new JSONObject(
													json);
											String status = jsonObj
													.getString("status");
											String funcName = jsonObj
													.getString("funcName");

											if ("ok".equals(status)
													&& "checkDomainForBlackbird"
															.equals(funcName)) {
												String imageDomain = jsonObj
														.getString("imageDomain");
												String easySaleDomain = jsonObj
														.getString("easysaleDomain");
												String clienteDomain = jsonObj
														.getString("clientDomain");
												String webDomain = jsonObj
														.getString("webDomain");
												long expireTimestamp = jsonObj
														.getLong("expireTimestamp");

												// All five values are stored before the flag is
												// cleared and the replay starts. By the time the
												// replay runs, getBikeClientWebSite returns the new
												// domain and execute takes its normal GET branch.
												BikeWebSiteHelper
														.getInstance()
														.setBikeClientWebSite(
																clienteDomain);
												BikeWebSiteHelper
														.getInstance()
														.setBikeEasySaleWebSite(
																easySaleDomain);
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
																expireTimestamp);
												// Keeping the flag false after a good answer stops
												// later calls from starting another lookup.
												BikeWebSiteHelper
														.getInstance()
														.setNeedInit(false);

												// On success the lookup sends no message of its own.
												// The caller hears back through the replayed
												// request's callbacks, and the return skips the
												// re-arm code below.
												checkIsNeedRetryConnect();
												return;
											}

										} catch (JSONException e) {
											// A parse error is only printed; control then falls
											// through to the re-arm code.
											e.printStackTrace();
										}
									}
									BikeWebSiteHelper.getInstance().setNeedInit(true);
									if (null != handler) {
										handler.sendEmptyMessage(200);
									}

								}

								@Override
								public void onFail(Exception e) {
									// Re-arming means the next call to execute with a relative URL
									// starts a fresh lookup instead of being refused.
									BikeWebSiteHelper.getInstance().setNeedInit(true);
									LogUtil.e(TAG,
											"HttpGet  request   onFail :"
													+ e.getMessage());
									if (null != handler) {
										handler.sendEmptyMessage(200);
									}
								}
							});
					// Cleared before queuing, so any call that arrives while the lookup is in
					// flight takes the refusal branch. It cannot start a second lookup or
					// overwrite the parked request.
					BikeWebSiteHelper.getInstance().setNeedInit(false);
					DefaultThreadPool.getInstance().execute(httpGet);
					// Returns the lookup request, not a request for urlString.
					return httpGet;
				} else {
					// Reached while a lookup is in flight, or whenever isNeedInit is false and no
					// domain is stored; the caller gets an empty 200 message and null.
					if (null != handler) {
						handler.sendEmptyMessage(200);
					}
					return null;
				}
			}
		} else {
			AsyncHttpGet httpGet = new AsyncHttpGet(null, urlString,
					parameterList, cachePolicy, isNeedCache,
					new RequestResultCallback() {
						@Override
						public void onSuccess(Object result) {
							LogUtil.e(TAG,
									"HttpGet  request  onSuccess result :"
											+ result);
							// Clearing the parked URL marks any pending replay as done once a
							// normal GET succeeds. A failed GET leaves it in place.
							lastUrl =null;
							Message msg = new Message();
							msg.obj = result;
							if (null != handler) {
								handler.sendMessage(msg);
							}
						}

						@Override
						public void onFail(Exception e) {
							LogUtil.e(TAG,
									"HttpPost  request   onFail :"
											+ e.getMessage());
							if (null != handler) {
								// A failed normal GET sends 417, the same message executePost
								// uses, which stays distinct from the 200 sent when no domain is
								// known.
								handler.sendEmptyMessage(417);
							}
						}
					});
			DefaultThreadPool.getInstance().execute(httpGet);
			return httpGet;
		}
	}
	
	// Re-sends the request that was pending while the domains were looked up
	private void checkIsNeedRetryConnect(){
		
		// Does nothing when no call is parked or when a successful GET has already cleared
		// lastUrl.
		if (!StringUtil.isEmpty(lastUrl)) {
			
			String reallyUrl = lastUrl;
			// Example: "nullbk_getOneStream", made by joining a null domain and the endpoint name,
			// becomes "bk_getOneStream".
			if(lastUrl.startsWith("null")){
				reallyUrl =reallyUrl.replace("null", "");
			}
			
			// The freshly stored client domain is put in front, giving clientDomain +
			// "bk_getOneStream", a URL that now passes execute's domain check.
			reallyUrl = BikeWebSiteHelper.getInstance().getBikeClientWebSite()+reallyUrl;
			
			// Replays with the parked flags and Handler. lastUrl is not cleared here; only a
			// successful replayed GET clears it.
			execute(reallyUrl, lastParameterList, lastCachePolicy, lastIsNeedCache, lastHandler);
		}
		
	}

	
	/**
	 * Each endpoint method reads the client domain when it is called and appends its endpoint
	 * name. With no domain yet, the URL has no host and execute goes into its lookup path. This
	 * method uses the overload that passes false for both cache flags.
	 */
	@Override
	public void getFriendsNearbyNum(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getFriendsNearbyNum";
		execute(urlString, parameterList, handler);
	}

	
	@Override
	public void getStreams(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getStreams";
		execute(urlString, parameterList, handler);
	}

	
	
	@Override
	public void sendStream(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_sendStream";
		execute(urlString, parameterList, handler);
	}

	
	
	@Override
	public void sendComment(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_sendComment";
		execute(urlString, parameterList, handler);
	}

	
	/**
	 * Passes the caller's cache flags through unchanged; the other methods that take cachePolicy
	 * and isNeedCache do the same.
	 */
	@Override
	public void getOneStream(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getOneStream";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	}

	
	@Override
	public void getOneRecord(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getOneRecord";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
		
	}
	
	
	@Override
	public void getOneStreamByRecord(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getOneStreamByRecord";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
		
	}



	@Override
	public void getCommentsMore(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getCommentsMore";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	}


	@Override
	public void getRefStreams(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getRefStreams";
		execute(urlString, parameterList, handler);

	}

	@Override
	public void getAtStreams(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getAtStreams";
		execute(urlString, parameterList, handler);

	}

	
	/**
	 * This endpoint name has the stream_ prefix instead of bk_, but it is joined to the same
	 * client domain in the same way.
	 */
	@Override
	public void addSubStream(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_addSubStream";
		execute(urlString, parameterList, handler);
	}

	
	@Override
	public void removeSubStream(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_removeSubStream";
		execute(urlString, parameterList, handler);
	}

	
	@Override
	public void addTopStream(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_addTopStream";
		execute(urlString, parameterList, handler);
	}

	
	@Override
	public void removeTopStream(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_removeTopStream";
		execute(urlString, parameterList, handler);
	}

	
	@Override
	public void getSubStreams(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_getSubStreams";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	}
	
	
	@Override
	public void uploadStreamImage(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_uploadStreamImage";
		execute(urlString, parameterList, handler);
	}

	@Override
	public void getUserAlbums(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getUserAlbums";
		execute(urlString, parameterList, handler);
		
	}

	@Override
	public void deleteStream(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_deleteStream";
		execute(urlString, parameterList, handler);
		
	}

	@Override
	public void deleteComment(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_deleteComment";
		execute(urlString, parameterList, handler);
		
	}

	@Override
	public void checkUserId(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_checkUserId";
		execute(urlString, parameterList, handler);
		
	}



	/**
	 * The endpoint name has the user_ prefix; the call still goes through the client domain and
	 * execute, like the bk_ endpoints.
	 */
	@Override
	public void sendSmsCode(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "user_sendVerifyCodeSMS";
		execute(urlString, parameterList, handler);
		
	}



	@Override
	public void registerPhone(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_registerPhone";
		execute(urlString, parameterList, handler);
		
	}

	@Override
	public void registerExt(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "user_registerExt";
		execute(urlString, parameterList, handler);
		
	}

	@Override
	public void connect(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_connect";
		execute(urlString, parameterList, handler);
		
	}



	@Override
	public void setLocation(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_setLocation";
		execute(urlString, parameterList, handler);
		
	}





	@Override
	public void deleteUserPhoto(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_deleteUserPhoto";
		execute(urlString, parameterList, handler);
		
	}

	@Override
	public void forwardStream(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_forwardStream";
		execute(urlString, parameterList, handler);
		
	}

	@Override
	public void forwardStreamConnect(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_forwardStreamConnect";
		execute(urlString, parameterList, handler);
		
	}



	@Override
	public void getUserOptions(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getUserOptions";
		execute(urlString, parameterList, handler);
		
	}

	/**
	 * This method goes through executePost, unlike the methods around it. It never starts the
	 * domain lookup and never gets the 200 refusal; the URL is sent exactly as built, domain value
	 * included.
	 */
	@Override
	public void modifyPassword(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_modifyPassword";
		executePost(urlString, parameterList, handler);
		
	}

	@Override
	public void sendResetPwdMail(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_sendResetPwdMail";
		execute(urlString, parameterList, handler);
		
	}

	/**
	 * Uses a fixed absolute URL instead of the client domain and posts it through executePost, so
	 * it does not depend on the domain lookup at all.
	 */
	@Override
	public void friendships_create(List<RequestParameter> parameterList, Handler handler) {
		String urlString = "https://api.weibo.com/2/friendships/create.json";
		executePost(urlString, parameterList, handler);

	}



	@Override
	public void sendShare(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_sendShare";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void getPushStreams(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getPushStreams";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void getPointsNearby(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getPointsNearby";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void getPointInfo(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getPointInfo";
		execute(urlString, parameterList, handler);
	}



	/**
	 * The cache flags pass straight through, as in getOneStream.
	 */
	@Override
	public void getRouteInfo(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getRouteInfo";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	}



	@Override
	public void getStreamsByPoint(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getStreamsByPoint";
		execute(urlString, parameterList, handler);
	}
	
	@Override
	public void getStreamsByRoute(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_getStreamsByRoute";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	}



	@Override
	public void setPointOwner(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_setPointOwner";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void addSubPoint(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_addSubPoint";
		execute(urlString, parameterList, handler);
		
	}



	@Override
	public void removeSubPoint(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_removeSubPoint";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void addSubRoute(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_addSubRoute";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void removeSubRoute(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_removeSubRoute";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void getSubSummary(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getSubSummary";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void getSubPoints(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getSubPoints";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void getSubRoutes(List<RequestParameter> parameterList,
			Handler handler) {
		// The endpoint name has the route_ prefix but is handled like every other domain-relative
		// GET.
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "route_getSubRoutes";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void updatePointL1(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_updatePointL1";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void updateHeadPicture(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_updateHeadPicture";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void getStreamsByAccount(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache,Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_getStreamsOfAccount";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	}



	@Override
	public void getRecordsByTime(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache,Handler handler) {
		// The endpoint name appended here differs from the method name; the server receives only
		// the appended string.
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getRecordsByTimeSortByStartTime";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	}



	@Override
	public void getBanner(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getBanner";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void sendRequestPush(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_sendRequestPush";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void getTeamsByCity(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		// The endpoint name has the team_ prefix; the caller's cache flags are forwarded
		// unchanged.
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "team_getTeamsByCity";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	
	}



	@Override
	public void getStreamsByTeam(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_getStreamsByTeam";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	
	}



	@Override
	public void getStreamsByFriend(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_getStreamsByFriend";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	
	}



	@Override
	public void setShowTrack(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_setShowTrack";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void deletePhoto(List<RequestParameter> parameterList, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_deletePhoto";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void addStreamKudos(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_addStreamKudos";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void removeStreamKudos(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_removeStreamKudos";
		execute(urlString, parameterList, handler);
		
	}



	@Override
	public void getStreamKudos(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_getStreamKudos";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	}



	@Override
	public void getStreamsByActivityOfAccount(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_getStreamsByActivityOfAccount";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	}



	@Override
	public void getJournals(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_getJournals";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
	}



	@Override
	public void getJournalsOfAccount(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_getJournalsOfAccount";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);
				
	}



	@Override
	public void getRefOfCombinedStream(List<RequestParameter> parameterList,
			boolean cachePolicy, boolean isNeedCache, Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "stream_getRefOfCombinedStream";
		execute(urlString, parameterList, cachePolicy, isNeedCache, handler);		
	}



	@Override
	public void getPreviewCombine(List<RequestParameter> parameterList,
			Handler handler) {
		// The method name and the endpoint name differ here too; the appended string is the one
		// sent to the server.
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_getCombineRecordPreviewByUser";
		execute(urlString, parameterList, handler);
	}



	@Override
	public void combineTrack(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bk_combineViewRecordByUser";
		execute(urlString, parameterList, handler);
	}



	/**
	 * Like the other methods without cache flags, this one goes through the short execute
	 * overload, which passes false for both flags.
	 */
	@Override
	public void getCostBean(List<RequestParameter> parameterList,
			Handler handler) {
		String urlString = BikeWebSiteHelper.getInstance()
				.getBikeClientWebSite() + "bean_getDeductBeansNumbers";
		execute(urlString, parameterList, handler);
	}


}
