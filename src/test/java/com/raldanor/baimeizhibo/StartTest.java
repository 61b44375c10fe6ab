/*
 * Checks launch routing. The first launch goes from the splash to the guide. The guide's start
 * button leads to the main screen, with the home tab selected and HomeFragment shown. A second
 * launch skips the guide and goes straight from the splash to the main screen.
 */
package com.raldanor.baimeizhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.raldanor.baimeizhibo.activity.login.view.GuideActivity;
import com.raldanor.baimeizhibo.activity.login.view.SplashActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.fragment.home.view.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsTheGuideOnceThenMainWithHome() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(AppDriver.launch() instanceof SplashActivity);
        // After the splash, the guide is waited for up to 6000 ms.
        Activity guide = AppDriver.next(6000);
        assertTrue(guide instanceof GuideActivity);

        guide.findViewById(R.id.guide_ib_start).performClick();
        MainActivity main = (MainActivity) AppDriver.next(1000);
        assertTrue(main.findViewById(R.id.img_home).isSelected());
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_content_kotlin);
        assertTrue(shown instanceof HomeFragment);
        assertTrue(shown.isVisible());

        // Launching again proves the guide shows only once: the next screen must be MainActivity
        // itself.
        assertTrue(AppDriver.launch() instanceof SplashActivity);
        assertEquals(MainActivity.class, AppDriver.next(6000).getClass());
    }
}
