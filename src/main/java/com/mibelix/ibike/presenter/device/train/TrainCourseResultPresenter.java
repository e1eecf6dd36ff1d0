/*
 * Backs the course-training result screen. initParam loads the stored TrainCourseUpload record
 * and, when a result image still needs sending, starts building the OSS client. initData then
 * reads the course file on an IO thread and parses it on the main thread into stage bars, sampled
 * power/heart/cadence series and zone breakdowns for the view. After that it schedules the image
 * upload: the image goes to OSS, then its address goes to the server, with each step's outcome
 * coming back as a Message on the shared handler into callBack.
 */
package com.mibelix.ibike.presenter.device.train;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.contract.device.train.TrainCourseResultContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.device.train.TrainCourseResultModel;
import com.mibelix.ibike.module.device.bean.CourseResultInfo;
import com.mibelix.ibike.module.device.bean.CourseStep;
import com.mibelix.ibike.module.device.bean.TrainCourseUpload;
import com.mibelix.ibike.module.device.train.TrainCourseResultActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.network.oss.OssService;
import com.mibelix.ibike.network.oss.OssUtil;
import com.mibelix.ibike.network.oss.UICallback;
import com.mibelix.ibike.network.oss.UIDispatcher;
import com.mibelix.ibike.network.oss.UIProgressCallback;
import com.mibelix.ibike.service.DeviceBikeService;
import com.mibelix.ibike.service.impl.DeviceBikeServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程训练结果Presenter
 *
 */

public class TrainCourseResultPresenter extends TrainCourseResultContract.AbstractTrainCourseResultPresenter {
	private static final String TAG = "DeviceCourseTypePresent";
	/**
	 * Message codes for OSS upload outcomes; callBack tells them apart from server replies because
	 * these messages carry no obj.
	 */
	private static final int OSS_UPLOAD_RECORD_IMAGE_SUCCESS = 1;
	private static final int OSS_UPLOAD_RECORD_IMAGE_FAIL = 2;
	/**
	 * Receives OSS outcomes and server replies, and runs the delayed upload; it is set to null in
	 * onDestroy so late callbacks are dropped.
	 */
	private PresenterHandler handler;
	/**
	 * Built lazily by initOss and only needed for creating the OSS client off the main thread.
	 */
	private ExecutorService executorService;
	private UIDispatcher uiDispatcher;
	private OssService ossService;
	private User user;
	private UserManager userManager;
	/**
	 * Object key in the OSS bucket, reused to build the public URL sent to the server and stored
	 * on success.
	 */
	private String ossImagePath;
	/**
	 * Local image file to upload; empty means a fresh image must be rendered by the view.
	 */
	private String localImagePath;
	private String localCourseId;
	/**
	 * Server-side result id; upload and record cleanup only happen when it parses to a positive
	 * number.
	 */
	private String courseResultId;
	/**
	 * Sum of all stage durations in seconds, set by parseCourseInfo and used as the sampling range
	 * in getResultList.
	 */
	private int courseDuration = 0;
	private TrainCourseUpload trainCourseUpload;
	/**
	 * Each series list is created only when its average in trainAvg is non-empty, so it stays null
	 * for metrics the record lacks.
	 */
	private ArrayList<Integer> powerList;
	private ArrayList<Integer> heartList;
	private ArrayList<Integer> cadenceList;
	/**
	 * Seconds at which each chart sample was taken, shared as the x axis by all three charts.
	 */
	private ArrayList<Integer> timeList;
	private Disposable readDisposable;

	/**
	 * Runs on the thread that creates the presenter; the handler binds to that thread's looper.
	 */
	private TrainCourseResultPresenter() {
		handler = new PresenterHandler(this);
		userManager = new UserManager(IBikeApp.getContext());
		user = userManager.getCurrentUser();
	}

	@Override
	public TrainCourseResultContract.ITrainCourseResultModel getModel() {
		return TrainCourseResultModel.newInstance();
	}

	public static TrainCourseResultPresenter newInstance() {
		return new TrainCourseResultPresenter();
	}

