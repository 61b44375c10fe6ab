/*
 * Gives every app test Robolectric and a running StubServer.
 */
package com.raldanor.baimeizhibo;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: Robolectric, with the backend stand-in running before the App class first reads its address. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Runs before each test class, so the app's first start finds the server's address.
     */
    @BeforeClass
    public static void backend() {
        AppDriver.server();
    }
}
