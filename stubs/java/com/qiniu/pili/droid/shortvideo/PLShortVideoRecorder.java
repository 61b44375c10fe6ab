/*
 * Stand-in for Qiniu short video's PLShortVideoRecorder (no camera, microphone or codec). A section
 * lasts from beginSection() to endSection() by the clock, cut at the setting's maxRecordDuration for
 * all sections together; reaching it ends the open section and reports onRecordCompleted.
 * concatSections() writes the output (PLRecordSetting's videoFilepath) by copying the clip named by the
 * system property "shortvideo.clip" (a small video file standing for what the camera filmed); with no
 * sections, no setting or a missing clip it reports onSaveVideoFailed. resume() makes the recorder
 * ready (onReady), pause() ends an open section. All listener calls are posted to the main thread.
 */
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class PLShortVideoRecorder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Long> sections = new ArrayList<>();
    private PLRecordStateListener listener;
    private PLCameraSetting cameraSetting;
    private PLRecordSetting recordSetting;
    private boolean flashEnabled;
    private boolean ready;
    private long sectionStart = -1;
    private Saver concat;

    private final Runnable maxReached = () -> {
        endSection();
        main.post(() -> listener.onRecordCompleted());
    };

    public void setRecordStateListener(PLRecordStateListener listener) {
        this.listener = listener;
    }

    /**
     * Only the camera and record settings are kept; the preview view and the microphone, encoding
     * and beauty settings are ignored here, whereas the SDK sets up capture and encoding with
     * them.
     */
    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting, PLMicrophoneSetting microphoneSetting,
                        PLVideoEncodeSetting videoEncodeSetting, PLAudioEncodeSetting audioEncodeSetting,
                        PLFaceBeautySetting faceBeautySetting, PLRecordSetting recordSetting) {
        this.cameraSetting = cameraSetting;
        this.recordSetting = recordSetting;
    }

    public void resume() {
        ready = true;
        main.post(() -> listener.onReady());
    }

    public void pause() {
        endSection();
        ready = false;
    }

    public void destroy() {
        pause();
        if (concat != null) {
            concat.cancel(false);
        }
    }

    private long totalDuration() {
        long total = 0;
        for (long duration : sections) {
            total += duration;
        }
        return total;
    }

    public boolean beginSection() {
        long left = recordSetting.getMaxRecordDuration() - totalDuration();
        if (!ready || sectionStart >= 0 || left <= 0) {
            return false;
        }
        sectionStart = SystemClock.uptimeMillis();
        main.postDelayed(maxReached, left);
        main.post(() -> listener.onRecordStarted());
        return true;
    }

    public boolean endSection() {
        if (sectionStart < 0) {
            return false;
        }
        main.removeCallbacks(maxReached);
        final long duration = Math.min(SystemClock.uptimeMillis() - sectionStart,
                recordSetting.getMaxRecordDuration() - totalDuration());
        sectionStart = -1;
        sections.add(duration);
        final long total = totalDuration();
        final int count = sections.size();
        main.post(() -> {
            listener.onRecordStopped();
            listener.onSectionIncreased(duration, total, count);
        });
        return true;
    }

    public boolean deleteLastSection() {
        if (sectionStart >= 0 || sections.isEmpty()) {
            return false;
        }
        final long duration = sections.remove(sections.size() - 1);
        final long total = totalDuration();
        final int count = sections.size();
        main.post(() -> listener.onSectionDecreased(duration, total, count));
        return true;
    }

    public void concatSections(PLVideoSaveListener saveListener) {
        String clip = sections.isEmpty() ? null : System.getProperty("shortvideo.clip");
        concat = new Saver(clip, recordSetting.getVideoFilepath(), saveListener).start();
    }

    public void cancelConcat() {
        if (concat != null) {
            concat.cancel(true);
        }
    }

    /**
     * The flag is only stored and no flash is driven here, unlike the SDK, which switches the
     * camera light.
     */
    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
    }

    /**
     * This only flips the facing stored in the kept setting and reopens no camera, while the SDK
     * moves the live preview to the other camera.
     */
    public void switchCamera() {
        cameraSetting.setCameraId(cameraSetting.getCameraId() == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
    }
}
