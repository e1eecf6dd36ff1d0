package com.mibelix.ibike.module.stream.record.track.trackvideo.video;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.mibelix.ibike.constant.app.Constants;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Lays a music track under a recorded track video: the video's own track and the music's audio
 * track are copied into one MP4 (NOT_DC_EC_TYPE: without decoding or encoding), the music cut at
 * the video's length. baseUrl is the folder of the track videos and of the music copied from the
 * assets (MUSICNAME).
 */
public class Compounder {

    public static final String baseUrl = Constants.getBlackBirdDir(Constants.BlackBirdDirType.SHARE);
    public static final String MUSICNAME = "ceshi.aac";
    public static final int NOT_DC_EC_TYPE = 0;

    private final String videoPath;
    private final String audioPath;
    private final int type;
    private final String outPath;

    public Compounder(String videoPath, String audioPath, int type, String outPath) {
        this.videoPath = videoPath;
        this.audioPath = audioPath;
        this.type = type;
        this.outPath = outPath;
    }

    /** Writes outPath; runs on the caller's thread and throws when a file can't be read or written. */
    public void start() throws IOException {
        MediaExtractor video = new MediaExtractor();
        MediaExtractor audio = new MediaExtractor();
        MediaMuxer muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        try {
            video.setDataSource(videoPath);
            audio.setDataSource(audioPath);
            int videoIn = selectTrack(video, "video/");
            int audioIn = selectTrack(audio, "audio/");
            int videoOut = muxer.addTrack(video.getTrackFormat(videoIn));
            int audioOut = audioIn < 0 ? -1 : muxer.addTrack(audio.getTrackFormat(audioIn));
            muxer.start();
            long end = copy(video, muxer, videoOut, Long.MAX_VALUE);
            if (audioOut >= 0) {
                copy(audio, muxer, audioOut, end);
            }
            muxer.stop();
        } finally {
            muxer.release();
            video.release();
            audio.release();
        }
    }

    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                extractor.selectTrack(i);
                return i;
            }
        }
        return -1;
    }

    /** Copies the selected track's samples up to endUs; returns the last sample's time. */
    private static long copy(MediaExtractor extractor, MediaMuxer muxer, int track, long endUs) {
        ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long last = 0;
        int size;
        while ((size = extractor.readSampleData(buffer, 0)) >= 0 && extractor.getSampleTime() <= endUs) {
            info.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
            muxer.writeSampleData(track, buffer, info);
            last = info.presentationTimeUs;
            extractor.advance();
        }
        return last;
    }
}
