/*
 * Presenter for the main screen that runs a chain of throttled startup requests (TTS data, loading
 * page, version), sets up push alias and tags, starts rides and turns activity results into
 * EventBus events. Each request gets the shared handler, so every reply comes back to callBack.
 * callBack acts on the reply's function name, then uses currentMethodName to decide which request
 * of the chain to send next. Timestamps in SharedPreferences decide whether a step calls the
 * network or is skipped straight to the next one. Push setup runs on a small thread pool, and
 * onDestroy drops pending replies and stops that pool.
 */
package com.mibelix.ibike.presenter.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.main.MainActivityContract;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.model.main.MainActivityModel;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.push.helper.UmengPushHelper;
import com.mibelix.ibike.module.ride.RideBikeActivity;
import com.mibelix.ibike.module.ride.RideKeepLiveSettingActivity;
import com.mibelix.ibike.module.team.bean.Team;
import com.mibelix.ibike.module.update.UpdateManager;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushSettingCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replies are routed by name: the CHECK_* and GET_LEVELS strings are compared with the "func" or
 * "funcName" field of each reply, and the chain steps also store them in currentMethodName.
 */
public class MainActivityPresenter extends MainActivityContract.AbstractMainActivityPresenter {

    private static final String TAG = "MainActivityPresenter";
    private static final String CHECK_VERSION = "checkVersion";
    private static final String CHECK_LOADING_PAGE = "checkLoadingPage";
    private static final String GET_LEVELS = "getLevels";
    private static final String GET_MEDALS = "getMedals";
    private static final String GET_MY_MEDALS = "getMyMedals";
    private static final String CHECK_TTS_JSON = "checkTTSJson";
    /**
     * Read only by saveOneMedalId, where it must be true before an id is written.
     */
    private boolean getOneMedal = false;
    /**
     * Lets the GPS dialog show at most once per ride-button tap; onRideBtnClick sets it to true,
     * and either dialog button sets it to false, so coming back from location settings with GPS
     * still off does not reopen the dialog.
     */
    private boolean isNeedToShowGPSDialog = true;

    /**
     * Passed to every userService request so replies are delivered to callBack; onDestroy clears
     * it and sets it to null.
     */
    private PresenterHandler handler;

    private UserService userService;
    /**
     * Name of the chain step whose reply is awaited, or "" once doNextTask has moved past it;
     * doNextTask reads it instead of the reply's own function name.
     */
    private String currentMethodName;


    /**
     * Worker pool for the push setup in initPush; initThreadPool replaces it on each call and
     * onDestroy shuts it down.
     */
    private ExecutorService singleThreadPool;


    /**
     * Holds the presenter only weakly, so a queued reply does not keep a discarded presenter in
     * memory; a message that arrives after the presenter has been collected is dropped.
     */
    private static class PresenterHandler extends Handler {

        private WeakReference<MainActivityPresenter> mainActivityPresenterWeakReference;

        public PresenterHandler(MainActivityPresenter mainActivityPresenter) {
            mainActivityPresenterWeakReference = new WeakReference<>(mainActivityPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivityPresenter mainActivityPresenter=mainActivityPresenterWeakReference.get();

            if(mainActivityPresenter == null){
                return;
            }
            // Every reply arrives in msg.obj, which callBack expects to be a String or null.
            mainActivityPresenter.callBack(msg.obj);

        }
    }




