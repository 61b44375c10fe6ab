/*
 * Walks the app's own screens one by one. For each activity it waits a fixed 1.5 s, prints its
 * texts indented under a numbered header, and renders its decor view into a PNG named by screen
 * number and class. It then asks AppDriver.next for the next screen, and the loop ends once none
 * is returned within 5 s. The native graphics mode is what lets draw() produce real pixels in the
 * sandbox.
 */
package com.raldanor.baimeizhibo.run;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raldanor.baimeizhibo.AppDriver;
import com.raldanor.baimeizhibo.AppTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (Surefire's includes don't match it): the app session that {@link RunApp#main} runs in a Robolectric
 * sandbox. Starts the backend stand-in (stubs/server) and points the app at it, launches the manifest's launcher, follows every screen the app opens by itself, prints each one with its
 * visible texts and saves a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSession extends AppTest {

    @Test
    public void launch() throws Exception {
        System.out.println("[app] backend stand-in at " + AppDriver.server().url());
        Activity activity = AppDriver.launch();
        for (int n = 1; activity != null; n++) {
            // The condition is always false, so this idles for the full 1.5 s to let the screen
            // settle.
            AppDriver.idleUntil(() -> false, 1500);
            System.out.println("[app] screen " + n + ": " + activity.getClass().getName() + AppDriver.texts(activity).replace("\n", "\n  "));
            View root = activity.getWindow().getDecorView();
            // The decor view must already be laid out, since a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File("target/screens/" + n + "-" + activity.getClass().getSimpleName() + ".png");
            // Creates target/screens on first use; the file name alone is relative to the working
            // directory.
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[app] saved " + file);
            // Returns null when no new activity starts within 5 s, which ends the loop.
            activity = AppDriver.next(5000);
        }
    }
}
