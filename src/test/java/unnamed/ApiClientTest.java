/*
 * Checks how the API client recovers from an expired access token: on a 401 it refreshes once
 * through its AuthSession and repeats the request. The class runs its own StubServer whose tokens
 * last one second and points the daldelin.api.url system property at it, so any call made after a
 * pause of over a second must go through a refresh. The second test builds a separate ApiClient
 * against a server whose tokens expire at once, and counts refreshes to show that a 401 after a
 * refresh is handed back instead of starting another one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.daldelin.AppHost;
import com.daldelin.R;
import com.daldelin.data.UserManager;
import com.daldelin.data.http.UserApi;
import com.daldelin.functionality.LaunchActivity;
import com.daldelin.screen.MainActivity;
import com.daldelin.stub.StubServer;

import io.reactivex.Completable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.HttpException;

/** Token refresh on 401, against a server whose access tokens live one second. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private static StubServer shortLived;

    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
        // Port 0 lets the server take any free port; going by the class comment, the second
        // argument gives tokens a one-second life.
        shortLived = StubServer.start(0, 1);
        System.setProperty("daldelin.api.url", shortLived.baseUrl());
    }

    @AfterClass
    public static void stopHost() {
        shortLived.stop();
        AppHost.stop();
    }

    @Test
    public void expiredTokenIsRefreshedAndTheSaveRetried() throws Exception {
        UserManager userManager = AppHost.appLogin("+4915100001111");
        userManager.updateProfile(null, "Ann").blockingAwait();
        // The tokens are captured after the first save, so the comparison at the end sees only the
        // refresh triggered by the second save.
        String token = userManager.token, refreshToken = userManager.refreshToken;
        Intent main = new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), LaunchActivity.class);
        MainActivity activity = (MainActivity) AppHost.follow(AppHost.launch(main));
        // Sleeping past the one-second lifetime ensures the save below meets a 401.
        Thread.sleep(1100);

        ((EditText) activity.findViewById(R.id.user_name)).setText("Anna");
        activity.findViewById(R.id.save_profile_button).performClick();
        AppHost.waitUntil(() -> "Anna".equals(userManager.user.name));

        // A new access token shows that a refresh ran, while the refresh token stays the same, so
        // refreshing does not replace it.
        assertNotEquals(token, userManager.token);
        assertEquals(refreshToken, userManager.refreshToken);
        assertTrue(userManager.isLoggedIn());
    }

    @Test
    public void secondUnauthorizedAfterARefreshIsReturnedAsItIs() throws Exception {
        // Tokens that expire at once mean the repeated request also gets a 401.
        StubServer expiring = StubServer.start(0, 0);
        System.setProperty("daldelin.api.url", expiring.baseUrl());
        try {
            ApiClient apiClient = new ApiClient();
            UserManager userManager = new UserManager(apiClient.retrofit.create(UserApi.class),
                    AppHost.app().userManager.userStorage);
            AtomicInteger refreshes = new AtomicInteger();
            // Wraps the manager's own session calls only to count how often refreshAccessToken is
            // asked for.
            apiClient.authSession = new AuthSession() {
                @Override public Completable refreshAccessToken() {
                    refreshes.incrementAndGet();
                    return userManager.refreshAccessToken();
                }
                @Override public String getAccessToken() {
                    return userManager.getAccessToken();
                }
            };
            userManager.login(new UserApi.LoginParams.CodeLoginParams("phone:+4915100001112", null, null)).blockingAwait();
            String token = userManager.token;

            Throwable error = userManager.userApi.logout().blockingGet();
            assertEquals(401, ((HttpException) error).code());
            // Exactly one refresh: the 401 on the repeated request is returned as is, so a server
            // that keeps refusing cannot cause a loop.
            assertEquals(1, refreshes.get());
            assertNotEquals(token, userManager.token);
        } finally {
            // Restores the URL set in host(), so the rest of the class reaches the one-second
            // server again.
            System.setProperty("daldelin.api.url", shortLived.baseUrl());
            expiring.stop();
        }
    }
}
