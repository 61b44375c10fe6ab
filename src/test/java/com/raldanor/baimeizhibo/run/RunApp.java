/*
 * Runs AppSession.launch alone through JUnitCore, prints the trace of any failure to stderr, and
 * exits with 0 on success or 1 otherwise.
 */
package com.raldanor.baimeizhibo.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** Starts the app in its host, Robolectric, without a test run: `mvn -q test-compile exec:java` (see README). */
public final class RunApp {
    public static void main(String[] args) {
        // Only sets the property when the caller gave none, so a -D on the command line still
        // wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = new JUnitCore().run(Request.method(AppSession.class, "launch"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric's main thread is not a daemon: without exit() the JVM never ends
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
