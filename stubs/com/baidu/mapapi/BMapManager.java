// Stand-in for Baidu Map SDK's com.baidu.mapapi.BMapManager (not served; see README "stubs/"):
// the old (2.x) map engine manager; there is no engine to start, so it only answers.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }
}
