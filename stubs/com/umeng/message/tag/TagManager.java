// Stand-in for Umeng push (com.umeng.message): the served push 6.0.1 lacks the UPushSettingCallback
// API the app calls, and the served common 9.8.9 fails bytecode verification on a JVM. Push is
// not available here: settings and tags report failure, and no message arrives on its own.
package com.umeng.message.tag;

import java.util.ArrayList;
import java.util.List;

/** The device's push tags: none can be read or changed while push is unavailable. */
public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> result);
    }

    public static class Result {
        public final String status;
        public final String msg;

        public Result(String status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + ", msg=" + msg + "}";
        }
    }

    public void getTags(TagListCallBack callback) {
        callback.onMessage(false, new ArrayList<>());
    }

    public void addTags(TCallBack callback, String... tags) {
        callback.onMessage(false, new Result("fail", "push is not available"));
    }

    public void deleteTags(TCallBack callback, String... tags) {
        callback.onMessage(false, new Result("fail", "push is not available"));
    }
}
