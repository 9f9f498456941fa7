/*
 * Drives the app end to end under Robolectric against the host that AppHost starts once for the
 * class. Each test logs in its own phone number, launches LaunchActivity, follows it to
 * MainActivity and selects the profile tab through the bottom navigation. The first test checks
 * that a stored name and data-URI photo appear and that an edited name is saved. The other two log
 * out or confirm account deletion. They then check that the activity finishes toward
 * SplashActivity and that the old refresh token no longer works on the server. Because every test
 * uses a different number, no two tests share an account.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.util.Base64;
import android.widget.ImageView;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.daldelin.AppHost;
import com.daldelin.R;
import com.daldelin.data.http.UserApi;
import com.daldelin.functionality.LaunchActivity;
import com.daldelin.screen.MainActivity;
import com.daldelin.screen.login.SplashActivity;

import java.io.ByteArrayOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainActivity's profile tab, reached from the start: edit the name, log out, delete the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * AppHost is started once before any test, since profileTab and refreshError both call it, and
     * AfterClass stops it after the last test.
     */
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    /** Logs in a user named Ann with the photo given (or none), starts the app and opens the profile tab. */
    private static MainActivity profileTab(String phone, String photo) throws Exception {
        // Login comes first so the profile update below applies to this phone's user;
        // blockingAwait holds the test until the update completes and rethrows any error it ends
        // with.
        AppHost.appLogin(phone);
        AppHost.app().userManager.updateProfile(photo, "Ann").blockingAwait();
        // The start is LaunchActivity, as a launcher would start it; the cast needs AppHost.follow
        // to end on MainActivity, or it throws ClassCastException.
        Intent main = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        MainActivity activity = (MainActivity) AppHost.follow(AppHost.launch(main));
        // The wait below polls until the fragment tagged PROFILE_TAG is not hidden; the tag must
        // match the one MainActivity uses, or findFragmentByTag gives null inside the lambda.
        activity.<android.support.design.widget.BottomNavigationView>findViewById(R.id.bottomNavigation).setSelectedItemId(R.id.profile);
        AppHost.waitUntil(() -> !activity.getSupportFragmentManager().findFragmentByTag("PROFILE_TAG").isHidden());
        return activity;
    }

    /**
     * Tries a login with the given refresh token and reports how it went: null on success,
     * otherwise the simple class name of the cause wrapped in the RuntimeException that
     * blockingAwait throws, for example LoginRefreshTokenNotExistException; the thrown exception
     * must carry a cause for this to work.
     */
    private static String refreshError(String refreshToken) {
        try {
            AppHost.app().userManager.login(new UserApi.LoginParams.RefreshLoginParams(refreshToken, null)).blockingAwait();
            return null;
        } catch (RuntimeException e) {
            return e.getCause().getClass().getSimpleName();
        }
    }

    @Test
    public void profileTabShowsTheNameAndSavesAChange() throws Exception {
        // An 8 by 8 bitmap filled with red is encoded as PNG, which is lossless whatever the
        // quality value, so pixel (0, 0) read back from the shown drawable is exactly Color.RED.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the Base64 text on one line, so the data URI holds no line breaks.
        MainActivity activity = profileTab("+4915100000611", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        EditText name = activity.findViewById(R.id.user_name);
        assertEquals("Ann", name.getText().toString());
        ImageView photo = activity.findViewById(R.id.user_photo);
        // Polling rather than a single assertion lets the shown drawable change after the tab
        // appears; any drawable that is not a BitmapDrawable, or whose first pixel is not red,
        // keeps the wait going.
        AppHost.waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0) == Color.RED);

        // The first wait checks the name held in userManager's user, and the second checks that
        // the success toast was the latest one shown.
        name.setText("Anna");
        activity.findViewById(R.id.save_profile_button).performClick();
        AppHost.waitUntil(() -> "Anna".equals(AppHost.app().userManager.user.name));
        AppHost.waitUntil(() -> activity.getString(R.string.profileUpdateSuccess).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutEndsTheSessionOnServerAndAppAndOpensSplash() throws Exception {
        MainActivity activity = profileTab("+4915100000612", null);
        // The refresh token is copied before logout so it can be replayed afterwards against the
        // server.
        String refreshToken = AppHost.app().userManager.refreshToken;

        activity.findViewById(R.id.logoutButton).performClick();
        AppHost.waitUntil(activity::isFinishing);

        // The intent comes from the finishing activity, and forced_logout is read with default
        // true, so a missing extra fails the check just as a true one would; SessionWatcherTest
        // expects true for the forced case.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("forced_logout", true));
        assertFalse(AppHost.app().userManager.isLoggedIn());
        // The old refresh token must now fail with this cause, which shows the session ended on
        // the server and not only in the app.
        assertEquals("LoginRefreshTokenNotExistException", refreshError(refreshToken));
    }

    @Test
    public void confirmedDeleteRemovesTheAccountAndOpensSplash() throws Exception {
        MainActivity activity = profileTab("+4915100000613", null);
        String refreshToken = AppHost.app().userManager.refreshToken;
        // The delete action is a ClickableSpan inside the bottom_links text, so the test finds
        // where the profileDelete string begins and calls the span covering its first character;
        // if that string starts at offset 10, getSpans(10, 11) returns the spans overlapping that
        // one character.
        TextView links = activity.findViewById(R.id.bottom_links);
        Spanned text = (Spanned) links.getText();
        int at = text.toString().indexOf(activity.getString(R.string.profileDelete));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(links);

        // The span opens a confirmation dialog, read here as the support AlertDialog, and its
        // positive button confirms the deletion.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.waitUntil(activity::isFinishing);

        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppHost.app().userManager.isLoggedIn());
        assertEquals("LoginRefreshTokenNotExistException", refreshError(refreshToken));
    }
}
