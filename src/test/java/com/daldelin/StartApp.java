package com.daldelin;

import android.app.Activity;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command, not a test: Robolectric creates CheersApplication from the manifest, the LAUNCHER
 * intent opens LaunchActivity, and each activity it leads to is started; the one reached and its texts are printed.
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
        System.out.println("Activity reached: " + reached.getClass().getName());
        System.out.println("Texts on its screen: " + AppHost.texts(reached));
    }
}
