package com.raldanor.baimeizhibo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Record progress bar split into sections. While the state is START the bar grows with the time
 * since the section began; PAUSE closes the section. A mark shows the minimum length
 * (setFirstPointTime), and the full width stands for the duration given to setProportion.
 */
public class SectionProgressBar extends View {

    public enum State {
        START, PAUSE
    }

    private final Paint progressPaint = new Paint();
    private final Paint breakPaint = new Paint();
    private final Paint firstPointPaint = new Paint();
    /** Recorded total (ms) at the end of each closed section. */
    private final List<Long> sectionEnds = new ArrayList<>();
    private volatile State currentState = State.PAUSE;
    private volatile long sectionStartTime;
    private long firstPointTime;
    private long maxDuration;
    private float lineWidth = 2;

    public SectionProgressBar(Context context) {
        super(context);
        init();
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        progressPaint.setColor(Color.parseColor("#FFD700"));
        breakPaint.setColor(Color.WHITE);
        firstPointPaint.setColor(Color.WHITE);
    }

    /**
     * The full bar stands for maxDuration ms; the context gives the density for the mark widths.
     */
    public void setProportion(Context context, long maxDuration) {
        this.maxDuration = maxDuration;
        lineWidth = 2 * context.getResources().getDisplayMetrics().density;
        postInvalidate();
    }

    public void setFirstPointTime(long firstPointTime) {
        this.firstPointTime = firstPointTime;
        postInvalidate();
    }

    public void setCurrentState(State state) {
        synchronized (sectionEnds) {
            if (state == State.START && currentState != State.START) {
                sectionStartTime = SystemClock.uptimeMillis();
            } else if (state == State.PAUSE && currentState == State.START) {
                sectionEnds.add(Math.min(recordedTime() + SystemClock.uptimeMillis() - sectionStartTime, maxDuration));
            }
            currentState = state;
        }
        postInvalidate();
    }

    public void removeLastSection() {
        synchronized (sectionEnds) {
            if (!sectionEnds.isEmpty()) {
                sectionEnds.remove(sectionEnds.size() - 1);
            }
        }
        postInvalidate();
    }

    private long recordedTime() {
        return sectionEnds.isEmpty() ? 0 : sectionEnds.get(sectionEnds.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxDuration <= 0) {
            return;
        }
        float pxPerMs = (float) getWidth() / maxDuration;
        int height = getHeight();
        long total;
        List<Long> ends;
        synchronized (sectionEnds) {
            total = recordedTime();
            if (currentState == State.START) {
                total = Math.min(total + SystemClock.uptimeMillis() - sectionStartTime, maxDuration);
            }
            ends = new ArrayList<>(sectionEnds);
        }
        canvas.drawRect(0, 0, total * pxPerMs, height, progressPaint);
        for (long end : ends) {
            float x = end * pxPerMs;
            canvas.drawRect(x - lineWidth, 0, x, height, breakPaint);
        }
        if (firstPointTime > 0) {
            float x = firstPointTime * pxPerMs;
            canvas.drawRect(x, 0, x + lineWidth, height, firstPointPaint);
        }
        if (currentState == State.START) {
            postInvalidateOnAnimation();
        }
    }
}