	/**
	 * Holds the presenter weakly so queued or delayed messages do not keep a destroyed presenter
	 * reachable.
	 */
	private static final class PresenterHandler extends Handler {
		private WeakReference<TrainCourseResultPresenter> weakReference;

		private PresenterHandler(TrainCourseResultPresenter presenter) {
			this.weakReference = new WeakReference<>(presenter);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (weakReference != null) {
				TrainCourseResultPresenter presenter = weakReference.get();
				if (presenter != null) {
					presenter.callBack(msg);
				}
			}
		}
	}

	@Override
	public void initParam(Bundle bundle) {
		// Expects "localCourseId" and "courseResultId" string extras; without a local id no record
		// is loaded and every later step returns early.
		if (bundle == null) return;
		localCourseId = bundle.getString("localCourseId");
		courseResultId = bundle.getString("courseResultId");
		if (!StringUtil.isEmpty(localCourseId)) {
			trainCourseUpload = userManager.getTrainCourseUpload(localCourseId);
		}

		//课程结束图片地址为空或课程id不为空表示之前上传失败
		checkCourseResultImage();
	}

	/**
	 * Decides whether the result image still has to reach the server, and if so starts initOss;
	 * uploadCourseImageToOss does nothing unless this ran.
	 */
	private void checkCourseResultImage() {
		if (trainCourseUpload == null) return;
		if (!StringUtil.isEmpty(trainCourseUpload.getResultPic())) {
			// A stored picture path without this segment is left alone and nothing is retried.
			if (!trainCourseUpload.getResultPic().contains("/blackbird/share/")) return;//判断是否已经上传至同步服务器

			//判断是否返回同步上传服务结果
			if (!StringUtil.isEmpty(courseResultId) && Long.parseLong(courseResultId) > 0) {
				// The stored path is reused as the local file to retry, provided the server has
				// already returned a positive result id.
				localImagePath = trainCourseUpload.getResultPic();
				initOss();
			}
		} else if (!StringUtil.isEmpty(courseResultId) && Long.parseLong(courseResultId) > 0) {
			// No picture has been recorded yet, so an empty path makes uploadCourseImageToOss
			// render a new one.
			localImagePath = "";
			initOss();
		}
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onDestroy(TrainCourseResultActivity trainCourseResultActivity) {
		// Clearing the handler also cancels the 300 ms delayed upload posted at the end of
		// getResultList.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (readDisposable != null && !readDisposable.isDisposed()) {
			readDisposable.dispose();
			readDisposable = null;
		}
		if (executorService != null) {
			executorService.shutdown();
			executorService = null;
		}
	}

	/**
	 * Builds progress callbacks bound to the main-thread dispatcher; onProgress only defers to the
	 * base class.
	 */
	private class ProgressCallbackFactory<T> {
		public UIProgressCallback<T> get() {
			return new UIProgressCallback<T>(uiDispatcher) {
				@Override
				public void onProgress(T request, long currentSize,
									   long totalSize) {
					super.onProgress(request, currentSize, totalSize);
				}
			};
		}
	}

	@Override
	public void getResultInfo() {
		// trainAvg holds "power,heart,cadence" averages; the summary is shown only when all three
		// parts exist. endTime must be a numeric string.
		if (trainCourseUpload == null) return;
		int score = trainCourseUpload.getScore();
		int courseCompletion = trainCourseUpload.getCourseCompletion();
		int duration = trainCourseUpload.getDuration();
		long uploadDate = Long.parseLong(trainCourseUpload.getEndTime());
		String trainAvg = trainCourseUpload.getTrainAvg();
		if (!StringUtil.isEmpty(trainAvg)) {
			String[] trainAvgs = trainAvg.split(",", 3);
			if (trainAvgs.length > 2) {
				mIView.showResultInfo(score, courseCompletion, duration, uploadDate, trainAvgs[0], trainAvgs[1], trainAvgs[2]);
			}
		}
	}

