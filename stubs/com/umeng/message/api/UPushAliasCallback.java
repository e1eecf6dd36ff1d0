// Stand-in for Umeng push (com.umeng.message): the served push 6.0.1 lacks the UPushSettingCallback
// API the app calls, and the served common 9.8.9 fails bytecode verification on a JVM. Push is
// not available here: settings and tags report failure, and no message arrives on its own.
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
