// Stand-in for Baidu TTS SDK's com.baidu.tts.aop.tts.TtsError (not served; see README "stubs/"):
// why the TTS engine refused.
package com.baidu.tts.aop.tts;

public class TtsError {
    private final String detailMessage;

    public TtsError(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