    /**
     * Runs on the handler's thread. A null or empty reply skips parsing but still advances the
     * chain. A non-empty reply is acted on only when "status" is "ok". The finally block advances
     * the chain after every parsed reply, including one that failed to parse. Nothing happens at
     * all once the view is gone.
     */
    private void callBack(Object obj){
        if (mIView == null) {
            return;
        }
        if (obj == null) {
            doNextTask();
            return;
        }

        String response = (String) obj;
        if (StringUtil.isEmpty(response)) {
            doNextTask();
            return;
        }
        LogUtil.e(TAG, response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // getString throws JSONException when the key is missing, so a reply without "status"
            // jumps to the catch block and then to doNextTask.
            String status = jsonObject.getString("status");
            String funcName = null;
            // "func" wins over "funcName"; a reply with neither leaves funcName null, which
            // matches no branch below.
            if (jsonObject.has("func")) {
                funcName = jsonObject.getString("func");
            } else if (jsonObject.has("funcName")) {
                funcName = jsonObject.getString("funcName");
            }

            if("ok".equals(status)){
                if (CHECK_TTS_JSON.equals(funcName)) {
                    //application设置TTS信息
                    JSONObject ttsJsonObject = jsonObject.getJSONObject("tts");
                    // The whole raw reply and its tts.version go to the view; setTtsInfo stores
                    // the reply only when this version is higher than the one already saved.
                    int version = ttsJsonObject.getInt("version");
                    mIView.setTtsInfo(response, version);
                } else if (CHECK_VERSION.equals(funcName)) {
                    //application调用UpdateManager检测版本更新
                    int releaseStatus = jsonObject.getInt("ret");
                    String url = jsonObject.getString("url");
                    // "currentVersion" and "feature" are optional and default to "", while "ret"
                    // and "url" are required, so a missing one lands in the catch block.
                    String currentVersion = jsonObject.has("currentVersion") ? jsonObject.getString("currentVersion") : "";
                    String feature = jsonObject.has("feature") ? jsonObject.getString("feature") : "";
                    // An empty url is replaced with the built-in download address before
                    // updateVersion is called.
                    if (StringUtil.isEmpty(url)) {
                        url = "https://downloads.example/dl/app.apk";
                    }
                    mIView.updateVersion(url, releaseStatus, currentVersion, feature);
                } else if (CHECK_LOADING_PAGE.equals(funcName)) {
                    //保存最新的加载启动页图片url和连接url
                    String loadingPageURL = jsonObject.getString("pageURL");
                    String linkURL = jsonObject.getString("linkURL");
                    mIView.updateLoadingPage(loadingPageURL, linkURL);
                } else if (GET_LEVELS.equals(funcName)) {
                    //保存等级存缓存
                    HttpCache.saveMedalsUrlCache(response, "level");
                } else if("bk_setClientChannelId".equals(funcName)){
                    // Marks the channel id as sent, so checkConfigAndChannel stops sending it on
                    // later starts.
                    ShareUtils.saveUmengChannelFlag(IBikeApp.getContext(),true);
                } else if("checkDomainForBlackbird".equals(funcName)){
                    //查询目前的工作域名
                    String imageDomain = jsonObject.getString("imageDomain");
                    String easysaleDomain = jsonObject.getString("easysaleDomain");
                    String clientDomain = jsonObject.getString("clientDomain");
                    String webDomain = jsonObject.getString("webDomain");
                    // Any of these five keys missing throws before the site helper is touched, so
                    // the stored sites stay as they were.
                    long expireTimestamp = jsonObject.getLong("expireTimestamp");
                    //初始化站点
                    BikeWebSiteHelper.getInstance().setNeedInit(false);

                    BikeWebSiteHelper.getInstance().setBikeClientWebSite(clientDomain);
                    BikeWebSiteHelper.getInstance().setBikeEasySaleWebSite(easysaleDomain);
                    BikeWebSiteHelper.getInstance().setBikePicsWebSite(imageDomain);
                    BikeWebSiteHelper.getInstance().setBikeServiceWebSite(webDomain);
                    BikeWebSiteHelper.getInstance().setExpireTimestamp(expireTimestamp);

                    // Because doNextTask waits for a non-empty client site, this reply is what
                    // lets the TTS, loading page and version chain move on.
                    mIView.checkInfo();
                }
            }

        } catch (JSONException e) {
            LogUtil.e(TAG, "parsing json error");
        } finally {
            doNextTask();
        }
    }

