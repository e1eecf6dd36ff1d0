// Stand-in for Baidu TTS SDK's com.baidu.tts.client.SpeechSynthesizer (not served; see README "stubs/"):
// Baidu's speech engine, which needs its native engine and an authorization from Baidu's servers for the app's keys. That authorization stays in force and nothing passes it here: auth() always answers "not available" and initTts fails. speak(text[, utteranceId]) reports the utterance id (the text when none is given) to the listener, if one is set, through onError with the same reason.
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.baidu.tts.aop.tts.TtsError;
import com.baidu.tts.auth.AuthInfo;

public class SpeechSynthesizer {
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_SYNTHESIZE = "HIGH_SPEED_SYNTHESIZE";
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "speech_model_file";
    private static final String NOT_AVAILABLE = "Baidu TTS engine not available";
    private static final int ERROR_NOT_AVAILABLE = -1;
    private static SpeechSynthesizer instance;

    private SpeechSynthesizerListener listener;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public int setContext(Context context) {
        return 0;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public AuthInfo auth(TtsMode mode) {
        return new AuthInfo(new TtsError(NOT_AVAILABLE));
    }

    public int initTts(TtsMode mode) {
        return ERROR_NOT_AVAILABLE;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    public int setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
        return 0;
    }

    public int speak(String text) {
        return speak(text, text);
    }

    public int speak(String text, String utteranceId) {
        SpeechSynthesizerListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(
                    () -> l.onError(utteranceId, new SpeechError(ERROR_NOT_AVAILABLE, NOT_AVAILABLE)));
        }
        return ERROR_NOT_AVAILABLE;
    }

    public int release() {
        listener = null;
        synchronized (SpeechSynthesizer.class) {
            instance = null;
        }
        return 0;
    }
}
