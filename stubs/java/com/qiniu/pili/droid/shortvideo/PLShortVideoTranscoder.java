/*
 * Stand-in for Qiniu short video's PLShortVideoTranscoder (no codec): transcode() writes the output by
 * copying the source to the destination path, reporting progress and the result on the main thread.
 * It returns false, and does nothing, when the source file does not exist. cancelTranscode() cancels a
 * transcode that has not run yet and reports it as cancelled.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;

public class PLShortVideoTranscoder {
    private final String source;
    private final String dest;
    private Saver saver;

    public PLShortVideoTranscoder(Context context, String source, String dest) {
        this.source = source;
        this.dest = dest;
    }

    /**
     * Width, height, bitrate, rotateBy and reverse are ignored and the bytes are copied unchanged,
     * whereas Qiniu's transcoder re-encodes with them.
     */
    public boolean transcode(int width, int height, int bitrate, int rotateBy, boolean reverse, PLVideoSaveListener listener) {
        if (!new File(source).isFile()) {
            return false;
        }
        saver = new Saver(source, dest, listener).start();
        return true;
    }

    public void cancelTranscode() {
        if (saver != null) {
            saver.cancel(true);
        }
    }
}
