// Stand-in for Baidu TTS SDK's com.baidu.tts.client.SpeechError (not served; see README "stubs/"):
// a synthesis error.
package com.baidu.tts.client;

public class SpeechError {
    public int code;
    public String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
