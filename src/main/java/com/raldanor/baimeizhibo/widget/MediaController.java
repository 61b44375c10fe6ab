/*
 * Draws its own bottom bar inside itself and drives a MediaPlayerControl handed in through
 * setMediaPlayer. All timing runs on one main-thread Handler: show makes the bar visible, starts a
 * once-a-second progress refresh and schedules hideRunnable, while hide cancels both. The seek bar
 * works on a 0 to 1000 scale that is mapped to and from milliseconds of the player's duration.
 * Pressing the button or dragging the bar reschedules the hide.
 */
package com.raldanor.baimeizhibo.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

/**
 * Playback bar for the PLDroid player placed in the layout: play/pause, position, seek bar and
 * duration. It hides itself a few seconds after it is shown.
 */
public class MediaController extends FrameLayout implements IMediaController {

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    private static final int DEFAULT_TIMEOUT = 3000;

    /**
     * Null until setMediaPlayer is called. Every use checks it, so the bar can be shown before a
     * player exists.
     */
    private MediaPlayerControl player;
    private boolean showing;
    /**
     * True while the user holds the seek thumb; updateProgress then skips, so the refresh does not
     * move the thumb under the finger.
     */
    private boolean dragging;
    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;
    /**
     * Bound to the main looper, so the delayed hide and the progress refresh run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView pauseButton;
    private final TextView currentTime;
    private final TextView endTime;
    private final SeekBar progress;

    private final Runnable hideRunnable = this::hide;
    /**
     * Reposts itself every second only while showing; hide removes it, which ends the loop.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (showing) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        pauseButton = newText(context);
        currentTime = newText(context);
        endTime = newText(context);
        progress = new SeekBar(context);
        progress.setMax(1000);
        bar.addView(pauseButton);
        bar.addView(currentTime);
        bar.addView(progress, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(endTime);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        pauseButton.setOnClickListener(v -> {
            if (player == null) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
            updatePauseButton();
            show(DEFAULT_TIMEOUT);
        });
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // fromUser skips changes made by updateProgress, so the refresh never seeks the
                // player.
                if (fromUser && player != null) {
                    // Maps the 0 to 1000 value back to time: a duration of 200000 ms and a value
                    // of 250 give 50000 ms, shown as 00:50.
                    long position = player.getDuration() * value / 1000L;
                    player.seekTo(position);
                    currentTime.setText(formatTime(position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
                // Passes a far longer timeout than DEFAULT_TIMEOUT so the bar stays up while
                // dragging; letting go reschedules the default.
                show(3600000);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                show(DEFAULT_TIMEOUT);
            }
        });
        setVisibility(GONE);
    }

    private static TextView newText(Context context) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        // Converts 8 dp to pixels, truncated: at density 2.0 this is 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    public void setOnShownListener(OnShownListener listener) {
        this.onShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        this.onHiddenListener = listener;
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePauseButton();
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    @Override
    public void show(int timeout) {
        // Only the step from hidden to shown starts the progress loop, so repeated show calls
        // never run two loops.
        if (!showing) {
            showing = true;
            setVisibility(VISIBLE);
            if (onShownListener != null) {
                onShownListener.onShown();
            }
            handler.post(progressRunnable);
        }
        updatePauseButton();
        // Cancels any pending hide first, so only the latest timeout counts; a timeout of 0 or
        // less keeps the bar up until hide is called.
        handler.removeCallbacks(hideRunnable);
        if (timeout > 0) {
            handler.postDelayed(hideRunnable, timeout);
        }
    }

    @Override
    public void hide() {
        handler.removeCallbacks(hideRunnable);
        handler.removeCallbacks(progressRunnable);
        if (showing) {
            showing = false;
            setVisibility(GONE);
            if (onHiddenListener != null) {
                onHiddenListener.onHidden();
            }
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pauseButton.setEnabled(enabled);
        progress.setEnabled(enabled);
    }

    @Override
    public void setAnchorView(View view) {
    }

    private void updatePauseButton() {
        pauseButton.setText(player != null && player.isPlaying() ? "\u275A\u275A" : "\u25B6");
    }

    private void updateProgress() {
        if (player == null || dragging) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (duration > 0) {
            // Scales to 0..1000: position 50000 of 200000 ms gives 250. A zero duration leaves the
            // bar unchanged, which avoids dividing by zero.
            progress.setProgress((int) (1000L * position / duration));
        }
        // A buffer percentage of 0 to 100, times 10, fits the same 0 to 1000 scale.
        progress.setSecondaryProgress(player.getBufferPercentage() * 10);
        currentTime.setText(formatTime(position));
        endTime.setText(formatTime(duration));
    }

    private static String formatTime(long ms) {
        long seconds = ms / 1000;
        // Minutes are not capped at 60: 3725000 ms gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears both pending runnables so that neither runs against a detached view.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
