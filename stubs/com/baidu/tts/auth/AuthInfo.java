// Stand-in for Baidu TTS SDK's com.baidu.tts.auth.AuthInfo (not served; see README "stubs/"):
// the answer to SpeechSynthesizer.auth.
package com.baidu.tts.auth;

import com.baidu.tts.aop.tts.TtsError;

public class AuthInfo {
    private final TtsError ttsError;

    public AuthInfo(TtsError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public TtsError getTtsError() {
        return ttsError;
    }
}
