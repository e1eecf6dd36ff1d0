/*
 * Decides which medals a finished ride or a user's accumulated sport totals qualify for, and asks
 * the server to grant them. toCheckGetMedalNew checks a Record against the cached MedalRule list.
 * Mileage (type 1) and climb (type 2) rules each give at most one best match, and achievement
 * rules (type 102) are tested by parsing their ruleRef text with isConditionTrue.
 * checkAchieveMedal does the same for achievement medals using SportInfo totals. Each medal about
 * to be requested is first stored as a pending grant request through ShareUtils, and the HTTP
 * callbacks remove that entry using the same type, id, difficulty and record id, then store and
 * preload the icons of granted medals.
 */
package com.mibelix.ibike.module.honor.medal.helper;

import android.content.Context;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.bean.MedalRule;
import com.mibelix.ibike.module.honor.medal.bean.ChildHonor;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.stream.record.bean.SportInfo;
import com.mibelix.ibike.network.http.HttpAsyncClient;
import com.mibelix.ibike.network.http.HttpCallback;
import com.mibelix.ibike.network.http.HttpParams;
import com.mibelix.ibike.service.RecommendRouteService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MedalUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestMedalUtil {

	private static final String TAG = RequestMedalUtil.class.getSimpleName();

	private Context mContext;
	// 记录ID
	private long recordId;
	// 骑行记录
	private Record record;

	/**
	 * Glide options shared by both request callbacks: a medal icon that is still loading or fails
	 * to load shows default_honor_bg.
	 */
	private RequestOptions options;

	/**
	 * Leaves record null and recordId 0, so this instance suits checkAchieveMedal and the request
	 * methods; toCheckGetMedalNew dereferences record.
	 */
	public RequestMedalUtil(Context context) {
		this.mContext = context;

		options = new RequestOptions()
				.placeholder(R.drawable.default_honor_bg)
				.error(R.drawable.default_honor_bg);
	}

	/**
	 * 实例化校验是否拿到勋章
	 */
	public RequestMedalUtil(Context context, long recordId, Record record) {
		// Required before toCheckGetMedalNew, which reads every figure from record and tags each
		// request with recordId.
		this.mContext = context;
		this.record = record;
		this.recordId = recordId;

		options = new RequestOptions()
				.placeholder(R.drawable.default_honor_bg)
				.error(R.drawable.default_honor_bg);
	}

	/**
	 * 校验是否能拿到勋章--新
	 */
	public void toCheckGetMedalNew() {
		// Rules come from MedalService's cache; unlike checkAchieveMedal, this method does not
		// call initData first.
		List<MedalRule> mPackageHonorList = MedalService.getInstance(mContext)
				.getMedalRule();
		//距离(km)保留2位
		double dis = PublicUtils.doubleRound(record.getDistance() / 1000.0, 2);
		//平均速度（km/h）保留2位
		double avgSpeed = PublicUtils.doubleRound((double) record.getDistance() / (double) record.getDuration() * 3.6, 2);
		//累计爬升高度
		double sumHeight = record.getSumHeight();
		//爬升速度VAM
		int vam = (int) (sumHeight / ((double) record.getDuration() / 3600.0));
		//总时长
		long totalDuration = record.getEndTime() - record.getStartTime();

		LogUtil.e(TAG, "检查是否能拿到勋章-->distance=" + dis + ",avgSpeed=" + avgSpeed + ",sumHeight=" + sumHeight + ",vam=" + vam + ",totalDuration=" + totalDuration);

		//里程勋章
		MedalRule mileageRule = null;
		//爬升勋章
		MedalRule climbRule = null;
		//成就勋章
		List<MedalRule> achieveRuleList = null;

		// Single pass over all rules; types other than 1, 2 and 102 are ignored.
		for (int i = 0; i < mPackageHonorList.size(); i++) {
			MedalRule rule = mPackageHonorList.get(i);

			if (rule.getType() == 1) {  //里程勋章

				// A mileage rule matches when distance and average speed reach its first two
				// params and the span stays within thirdParam hours; thirdParam 3 allows up to
				// 10,800,000 ms.
				if (dis >= rule.getFirstParam() && avgSpeed >= rule.getSecondParam()
						&& totalDuration <= rule.getThirdParam() * 60 * 60 * 1000) {
					// Keeps the best match: a higher level wins, and at equal level a higher diffi
					// wins; a later rule with equal level and diffi does not replace the earlier
					// one.
					if (mileageRule == null) {
						mileageRule = rule;
					} else {
						if (rule.getLevel() > mileageRule.getLevel()) {
							mileageRule = rule;
						} else if (rule.getLevel() == mileageRule.getLevel() && rule.getDiffi() > mileageRule.getDiffi()) {
							mileageRule = rule;
						}
					}
				}

			} else if (rule.getType() == 2) { //爬升勋章

				// Same best-match selection as mileage, with ascent and VAM checked against the
				// first two params.
				if (sumHeight >= rule.getFirstParam() && vam >= rule.getSecondParam()
						&& totalDuration <= rule.getThirdParam() * 60 * 60 * 1000) {
					if (climbRule == null) {
						climbRule = rule;
					} else {
						if (rule.getLevel() > climbRule.getLevel()) {
							climbRule = rule;
						} else if (rule.getLevel() == climbRule.getLevel() && rule.getDiffi() > climbRule.getDiffi()) {
							climbRule = rule;
						}
					}
				}

			} else if (rule.getType() == 102) { //成就勋章

				// An achievement rule is kept only when its ruleRef text evaluates true; an empty
				// ruleRef never qualifies.
				String ruleRef = rule.getRuleRef();
				if (!StringUtil.isEmpty(ruleRef)) {
					if (ruleRef.contains("AND")) {
						// Conjunction: for "$distance>10000AND$score>50" both parts must hold.
						// Parts are trimmed and blank parts, such as from a trailing AND, are
						// skipped; k reaches subStr.length only when no part failed.
						String[] subStr = ruleRef.split("AND");

						if (achieveRuleList == null) {
							achieveRuleList = new ArrayList<>();
						}
						if (subStr.length > 0) {
							// 空条件跳过，任一条件不满足则中断
							int k;
							for (k = 0; k < subStr.length; k++) {
								if (!StringUtil.isEmpty(subStr[k].trim()) && !isConditionTrue(record, subStr[k].trim())) {
									break;
								}
							}
							if (k == subStr.length) {
								achieveRuleList.add(rule);
							}
						}
					} else {//单个条件
						// The single condition is passed as stored without trimming, so a leading
						// space makes the key comparison fail.
						if (isConditionTrue(record, ruleRef)) {
							if (achieveRuleList == null) {
								achieveRuleList = new ArrayList<>();
							}
							achieveRuleList.add(rule);
						}
					}
				}
			}
		}

		if (mileageRule != null) {
			// A difficulty-5 match is requested at difficulty 4 when the record has no heart rate;
			// the pending entry and the request both use "4", so the callback removes the same
			// entry that was saved.
			if (mileageRule.getDiffi() == 5 && !MedalUtils.isHasHeartRate(record)) {  //无心率不能申请5星勋章，降级为4星

				LogUtil.e(TAG, "可以申请4星里程勋章->" + mileageRule.toString());
				ShareUtils.saveGrantRequestList(mContext, 1, mileageRule.getLevel()+"", "4", recordId+"");
				requestMedal(1, mileageRule.getLevel() + "", "4", recordId);
			} else {

				LogUtil.e(TAG, "可以申请里程勋章->" + mileageRule.toString());
				ShareUtils.saveGrantRequestList(mContext, 1, mileageRule.getLevel()+"", mileageRule.getDiffi()+"", recordId+"");
				requestMedal(1, mileageRule.getLevel() + "", mileageRule.getDiffi() + "", recordId);
			}
		} else {
			LogUtil.e(TAG, "无里程勋章");
		}

		// The climb medal uses the same downgrade and pending-request pairing as mileage, under
		// type 2.
		if (climbRule != null) {
			if (climbRule.getDiffi() == 5 && !MedalUtils.isHasHeartRate(record)) {  //无心率不能申请5星勋章，降级为4星
				LogUtil.e(TAG, "可以申请4星爬升勋章->" + climbRule.toString());
				ShareUtils.saveGrantRequestList(mContext, 2, climbRule.getLevel()+"", "4", recordId+"");
				requestMedal(2, climbRule.getLevel() + "", "4", recordId);
			} else {
				LogUtil.e(TAG, "可以申请爬升勋章->" + climbRule.toString());
				ShareUtils.saveGrantRequestList(mContext, 2, climbRule.getLevel()+"", climbRule.getDiffi()+"", recordId+"");
				requestMedal(2, climbRule.getLevel() + "", climbRule.getDiffi() + "", recordId);
			}

		} else {
			LogUtil.e(TAG, "无爬升勋章");
		}

		if (achieveRuleList != null && achieveRuleList.size() > 0) {

			StringBuilder medalIds = new StringBuilder();
			StringBuilder recordIds = new StringBuilder();

			// For type 102 the rule level holds the medal id, so an owned Honor with the same
			// medalId excludes that rule.
			List<Honor> myHonorList = MedalService.getInstance(mContext).getMyHonorList();

			for (MedalRule rule : achieveRuleList) {

				boolean isHas = false;
				//判断是否已经拿到了
				for (Honor honor : myHonorList) {
					if (honor.getMedalType() == 102 && rule.getLevel() == honor.getMedalId()) {//勋章ID相等
						isHas = true;
						break;
					}
				}

				if (!isHas) {
					//添加到请求列表
					ShareUtils.saveGrantRequestList(mContext, 102, rule.getLevel()+"", "0", recordId+"");

					// Ids and record ids are built as parallel comma lists; medals 7 and 9 on
					// record 55 give "7,9," and "55,55," before the trailing comma is cut below.
					medalIds.append(rule.getLevel()).append(",");
					recordIds.append(recordId).append(",");
				}
			}

			String medals = medalIds.toString();
			String records = recordIds.toString();
			// Empty when every matching achievement is already owned, in which case no batch
			// request is sent.
			if (!StringUtil.isEmpty(medals)) {
				requestAchieveMedalBatch(medals.substring(0, medals.length() - 1), records.substring(0, records.length() - 1));
			} else {
				LogUtil.e(TAG, "无成就勋章----");
			}
		} else {
			LogUtil.e(TAG, "无成就勋章");
		}
	}

	/**
	 * Evaluates one "key op number" condition against the ride. The first operator found, checked
	 * in the order >, <, =, decides the split; '>' and '<' also pass on equality, and the key must
	 * match exactly with no spaces. An unknown key or text without an operator returns false. A
	 * number that is not a long throws NumberFormatException to the caller; for example,
	 * "$distance>=5" leaves "=5".
	 */
	private boolean isConditionTrue(Record record, String condition) {
		if (condition.contains(">")) {
			String[] subStr = condition.split(">");
			if (subStr.length > 1) {

				if ("$distance".equals(subStr[0])) {
					long distance = Long.parseLong(subStr[1]);
					return record.getDistance() >= distance;
				} else if ("$duration".equals(subStr[0])) {
					long duration = Long.parseLong(subStr[1]);
					return record.getDuration() >= duration;
				} else if ("$score".equals(subStr[0])) {
					long score = Long.parseLong(subStr[1]);
					return record.getScore() >= score;
				} else if ("$sumHeight".equals(subStr[0])) {
					long sumHeight = Long.parseLong(subStr[1]);
					return record.getSumHeight() >= sumHeight;
				} else if ("$totalDuration".equals(subStr[0])) {
					long totalDuration = Long.parseLong(subStr[1]);
					// $totalDuration compares end minus start time rather than getDuration.
					long curDuration = record.getEndTime() - record.getStartTime();
					return curDuration >= totalDuration;
				}
			}
		} else if (condition.contains("<")) {
			String[] subStr = condition.split("<");
			if (subStr.length > 1) {

				if ("$distance".equals(subStr[0])) {
					long distance = Long.parseLong(subStr[1]);
					return record.getDistance() <= distance;
				} else if ("$duration".equals(subStr[0])) {
					long duration = Long.parseLong(subStr[1]);
					return record.getDuration() <= duration;
				} else if ("$score".equals(subStr[0])) {
					long score = Long.parseLong(subStr[1]);
					return record.getScore() <= score;
				} else if ("$sumHeight".equals(subStr[0])) {
					long sumHeight = Long.parseLong(subStr[1]);
					return record.getSumHeight() <= sumHeight;
				} else if ("$totalDuration".equals(subStr[0])) {
					long totalDuration = Long.parseLong(subStr[1]);
					long curDuration = record.getEndTime() - record.getStartTime();
					return curDuration <= totalDuration;
				}
			}
		} else if (condition.contains("=")) {
			String[] subStr = condition.split("=");
			if (subStr.length > 1) {

				if ("$distance".equals(subStr[0])) {
					long distance = Long.parseLong(subStr[1]);
					return record.getDistance() == distance;
				} else if ("$duration".equals(subStr[0])) {
					long duration = Long.parseLong(subStr[1]);
					return record.getDuration() == duration;
				} else if ("$score".equals(subStr[0])) {
					long score = Long.parseLong(subStr[1]);
					return record.getScore() == score;
				} else if ("$sumHeight".equals(subStr[0])) {
					long sumHeight = Long.parseLong(subStr[1]);
					return record.getSumHeight() == sumHeight;
				} else if ("$totalDuration".equals(subStr[0])) {
					long totalDuration = Long.parseLong(subStr[1]);
					long curDuration = record.getEndTime() - record.getStartTime();
					if (curDuration == totalDuration) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 请求获取勋章
	 */
	public void requestMedal(final int type, String medalId, String diffi, long recordId) {
		String urlPath = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "achieve_requestMedal";

		HttpParams params = new HttpParams();
		params.add("recordId", recordId + "");
		params.add("medalId", medalId);
		params.add("diffi", diffi);

		RecommendRouteService mRecommendRouteService =
				new RecommendRouteService(mContext);
		// The token from RecommendRouteService is sent as "ton" on every request.
		params.add("ton", mRecommendRouteService.getToken());

		HttpAsyncClient client = new HttpAsyncClient();
		client.get(urlPath, params, new HttpCallback() {

			@Override
			public void onSuccess(int statusCode, byte[] responseBody) {

				try {
					String content = new String(responseBody, StandardCharsets.UTF_8);
					if (!content.isEmpty()) {

						LogUtil.e(TAG, content);

						// getString throws JSONException when status or func is missing; the
						// exception is caught below and the pending entry is left in place.
						JSONObject mObject = new JSONObject(content);
						String status = mObject.getString("status");
						String func = mObject.getString("func");

						if ("ok".equals(status)) {//正常执行
							if ("requestMedal".equals(func)) {
								// A medalId of "0" means nothing was granted; the pending entry is
								// removed either way.
								String result = mObject.getString("medalId");

								//从请求列表中移除
								ShareUtils.removeGrantRequestList(mContext, type, medalId, diffi, recordId+"");

								if (!"0".equals(result)) {
									// The granted level is looked up with the difficulty actually
									// requested, which may be the downgraded 4.
									ChildHonor honor = MedalService.getInstance(mContext).getChildHonorByMedalId(Long.parseLong(result), Integer.parseInt(diffi));
									if (honor != null) {

										// Stores the icon as grant info for this medal type and
										// preloads it into Glide's cache.
										ShareUtils.saveGrantInfo(mContext, type, honor.getIcon());

										Glide.with(mContext).load(honor.getIcon()).apply(options).preload();
									}
								}
							}
						} else if ("error".equals(status)) {//执行异常
							//从请求列表中移除
							ShareUtils.removeGrantRequestList(mContext, type, medalId, diffi, recordId+"");
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 请求获取勋章信息--批量
	 */
	public void requestAchieveMedalBatch(String medalIds, String recordIds) {
		String urlPath = BikeWebSiteHelper.getInstance().getBikeClientWebSite()
				+ "achieve_requestAchieveMedalBatch";

		HttpParams params = new HttpParams();
		params.add("medalIds", medalIds);
		params.add("recordIds", recordIds);

		RecommendRouteService mRecommendRouteService =
				new RecommendRouteService(mContext);
		params.add("ton", mRecommendRouteService.getToken());

		HttpAsyncClient client = new HttpAsyncClient();
		client.get(urlPath, params, new HttpCallback() {

			@Override
			public void onSuccess(int statusCode, byte[] responseBody) {

				try {
					String content = new String(responseBody, StandardCharsets.UTF_8);
					if (!content.isEmpty()) {

						LogUtil.e(TAG, content);

						JSONObject mObject = new JSONObject(content);
						String status = mObject.getString("status");
						String func = mObject.getString("func");

						// Only an ok status with this func is processed; any other reply leaves
						// every pending entry in place.
						if ("ok".equals(status) && "requestAchieveMedalBatch".equals(func)) {//正常执行

							JSONArray resultArray = mObject.getJSONArray("result");
							if (resultArray != null && resultArray.length() > 0) {
								List<Honor> grantHonor = new ArrayList<>();

								for (int i = 0; i < resultArray.length(); i++) {
									JSONObject resultObj = resultArray.getJSONObject(i);
									int ret = resultObj.getInt("ret");
									int medalId = resultObj.getInt("medalId");

									// recordId here is the instance field, not a parameter. With
									// the context-only constructor it is 0, which matches the "0"
									// saved by checkAchieveMedal; with the three-argument
									// constructor it matches the entries from toCheckGetMedalNew.
									ShareUtils.removeGrantRequestList(mContext, 102, medalId + "", "0", recordId + "");

									// A ret above 0 marks a grant, and the honor must be in
									// MedalService's cache to be collected.
									if (ret > 0) {
										Honor honor = MedalService.getInstance(mContext).getHonorByMedalId(medalId);
										if (honor != null) {
											grantHonor.add(honor);

											Glide.with(mContext).load(honor.getMedalIcon()).apply(options).preload();
										}
									}
								}

								// Grant info is saved, and a single HomeEvent of type 18 is posted
								// for the whole reply rather than one per medal.
								if (grantHonor.size() > 0) {
									ShareUtils.addGrantInfoAll(mContext, grantHonor);

									HomeEvent event = new HomeEvent();
									event.setType(18);
									event.setMessage("");
									EventBus.getDefault().post(event);
								}
							}

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 校验是否能拿到成就勋章,仅校验勋章规则与运动参数数据关系<br/>
	 * 单条件的里程、时长勋章各只取一条
	 */
	public void checkAchieveMedal(SportInfo scanInfo) {

		//刷新获取勋章信息
		MedalService.getInstance(mContext).initData();

		//所有可以获得的勋章信息
		List<Honor> mPackageHonorList = MedalService.getInstance(mContext)
				.getAchieveHonorList();

		//成就勋章
		List<MedalRule> achieveRuleList = null;

		// A null honor list ends the check without any request.
		if (mPackageHonorList != null) {
			//类型为成就的list 只有rule类型与id
			List<MedalRule> achieveList = new ArrayList<>();

			for (int k = 0; k < mPackageHonorList.size(); k++) {
				Honor honor = mPackageHonorList.get(k);
				if (!"record".equals(honor.getMedalScope())) {

					// Builds a rule holding only type, ruleRef and id, since those are the only
					// fields the evaluation and the ownership check read.
					MedalRule mMedalRule = new MedalRule();
					mMedalRule.setType(102);
					mMedalRule.setRuleRef(honor.getRuleRef());
					mMedalRule.setLevel((int) honor.getMedalId());

					achieveList.add(mMedalRule);
				}
			}

			// When no honor qualifies, achieveRuleList stays null and neither log message below is
			// written.
			if (achieveList.size() > 0) {
				achieveRuleList = new ArrayList<>();

				for (int i = 0; i < achieveList.size(); i++) {
					MedalRule rule = achieveList.get(i);

					String ruleRef = rule.getRuleRef();
					if (!StringUtil.isEmpty(ruleRef)) {
						if (ruleRef.contains("AND")) {
							String[] subStr = ruleRef.split("AND");

							if (subStr.length > 0) {
								// 空条件跳过，任一条件不满足则中断
								int k;
								for (k = 0; k < subStr.length; k++) {
									// Same AND evaluation as toCheckGetMedalNew, but against the
									// SportInfo totals.
									if (!StringUtil.isEmpty(subStr[k].trim()) && !isConditionTrue(scanInfo, subStr[k].trim())) {
										break;
									}
								}
								if (k == subStr.length) {
									achieveRuleList.add(rule);
								}
							}
						} else {//单个条件
							if (isConditionTrue(scanInfo, ruleRef)) {
								achieveRuleList.add(rule);
							}
						}
					}
				}
			}

			boolean isContainsDistance = false;//里程勋章只取一条
			boolean isContainsDuration = false;//时长勋章只取一条

			if (achieveRuleList != null && achieveRuleList.size() > 0) {

				//已有勋章数据
				List<Honor> myHonorList = MedalService.getInstance(mContext).getMyHonorList();

				List<MedalRule> mFinalAchieveList = new ArrayList<>();
				// Walks the matches from the end, so the single-condition $distance rule kept is
				// the last one in the honor list, and likewise for $duration. AND rules and rules
				// on other keys are all kept, and the result ends up in reverse order.
				for (int i = achieveRuleList.size() - 1; i >= 0; i--) {
					MedalRule rule = achieveRuleList.get(i);
					if (rule.getRuleRef().contains("$distance") && !rule.getRuleRef().contains("AND")) {
						if (!isContainsDistance) {
							mFinalAchieveList.add(rule);
							isContainsDistance = true;
						}
					} else if (rule.getRuleRef().contains("$duration") && !rule.getRuleRef().contains("AND")) {
						if (!isContainsDuration) {
							mFinalAchieveList.add(rule);
							isContainsDuration = true;
						}
					} else {
						mFinalAchieveList.add(rule);
					}
				}

				if (mFinalAchieveList.size() > 0) {

					StringBuilder medalIds = new StringBuilder();
					StringBuilder recordIds = new StringBuilder();

					for (MedalRule rule : mFinalAchieveList) {

						boolean isHas = false;
						//判断是否已经拿到了
						for (Honor honor : myHonorList) {
							if (honor.getMedalType() == 102 && rule.getLevel() == honor.getMedalId()) {//勋章ID相等
								isHas = true;
								break;
							}
						}

						if (!isHas) {
							//添加到请求列表
							ShareUtils.saveGrantRequestList(mContext, 102, rule.getLevel()+"", "0", "0");

							medalIds.append(rule.getLevel()).append(",");
							recordIds.append("0").append(",");
						}
					}

					String medals = medalIds.toString();
					String records = recordIds.toString();
					if (!StringUtil.isEmpty(medals)) {
						requestAchieveMedalBatch(medals.substring(0, medals.length() - 1), records.substring(0, records.length() - 1));
					} else {
						LogUtil.e(TAG, "无成就勋章可以申请------");
					}
				}
			} else if (achieveRuleList != null) {
				LogUtil.e(TAG, "无成就勋章可以申请");
			}
		}
	}

	/**
	 * SportInfo version: $score reads getHistoryScore, and there is no $totalDuration branch, so
	 * such a condition returns false. Operator order and number parsing behave as in the Record
	 * version.
	 */
	private boolean isConditionTrue(SportInfo scanInfo, String condition) {
		if (condition.contains(">")) {
			String[] subStr = condition.split(">");
			if (subStr.length > 1) {

				if ("$distance".equals(subStr[0])) {
					long distance = Long.parseLong(subStr[1]);
					return scanInfo.getDistance() >= distance;
				} else if ("$duration".equals(subStr[0])) {
					long duration = Long.parseLong(subStr[1]);
					return scanInfo.getDuration() >= duration;
				} else if ("$score".equals(subStr[0])) {
					long score = Long.parseLong(subStr[1]);
					return scanInfo.getHistoryScore() >= score;
				} else if ("$sumHeight".equals(subStr[0])) {
					long sumHeight = Long.parseLong(subStr[1]);
					return scanInfo.getSumHeight() >= sumHeight;
				}
			}
		} else if (condition.contains("<")) {
			String[] subStr = condition.split("<");
			if (subStr.length > 1) {

				if ("$distance".equals(subStr[0])) {
					long distance = Long.parseLong(subStr[1]);
					return scanInfo.getDistance() <= distance;
				} else if ("$duration".equals(subStr[0])) {
					long duration = Long.parseLong(subStr[1]);
					return scanInfo.getDuration() <= duration;
				} else if ("$score".equals(subStr[0])) {
					long score = Long.parseLong(subStr[1]);
					return scanInfo.getHistoryScore() <= score;
				} else if ("$sumHeight".equals(subStr[0])) {
					long sumHeight = Long.parseLong(subStr[1]);
					return scanInfo.getSumHeight() <= sumHeight;
				}
			}
		} else if (condition.contains("=")) {
			String[] subStr = condition.split("=");
			if (subStr.length > 1) {

				if ("$distance".equals(subStr[0])) {
					long distance = Long.parseLong(subStr[1]);
					return scanInfo.getDistance() == distance;
				} else if ("$duration".equals(subStr[0])) {
					long duration = Long.parseLong(subStr[1]);
					return scanInfo.getDuration() == duration;
				} else if ("$score".equals(subStr[0])) {
					long score = Long.parseLong(subStr[1]);
					return scanInfo.getHistoryScore() == score;
				} else if ("$sumHeight".equals(subStr[0])) {
					long sumHeight = Long.parseLong(subStr[1]);
					if (scanInfo.getSumHeight() == sumHeight) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
