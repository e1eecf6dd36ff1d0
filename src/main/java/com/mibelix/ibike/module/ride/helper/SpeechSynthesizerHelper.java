/*
 * Turns ride statistics into spoken Chinese progress reports and plays them through the speech
 * SDK's synthesizer. Settings come from two shared-preference files into fields: the mode, the
 * distance interval in metres, the time interval in minutes and the user's maximum heart rate. The
 * caller invokes playRecordInfo repeatedly with the latest ride data. It picks a mode, checks
 * whether a new interval boundary has just been crossed, builds a sentence in a shared
 * StringBuilder and hands it to speakTextString. That method posts to a Handler, which lazily
 * creates and authenticates the synthesizer and then speaks; releaseSpeechSynthesizer tears both
 * down.
 */
package com.mibelix.ibike.module.ride.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.baidu.tts.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.util.IntToSmallChineseNumber;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

/**
 * Registers itself as the synthesizer listener, but every callback body is empty, so completion,
 * progress and errors have no effect here.
 */
public class SpeechSynthesizerHelper implements SpeechSynthesizerListener {
    private static final String TAG = "SpeechSynthesizerHelper";

    /**
     * These three values are passed to setAppId and setApiKey in initSpeechSynthesizer before
     * authentication.
     */
    private static final String SPEECH_APP_ID = "YOUR_APP_ID";
    private static final String SPEECH_APP_KEY = "YOUR_API_KEY";
    private static final String SPEECH_SECRET_KEY = "YOUR_SECRET_KEY";

    private SpeechSynthesizer speechSynthesizer;
    /**
     * Handler's no-argument constructor binds to the Looper of the thread that builds this helper,
     * so synthesizer creation and speak calls run on that thread. Release sets this field to null,
     * after which speakTextString does nothing.
     */
    private SpeechSynthesizerHelperHandler helperHandler = new SpeechSynthesizerHelperHandler(this);

    /**
     * 1 selects time-based reports and 2 selects distance-based ones; any other value, including
     * the default -1, makes playRecordInfo silent.
     */
    private int ttsMode = -1;
    /**
     * Interval in minutes; -1 means off.
     */
    private int ridingTime = -1;
    /**
     * Interval in metres; -1 means off, 500 comes from the "0.5" setting, and -1000 results from
     * the default string "-1".
     */
    private int ridingDistance = -1;

    /**
     * A value of 0 means unknown, and the over-limit phrasing is only used when this is positive.
     */
    private int maxHeart = 0;

    /**
     * Number of the last interval that was announced. It starts at 0, so the first boundary (page
     * 1) always differs, and it is only changed right after an announcement.
     */
    private int lastTimePage = 0;
    private int lastDistancePage = 0;

    /**
     * Master switch, read from the "BDTTS" preferences by checkSpeechSwitch.
     */
    private boolean isTts;

    /**
     * When isTts is false, nothing is read and ttsMode stays -1, so no report is spoken until
     * checkSpeechSwitch or a setter runs.
     */
    public SpeechSynthesizerHelper(boolean isTts) {
        if (isTts) {
            checkSpeechSwitch();
        }
    }

    /**
     * When the stored switch is on, this reloads every setting from preferences. The values a
     * setter has just assigned are therefore replaced by the stored ones; they only survive when
     * the switch is off.
     */
    public void checkSpeechSwitch() {
        // MODE_MULTI_PROCESS makes Android recheck the file on disk when it is opened, so changes
        // written by another process are picked up on each call.
        SharedPreferences ttspreferences = IBikeApp.getContext().getSharedPreferences("BDTTS", Context.MODE_MULTI_PROCESS);
        isTts = ttspreferences.getBoolean("istts", false);
        LogUtil.e(TAG, "是否打开语音播报：" + isTts);

        if (isTts) {
            initRecordSpeechData();
        }
    }

