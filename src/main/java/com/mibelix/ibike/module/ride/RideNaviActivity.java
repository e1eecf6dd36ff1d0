/*
 * Runs Baidu bike turn-by-turn navigation and reads its guidance aloud through the Baidu speech
 * synthesizer. init creates the navigation view and prepares the synthesizer. It then routes both
 * the navigator's own voice prompts and the guidance-listener text updates into speakText, and
 * starts navigation. onResume and onPause forward to the navigator. On destroy a closing prompt is
 * queued under a fixed utterance id, and the synthesizer is released at once if queuing fails, or
 * else from onSpeechFinish or onError when that utterance ends.
 */
package com.mibelix.ibike.module.ride;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;
import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;

public class RideNaviActivity extends BaseActivity implements SpeechSynthesizerListener {

    private final static String TAG ="RideNaviActivity";
    /**
     * Utterance id that marks the closing prompt, so the finish and error callbacks release the
     * synthesizer only after that prompt.
     */
    private final static String END_UTTERANCE_ID = "naviEnd";
    /**
     * Null until initSpeak runs and again after onDestroy, which is why speakText and onDestroy
     * check for null.
     */
    private SpeechSynthesizer speechSynthesizer;
    private BikeNavigateHelper mNaviHelper;

    @Override
    protected void initParam() {
        super.initParam();
        isDoNextMethod = false;
        init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        init();
    }

    private void init() {
        mNaviHelper = BikeNavigateHelper.getInstance();
        // The helper builds its own navigation view; the layout from getLayoutId is replaced only
        // when a view is returned.
        View view = mNaviHelper.onCreate(RideNaviActivity.this);
        if (view != null) {
            setContentView(view);
        }
        initSpeak();
        mNaviHelper.setBikeNaviStatusListener(() -> {
            Log.e(TAG, "onNaviExit");
        });
        // The navigator's own voice prompts are logged and redirected to this synthesizer instead
        // of being played by the helper.
        mNaviHelper.setTTsPlayer((speak, queueMode) -> {
            Log.e("tts", speak);
            speakText(speak);
            return 0;
        });

        // Navigation is started before the guidance listener is attached.
        mNaviHelper.startBikeNavi(RideNaviActivity.this);
        mNaviHelper.setRouteGuidanceListener(this, new IBRouteGuidanceListener() {

            @Override
            public void onRouteGuideIconUpdate(Drawable icon) {
                Log.e(TAG, "onRouteGuideIconUpdate");
            }

            @Override
            public void onRouteGuideKind(RouteGuideKind routeGuideKind) {

            }

            @Override
            public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {
                // Each of the two guidance texts is spoken as its own utterance, and only when its
                // string form is non-empty.
                if(!StringUtil.isEmpty(charSequence+"")){
                    speakText(charSequence+"");
                }
                if(!StringUtil.isEmpty(charSequence1+"")){
                    speakText(charSequence1+"");
                }
            }

            @Override
            public void onRemainDistanceUpdate(CharSequence charSequence) {
                // Remaining distance and time are spoken on every update, without an emptiness
                // check.
                speakText(charSequence+"");
            }

            @Override
            public void onRemainTimeUpdate(CharSequence charSequence) {
                speakText(charSequence+"");
            }

            @Override
            public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {
                    speakText(charSequence+"");
            }

            @Override
            public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {
                // Two utterances are queued in order: the fixed off-route announcement, then the
                // navigator's own text.
                speakText("已经开始偏航");
                speakText(charSequence+"");
            }

            @Override
            public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {
                Log.e(TAG, "onRoutePlanYawing");
                Log.e(TAG, "偏航规划中");
                speakText("偏航规划中");
            }

            @Override
            public void onReRouteComplete() {
                Log.e(TAG, "重新算路成功");
                speakText("重新算路成功");
            }

            @Override
            public void onArriveDest() {
                Log.e(TAG, "到达目的地");
                speakText("到达目的地");
            }

            @Override
            public void onVibrate() {
                Log.e(TAG, "震动");
            }

            @Override
            public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {

            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ride_activity_navi;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The closing prompt is queued with its own id; the synthesizer is released once that
        // prompt has finished or failed (see onSpeechFinish and onError).
        int endResult = speechSynthesizer != null ? speechSynthesizer.speak("导航结束", END_UTTERANCE_ID) : 0;
        // The navigator quits whether or not speech was ever available.
        mNaviHelper.quit();
        if(speechSynthesizer != null){
            // A non-zero result from speak is treated as the prompt not being queued, so no
            // callback will release it and it is released here instead.
            if (endResult != 0) {
                speechSynthesizer.release();
            }
            // The field is cleared in both cases, so later speakText calls do nothing, and the
            // callbacks release through getInstance.
            speechSynthesizer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mNaviHelper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mNaviHelper.pause();
    }

    private void initSpeak() {
        // 获取语音合成对象实例
        speechSynthesizer = SpeechSynthesizer.getInstance();
        // 设置context
        speechSynthesizer.setContext(this);
        // 设置在线语音合成授权，需要填入app_id，app_key与secret_key
        speechSynthesizer.setAppId("YOUR_APP_ID");
        speechSynthesizer.setApiKey("YOUR_API_KEY","YOUR_SECRET_KEY");

        // Authorization in mixed mode must succeed before parameters are set and initTts runs; on
        // failure the synthesizer object is kept but left uninitialised.
        AuthInfo authInfo = speechSynthesizer.auth(TtsMode.MIX);
        LogUtil.e("Speek", "begin to Auth");
        if (authInfo.isSuccess()) {
            LogUtil.e("Speek", "auth success");
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9"); // 设置音量
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "7"); // 设置朗读语速
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5"); // 设置合成音调
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0"); // 设置发音人,0:普通女声
            speechSynthesizer.setSpeechSynthesizerListener(this); // 设置合成状态监听器
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);
            // Both the text model and the speech model files are taken from the directory in
            // Utils.mTTSDirPath.
            String textFileStr = Utils.mTTSDirPath + "/bd_etts_text.dat";
            String modelFileStr = Utils.mTTSDirPath + "/bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";
            LogUtil.e("textFileStr", textFileStr);
            LogUtil.e("speechFileStr", modelFileStr);
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, textFileStr);
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, modelFileStr);
            // The initTts result is only logged; speakText is used the same way whatever it
            // returns.
            int result = speechSynthesizer.initTts(TtsMode.MIX); // 初始化tts
            LogUtil.e("初始化Speek", "result--" + result);
        } else {
            // 授权失败
            LogUtil.e("Speek", "auth failed errorMsg=" + authInfo.getTtsError().getDetailMessage());
        }

    }

    private void speakText(String tts){
        if(speechSynthesizer != null){
            // Each call queues a new utterance without an id, so only the closing prompt carries
            // END_UTTERANCE_ID.
            speechSynthesizer.speak(tts);
        }
    }

    @Override
    public void onSynthesizeStart(String s) {

    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

    }

    @Override
    public void onSynthesizeFinish(String s) {

    }

    @Override
    public void onSpeechStart(String s) {

    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {

    }

    @Override
    public void onSpeechFinish(String s) {
        // Releases through getInstance because onDestroy has already cleared the field by the time
        // this runs.
        if (END_UTTERANCE_ID.equals(s)) {
            SpeechSynthesizer.getInstance().release();
        }
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        // Releases on error too, so a failed closing prompt does not leave the synthesizer held.
        if (END_UTTERANCE_ID.equals(s)) {
            SpeechSynthesizer.getInstance().release();
        }
    }
}
