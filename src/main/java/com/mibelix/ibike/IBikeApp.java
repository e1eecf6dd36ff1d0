/*
 * Application subclass that sets up process-wide state when the process starts and keeps the
 * singletons that other code reads through static getters. onCreate records the instance first. It
 * then initializes key-value storage, services, BLE, image loading, push and website settings in a
 * fixed order, and finally hooks activity creation. Push is fully started only after the stored
 * user agreement version passes a threshold, and only in the main process or a ":channel" process.
 * Memory callbacks trim or clear the Glide memory cache, and a static helper deletes directory
 * trees recursively.
 */
package com.mibelix.ibike;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.push.helper.UmengPushHelper;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MmkvUtil;
import com.mibelix.ibike.util.NavigationBarUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Utils;
import com.clj.fastble.BleManager;
import com.huawei.hms.push.HmsMessaging;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.basic.PictureSelectorTransparentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mmkv.MMKV;
import com.tencent.tauth.Tencent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.framework.UMFrUtils;
import com.umeng.commonsdk.utils.UMUtils;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;

public class IBikeApp extends Application{

	private static IBikeApp mInstance;
	private static final String TAG = "IBikeApp";

	public static boolean	isMiPushInitOK = false;	//小米推送初始化结果
	public static boolean   isMiPushAliasSet = false;	//小米设置设备别名结果
	public static boolean	isRideRunning = false; //当前骑行状态进行中
	public static int mNetWorkState; //网络状态
	private long sportDuration = 0L;	//轨迹绘制时间
	/**
	 * Created in onCreate, which runs on the main thread, so runnables posted through getHandler
	 * run on the main looper.
	 */
	private static Handler mHandler;
	private static IWeiboShareAPI mWeiboShareApi;


	public static synchronized IBikeApp getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		// Assigned before anything else so that code reached from the initializers below can
		// already use getInstance or getContext. Before this point getInstance returns null and
		// getContext throws a NullPointerException.
		mInstance = this;
		super.onCreate();
		mHandler = new Handler();

		MMKV.initialize(getFilesDir().getAbsolutePath() + "mmkv_1");
		MmkvUtil.init();
		Tencent.setIsPermissionGranted(true);

		SegmentMatchService.getInstance(this);
		MedalService.getInstance(this);

		MultiProcessPreferenceHelper.init(this);

		Utils.initialEnv(this);

		Constants.setIsDebug(this);

		BleManager.getInstance().init(this);

		com.blankj.utilcode.util.Utils.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		initPush();

		BikeWebSiteHelper.getInstance().initWebSite();

		registerActivityLifecycleCallbacks();
	}

	/**
	 * Pre-init always runs, and HMS auto-init is turned off here; it is turned back on only on a
	 * Huawei device after the agreement check passes. With agreement, the main process runs the
	 * full push init on a new background thread. Any other process inits only when its name
	 * contains ":channel", and it does so synchronously on the calling thread.
	 */
	public void initPush(){
		UMConfigure.setLogEnabled(true);
		UmengPushHelper.preInit(this);
		HmsMessaging.getInstance(getApplicationContext()).setAutoInitEnabled(false);
		if(hasAgreement()) {
			boolean isMainProcess = UMUtils.isMainProgress(this);
			if (isMainProcess) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						UmengPushHelper.getInstance().initPush(getApplicationContext());
						if (PublicUtils.isHuaWei()) {
							HmsMessaging.getInstance(getApplicationContext()).setAutoInitEnabled(true);
						}
					}
				}).start();
			} else {
				String processName = UMFrUtils.getCurrentProcessName(this);
				LogUtil.e(TAG, "ProcessName:" + processName);
				if (processName.contains(":channel")) {
					UmengPushHelper.getInstance().initPush(getApplicationContext());
					if (PublicUtils.isHuaWei()) {
						HmsMessaging.getInstance(getApplicationContext()).setAutoInitEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * True when the stored agreement version is at least 89. A stored 88, for example, leaves push
	 * at pre-init only.
	 */
	private boolean hasAgreement(){
		return ShareUtils.getNewUserAgreementVersion(getApplicationContext()) >= 89;
	}

	public static Context getContext(){
		return mInstance.getApplicationContext();
	}

	/**
	 * 微博分享接口，首次使用时创建并注册到微博客户端
	 */
	public static synchronized IWeiboShareAPI getWeiboShareApi(){
		// The method is synchronized, so concurrent first calls create and register only one API
		// object.
		if (mWeiboShareApi == null) {
			mWeiboShareApi = WeiboShareSDK.createWeiboAPI(getContext(), "YOUR_WEIBO_APP_KEY");
			mWeiboShareApi.registerApp();
		}
		return mWeiboShareApi;
	}

	/**
	 * Only onActivityCreated does anything: picture-selector and crop activities get edge-to-edge
	 * padding as they are created. The other callbacks are empty.
	 */
	private void registerActivityLifecycleCallbacks() {
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				if(activity instanceof PictureSelectorSupporterActivity
						|| activity instanceof PictureSelectorTransparentActivity
						|| activity instanceof UCropActivity){
					NavigationBarUtil.applyEdgeToEdgePadding(activity);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {

			}

			@Override
			public void onActivityResumed(Activity activity) {

			}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Deletes depth-first: each child is removed recursively before its directory, and the walk
	 * stops at the first failed child and returns false, leaving earlier children already deleted.
	 * A plain file skips the loop and is deleted directly, and null returns false. If list()
	 * returns null, the loop is skipped and only the final delete is tried.
	 */
	public static boolean deleteDir(File dir){
		if(dir != null && dir.isDirectory()){
			String[] children = dir.list();
			if (children != null) {
				for (int i=0; i<children.length; i++){
					boolean success = deleteDir(new File(dir, children[i]));
					if(!success){
						return false;
					}
				}
			}
		}
		return dir != null && dir.delete();
	}

	public File getDefaultPath(){
		return getFilesDir();
	}

	/**
	 * 骑行时间
	 */
	public long getSportDuration() {
		return sportDuration;
	}

	/**
	 * 骑行时间
	 * @param sportDuration 骑行时间
	 */
	public void setSportDuration(long sportDuration) {
		this.sportDuration = sportDuration;
	}

	public static Handler getHandler() {
		return mHandler;
	}

	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed right after the base context is attached, so classes from secondary dex files
		// can be loaded before onCreate runs.
		MultiDex.install(this);
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LogUtil.e("level", String.valueOf(level));
		// When the UI is hidden, the whole Glide memory cache is cleared; every other level is
		// passed to Glide to trim by level.
		if (level == TRIM_MEMORY_UI_HIDDEN) {
			GlideUtil.clearMemory(this);
		} else {
			GlideUtil.trimMemory(this, level);
		}
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtil.e(TAG, "onLowMemory");
		GlideUtil.clearMemory(this);
	}

	// The older mgr.MapManager keeps the one Baidu map engine manager on the application
	public com.baidu.mapapi.BMapManager mBMapManager;

	// The listener the older mgr.MapManager hands to BMapManager.init
	public static class MyGeneralListener implements com.baidu.mapapi.MKGeneralListener {
	}
}