    //初始化获取设置的语音播报数值
    public void initRecordSpeechData() {
        SharedPreferences settings = IBikeApp.getContext().getSharedPreferences("RidingSetting", Context.MODE_MULTI_PROCESS);

        // Stored as an int with the same meaning as the ttsMode field; it is -1 when absent.
        ttsMode = settings.getInt("ttsmode", -1);//模式

        // "off" becomes -1, "0.5" becomes 500, and any other non-empty value is whole kilometres:
        // "5" gives 5000. Text that is not an integer throws NumberFormatException out of this
        // method. An empty string leaves the previous value in place.
        String distance = settings.getString("ridingdistance", "-1");
        if ("off".equals(distance)) {
            ridingDistance = -1;
        } else if ("0.5".equals(distance)) {
            ridingDistance = 500;
        } else {
            if (!StringUtil.isEmpty(distance)) {
                ridingDistance = Integer.parseInt(distance) * 1000;
            }
        }
        LogUtil.e(TAG, "播报的距离是：" + ridingDistance + "米");

        // "off" or an absent key yields -1. Otherwise the string is parsed as minutes, so "10"
        // gives 10. An empty string leaves the old value, and a non-integer throws
        // NumberFormatException.
        if ("off".equals(settings.getString("ridingtime", ""))) {
            ridingTime = -1;
        } else {
            String ridingtime = settings.getString("ridingtime", "-1");
            if (!StringUtil.isEmpty(ridingtime)) {
                ridingTime = Integer.parseInt(ridingtime);
            }
        }

        //获取用户最大心率
        maxHeart = ShareUtils.getUserMaxHeart(IBikeApp.getContext());
        LogUtil.e(TAG, "最大心率：" + maxHeart);
        LogUtil.e(TAG, "选择了要播报的时间是：" + ridingTime + "分钟");
        LogUtil.e(TAG, "选择要播报的模式是：" + ttsMode);
    }

    /**
     * 设置播报距离
     *
     * @param distance
     */
    public void setRidingDistance(int distance, int ttsMode) {
        // The assignments only last when the switch is off, because checkSpeechSwitch otherwise
        // reloads both fields from preferences.
        this.ridingDistance = distance;
        this.ttsMode = ttsMode;
        checkSpeechSwitch();
        LogUtil.e(TAG, "骑行语音播报距离已经发生了改变：" + distance + "，模式" + this.ttsMode);
    }

    /**
     * 设置播报时间
     *
     * @param time
     */
    public void setRidingTime(int time, int ttsMode) {
        // Same pattern as setRidingDistance: a stored setting overrides the passed time and mode
        // when the switch is on.
        this.ridingTime = time;
        this.ttsMode = ttsMode;
        checkSpeechSwitch();
        LogUtil.e(TAG, "骑行语音播报时间已经发生了改变：" + time + "，模式" + this.ttsMode);
    }

    /**
     * 初始化语音合成器
     */
    public void initSpeechSynthesizer() {
        // This block runs once per synthesizer. Release or a failed auth resets the field, so the
        // next speak creates and authenticates it again.
        if (speechSynthesizer == null) {
            // getInstance returns the SDK's shared synthesizer, so the context, credentials and
            // listener are set on that one object.
            speechSynthesizer = SpeechSynthesizer.getInstance();
            speechSynthesizer.setContext(IBikeApp.getContext());
            speechSynthesizer.setAppId(SPEECH_APP_ID);
            speechSynthesizer.setApiKey(SPEECH_APP_KEY, SPEECH_SECRET_KEY);

            // Authenticates for mixed online and offline mode. On failure the method returns
            // before any parameter or model is set.
            AuthInfo authInfo = speechSynthesizer.auth(TtsMode.MIX);
            LogUtil.e(TAG, "begin to Auth");
            if (!authInfo.isSuccess()) {
                String errorMsg = authInfo.getTtsError().getDetailMessage();
                LogUtil.e(TAG, "auth failed errorMsg=" + errorMsg);
                speechSynthesizer = null;
                return;
            } else {
                LogUtil.e(TAG, "auth success");
            }

            //设置音量
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
            //设置语速
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "7");
            //设置语调
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
            //设置播放的发音人
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
            // Registers this helper for the SDK callbacks; all of them are empty.
            speechSynthesizer.setSpeechSynthesizerListener(this);

            // 合成模型参数设置
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_SYNTHESIZE);

