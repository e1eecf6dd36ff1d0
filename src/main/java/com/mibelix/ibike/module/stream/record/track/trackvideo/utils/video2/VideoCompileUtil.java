/*
 * Compiles a span of a Meicam timeline to a video file. It stops the shared streaming context,
 * resets the compile settings and may set a bitrate from the parameter settings, picks an encoder
 * flag, sets the output height to the timeline's, and then starts compileTimeline. It returns
 * without doing anything if the context or the timeline is null or the path is empty.
 */
package com.mibelix.ibike.module.stream.record.track.trackvideo.utils.video2;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;

import java.util.Hashtable;

public class VideoCompileUtil {

    public static void compileVideo(NvsStreamingContext mNvsStreamingContext, NvsTimeline timeline, String outputFilePath, long startTime, long endTime) {
        if(mNvsStreamingContext == null || timeline == null || outputFilePath.isEmpty()) {
            return;
        }

        String strCompileVideoPath = outputFilePath;
        mNvsStreamingContext.stop();
        // The reset keeps a bitrate from an earlier compile from carrying over when the setting is
        // zero.
        mNvsStreamingContext.setCompileConfigurations(null);
        double compileBitrate = ParameterSettingValues.instance().getCompileBitrate();
        if(compileBitrate != 0) {
            Hashtable<String, Object> hashtable = new Hashtable<String, Object>();
            // The setting is scaled by a million, so 2.5 becomes 2,500,000.
            hashtable.put("bitrate", compileBitrate * 1000000f);
            mNvsStreamingContext.setCompileConfigurations(hashtable);
        }

        int flag = 0;
        if(ParameterSettingValues.instance().disableDeviceEncorder()){
            flag = 1;
        }

        //视频输出的高
        mNvsStreamingContext.setCustomCompileVideoHeight(timeline.getVideoRes().imageHeight);
        mNvsStreamingContext.compileTimeline(timeline, startTime, endTime, strCompileVideoPath, 256, 2, flag);
    }
}
