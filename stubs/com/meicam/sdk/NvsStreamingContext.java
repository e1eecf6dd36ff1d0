// Stand-in for Meishe's com.meicam.sdk.NvsStreamingContext (Meicam video SDK, not served; see
// README "stubs/"). The real one renders and encodes video in its native engine, which can't be
// had here: it keeps the compile settings, and compileTimeline answers false (nothing compiled).
package com.meicam.sdk;

import java.util.Hashtable;

public class NvsStreamingContext {
    private Hashtable<String, Object> compileConfigurations;
    private int customCompileVideoHeight;

    public void stop() {
    }

    public void setCompileConfigurations(Hashtable<String, Object> configurations) {
        compileConfigurations = configurations;
    }

    public void setCustomCompileVideoHeight(int height) {
        customCompileVideoHeight = height;
    }

    public boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
            int videoResolutionGrade, int videoBitrateGrade, int flags) {
        return false;
    }
}
