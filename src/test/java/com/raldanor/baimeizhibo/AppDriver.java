/*
 * Runs the app inside Robolectric the way the system would. server() starts the StubServer once
 * and publishes its address in app.server.url. launch() clears the app's static session and starts
 * the manifest's launcher. next() builds each activity the app later asks for. Each step ends by
 * running the main looper, and idleUntil() gives background threads time to post their replies to
 * it, so callers read views only after the looper has settled.
 */
package com.raldanor.baimeizhibo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.utils.AppConfig;
import com.raldanor.baimeizhibo.utils.UserSession;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Drives the app as Android would inside a Robolectric test: the manifest's launcher, then each activity the app starts. */
public final class AppDriver {
    private AppDriver() {}

    /**
     * Once set this field is never replaced, so every test in the JVM talks to the same server and
     * the property is written only once.
     */
    private static StubServer server;

    /** The backend stand-in, started once for the test JVM; the app, once created after this, is pointed at it (app.server.url). */
    public static StubServer server() {
        // Port 0 lets the server take any free port; url() then gives the address the app must
        // use, which is why AppTest calls this before any app start.
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("app.server.url", server.url());
        }
        return server;
    }

    /**
     * Starts the activity that the manifest names as launcher, as in a new process (the App class from the manifest is
     * already created; the app's static session fields start empty).
     */
    public static Activity launch() {
        server();
        // Clearing these makes the launch behave like a new process, so a token left by an earlier
        // test cannot carry over into the next one.
        App.token = null;
        App.codeSession = "";
        AppConfig.userId = "";
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // resolveActivity finds the launcher for this package; its class name is copied into the
        // intent because start() loads the activity class from the intent's component.
        intent.setClassName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return start(intent);
    }

    /**
     * From the app's start to MainActivity past the guide, with a stored phone + password that the app's own start-up
     * auto-login uses; waits until that login has given the session its token.
     */
    public static MainActivity loggedIn(String phone, String password) {
        // Stored before launch() so the start-up finds the flag, the phone and the password
        // already in the session.
        UserSession.INSTANCE.putBoolean(UserSession.firstLaunchKey, true);
        UserSession.INSTANCE.savePhone(phone);
        UserSession.INSTANCE.savePassword(password);
        launch();
        // Waits up to 6 s for the first screen to start another activity; the cast fails if that
        // activity is not MainActivity.
        MainActivity main = (MainActivity) next(6000);
        // The boolean result is not checked: if no token arrives within 5 s, the method still
        // returns, and the empty session shows up in later assertions.
        idleUntil(() -> !TextUtils.isEmpty(App.token), 5000);
        return main;
    }

    /** Builds the activity an intent names, the way the system would after startActivity. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible; idle() then
            // runs what those callbacks posted.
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
        // A one-slot array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            // Each poll takes one intent off the started-activity queue, so an implicit intent
            // without a component is dropped and the next poll sees the one after it.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null && started[0].getComponent() != null;
        }, timeoutMs);
        // Checked again because after a timeout the slot may hold null or the last intent that had
        // no component.
        return started[0] == null || started[0].getComponent() == null ? null : start(started[0]);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background threads (OkHttp, Rx io) post to the main looper and runs what they post, until done or the deadline. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        // Milliseconds to nanoseconds: 3000 ms puts the deadline 3,000,000,000 ns ahead.
        long deadline = System.nanoTime() + timeoutMs * 1_000_000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) return false;
            try {
                // Real sleeps give OkHttp and Rx threads time to finish; each idle() then runs
                // what they posted. A supplier that never returns true turns this method into a
                // plain wait of timeoutMs.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and reports false, the same result as a timeout.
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
        // A view that is invisible or gone hides its whole subtree, so its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Each entry starts with a newline, so the result begins with one; for example, a
            // Button showing OK adds the line "Button: OK".
            out.append('\n').append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Hands the result a finished child activity set to the activity that started it for a result, as the system would. */
    public static void finish(Activity child, Activity parent) {
        // The child's own intent goes with the result so the parent can match the request it made;
        // the code and data are whatever the child passed to setResult.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }
}
