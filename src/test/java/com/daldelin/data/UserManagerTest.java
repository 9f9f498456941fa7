package com.daldelin.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.daldelin.data.http.UserApi;
import com.daldelin.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ApiClient;
import unnamed.UserStorage;

/** Phone login against the stand-in server, through ApiClient and UserManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserManagerTest {
    private StubServer server;
    private UserManager userManager;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0, 3600);
        System.setProperty("daldelin.api.url", server.baseUrl());
        ApiClient apiClient = new ApiClient();
        userManager = new UserManager(apiClient.retrofit.create(UserApi.class), new UserStorage() {
            UserManager saved;
            @Override public UserManager getUserManager() { return saved; }
            @Override public void setUserManager(UserManager manager) { saved = manager; }
        });
        apiClient.authSession = userManager;
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("daldelin.api.url");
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