    /**
     * 执行接下来的任务（TTS->LoadingPage->Version）
     */
    private void doNextTask(){
        // Until the domain reply has stored a client site, the chain stops here and
        // currentMethodName is left unchanged.
        if (StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeClientWebSite())){
            return;
        }
        // Goes on from whichever step currentMethodName holds, whatever reply triggered the call.
        // Clearing it first means a second reply does not send the same next request twice.
        // CHECK_VERSION has no branch, so the chain ends after the version check.
        if (CHECK_TTS_JSON.equals(currentMethodName)) {
            //检测TTS的请求返回结果，继续请求CHECK_LOADING_PAGE
            currentMethodName = "";
            mIView.checkLoadingPage();
        } else if (CHECK_LOADING_PAGE.equals(currentMethodName)) {
            //检测LoadingPage的请求返回结果，继续请求CHECK_VERSION
            currentMethodName = "";
            mIView.checkVersion();
        }
    }

    @Override
    public void checkDomainForBlackbird() {
        // The reply is read by callBack's "checkDomainForBlackbird" branch.
        userService.checkWorkingDomainOfBlackbird(handler);
    }

    private MainActivityPresenter(Context context) {
        // Always true here, because the field starts out null. Handler's no-argument constructor
        // binds to the looper of the thread that builds the presenter, so callBack runs on that
        // thread.
        if(handler == null){
            LogUtil.e(TAG,"--Handler");
            handler = new PresenterHandler(this);
        }
        userService = new UserServiceImpl(context);
    }

    /**
     * The constructor is private, so this factory is the only way to create a presenter.
     */
    public static MainActivityPresenter newInstance(Context context) {
        return new MainActivityPresenter(context);
    }

    @Override
    public MainActivityContract.IMainActivityModel getModel() {
        return MainActivityModel.newInstance();
    }

