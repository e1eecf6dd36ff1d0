package com.baidu.tts.client;

public class SpeechSynthesizer {
}