	@Override
	public void initData() {
		if (trainCourseUpload == null) return;
		if (StringUtil.isEmpty(trainCourseUpload.getCourseFileName())) return;
		// File reading runs on an IO thread and parsing on the main thread; a read IOException
		// emits an empty string, which parseCourseInfo reports as a read error.
		readDisposable = Observable.create(emitter -> {
			String data = "";
			try {
				File file = new File(trainCourseUpload.getCourseFileName());
				data = FileUtil.readTextFile(file);
			} catch (IOException e) {
				LogUtil.e(TAG, "read track file failed");
			}
			emitter.onNext(data);
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(data -> parseCourseInfo((String) data), throwable -> {
					readCourseException();
				});
	}

	private void readCourseException() {
		if (mIView != null) {
			mIView.readCourseException();
		}
	}

	/**
	 * Stage durations are summed and the largest baseNum found to scale the histogram. Example:
	 * stages of 60 s and 120 s with baseNum 150 and 200 give courseDuration 180 and max 200.
	 * Sampling then needs both the file's trainPace and the record's trainAvg.
	 */
	private void parseCourseInfo(String couseInfo) {
		if (StringUtil.isEmpty(couseInfo)) {
			readCourseException();
			return;
		}
		CourseResultInfo courseResultInfo = JSON.parseObject(couseInfo, CourseResultInfo.class);
		if (courseResultInfo == null) return;
		List<CourseStep> stageList = courseResultInfo.getStage();
		if (stageList != null && stageList.size() > 0) {
			courseDuration = 0;
			int maxBaseNum = 0;
			for (CourseStep courseStep: stageList) {
				courseDuration += courseStep.getDuration();
				if (maxBaseNum < courseStep.getBaseNum()) {
					maxBaseNum = courseStep.getBaseNum();
				}
			}
			if (mIView != null) {
				mIView.drawHistogramView(stageList, courseDuration, maxBaseNum);
			}
		}
		String trainPace = courseResultInfo.getTrainPace();
		if (StringUtil.isEmpty(trainPace)) {
			return;
		}
		if (trainCourseUpload == null) return;
		String trainAvg = trainCourseUpload.getTrainAvg();
		if (!StringUtil.isEmpty(trainAvg)) {
			// The averages also act as switches: a metric whose average is empty or zero gets no
			// samples and its chart is hidden.
			timeList = new ArrayList<>();
			String[] trainAvgs = trainAvg.split(",", 3);
			float powerAvgValue = 0;
			if (!StringUtil.isEmpty(trainAvgs[0])) {
				powerList = new ArrayList<>();
				powerAvgValue = Float.parseFloat(trainAvgs[0]);
			}
			float heartAvgValue = 0;
			if (!StringUtil.isEmpty(trainAvgs[1])) {
				heartList = new ArrayList<>();
				heartAvgValue = Float.parseFloat(trainAvgs[1]);
			}
			float cadenceAvgValue = 0;
			if (!StringUtil.isEmpty(trainAvgs[2])) {
				cadenceList = new ArrayList<>();
				cadenceAvgValue = Float.parseFloat(trainAvgs[2]);
			}
			getResultList(trainPace, powerAvgValue, heartAvgValue, cadenceAvgValue);
		}
	}

	/**
	 * trainPace is a ";"-separated list of "power,heart,cadence,..." entries, and one entry is
	 * consumed per sample point. Samples are taken at second 1 (plotted at time 0), at every
	 * multiple of 5 and at the last second. Example: courseDuration 12 samples seconds 1, 5, 10
	 * and 12, consuming entries 0 to 3.
	 */
	private void getResultList(String trainPace, float powerAvgValue, float heartAvgValue, float cadenceAvgValue) {
		String[] trainPaceList = trainPace.split(";");
		int index = 0;
		if (courseDuration > 0) {
			//小于1秒不处理
			for (int i = 1; i <= courseDuration; i++) {
				if (i == 1) {//当前时间等于1秒
					if (index < trainPaceList.length) {
						if (!StringUtil.isEmpty(trainPaceList[index])) {
							String[] trainPaceLists = trainPaceList[index].split(",", 4);
							// An entry needs at least four comma-separated fields; an empty field
							// becomes 0 in its series.
							if (trainPaceLists.length > 3) {
								if (powerAvgValue > 0) {
									if (!StringUtil.isEmpty(trainPaceLists[0])) {
										powerList.add(Integer.parseInt(trainPaceLists[0]));
									} else {
										powerList.add(0);
									}
								}

								if (heartAvgValue > 0) {
									if (!StringUtil.isEmpty(trainPaceLists[1])) {
										heartList.add(Integer.parseInt(trainPaceLists[1]));
									} else {
										heartList.add(0);
									}
								}

								if (cadenceAvgValue > 0) {
									if (!StringUtil.isEmpty(trainPaceLists[2])) {
										cadenceList.add(Integer.parseInt(trainPaceLists[2]));
									} else {
										cadenceList.add(0);
									}
								}
								timeList.add(0);
							}
							index++;
						}
					}
				} else if (i == courseDuration) {//当前时间等于结束时间
					index = addDataToList(powerAvgValue, heartAvgValue, cadenceAvgValue, trainPaceList, index, i);
				} else if (i % 5 == 0) {//当前时间能被5整除
					index = addDataToList(powerAvgValue, heartAvgValue, cadenceAvgValue, trainPaceList, index, i);
				}
			}
		}

		// Chart ceilings come from trainMax "power,heart,cadence" and fall back to 100 when a part
		// is empty.
		if (powerList != null && powerList.size() > 0) {
			int powerMax = 100;
			String trainMax = trainCourseUpload.getTrainMax();
			if (!StringUtil.isEmpty(trainMax)) {
				String[] currentValues = trainMax.split(",", 3);
				if (currentValues.length > 0) {
					if (!StringUtil.isEmpty(currentValues[0])) {
						powerMax = Integer.parseInt(currentValues[0]);
					}
				}
			}
			mIView.showPowerChart(powerList, powerMax, powerAvgValue, timeList);
			calculatePowerSection(powerList);
		} else {
			mIView.hidePowerLayout();
		}

		if (heartList != null && heartList.size() > 0) {
			int heartMax = 100;
			String trainMax = trainCourseUpload.getTrainMax();
			if (!StringUtil.isEmpty(trainMax)) {
				String[] currentValues = trainMax.split(",", 3);
				if (currentValues.length > 0) {
					if (!StringUtil.isEmpty(currentValues[1])) {
						heartMax = Integer.parseInt(currentValues[1]);
					}
				}
			}
			mIView.showHeartChart(heartList, heartMax, heartAvgValue, timeList);
			calculateHeartSection(heartList);
		} else {
			mIView.hideHeartLayout();
		}

		if (cadenceList != null && cadenceList.size() > 0) {
			int cadenceMax = 100;
			String trainMax = trainCourseUpload.getTrainMax();
			if (!StringUtil.isEmpty(trainMax)) {
				String[] currentValues = trainMax.split(",", 3);
				if (currentValues.length > 0) {
					if (!StringUtil.isEmpty(currentValues[2])) {
						cadenceMax = Integer.parseInt(currentValues[2]);
					}
				}
			}
			mIView.showCadenceChart(cadenceList, cadenceMax, cadenceAvgValue, timeList);
		} else {
			mIView.hideCadenceLayout();
		}


		// A positive test FTP left from an FTP test makes the view offer to save it;
		// updateTestFtpNumber resets it to 0.
		int ftpNumber = ShareUtils.getTestFtpNumber();
		if (ftpNumber > 0) {
			mIView.showSaveFtpNumber(ftpNumber);
		}
		// Once the server has a positive result id, the local upload record is removed.
		if (!StringUtil.isEmpty(courseResultId) && Long.parseLong(courseResultId) > 0) {
			userManager.deleteCourseUpload(localCourseId);
		}
		// The upload runs 300 ms later on the handler; if initOss's worker has not yet built
		// ossService by then, nothing is uploaded.
		handler.postDelayed(this::uploadCourseImageToOss, 300);

	}

	/**
	 * Adds one sample at second i and returns the advanced index. The index moves only past a
	 * non-empty entry. Once the entries run out, a zero is added to each series that already has
	 * data, and the time is still recorded so the charts keep reaching the course end.
	 */
	private int addDataToList(float powerAvgValue, float heartAvgValue, float cadenceAvgValue, String[] trainPaceList, int index, int i) {
		if (index < trainPaceList.length) {
			if (!StringUtil.isEmpty(trainPaceList[index])) {
				String[] trainPaceLists = trainPaceList[index].split(",", 4);
				if (trainPaceLists.length > 3) {
					if (powerAvgValue > 0) {
						if (!StringUtil.isEmpty(trainPaceLists[0])) {
							powerList.add(Integer.parseInt(trainPaceLists[0]));
						} else {
							powerList.add(0);
						}
					}

					if (heartAvgValue > 0) {
						if (!StringUtil.isEmpty(trainPaceLists[1])) {
							heartList.add(Integer.parseInt(trainPaceLists[1]));
						} else {
							heartList.add(0);
						}
					}

					if (cadenceAvgValue > 0) {
						if (!StringUtil.isEmpty(trainPaceLists[2])) {
							cadenceList.add(Integer.parseInt(trainPaceLists[2]));
						} else {
							cadenceList.add(0);
						}
					}
					timeList.add(i);
				}
				index++;
			}
		} else {
			if (powerList != null && powerList.size() > 0) {
				powerList.add(0);
			}
			if (heartList != null && heartList.size() > 0) {
				heartList.add(0);
			}
			if (cadenceList != null && cadenceList.size() > 0) {
				cadenceList.add(0);
			}
			timeList.add(i);
		}
		return index;
	}

	/**
	 * Power zones are percentages of the saved base FTP. Example: FTP 200 gives borders 112, 152,
	 * 182, 212 and 242, so a reading of 150 counts in the 56–75% zone. Readings of 0 or below fall
	 * into no zone.
	 */
	private void calculatePowerSection(ArrayList<Integer> powerList) {
		if (mIView == null) return;
		int max = 0;
		int i;
		ArrayList<Integer> powerListData = new ArrayList<>();
		ArrayList<String> powerSectionList = new ArrayList<>();
		//自动计算功率段百分比分段
		//自动计算功率段百分比
		int ftp = ShareUtils.getBaseFtpNumber(); // the FTP the course's targets were based on
		String descriptionStr = "基于FTP " + ftp + " (w)";
		mIView.showPowerType(descriptionStr);
		//功率百分比
		int num0 = (ftp * 56) / 100;
		int num1 = (ftp * 76) / 100;
		int num2 = (ftp * 91) / 100;
		int num3 = (ftp * 106) / 100;
		int num4 = (ftp * 121) / 100;
		int num56 = 0;
		int num76 = 0;
		int num91 = 0;
		int num106 = 0;
		int num121 = 0;
		int num121Add = 0;
		for (i = 0; i < powerList.size(); i++) {
			if ((powerList.get(i) > 0) && (powerList.get(i) < num0)) {//0-55%
				num56++;
				continue;
			}
			if ((num0 <= powerList.get(i)) && (powerList.get(i) < num1)) {//56-75%
				num76++;
				continue;
			}
			if ((num1 <= powerList.get(i)) && (powerList.get(i) < num2)) {//76-90%
				num91++;
				continue;
			}
			if ((num2 <= powerList.get(i)) && (powerList.get(i) < num3)) {//91-105%
				num106++;
				continue;
			}
			if ((num3 <= powerList.get(i)) && (powerList.get(i) < num4)) {//106-120%
				num121++;
				continue;
			}
			if (num4 <= powerList.get(i)) {//121%
				num121Add++;
			}
		}
		String tempSectionStr = "0-" + num0;
		mIView.addPowerSectionData(tempSectionStr);
		tempSectionStr = num0 + "-" + num1;
		mIView.addPowerSectionData(tempSectionStr);
		tempSectionStr = num1 + "-" + num2;
		mIView.addPowerSectionData(tempSectionStr);
		tempSectionStr = num2 + "-" + num3;
		mIView.addPowerSectionData(tempSectionStr);
		tempSectionStr = num3 + "-" + num4;
		mIView.addPowerSectionData(tempSectionStr);
		tempSectionStr = num4 + "-" + num4 + "+";
		mIView.addPowerSectionData(tempSectionStr);

		powerListData.add(num56);
		powerListData.add(num76);
		powerListData.add(num91);
		powerListData.add(num106);
		powerListData.add(num121);
		powerListData.add(num121Add);

		for (int j = 0; j < powerListData.size(); j++) {
			if (max <= powerListData.get(j)) {
				max = powerListData.get(j);
			}
		}

		double numTemp = 0;
		// Clamping the total to 1 keeps the division defined when no reading fell into any zone,
		// so every share then shows 0.
		int powerTotal = Math.max(1, num56 + num76 + num91 + num106 + num121 + num121Add);
		numTemp = (double) (num56 * 100) / powerTotal;
		powerSectionList.add(" " + PublicUtils.doubleRound(numTemp, 1) + "%");
		numTemp = (double) (num76 * 100) / powerTotal;
		powerSectionList.add(" " + PublicUtils.doubleRound(numTemp, 1) + "%");
		numTemp = (double) (num91 * 100) / powerTotal;
		powerSectionList.add(" " + PublicUtils.doubleRound(numTemp, 1) + "%");
		numTemp = (double) (num106 * 100) / powerTotal;
		powerSectionList.add(" " + PublicUtils.doubleRound(numTemp, 1) + "%");
		numTemp = (double) (num121 * 100) / powerTotal;
		powerSectionList.add(" " + PublicUtils.doubleRound(numTemp, 1) + "%");
		numTemp = (double) (num121Add * 100) / powerTotal;
		powerSectionList.add(" " + PublicUtils.doubleRound(numTemp, 1) + "%");
		mIView.showPowerSection(powerListData, powerSectionList, descriptionStr, max);
	}

	/**
	 * Heart zones use fixed bpm borders based on a maximum of 195. Readings of 0 or above 195 are
	 * counted in no zone.
	 */
	private void calculateHeartSection(ArrayList<Integer> heartList) {
		String descriptionStr = "基于最大心率195(bpm)";
		int max = 0;
		ArrayList<Integer> heartListData = new ArrayList<>();
		ArrayList<String> heartSectionList = new ArrayList<>();
		//自动计算心率段百分比
		int num0 = 0;
		int num1 = 0;
		int num2 = 0;
		int num3 = 0;
		int num4 = 0;
		int j;

		for (j = 0; j < heartList.size(); j++) {
			if ((heartList.get(j) > 0) && (heartList.get(j) < 117)) {//60%
				num0++;
				continue;
			}
			if ((117 <= heartList.get(j)) && (heartList.get(j) < 136)) {//70%
				num1++;
				continue;
			}
			if ((136 <= heartList.get(j)) && (heartList.get(j) < 156)) {//80%
				num2++;
				continue;
			}
			if ((156 <= heartList.get(j)) && (heartList.get(j) < 175)) {//90%
				num3++;
				continue;
			}
			if ((175 <= heartList.get(j)) && (heartList.get(j) <= 195)) {//100%
				num4++;
			}
		}

		// Clamped to 1 to avoid dividing by zero; shares use integer division, so 1 of 3 readings
		// shows 33%.
		int num5 = Math.max(1, num0 + num1 + num2 + num3 + num4);
		heartListData.add(num0);
		heartListData.add(num1);
		heartListData.add(num2);
		heartListData.add(num3);
		heartListData.add(num4);

		for (j = 0; j < heartListData.size(); j++) {
			if (max <= heartListData.get(j)) {
				max = heartListData.get(j);
			}
		}
		mIView.addHeartSectionData("0-117");
		mIView.addHeartSectionData("117-136");
		mIView.addHeartSectionData("136-156");
		mIView.addHeartSectionData("156-175");
		mIView.addHeartSectionData("175-195");
		heartSectionList.add(" " + num0 * 100 / num5 + "%");
		heartSectionList.add(" " + num1 * 100 / num5 + "%");
		heartSectionList.add(" " + num2 * 100 / num5 + "%");
		heartSectionList.add(" " + num3 * 100 / num5 + "%");
		heartSectionList.add(" " + num4 * 100 / num5 + "%");
		mIView.showHeartSection(heartListData, heartSectionList, descriptionStr, max);
	}

	/**
	 * A new dispatcher is made on every call, but the executor only once. The OSS client needs a
	 * network call to the auth endpoint with the user token, so it is built on a pool thread and
	 * ossService stays null until that finishes.
	 */
	private void initOss() {
		uiDispatcher = new UIDispatcher(Looper.getMainLooper());
		if (executorService == null) {
			ThreadFactory sPoolWorkQueue = new ThreadFactory() {
				private final AtomicInteger mCount = new AtomicInteger(1);

				@Override
				public Thread newThread(Runnable r) {
					return new Thread(r, "RecordCirclePresenter # " + mCount.getAndIncrement());
				}
			};

			// Three fixed threads with a 1024-task queue; a zero keep-alive has no effect because
			// core threads do not time out here.
			final int CORE_POOL_SIZE = 3;
			final int MAXIMUM_POOL_SIZE = 3;
			final int KEEP_ALIVE_SECONDS = 0;
			executorService = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS,
					TimeUnit.SECONDS, new LinkedBlockingQueue<>(1024), sPoolWorkQueue);
		}
		executorService.execute(() -> {
			String serverAddress = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "app/auth/oss?ticket=" + user.getToken() + "&sm=0";
			ossService = new OssService(OssUtil.getOss(IBikeApp.getContext(), serverAddress), "image-ibike", null);
		});
	}

	/**
	 * A non-empty localImagePath means an earlier server sync failed, so that file is sent again
	 * if it still exists; otherwise a new image is rendered.
	 */
	private void uploadCourseImageToOss() {
		if (ossService == null) return;
		//如果localImagePath不为空表示之前同步服务异常需要重新上传到服务器
		if (!StringUtil.isEmpty(localImagePath)) {
			// The key is "stream/", the current year and month, then
			// "<accountid>_<localCourseId>.jpg", so retries for the same course in the same month
			// reuse one key.
			ossImagePath = "stream/" + new SimpleDateFormat("yyyyMM", Locale.CHINA).
					format(new Date()) + "/" + user.getAccountid() + "_" + localCourseId + ".jpg";
			File file = new File(localImagePath);
			if (file.exists()) {
				ossService.asyncPutImage(ossImagePath, localImagePath, getPutCallback(), new ProgressCallbackFactory<PutObjectRequest>().get());
			} else {
				createCourseImage();
			}
		} else {
			createCourseImage();
		}
	}

	//创建课程结束图片
	private void createCourseImage() {
		// The view renders the image and returns its path; if the path is empty or the file is
		// missing, nothing is uploaded.
		if (mIView == null) return;
		localImagePath = mIView.saveCourseImage(localCourseId);
		if (!StringUtil.isEmpty(localImagePath)) {
			ossImagePath = "stream/" + new SimpleDateFormat("yyyyMM", Locale.CHINA).
					format(new Date()) + "/" + user.getAccountid() + "_" + localCourseId + ".jpg";
			File file = new File(localImagePath);
			if (file.exists()) {
				ossService.asyncPutImage(ossImagePath, localImagePath, getPutCallback(), new ProgressCallbackFactory<PutObjectRequest>().get());
			}
		}
	}

	//图片上传结果回调
	private UICallback<PutObjectRequest, PutObjectResult> getPutCallback() {
		// Both outcomes go through addCallback with the other side left null, and are turned into
		// handler messages so that callBack sees them in order with server replies.
		return new UICallback<PutObjectRequest, PutObjectResult>(uiDispatcher) {
			@Override
			public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
				addCallback(() -> {
					if (handler != null) {
						Message message = new Message();
						message.what = OSS_UPLOAD_RECORD_IMAGE_SUCCESS;
						handler.sendMessage(message);
					}
				}, null);
				super.onSuccess(request, result);
			}

			@Override
			public void onFailure(final PutObjectRequest request, final ClientException clientException,
								  final ServiceException serviceException) {
				addCallback(null, () -> {
					if (handler != null) {
						Message message = Message.obtain();
						message.what = OSS_UPLOAD_RECORD_IMAGE_FAIL;
						handler.sendMessage(message);
					}
				});
				super.onFailure(request, clientException, serviceException);
			}
		};
	}