    /**
     * 初始化线程池
     */
    private void initThreadPool(){
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "MainActivitySubThread # " + mCount.getAndIncrement());
            }
        };
        // Three core and three maximum threads with a zero keep-alive make a fixed-size pool of
        // three. Extra tasks wait in a queue bounded at 1024, and the executor's default policy
        // rejects further ones.
        singleThreadPool = new ThreadPoolExecutor(
                3 , 3, 0 ,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(1024),
                threadFactory);
    }

    @Override
    public void initPush(Context context, String accountId,String ton) {
        // Builds a new pool on each call, then runs the push setup on it so the main thread is not
        // blocked.
        initThreadPool();
        singleThreadPool.execute(() -> checkConfigAndChannel(context, accountId, ton));
    }

    private void checkConfigAndChannel(Context context, String accountId, String ton){
        // Nothing happens unless the push helper reports that push initialisation succeeded.
        if(UmengPushHelper.getInstance().isUmagePushInitOk){
            //标签提交和修改
            LogUtil.e(TAG,"Umeng设置标签");
            PushAgent pushAgent = PushAgent.getInstance(context);
            //异步打开推送
            pushAgent.enable(new UPushSettingCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.e(TAG,"打开umeng推送成功");
                }

                @Override
                public void onFailure(String s, String s1) {
                    LogUtil.e(TAG,"打开umeng推送失败");
                }
            });

            //设置别名
            if(pushAgent != null){
                // The account id becomes the alias under the "ClientId" type, and the result is
                // only logged.
                pushAgent.setAlias(accountId, "ClientId", (isSuccess, message) -> LogUtil.e(TAG,"Umeng 别名："+message));
                checkUmengTags(context, pushAgent);
            }

            //未发送过channelId时向后台发送
            if (NetUtil.isConnectInternet(context) && !ShareUtils.isUmengChannelFlag(context)) {
                if (!StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeClientWebSite())) {
                    List<RequestParameter> parameterList = new ArrayList<>();
                    parameterList.add(new RequestParameter("ton", ton));
                    parameterList.add(new RequestParameter("channelId", "222"));
                    userService.setClientChannelId(parameterList, handler);
                }
            }

        }
    }

    /**
     * 检测Umeng后台存储的Tags数据和本地是否一致
     */
    private void checkUmengTags(Context context,PushAgent pushAgent){
        UserManager userManager=new UserManager(context);
        List<Team> teams = userManager.getMyteams();

        if(teams != null && teams.size() > 0){
            //有车队的情况
            List<String> teamCodeList=new ArrayList<>();
            for(int i=0,len=teams.size();i<len;i++){
                Team team=teams.get(i);
                teamCodeList.add(team.getTeamCode());
            }
            // getCurrentUser() is dereferenced directly, so a logged-in user is a precondition
            // here.
            teamCodeList.add("accountId-"+userManager.getCurrentUser().getAccountid());

            /*
             * 本地有车队：
             * 将本地车队数据添加到Umeng后台
             * 获取Umeng后台所有的tags，如果有多的，删除后台多的部分，避免脏数据
             * */
            getTagsAfterAdd(pushAgent, teamCodeList);
        }else{
            //无车队的情况
            List<String> teamCodeList=new ArrayList<>();
            teamCodeList.add("accountId-"+userManager.getCurrentUser().getAccountid());

            /*
             * 本地无车队：
             * 将账号标签添加到Umeng后台
             * 获取Umeng后台所有的tags，如果有多的，删除后台多的部分，避免脏数据
             * */
            getTagsAfterAdd(pushAgent, teamCodeList);
        }
    }

    /**
     * Adds the wanted tags, then fetches the server's tags and deletes any that are not wanted.
     * For example, server [T1, OLD, accountId-42] minus wanted [T1, T2, accountId-42] leaves
     * [OLD], which is deleted. The add and the fetch are both asynchronous, but only tags missing
     * from the wanted list are ever deleted, so their order does not change what gets removed.
     */
    private void getTagsAfterAdd(PushAgent pushAgent,List<String> teamCodeList){
        //将车队数据添加到Umeng后台
        addTeamTags(pushAgent, teamCodeList);

        //查询Umeng后台所有标签
        pushAgent.getTagManager().getTags((isSuccess, result) -> {
            if(isSuccess){
                LogUtil.e(TAG,"Umeng - 本地有车队，获取Umeng后台Tags成功");
                // Copies the callback's result into a new list so removeAll does not modify the
                // collection the push library handed over.
                Collection<String> umengTeamCode = new ArrayList<>(result);

                //本地数据剔除后，如果还有剩余就是脏数据，删除剩余的部分
                umengTeamCode.removeAll(teamCodeList);
                if(umengTeamCode.size() > 0){
                    List<String> myUmengTeams =  new ArrayList<>(umengTeamCode);
                    deleteTags(pushAgent, myUmengTeams);
                }
            }else {
                LogUtil.e(TAG,"Umeng - 本地有车队，获取Umeng后台Tags失败");
            }
        });
    }

    private void addTeamTags(PushAgent pushAgent,List<String> teamCodeList){
        // Sized exactly to the list, so toArray fills this array instead of allocating another;
        // the same holds in deleteTags.
        String[] teamCodeArray = new String[teamCodeList.size()];
        pushAgent.getTagManager().addTags((isSuccess, result) -> {
            LogUtil.e(TAG,"Umeng 添加标签："+isSuccess);
            LogUtil.e(TAG,"Umeng "+result.toString());
        },teamCodeList.toArray(teamCodeArray));
    }

    /**
     * Only success is logged; a failed delete leaves the extra tags in place until the next sync.
     */
    private void deleteTags(PushAgent pushAgent,List<String> teamCodeList){
        String[] teamCodeArray = new String[teamCodeList.size()];
        pushAgent.getTagManager().deleteTags((isSuccess, msg) -> {
            if(isSuccess){
                LogUtil.e(TAG,"Umeng - 本地有车队，删除Umeng后台Tags 成功");
            }
        },teamCodeList.toArray(teamCodeArray));
    }

    @Override
    public void initTTS(Context context) {
        // Runs only on first use, when "ttsmode" has never been saved: it turns TTS on in "BDTTS"
        // and sets riding time "5" and mode 1. Later calls see those stored values and change
        // nothing.
        SharedPreferences ttsSetSP = context.getSharedPreferences("RidingSetting", Context.MODE_PRIVATE);
        int ttsMode = ttsSetSP.getInt("ttsmode", -1);
        //第一次进来app时设置TTS语音模式
        if (ttsMode == -1) {
            SharedPreferences ttsSP = context.getSharedPreferences("BDTTS", Context.MODE_PRIVATE);
            ttsSP.edit().putBoolean("istts", true).apply();
            ttsSetSP.edit()
                    .putString("ridingtime", "5")
                    .putInt("ttsmode", 1).apply();
        }
    }

    @Override
    public void checkTTS(Context context, String ton) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("check_tts", Context.MODE_PRIVATE);
        long preCheckTime = sharedPreferences.getLong("time", 0l);
        // isToGetFromNet defaults to true and is cleared only when setTtsInfo saves a newer
        // version. Until then, every call fetches, whatever the 24-hour timer says.
        boolean isToGetFromNet = sharedPreferences.getBoolean("isToGetFromNet", true);
        long currentTime = System.currentTimeMillis();
        // 3600*1000*24 is 86,400,000 ms, well inside int range. For example, with the flag false
        // and the last check 23 hours ago, the fetch is skipped and the loading page check runs
        // directly.
        if ((currentTime - preCheckTime > 3600 * 1000 * 24) || isToGetFromNet) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The time is saved before the request is sent, so a failed request still waits a full
            // day unless the flag is still true.
            editor.putLong("time", currentTime);
            editor.apply();
            //每24小时检测TTS更新
            currentMethodName = CHECK_TTS_JSON;
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", ton));
            userService.checkTTS(list, handler);
        } else {
            //不检测TTS，继续检测loading page
            checkLoadingPage(context, ton);
        }
    }

    @Override
    public void setTtsInfo(Context context, String response, int version) {
        // The default of -1 means the first reply with version 0 or higher is always stored.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("check_tts", Context.MODE_PRIVATE);
        int currentVersion = sharedPreferences.getInt("version", -1);
        if (currentVersion < version) {
            //TTS信息更新
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("version", version);
            editor.putBoolean("isToGetFromNet", false);
            editor.apply();
            //保存json到本地
            HttpCache.saveTTSUrlCache(response);
        }
    }

    @Override
    public void checkLoadingPage(Context context, String ton) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("loading_page", Context.MODE_PRIVATE);
        long preCheckTime = sharedPreferences.getLong("time", 0l);
        long currentTime = System.currentTimeMillis();
        // 7,200,000 ms is 2 hours; within that window no loading page request is sent and the
        // chain jumps straight to the version check.
        if ((currentTime - preCheckTime) > 7200000L) {
            //每2小时check loading page一次
            currentMethodName = CHECK_LOADING_PAGE;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("time", currentTime);
            editor.apply();
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", ton));
            // currentMethodName was set above, so this reply's doNextTask moves on to the version
            // check.
            userService.checkLoadingPage(list, handler);
        } else {
            //检测版本更新
            checkVersion(context, ton);
        }
    }

    @Override
    public void updateLoadingPage(Context context, String loadingPageURL, String linkURL) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("loading_page", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("loadingPageURL", loadingPageURL);
        editor.putString("linkURL", linkURL);
        editor.apply();
    }

    @Override
    public void saveGrantInfo(Context context, int ret, String grantLinkUrl) {
        ShareUtils.saveGrantInfo(context, ret, grantLinkUrl);
    }

    @Override
    public void saveOneMedalId(Context context, String oneMedalId) {
        // Writes only when an id is already stored and getOneMedal is true.
        if (!StringUtil.isEmpty(ShareUtils.getOneMedalId(context)) && getOneMedal) {
            ShareUtils.saveOneMedalId(context, oneMedalId);
        }
    }

    @Override
    public void updateCheckMedalTime(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("check_allmedals", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Not part of the startup chain; the reply is cached under "level" by callBack's GET_LEVELS
     * branch.
     */
    @Override
    public void checkLevel(String ton) {
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", ton));
        userService.checkLevel(list, handler);
    }

    @Override
    public void checkVersion(Context context, String ton) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("check_version", Context.MODE_PRIVATE);
        long preCheckTime = sharedPreferences.getLong("time", 0l);
        String version = sharedPreferences.getString("version", "");
        String currentVersion = Constants.getVERSION();
        // Compares the version saved at the last check with the running app's version; on first
        // run the saved value is "", which differs.
        boolean isSameVersion = version.equals(currentVersion);

        long currentTime = System.currentTimeMillis();
        //超过1小时或当前版本有变化时检测版本更新
        if ((currentTime - preCheckTime > 3600 * 1000) || !isSameVersion) {
            //检测版本更新
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong("time", currentTime);
            editor.putString("version", currentVersion);
            editor.apply();

            currentMethodName = CHECK_VERSION;
            List<RequestParameter> list = new ArrayList<>();
            list.add(new RequestParameter("ton", ton));
            list.add(new RequestParameter("v", String.valueOf(Constants.getVERSION())));
            userService.checkUpdate(list, handler);
        }
    }

    @Override
    public void updateVersion(Context context,String url, int ret, String currentVersion,String feature) {
        // Hands every field from the version reply to UpdateManager, which runs its own update
        // flow.
        new UpdateManager(context,url,ret,currentVersion,feature).checkUpdate(false);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRideBtnClick(Context context) {
        if (mIView == null){
            return;
        }
        // Resets per tap so the GPS dialog can show again after an earlier tap dismissed it.
        isNeedToShowGPSDialog = true;
        // When HomeFragment reports a running animation or a pause, the ride screen is reopened
        // with service_status -1 instead of starting a new ride.
        if(!HomeFragment.isAnimationStart && !HomeFragment.isPause){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8.0 and later, the first tap shows the keep-alive dialog, whose only
                // button opens the settings screen without starting a ride; later taps start the
                // ride. Older versions show the ride notice once, and it starts the ride when
                // dismissed.
                if (isRideAlertKeepLive(context)) {
                    startRideWithModel(context);
                } else {
                    showRideAlertKeepLiveDlg(context);
                }
            } else {
                if (isRideAlertShowed(context)) {
                    startRideWithModel(context);
                } else {
                    showRideAlertDlg(context);
                }
            }
        }else{
            //已经进入到骑行页面，再次进入到骑行并暂停
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("service_status", -1);
            mIView.startNewActivity(RideBikeActivity.class, intent);
        }
    }

    @Override
    public boolean isRideAlertShowed(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ride_alert", Context.MODE_PRIVATE);
        boolean isShowed = sharedPreferences.getBoolean("alerted", false);
        if (!isShowed) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("alerted", true);
            editor.apply();
        }
        return isShowed;
    }

    /**
     * Same read-then-set behaviour as isRideAlertShowed, with its own key in the same preferences
     * file, so the two alerts are tracked separately.
     */
    public boolean isRideAlertKeepLive(Context context) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("ride_alert", Context.MODE_PRIVATE);
        boolean isShowed = sharedPreferences.getBoolean("ride_keep_live_alerted", false);
        if (!isShowed) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("ride_keep_live_alerted", true);
            editor.apply();
        }
        return isShowed;
    }

    private void showRideAlertDlg(Context context) {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("骑行提示")
                .setMessage(R.string.ride_notification)
                .addAction(0, "我知道了", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    startRideWithModel(context);
                }).create().show();
    }

    private void showRideAlertKeepLiveDlg(Context context) {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("重要提示")
                .setMessage("为了保证飞燕骑行时正常的运行，避免拉直线、丢里程等情况，建议您进行相关权限的设置。")
                .addAction(0, "去设置", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    mIView.startNewActivity(RideKeepLiveSettingActivity.class);
                }).create().show();
    }

    private void startRideWithModel(Context context){
        goToRideActivity(context);
    }

    /**
     * Starts the ride activity with service_status 0 only when the GPS provider is on; otherwise
     * it may show the GPS dialog and does nothing else.
     */
    private void goToRideActivity(Context context) {
        if (!isGPSEnable(context)) {
            if (isNeedToShowGPSDialog) {
                showGPSDialog(context);
            }
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("service_status", 0);
            mIView.startNewActivity(RideBikeActivity.class, intent, true);
        }
    }

    private void showGPSDialog(Context context) {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("提示")
                .setMessage("开始骑行前，需打开定位功能。")
                .addAction("取消", (dialog, index) -> {
                    isNeedToShowGPSDialog = false;
                    dialog.dismiss();
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    isNeedToShowGPSDialog = false;
                    dialog.dismiss();
                    // Request code 1 brings onActivityResult back to goToRideActivity. Because the
                    // flag was just cleared, GPS still off there ends silently instead of looping.
                    mIView.startLocationSet(1);
                }).create().show();
    }

    private boolean isGPSEnable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as GPS off.
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "来了吗：，requestCode：" + requestCode + "，resultCode:" + resultCode);
        // Each handled request code is posted as a HomeEvent whose type equals the code. Code 1
        // instead retries starting the ride after location settings, and codes 2, 3, 5 and 6
        // require RESULT_OK.
        if (requestCode == 1) {
            goToRideActivity(context);
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                HomeEvent homeEvent = new HomeEvent();
                homeEvent.setType(2);
                homeEvent.setMessage("");
                EventBus.getDefault().post(homeEvent);
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                HomeEvent homeEvent = new HomeEvent();
                homeEvent.setType(3);
                homeEvent.setMessage("");
                EventBus.getDefault().post(homeEvent);
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first selected item is used, and an empty selection posts nothing.
                List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
                if (list.size() > 0) {
                    LocalMedia localMedia = list.get(0);
                    String imagePath = "";
                    // Falls back to the original path when the item was not compressed or has no
                    // compressed path, so the event always carries a usable path.
                    if (!localMedia.isCompressed() || StringUtil.isEmpty(localMedia.getCompressPath())) {
                        imagePath = localMedia.getPath();
                    } else {
                        //压缩过,获取压缩后的值
                        imagePath = localMedia.getCompressPath();
                    }
                    String imageUrl = imagePath;
                    HomeEvent homeEvent = new HomeEvent();
                    homeEvent.setType(5);
                    homeEvent.setMessage(imageUrl);
                    EventBus.getDefault().post(homeEvent);
                }
            }
        } else if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                HomeEvent homeEvent = new HomeEvent();
                homeEvent.setType(6);
                homeEvent.setMessage("update");
                EventBus.getDefault().post(homeEvent);
            }
        } else if (requestCode == 16) {
            // Posted whatever the result code is, and with no message set.
            HomeEvent homeEvent = new HomeEvent();
            homeEvent.setType(16);
            EventBus.getDefault().post(homeEvent);
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null){
            // Removing all queued messages keeps late replies from reaching callBack after the
            // screen is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (singleThreadPool != null && !singleThreadPool.isShutdown()){
            // shutdownNow interrupts running push setup tasks and discards queued ones.
            singleThreadPool.shutdownNow();
            singleThreadPool = null;
        }
    }
}
