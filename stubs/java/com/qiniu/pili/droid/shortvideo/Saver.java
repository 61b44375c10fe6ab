/*
 * Not a Qiniu class: helper of the short-video stand-ins. Writes an output video by copying a source
 * file (or a byte range of it) to the output path (parent folders made), on the main looper, reporting progress per 64 KB and
 * the result to a PLVideoSaveListener. A missing source or an I/O error reports ERROR_IO. It can be
 * cancelled while it waits to run.
 */
package com.qiniu.pili.droid.shortvideo;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class Saver implements Runnable {
    static final int ERROR_IO = -1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String source;
    private final String dest;
    private final PLVideoSaveListener listener;
    private long from;
    private long to = Long.MAX_VALUE;
    private boolean pending;

    Saver(String source, String dest, PLVideoSaveListener listener) {
        this.source = source;
        this.dest = dest;
        this.listener = listener;
    }

    Saver range(long from, long to) {
        this.from = from;
        this.to = to;
        return this;
    }

    Saver start() {
        pending = true;
        MAIN.post(this);
        return this;
    }

    void cancel(boolean notify) {
        if (pending) {
            pending = false;
            MAIN.removeCallbacks(this);
            if (notify) {
                MAIN.post(listener::onSaveVideoCanceled);
            }
        }
    }

    /**
     * The copy runs inside one main-looper message, so every progress call and the result reach
     * the listener on the main thread before the UI can redraw, whereas Qiniu reports progress
     * from a worker thread.
     */
    @Override
    public void run() {
        pending = false;
        File in = source == null ? null : new File(source);
        if (in == null || !in.isFile()) {
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        File out = new File(dest).getAbsoluteFile();
        out.getParentFile().mkdirs();
        long total = Math.max(1, Math.min(to, in.length()) - from);
        long done = 0;
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            is.skip(from);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while (done < total && (n = is.read(buffer, 0, (int) Math.min(buffer.length, total - done))) > 0) {
                os.write(buffer, 0, n);
                done += n;
                listener.onProgressUpdate((float) done / total);
            }
        } catch (IOException e) {
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        listener.onSaveVideoSuccess(dest);
    }
}
