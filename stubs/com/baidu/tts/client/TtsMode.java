// Stand-in for Baidu TTS SDK's com.baidu.tts.client.TtsMode (not served; see README "stubs/"):
// online or mixed synthesis.
package com.baidu.tts.client;

public enum TtsMode {
    MIX
}
