/*
 * Drives the profile setup screen under Robolectric. A user logged in without a name is launched
 * through LaunchActivity and lands on InitProfileActivity, where a photo is picked through the
 * cropper and a name is typed before saving. pickPhoto plays both sides of the activity-result
 * chain: it writes a PNG into the cache, gives it to the cropper as the picker's answer, then
 * passes the cropper's result back to the setup screen. Each test logs in its own phone number, so
 * a name saved in one test does not carry into the other.
 */
package com.daldelin.screen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.daldelin.AppHost;
import com.daldelin.R;
import com.daldelin.functionality.LaunchActivity;
import com.daldelin.screen.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Profile setup: a login without a name leads from the start to InitProfileActivity, which saves name and photo. */
@RunWith(RobolectricTestRunner.class)
public class InitProfileActivityTest {
    @BeforeClass
    public static void host() throws Exception {
        // Starts the shared AppHost once for the whole class; every test reaches the app and its
        // UserManager through it.
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    /**
     * Logs in first, then launches the start activity as the launcher would with ACTION_MAIN, and
     * returns the screen the launch ends on.
     */
    private static Activity startLoggedIn(String phone) throws Exception {
        AppHost.appLogin(phone);
        Intent main = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        return AppHost.follow(AppHost.launch(main));
    }

    /** Picks a 40 x 20 image in the cropper the fragment opens and hands its result back. */
    private static void pickPhoto(Activity host) throws Exception {
        // Tapping add_photo must start the cropper for a result; the captured request is reused at
        // the end so the answer returns under that same request.
        host.findViewById(R.id.add_photo).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Built from the exact intent the fragment sent, so the cropper runs with the options the
        // screen chose.
        org.robolectric.android.controller.ActivityController<CropImageActivity> cropper =
                Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup();
        // A blank 40 x 20 ARGB bitmap, written as a full-quality PNG, gives the cropper a real
        // file to read.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Once set up, the cropper starts its own picker for a result; answering that request with
        // RESULT_OK and the file's URI makes it crop and finish.
        ShadowActivity.IntentForResult pick = shadowOf(cropper.get()).getNextStartedActivityForResult();
        shadowOf(cropper.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // isFinishing shows the cropper took the picked file and set its result before that result
        // is forwarded.
        assertTrue(cropper.get().isFinishing());
        // Returns the cropper's own result code and intent to the setup screen under the original
        // crop request, as Android would when the cropper closes.
        shadowOf(host).receiveResult(crop.intent, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
    }

    @Test
    public void namelessLoginSetsUpNameAndPhotoThenOpensMain() throws Exception {
        // A number with no name yet leads to profile setup, and save starts disabled while the
        // name field is empty.
        Activity setup = startLoggedIn("+4915100000601");
        assertTrue(setup instanceof InitProfileActivity);
        assertFalse(setup.findViewById(R.id.save_profile_button).isEnabled());

        // The name typed next has spaces on both sides and is expected back trimmed.
        pickPhoto(setup);
        ((EditText) setup.findViewById(R.id.user_name)).setText("  Bea  ");
        setup.findViewById(R.id.save_profile_button).performClick();
        // Saving runs asynchronously, so the test waits for the screen to finish before checking
        // the stored user.
        AppHost.waitUntil(setup::isFinishing);

        assertEquals("Bea", AppHost.app().userManager.user.name);
        // The picked photo is kept inline as a base64 JPEG data URL, not as a file path.
        assertTrue(AppHost.app().userManager.user.imageUrl.startsWith("data:image/jpg;base64,"));
        assertEquals(MainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooShortNameKeepsSaveOffAndTooLongNameShowsTheFailure() throws Exception {
        Activity setup = startLoggedIn("+4915100000602");
        EditText name = setup.findViewById(R.id.user_name);

        // One letter is too short to turn save on.
        name.setText("A");
        assertFalse(setup.findViewById(R.id.save_profile_button).isEnabled());

        // The save of this long name fails; the failure toast arrives asynchronously, so the test
        // waits for it before comparing its text.
        name.setText("Annabelle Maximiliane Friederike");
        setup.findViewById(R.id.save_profile_button).performClick();
        AppHost.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(setup.getString(R.string.profileUpdateFailed), ShadowToast.getTextOfLatestToast());
        // The screen stays open and the user still has no name, so nothing from the failed save
        // was kept.
        assertFalse(setup.isFinishing());
        assertEquals(null, AppHost.app().userManager.user.name);
    }
}
