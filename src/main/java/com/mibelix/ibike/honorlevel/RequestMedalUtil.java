/*
 * Decides which medals a finished ride qualifies for and asks the server to grant them.
 * toCheckGetMedalNew derives distance, average speed, climb, VAM and elapsed time from the Record
 * and scans the rules from MedalUtils. It keeps at most one distance rule (type 1) and one climb
 * rule (type 2). Each kept rule is stored in the pending grant list through ShareUtils and then
 * sent by requestMedal, whose async callback removes the entry on an ok or error answer and, on a
 * grant, saves and pre-loads the medal icon. toCheckGetMedalNewTest runs the same selection on
 * given values and only logs the result.
 */
package com.mibelix.ibike.honorlevel;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.mibelix.ibike.R;
import com.mibelix.ibike.beans.ChildHonor;
import com.mibelix.ibike.module.honor.bean.MedalRule;
import com.mibelix.ibike.entity.Record;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.ImageOptions;
import com.mibelix.ibike.util.MedalUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestMedalUtil {
	private static final String TAG = RequestMedalUtil.class.getSimpleName();
	/**
	 * The context, record and recordId are fixed at construction, and every check and request made
	 * by this object uses them.
	 */
	private Context mContext;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Record record;
	private long recordId;

	public RequestMedalUtil(Context context,long recordId, Record r) {
		mContext = context;
		record = r;
		this.recordId = recordId;
		imageLoader = ImageLoader.getInstance();
		//同步options
		options = new ImageOptions().getDiskAndMemCacheOptions(R.drawable.default_honor_bg);
	}

	   /*
	   通过distance,avgSpeed,sumHeight,vam,duration判断申请哪些勋章
	   里程和爬升各取满足条件中等级(同等级时难度)最高的一个申请
	   难度为5且当前骑行无心跳时按难度4申请
	    */
	public void toCheckGetMedalNew() {
		// An empty rule list leaves both picks null, so only the two "none" log lines run.
		List<MedalRule> medalRuleList = MedalUtils.getMedalRule(mContext);
		MedalRule medalRuleDis = null;//里程满足并符合等级最高的那个
		MedalRule medalRuleUp = null;//爬升的同上
		// Record distance is treated as metres, so 52345 becomes 52.345 km before rounding to two
		// decimal places.
		double distance = record.getDistance() / 1000.0;//转换为单位：km
		distance = PublicUtils.doubleRound(distance, 2);//保留两位小数
		// Multiplying by 3.6 turns metres per second into km/h, so getDuration counts seconds:
		// 52345 m over 7200 s is about 7.27 m/s, or 26.17 km/h. The cast keeps the division in
		// floating point; a zero duration gives Infinity, or NaN when the distance is also zero.
		double avgSpeed = ((double) (record.getDistance()) / (record.getDuration())) * 3.6;//转换为km/h
		avgSpeed = PublicUtils.doubleRound(avgSpeed, 2);
		double sumHeight = record.getSumHeight();//单位m
		//vam= 海拔升高(m)/ (骑行时间(小时))
		int vam = (int) (sumHeight / (record.getDuration() / 3600.0));
		// Elapsed time in milliseconds from start to end time, separate from getDuration; only
		// this value is compared with the rules' time limit.
		long duration = record.getEndTime() - record.getStartTime();

		Ylog.i(TAG, "检查是否能拿到勋章-->distance=" + distance + ",avgSpeed=" + avgSpeed + ",sumHeight=" + sumHeight + ",vam=" + vam + ",totalDuration=" + duration);

		// For each type, the kept rule is the highest-level rule that passes all three thresholds.
		// Equal levels go to the higher difficulty, a full tie keeps the earlier rule, and rules
		// of any other type are skipped.
		for (int i = 0; i < medalRuleList.size(); i++) {
			MedalRule medalRule = medalRuleList.get(i);
			// A distance rule needs km, km/h and a limit in hours that is scaled to milliseconds,
			// so a third parameter of 3 allows up to 10,800,000 ms.
			if (medalRule.getType() == 1) {
				//medalRule.getThirdParam()  小时
				if (distance >= medalRule.getFirstParam() &&
						avgSpeed >= medalRule.getSecondParam() &&
						duration <= medalRule.getThirdParam() * 3600 * 1000) {
					if (medalRuleDis == null) {
						medalRuleDis = medalRule;
					} else {
						if (medalRule.getLevel() > medalRuleDis.getLevel()) {
							medalRuleDis = medalRule;
						} else if (medalRule.getLevel() == medalRuleDis.getLevel() && medalRule.getDiffi() > medalRuleDis.getDiffi()) {
							medalRuleDis = medalRule;
						}
					}
				}
			} else if (medalRule.getType() == 2) {
				// A climb rule needs metres climbed, VAM in m/h and the same hour limit.
				if (sumHeight >= medalRule.getFirstParam() &&
						vam >= medalRule.getSecondParam() &&
						duration <= medalRule.getThirdParam() * 3600 * 1000) {
					if (medalRuleUp == null) {
						medalRuleUp = medalRule;
					} else {
						if (medalRule.getLevel() > medalRuleUp.getLevel()) {
							medalRuleUp = medalRule;
						} else if (medalRule.getLevel() == medalRuleUp.getLevel() && medalRule.getDiffi() > medalRuleUp.getDiffi()) {
							medalRuleUp = medalRule;
						}
					}
				}
			}
		}

		/**
		 * i 里程申请的难度
		 */
		if (medalRuleDis != null) {
			int i;
			// A difficulty-5 pick on a ride without heart-rate data is sent as difficulty 4 at the
			// same level. The pending entry stores the same lowered value, so it matches the
			// values that requestMedal's callback later removes.
			if (medalRuleDis.getDiffi() == 5 && !MedalUtils.isHasHeartRate(record)) {
				//无心跳，按难度4申请
				i = 4;
				Ylog.i(TAG, "可以申请4星里程勋章->" + medalRuleDis.toString());
				// The entry is saved before the request, so it stays recorded if the call fails.
				// The rule's level is what goes out as the medal id.
				ShareUtils.saveGrantRequestList(mContext, 1, "" + medalRuleDis.getLevel(), "" + i, String.valueOf(recordId));
				requestMedal(1, "" + medalRuleDis.getLevel(), "" + i, recordId);
			} else {
				Ylog.i(TAG, "可以申请里程勋章->" + medalRuleDis.toString());
				ShareUtils.saveGrantRequestList(mContext, 1, "" + medalRuleDis.getLevel(), "" + medalRuleDis.getDiffi(), String.valueOf(recordId));
				requestMedal(1, "" + medalRuleDis.getLevel(), "" + medalRuleDis.getDiffi(), recordId);
			}
		} else {
			Ylog.i(TAG, "无里程勋章");
		}
		//type =2 爬升
		if (medalRuleUp != null) {
			int i;
			// Same difficulty lowering and save-then-request order as for distance, using type 2.
			if (medalRuleUp.getDiffi() == 5 && !MedalUtils.isHasHeartRate(record)) {
				//无心跳，按难度4申请
				i = 4;
				Ylog.i(TAG, "可以申请4星爬升勋章->" + medalRuleUp.toString());
				ShareUtils.saveGrantRequestList(mContext, 2, "" + medalRuleUp.getLevel(), "" + i, String.valueOf(recordId));
				requestMedal(2, "" + medalRuleUp.getLevel(), "" + i, recordId);
			} else {
				Ylog.i(TAG, "可以申请爬升勋章->" + medalRuleUp.toString());
				ShareUtils.saveGrantRequestList(mContext, 2, "" + medalRuleUp.getLevel(), "" + medalRuleUp.getDiffi(), String.valueOf(recordId));
				requestMedal(2, "" + medalRuleUp.getLevel(), "" + medalRuleUp.getDiffi(), recordId);
			}
		} else {
			Ylog.i(TAG, "无爬升勋章");
		}
	}

	/**
	 * Variant with caller-supplied values: duration is fixed at 2 and compared with the third
	 * parameter directly, without scaling hours to milliseconds. The picks are only logged, never
	 * saved or requested.
	 */
	public void toCheckGetMedalNewTest(double distance, double avgSpeed, double sumHeight, int vam) {
		List<MedalRule> medalRuleList = MedalUtils.getMedalRule(mContext);
		MedalRule medalRuleDis = null;//里程满足并符合等级最高的那个
		MedalRule medalRuleUp = null;//爬升的同上
		long duration = 2;

		for (int i = 0; i < medalRuleList.size(); i++) {
			MedalRule medalRule = medalRuleList.get(i);
			if (medalRule.getType() == 1) {
				if (distance >= medalRule.getFirstParam() &&
						avgSpeed >= medalRule.getSecondParam() &&
						duration <= medalRule.getThirdParam()) {
					if (medalRuleDis == null) {
						medalRuleDis = medalRule;
					} else {
						if (medalRule.getLevel() > medalRuleDis.getLevel()) {
							medalRuleDis = medalRule;
						} else if (medalRule.getLevel() == medalRuleDis.getLevel() && medalRule.getDiffi() > medalRuleDis.getDiffi()) {
							medalRuleDis = medalRule;
						}
					}
				}
			} else if (medalRule.getType() == 2) {
				if (sumHeight >= medalRule.getFirstParam() &&
						vam >= medalRule.getSecondParam() &&
						duration <= medalRule.getThirdParam()) {
					if (medalRuleUp == null) {
						medalRuleUp = medalRule;
					} else {
						if (medalRule.getLevel() > medalRuleUp.getLevel()) {
							medalRuleUp = medalRule;
						} else if (medalRule.getLevel() == medalRuleUp.getLevel() && medalRule.getDiffi() > medalRuleUp.getDiffi()) {
							medalRuleUp = medalRule;
						}
					}
				}
			}
		}

		if (medalRuleDis != null) {
			Ylog.i(TAG, "可以申请里程勋章->" + medalRuleDis.getFirstParam() + "," + medalRuleDis.getDiffi());
		}
		//type =2 爬升
		if (medalRuleUp != null) {
			Ylog.i(TAG, "可以申请爬升勋章->" + medalRuleUp.getFirstParam() + "," + medalRuleUp.getDiffi());
		}
	}

	/**
	 * Sends a GET request with recordId, medalId, diffi and the token from RecommendRouteService.
	 * The reply arrives asynchronously, so this method returns before any pending entry is
	 * removed.
	 */
	public void requestMedal(final int type, final String id, final String diffi, final long recordId) {
		String requestMedalUrl = "https://client.cycling-app.example/achieve_requestMedal";
		RequestParams requestParams = new RequestParams();
		requestParams.add("recordId", ""+recordId);
		requestParams.add("medalId", id);
		requestParams.add("diffi", diffi);
		RecommendRouteService recommendRouteService = new RecommendRouteService(mContext);
		requestParams.add("ton", recommendRouteService.getToken());
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(requestMedalUrl, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					String res = new String(responseBody, "UTF-8");
					// An empty body returns early and leaves the pending entry in place.
					if (res == null || res.isEmpty()) {
						return;
					}
					Ylog.i(TAG, res);
					// getString throws JSONException when status, func or medalId is missing; the
					// exception is caught below, and the pending entry stays.
					JSONObject jsonObject = new JSONObject(res);
					String status = jsonObject.getString("status");
					String func = jsonObject.getString("func");
					if (status.equals("ok")) {
						if (func.equals("requestMedal")) {
							String medalIdGet = jsonObject.getString("medalId");
							// The entry is removed using the same type, id and diffi that were
							// saved, before the grant is inspected.
							ShareUtils.removeGrantRequestList(mContext, type, id, diffi, String.valueOf(recordId));
							// A medalId of "0" skips any lookup. Any other id, together with the
							// difficulty that was sent, selects the ChildHonor whose icon is saved
							// and pre-loaded into the image cache.
							if (!medalIdGet.equals("0")) {
								final ChildHonor childHonor = MedalUtils.getChildHonorByMedalId(Long.parseLong(medalIdGet), Integer.parseInt(diffi), mContext);
								if (childHonor != null) {
									ShareUtils.saveGrantInfo(mContext, type, childHonor.getIcon());
									imageLoader.loadImage(childHonor.getIcon(), options, new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											Ylog.i(TAG, childHonor.getMedalId() + "," + "难度为" + childHonor.getDiffi() + "的勋章图片load完成");
										}
									});
								}
							}
						}
					} else if (status.equals("error")) {
						// An error status also clears the entry; any other status, or ok with a
						// different func, leaves it pending.
						ShareUtils.removeGrantRequestList(mContext, type, id, diffi, String.valueOf(recordId));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

}
