// Stand-in for Meishe's com.meicam.sdk.NvsTimeline (Meicam video SDK, not served; see README
// "stubs/"): a video timeline (the stand-in SDK makes none of its own).
package com.meicam.sdk;

public class NvsTimeline {
    private final NvsVideoResolution videoRes = new NvsVideoResolution();

    public NvsVideoResolution getVideoRes() {
        return videoRes;
    }
}
