/*
 * Stand-in for Qiniu short video's PLMediaFile (no demuxer/decoder). Plain rule: the file is taken as
 * a 480x480 video at 25 frames/s and a fixed bitrate, so its duration is its length in bits divided by
 * that bitrate. Setting: system property "shortvideo.bitrate" (bit/s, default 1200000). One key frame
 * per second. A frame is a plain grey Bitmap of the asked size (the video size when the asked size is
 * not positive), its shade changing with the time; no frame past the end.
 */
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;

public class PLMediaFile {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 480;
    private static final int FRAME_RATE = 25;

    private final File file;

    public PLMediaFile(String path) {
        file = new File(path);
    }

    static int bitrate() {
        return Integer.getInteger("shortvideo.bitrate", 1200000);
    }

    public long getDurationMs() {
        return file.length() * 8000 / bitrate();
    }

    public int getVideoWidth() {
        return WIDTH;
    }

    public int getVideoHeight() {
        return HEIGHT;
    }

    public int getVideoBitrate() {
        return bitrate();
    }

    public int getVideoFrameCount(boolean keyFrame) {
        long frames = getDurationMs() * FRAME_RATE / 1000;
        return (int) (keyFrame ? (frames + FRAME_RATE - 1) / FRAME_RATE : frames);
    }

    public PLVideoFrame getVideoFrameByTime(long timeMs, boolean keyFrame, int width, int height) {
        if (timeMs < 0 || timeMs > getDurationMs()) {
            return null;
        }
        long time = keyFrame ? timeMs / 1000 * 1000 : timeMs;
        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : WIDTH, height > 0 ? height : HEIGHT, Bitmap.Config.ARGB_8888);
        int shade = 64 + (int) (time / 100 % 128);
        bitmap.eraseColor(Color.rgb(shade, shade, shade));
        return new PLVideoFrame(bitmap, 0);
    }

    /**
     * This does nothing here, while the SDK frees the decoding resources held for the file.
     */
    public void release() {
    }
}
