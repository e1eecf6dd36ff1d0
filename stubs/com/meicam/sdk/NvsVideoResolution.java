// Stand-in for Meishe's com.meicam.sdk.NvsVideoResolution (Meicam video SDK, not served; see
// README "stubs/"): the size of a timeline's video.
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
}
