package com.raldanor.baimeizhibo.widget.emptylayout;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts the target view into a frame that takes its place in the parent. show() covers the target
 * with the callback's layout, hide() brings the target back.
 */
public class EmptyLayout {

    private final FrameLayout frame;
    private final View target;
    private final EmptyLayoutCallback callback;
    private View emptyView;

    private EmptyLayout(View target, EmptyLayoutCallback callback) {
        this.target = target;
        this.callback = callback;
        frame = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
    }

    /**
     * target is a View, or an Activity whose content view is wrapped.
     */
    public static EmptyLayout wrap(Object target, EmptyLayoutCallback callback) {
        View view;
        if (target instanceof Activity) {
            view = ((ViewGroup) ((Activity) target).findViewById(android.R.id.content)).getChildAt(0);
        } else {
            view = (View) target;
        }
        return new EmptyLayout(view, callback);
    }

    public void show() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(frame.getContext()).inflate(callback.getLayoutId(), frame, false);
            frame.addView(emptyView);
            callback.onRetryClick(emptyView);
        }
        emptyView.setVisibility(View.VISIBLE);
        target.setVisibility(View.INVISIBLE);
    }

    public void hide() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        target.setVisibility(View.VISIBLE);
    }
}
