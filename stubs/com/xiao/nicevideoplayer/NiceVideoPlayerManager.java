// Stand-in for com.xiao.nicevideoplayer.NiceVideoPlayerManager (NiceVideoPlayer, not served; see
// README "stubs/"): the current player's lifecycle; the stand-in player plays nothing, so there
// is nothing to suspend, resume or release.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    public void suspendNiceVideoPlayer() {
    }

    public void resumeNiceVideoPlayer() {
    }

    public void releaseNiceVideoPlayer() {
    }
}
