/*
 * Stand-in for Qiniu short video's PLShortVideoTrimmer (no codec): trim() writes the output by copying
 * the part of the source that the range covers, at PLMediaFile's bitrate, to the destination path,
 * reporting progress and the result on the main thread; cancelTrim() cancels a pending trim and
 * reports onSaveVideoCanceled.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTrimmer {
    public enum TRIM_MODE { ACCURATE }

    private final String source;
    private final String dest;
    private Saver saver;

    public PLShortVideoTrimmer(Context context, String source, String dest) {
        this.source = source;
        this.dest = dest;
    }

    public void trim(long beginMs, long endMs, TRIM_MODE mode, PLVideoSaveListener listener) {
        // Turns the millisecond range into byte offsets through PLMediaFile.bitrate() and ignores
        // mode, whereas Qiniu's trimmer cuts by time.
        saver = new Saver(source, dest, listener).range(beginMs * PLMediaFile.bitrate() / 8000, endMs * PLMediaFile.bitrate() / 8000).start();
    }

    public void cancelTrim() {
        if (saver != null) {
            saver.cancel(true);
        }
    }

    public void destroy() {
        if (saver != null) {
            saver.cancel(false);
        }
    }
}
