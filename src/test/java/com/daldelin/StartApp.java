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

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command, not a test: Robolectric creates CheersApplication from the manifest, the LAUNCHER
 * intent opens LaunchActivity, and each activity it leads to is started; the one reached and its texts are printed, with a picture of the screen.
 */
@RunWith(RobolectricTestRunner.class)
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
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.daldelin");
        Activity reached = AppHost.follow(AppHost.launch(launcher));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the screen's own animations
        System.out.println("Activity reached: " + reached.getClass().getName());
        System.out.println("Texts on its screen: " + AppHost.texts(reached));
        View screen = reached.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: app/target/start-screen.png");
    }
}
