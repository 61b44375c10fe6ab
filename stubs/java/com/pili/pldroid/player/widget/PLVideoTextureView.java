/*
 * Stand-in for Qiniu PLDroid player's PLVideoTextureView (no decoder, no rendering): a FrameLayout that
 * keeps its video path, looping and display orientation; options, aspect ratio and split mode are taken and dropped. start() plays: the
 * first start after setVideoPath hides the buffering indicator and the cover view and reports
 * PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START; without a path it reports
 * PLOnErrorListener.ERROR_CODE_OPEN_FAILED. Listeners are called on the main thread. pause() and
 * stopPlayback() end playing (isPlaying()); stopPlayback() also makes the next start render anew
 * and rewinds. As the media controller's player it reports the position played by the clock, an
 * unknown (0) duration and a full buffer once rendered. A touch shows the media controller.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;

public class PLVideoTextureView extends FrameLayout implements IMediaController.MediaPlayerControl {
    public static final int ASPECT_RATIO_FIT_PARENT = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private String videoPath;
    private View bufferingIndicator;
    private View coverView;
    private IMediaController mediaController;
    private PLOnInfoListener infoListener;
    private PLOnErrorListener errorListener;
    private int displayOrientation;
    private boolean looping;
    private boolean playing;
    private boolean rendered;
    private long position;
    private long playingSince;

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    /**
     * Looping is only stored. Playback here never reaches an end, so it changes nothing, while the
     * real player starts the video again when it ends.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean getLooping() {
        return looping;
    }

    public void setMediaController(IMediaController controller) {
        mediaController = controller;
        controller.setMediaPlayer(this);
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        rendered = false;
        playing = false;
        position = 0;
    }

    public void start() {
        if (videoPath == null || videoPath.isEmpty()) {
            main.post(() -> {
                if (errorListener != null) {
                    errorListener.onError(PLOnErrorListener.ERROR_CODE_OPEN_FAILED);
                }
            });
            return;
        }
        if (!playing) {
            playing = true;
            playingSince = SystemClock.uptimeMillis();
        }
        if (!rendered) {
            rendered = true;
            main.post(() -> {
                if (bufferingIndicator != null) {
                    bufferingIndicator.setVisibility(View.GONE);
                }
                if (coverView != null) {
                    coverView.setVisibility(View.GONE);
                }
                if (infoListener != null) {
                    infoListener.onInfo(PLOnInfoListener.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
        rendered = false;
        position = 0;
    }

    /**
     * While playing, the position keeps growing with the clock with no upper bound, unlike a real
     * player, whose position stops at the video's end.
     */
    public long getCurrentPosition() {
        return playing ? position + SystemClock.uptimeMillis() - playingSince : position;
    }

    public long getDuration() {
        return 0;
    }

    public void seekTo(long position) {
        this.position = position;
        playingSince = SystemClock.uptimeMillis();
    }

    public int getBufferPercentage() {
        return rendered ? 100 : 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setDisplayOrientation(int degrees) {
        displayOrientation = degrees;
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void disableSplitMode() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && mediaController != null) {
            mediaController.show();
        }
        return super.onTouchEvent(event);
    }
}
