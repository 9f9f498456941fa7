package com.daldelin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.daldelin.AppHost;
import com.daldelin.CheersApplication;
import com.daldelin.data.http.UserApi;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Phone login against the stand-in server, through the app's own UserManager and ApiClient. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {
    private UserManager userManager;

    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    @Before
    public void setUp() {
        userManager = ((CheersApplication) RuntimeEnvironment.getApplication()).userManager;
    }
    @Test
    public void loginStoresTokensAndUser() {
        userManager.login(new UserApi.LoginParams.CodeLoginParams("phone:+4915112345", null, null)).blockingAwait();

        assertTrue(userManager.isLoggedIn());
        assertFalse(userManager.refreshToken.isEmpty());
        assertTrue(userManager.user.id != null && userManager.user.name == null);
        assertNotEquals(userManager.token, userManager.refreshToken);
    }

    @Test
    public void wrongCodeFailsWithInvalidCodeAndLeavesTheSessionEmpty() {
        Throwable error = userManager.login(new UserApi.LoginParams.CodeLoginParams("12345", null, null)).blockingGet();

        assertTrue(error instanceof UserApi.Errors.LoginInvalidCodeException);
        assertFalse(userManager.isLoggedIn());
    }
}
