/*
 * Drives the app from its launcher intent until no screen starts another, then reports where it
 * ended. AppHost manages the server around the single run. Each step moves the main looper's clock
 * forward five seconds so that timed transitions fire, and the final screen is also written out as
 * a PNG.
 */
package com.daldelin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, not a test: Robolectric creates CheersApplication from the manifest, the LAUNCHER
 * intent opens LaunchActivity, and each activity it leads to is started once the screen's own delays have run; the one reached and its texts are
 * printed, with a picture of the screen drawn by Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    @Test
    public void start() throws Exception {
        // The package manager resolves the LAUNCHER activity from the manifest; a null result
        // would make AppHost.launch throw.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.daldelin");
        Activity reached = AppHost.launch(launcher);
        while (true) {
            // Each screen's own delays (the splash's 1 s) and animations run before the activity it starts is followed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Taking the next started intent consumes it; null means the current screen started
            // nothing within the window.
            Intent next = shadowOf(reached).getNextStartedActivity();
            if (next == null) {
                break;
            }
            reached = AppHost.launch(next);
        }
        System.out.println("Activity reached: " + reached.getClass().getName());
        System.out.println("Texts on its screen: " + AppHost.texts(reached));
        View screen = reached.getWindow().getDecorView();
        // Width and height come from the laid-out decor view, and createBitmap throws if either is
        // zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: app/target/start-screen.png");
    }
}