	/**
	 * Messages without obj are OSS outcomes. Messages with obj are treated as server JSON replies
	 * carrying "status" and "func"; a missing key raises JSONException, which is caught and only
	 * printed.
	 */
	private void callBack(Message msg) {
		if (msg.obj == null) {
			if (msg.what == OSS_UPLOAD_RECORD_IMAGE_SUCCESS) {
				uploadCourseImageToServer();
			} else if (msg.what == OSS_UPLOAD_RECORD_IMAGE_FAIL) {
				// Keeping the local path in the record lets checkCourseResultImage retry the
				// upload the next time the screen opens.
				if (!StringUtil.isEmpty(localImagePath)) {//上传失败，记录本地图片地址
					trainCourseUpload.setResultPic(localImagePath);
					userManager.addOrUpdateTrainCourseUpload(trainCourseUpload);
				}
			}
			return;
		}
		String callBackValue = (String) msg.obj;
		if (!StringUtil.isEmpty(callBackValue)) {
			LogUtil.e(TAG, callBackValue);
			try {
				JSONObject jsonObject = new JSONObject(callBackValue);
				String status = jsonObject.getString("status");
				String func = jsonObject.getString("func");
				if ("ok".equals(status)) {
					if ("uploadResultPic".equals(func)) {//发送课程图片成功
						// Replacing the local path with the public URL means later openings of the
						// screen find no pending upload.
						trainCourseUpload.setResultPic(BikeWebSiteHelper.getInstance().getBikeClientWebSite() + ossImagePath);
						userManager.addOrUpdateTrainCourseUpload(trainCourseUpload);
					} else if ("updateCourseAccountInfo".equals(func)) {
						// The server confirmed the FTP, so the pending-sync flag set in
						// updateTestFtpNumber is cleared.
						ShareUtils.saveBaseFtpNumberFlag(false);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Promotes the tested FTP to the base FTP, which changes the power zones from then on. The
	 * flag stays true until the server confirms, which never happens when offline. The toast is
	 * shown whether or not a request was sent.
	 */
	@Override
	public void updateTestFtpNumber(int ftpNumber, String token) {
		if (mIView == null) return;
		ShareUtils.saveTestFtpNumber(0);
		ShareUtils.saveBaseFtpNumber(ftpNumber);
		ShareUtils.saveBaseFtpNumberFlag(true);
		if (NetUtil.isConnectInternet(IBikeApp.getContext())) {
			DeviceBikeService deviceBikeService = new DeviceBikeServiceImpl(IBikeApp.getContext());
			List<RequestParameter> parameters = new ArrayList<>();
			parameters.add(new RequestParameter("ton", token));
			parameters.add(new RequestParameter("ftp", String.valueOf(ShareUtils.getBaseFtpNumber())));
			deviceBikeService.updateCourseAccountInfo(parameters, handler);
		}
		mIView.showToast("保存成功");
	}

	/**
	 * Second stage of the upload: reports the OSS URL under the result id, and the reply returns
	 * to callBack as "uploadResultPic".
	 */
	private void uploadCourseImageToServer() {
		if (!StringUtil.isEmpty(ossImagePath)) {
			DeviceBikeService deviceBikeService = new DeviceBikeServiceImpl(IBikeApp.getContext());
			List<RequestParameter> parameters = new ArrayList<>();
			parameters.add(new RequestParameter("ton", user.getToken()));
			parameters.add(new RequestParameter("resultId", courseResultId));
			parameters.add(new RequestParameter("resultPic", BikeWebSiteHelper.getInstance().getBikeClientWebSite() + ossImagePath));
			deviceBikeService.uploadResultPic(parameters, handler);
		}
	}
}
