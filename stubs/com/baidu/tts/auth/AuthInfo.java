package com.baidu.tts.auth;

public class AuthInfo {
}