            // 离线文本模型和语音模型文件
            String textFileStr = Utils.mTTSDirPath + "/bd_etts_text.dat";
            // Both model paths are built under Utils.mTTSDirPath. Nothing here checks that the
            // files exist before they are handed to the engine.
            String speechFileStr = Utils.mTTSDirPath + "/bd_etts_common_speech_f7_mand_eng_high_am-mix_v3.0.0_20170512.dat";

            LogUtil.e("textFileStr", textFileStr);
            LogUtil.e("speechFileStr", speechFileStr);
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, textFileStr);
            speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, speechFileStr);
            // The result is only logged. Whatever it is, the field stays set, so later calls skip
            // this block and go straight to speak.
            int result = speechSynthesizer.initTts(TtsMode.MIX);

            LogUtil.e(TAG, "init result = " + result);
        }
    }

    /**
     * Every exception from building a report is caught and logged here, so a failure never reaches
     * the caller and that sample is simply not spoken.
     */
    public void playRecordInfo(RecordComputer recordComputer, double altitude, int heart, long cadence, int pauseState) {
        try {
            if (ttsMode == 2) {//按距离播报
                playRecordInfoOfModeDistance(recordComputer, altitude, heart, cadence, pauseState);
            } else if (ttsMode == 1) {//按时间播报
                playRecordInfoOfModeTime(recordComputer, altitude, heart, cadence, pauseState);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "playTTS exception");
        }
    }

    /**
     * 按距离播报状态
     *
     * @param recordComputer 数据
     * @param altitude       海拔
     * @param heart          心率
     * @param cadence        当前踏频
     * @param pauseState     运动暂停状态
     */
    private void playRecordInfoOfModeDistance(RecordComputer recordComputer, double altitude, int heart, long cadence, int pauseState) {
        // Total distance in metres, the same unit as ridingDistance.
        double distance = recordComputer.getTotalDistance();

        // Returns for both "off" encodings and before the first boundary. For example, with a 5000
        // m interval nothing happens until 5000 m have been ridden.
        if (ridingDistance == -1 || ridingDistance == -1000 || distance < ridingDistance) {
            return;
        }

        // The page is the number of whole intervals completed. If this one was already announced,
        // return: 10020 m over 5000 m is page 2.
        if (lastDistancePage == (int) (distance / ridingDistance)) {
            return;
        }

        // Speaks only within 35 m past a mark. With a 5000 m interval, 10020 m has remainder 20
        // and is spoken; if the first sample past the mark arrives at 10040 m, that mark is not
        // announced.
        if (distance % ridingDistance >= 0 && distance % ridingDistance <= 35) {//越过播报点35米内才播报
            double duration = recordComputer.getTotalSportDuration();// 已经骑行的时间，单位秒
            int page = (int) (distance / ridingDistance);
            // Speaks only when pauseState is 1. In any other state the page is not recorded, so a
            // later sample still inside the 35 m window can announce it.
            if (isTts && pauseState == 1) {
                String times = "";
                // 以最简时间单位播报
                if (duration >= 3600) {
                    int h = (int) (duration / 3600);
                    int m = (int) (duration % 3600 / 60);
                    if (m == 0) {
                        times = h + "小时";
                    } else if (m < 60) {
                        times = h + "小时" + m + "分钟";
                    } else if (m == 60) {
                        h++;
                        times = h + "小时";
                    }
                } else {
                    int minute = (int) (duration / 60);
                    times = minute + "分钟";
                }

                // The score is truncated to an int for speech.
                int score = (int) recordComputer.getTotalScore();

                if (ridingDistance > -1) {
                    checkSpeakBuilder();
                    // Intervals under a kilometre need fractions, so the distance is formatted
                    // with one decimal place: 500 m at page 3 is 0.5 × 3, spoken as "1.5".
                    if (ridingDistance < 1000) {
                        speakBuilder.delete(0, speakBuilder.length());
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        String distance1 = "您已经骑行了" + decimalFormat.format((float) ridingDistance / 1000 * page) + "公里";
                        String time = "，用时" + times;
                        DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
                        // Average speed is metres divided by seconds, times 3.6 to give km/h, with
                        // two decimals; 5000 m in 1000 s is "18.00".
                        String speed = "，均速" + decimalFormat2.format(recordComputer.getTotalDistance() / recordComputer.getTotalSportDuration() * 3.6) + "公里每小时";
                        speakBuilder.append(distance1)
                                .append(time)
                                .append(speed);

                        // Climb is only mentioned when the ramp height exceeds 300 m. Both the
                        // climb and the current altitude are rounded to whole metres.
                        if (recordComputer.getRampHeight() > 300) {
                            String ramp = "，爬升" + Math.round(recordComputer.getRampHeight()) + "米，当前海拔" + Math.round(altitude);
                            speakBuilder.append(ramp);
                        }

                        // The warning wording is used only when the heart rate exceeds a known
                        // maximum. Either way the number is converted by
                        // IntToSmallChineseNumber.ToCH.
                        if (heart > 0) {
                            if (heart > maxHeart && maxHeart > 0) {
                                String heartStr = "，您的心率已超出预警值，当前心率" + IntToSmallChineseNumber.ToCH(heart);
                                speakBuilder.append(heartStr);
                            } else {
                                String heartStr = "，当前心率" + IntToSmallChineseNumber.ToCH(heart);
                                speakBuilder.append(heartStr);
                            }
                        }

                        if (cadence > 0) {
                            // The long cadence is converted to an int through its decimal string.
                            // A value beyond the int range would throw NumberFormatException,
                            // which playRecordInfo catches.
                            String cadenceStr = "，当前踏频" + IntToSmallChineseNumber.ToCH(Integer.parseInt(cadence + ""));
                            speakBuilder.append(cadenceStr);
                        }

                        String scoreStr = "，获得" + score + "分";
                        speakBuilder.append(scoreStr);
                        speakTextString(speakBuilder.toString());
                    } else {
                        speakBuilder.delete(0, speakBuilder.length());
                        // Uses integer kilometres: 5000 / 1000 × page 2 is spoken as 10.
                        String distance1 = "您已经骑行了" + (ridingDistance / 1000 * page) + "公里";
                        String time = "，用时" + times;
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String speed = "，均速" + decimalFormat.format(recordComputer.getTotalDistance() / recordComputer.getTotalSportDuration() * 3.6) + "公里每小时";
                        speakBuilder.append(distance1)
                                .append(time)
                                .append(speed);

                        if (recordComputer.getRampHeight() > 300) {
                            String ramp = "，爬升" + Math.round(recordComputer.getRampHeight()) + "米，当前海拔" + Math.round(altitude);
                            speakBuilder.append(ramp);
                        }

                        if (heart > 0) {
                            if (heart > maxHeart && maxHeart > 0) {
                                String heartStr = "，您的心率已超出预警值，当前心率" + IntToSmallChineseNumber.ToCH(heart);
                                speakBuilder.append(heartStr);
                            } else {
                                String heartStr = "，当前心率" + IntToSmallChineseNumber.ToCH(heart);
                                speakBuilder.append(heartStr);
                            }
                        }

                        if (cadence > 0) {
                            String cadenceStr = "，当前踏频" + IntToSmallChineseNumber.ToCH(Integer.parseInt(cadence + ""));
                            speakBuilder.append(cadenceStr);
                        }

                        String scoreStr = "，获得" + score + "分";
                        speakBuilder.append(scoreStr);
                        speakTextString(speakBuilder.toString());
                    }
                    // Recorded only after speech is queued, so each distance mark is announced at
                    // most once.
                    lastDistancePage = page;
                }
            }
        }
    }

    /**
     * The builder is created lazily and reused for every sentence; each branch clears it before
     * appending.
     */
    private void checkSpeakBuilder() {
        if (null == speakBuilder)
            speakBuilder = new StringBuilder();
    }

    private StringBuilder speakBuilder;

    /**
     * 按时间播报状态
     *
     * @param recordComputer 数据
     * @param altitude       海拔
     * @param heart          心率
     * @param cadence        当前踏频
     * @param pauseState     运动暂停状态
     */
    private void playRecordInfoOfModeTime(RecordComputer recordComputer, double altitude, int heart, long cadence, int pauseState) {
        // Seconds of riding time; the interval in seconds is ridingTime × 60.
        double duration = recordComputer.getTotalSportDuration();// 已经骑行的时间，单位秒
        // With ridingTime 10 the interval is 600 s. At 1205 s the page is 2, which differs from
        // lastTimePage, so the 10-second window check follows.
        if (duration >= (ridingTime * 60) && lastTimePage != (int) (duration / (ridingTime * 60))) {

            // Remainder 5 at 1205 s is inside the window. A first sample after 1210 s misses that
            // mark.
            if (duration % (ridingTime * 60) >= 0 && duration % (ridingTime * 60) <= 10) {//越过播报时间点10秒内才播报
                int page = (int) (duration / (ridingTime * 60));
                if (isTts && pauseState == 1) {
                    checkSpeakBuilder();
                    // Converts metres to kilometres and passes the value through
                    // PublicUtils.doubleRound with 2 before it is spoken.
                    double distance = recordComputer.getTotalDistance() / 1000;
                    distance = PublicUtils.doubleRound(distance, 2);
                    int score = (int) recordComputer.getTotalScore();

                    // Totals under an hour are spoken as minutes, for example 10 × 5 pages gives
                    // "50分钟". The ridingTime != -1 checks keep the off setting silent.
                    if (ridingTime != -1 && ridingTime * page < 60) {
                        speakBuilder.delete(0, speakBuilder.length());
                        String time = "您已经骑行了" + (ridingTime * page) + "分钟";
                        String distance1 = "，里程" + distance + "公里";
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        String speed = "，均速" + decimalFormat.format(recordComputer.getTotalDistance() / recordComputer.getTotalSportDuration() * 3.6) + "公里每小时";
                        speakBuilder.append(time)
                                .append(distance1)
                                .append(speed);

                        if (recordComputer.getRampHeight() > 300) {
                            String ramp = "，爬升" + Math.round(recordComputer.getRampHeight()) + "米，当前海拔" + Math.round(altitude);
                            speakBuilder.append(ramp);
                        }

                        if (heart > 0) {
                            if (heart > maxHeart && maxHeart > 0) {
                                String heartStr = "，您的心率已超出预警值，当前心率" + IntToSmallChineseNumber.ToCH(heart);
                                speakBuilder.append(heartStr);
                            } else {
                                String heartStr = "，当前心率" + IntToSmallChineseNumber.ToCH(heart);
                                speakBuilder.append(heartStr);
                            }
                        }

                        if (cadence > 0) {
                            String cadenceStr = "，当前踏频" + IntToSmallChineseNumber.ToCH(Integer.parseInt(String.valueOf(cadence)));
                            speakBuilder.append(cadenceStr);
                        }

                        String scoreStr = "，获得" + score + "分";
                        speakBuilder.append(scoreStr);
                        speakTextString(speakBuilder.toString());
                    } else if (ridingTime != -1 && ridingTime * page >= 60) {
                        int time = ridingTime * page;
                        int h = time / 60;
                        int m = time % 60;
                        String times = "";
                        if (m == 0) {
                            speakBuilder.delete(0, speakBuilder.length());
                            times = h + "小时";
                            String time1 = "您已经骑行了" + times;
                            String distance1 = "，里程" + distance + "公里";
                            DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
                            String speed = "，均速" + decimalFormat2.format(recordComputer.getTotalDistance() / recordComputer.getTotalSportDuration() * 3.6) + "公里每小时";
                            speakBuilder.append(time1)
                                    .append(distance1)
                                    .append(speed);

                            if (recordComputer.getRampHeight() > 300) {
                                String ramp = "，爬升" + Math.round(recordComputer.getRampHeight()) + "米，当前海拔" + Math.round(altitude);
                                speakBuilder.append(ramp);
                            }

                            if (heart > 0) {
                                if (heart > maxHeart && maxHeart > 0) {
                                    String heartStr = "，您的心率已超出预警值，当前心率" + IntToSmallChineseNumber.ToCH(heart);
                                    speakBuilder.append(heartStr);
                                } else {
                                    String heartStr = "，当前心率" + IntToSmallChineseNumber.ToCH(heart);
                                    speakBuilder.append(heartStr);
                                }
                            }

                            if (cadence > 0) {
                                String cadenceStr = "，当前踏频" + IntToSmallChineseNumber.ToCH(Integer.parseInt(cadence + ""));
                                speakBuilder.append(cadenceStr);
                            }

                            String scoreStr = "，获得" + score + "分";
                            speakBuilder.append(scoreStr);
                            speakTextString(speakBuilder.toString());
                        } else {
                            speakBuilder.delete(0, speakBuilder.length());
                            times = h + "小时" + m + "分钟";
                            String time1 = "您已经骑行了" + times;
                            String distance1 = "，里程" + distance + "公里";
                            DecimalFormat decimalFormat2 = new DecimalFormat("0.00");
                            String speed = "，均速" + decimalFormat2.format(recordComputer.getTotalDistance() / recordComputer.getTotalSportDuration() * 3.6) + "公里每小时";
                            speakBuilder.append(time1)
                                    .append(distance1)
                                    .append(speed);

                            if (recordComputer.getRampHeight() > 300) {
                                String ramp = "，爬升" + Math.round(recordComputer.getRampHeight()) + "米，当前海拔" + Math.round(altitude);
                                speakBuilder.append(ramp);
                            }

                            if (heart > 0) {
                                if (heart > maxHeart && maxHeart > 0) {
                                    String heartStr = "，您的心率已超出预警值，当前心率" + IntToSmallChineseNumber.ToCH(heart);
                                    speakBuilder.append(heartStr);
                                } else {
                                    String heartStr = "，当前心率" + IntToSmallChineseNumber.ToCH(heart);
                                    speakBuilder.append(heartStr);
                                }
                            }

                            if (cadence > 0) {
                                String cadenceStr = "，当前踏频" + IntToSmallChineseNumber.ToCH(Integer.parseInt(cadence + ""));
                                speakBuilder.append(cadenceStr);
                            }

                            String scoreStr = "，获得" + score + "分";
                            speakBuilder.append(scoreStr);
                            speakTextString(speakBuilder.toString());
                        }
                    }
                    // Stored after either branch, so this time mark is not repeated by later
                    // samples.
                    lastTimePage = page;
                }
            }
        }
    }

    /**
     * 语音播报
     *
     * @param content 播报内容
     */
    public void speakTextString(final String content) {
        // After release the handler is null and the text is dropped. Otherwise the synthesizer is
        // created on the handler's thread just before speaking. If authentication fails, the field
        // stays null and this sentence is silently skipped.
        if (helperHandler != null) {
            helperHandler.post(() -> {
                initSpeechSynthesizer();
                if (speechSynthesizer != null) {
                    speechSynthesizer.speak(content);
                }
            });
        }
    }

    /**
     * These callbacks are intentionally empty; synthesis and playback events trigger no action
     * here.
     */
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

    }

    /**
     * SDK errors are not logged or retried from here.
     */
    @Override
    public void onError(String s, SpeechError speechError) {

    }

    /**
     * 释放资源
     */
    public void releaseSpeechSynthesizer() {
        // Releases the SDK engine and clears the field.
        if (speechSynthesizer != null) {
            speechSynthesizer.release();
            speechSynthesizer = null;
        }

        if (helperHandler != null) {
            // A null token removes every pending runnable and message, including queued sentences
            // not yet spoken.
            helperHandler.removeCallbacksAndMessages(null);
            helperHandler = null;
        }
    }

    /**
     * Static nested Handler that holds the helper only through a weak reference, so it carries no
     * implicit reference to an outer instance. The runnables posted by speakTextString run through
     * their own callback and do not pass through handleMessage.
     */
    private static class SpeechSynthesizerHelperHandler extends Handler {
        private final WeakReference<SpeechSynthesizerHelper> weakReference;

        private SpeechSynthesizerHelperHandler(SpeechSynthesizerHelper speechSynthesizerHelper) {
            weakReference = new WeakReference<>(speechSynthesizerHelper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the helper has been garbage-collected are dropped;
            // otherwise the base Handler handling runs, which does nothing by default.
            SpeechSynthesizerHelper speechSynthesizerHelper = weakReference.get();
            if (speechSynthesizerHelper == null) {
                return;
            }

            super.handleMessage(msg);
        }
    }
}
