package com.raldanor.baimeizhibo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives the app as Android would inside a Robolectric test: the manifest's launcher, then each activity the app starts. */
public final class AppDriver {
    private AppDriver() {}

    /** Starts the activity that the manifest names as launcher (the App class from the manifest is already created). */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        intent.setClassName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return start(intent);
    }

    /** Builds the activity an intent names, the way the system would after startActivity. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits (main looper running) until the app starts another of its activities, then builds it; null when none comes in
     * time. Intents for other apps (the system's permission dialog, a browser) are passed over.
     */
    public static Activity next(long timeoutMs) {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        }, timeoutMs);
        return started[0] == null || started[0].getComponent() == null ? null : start(started[0]);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads (OkHttp, Rx io) post to the main looper and runs what they post, until done or the deadline. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long deadline = System.nanoTime() + timeoutMs * 1_000_000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) return false;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
            idle();
        }
        return true;
    }

    /** The visible texts of a screen, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('\n').append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
