package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.daldelin.data.UserManager;
import com.daldelin.data.http.UserApi;
import com.daldelin.data.model.User;
import com.daldelin.AppHost;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyStore;
import java.util.Collections;

/** The session kept by UserStorageImpl, encrypted with a key of the (stand-in) AndroidKeyStore. */
@RunWith(RobolectricTestRunner.class)
public class UserStorageImplTest {
    private Context context;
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
        context = RuntimeEnvironment.getApplication();
        userManager = new UserManager(new ApiClient().retrofit.create(UserApi.class), new UserStorageImpl(context));
        userManager.setToken("access-token-1234");
        userManager.setRefreshToken("refresh-token-5678");
        userManager.user = new User("user-1", "Ann", "https://img.example/ann.png");
        userManager.notificationsToken = "push-token";
    }

    @Test
    public void savedSessionComesBackEncrypted() {
        userManager.saveToStorage();

        UserManager stored = new UserStorageImpl(context).getUserManager();
        assertEquals("access-token-1234", stored.token);
        assertEquals("refresh-token-5678", stored.refreshToken);
        assertEquals("user-1", stored.user.id);
        assertEquals("Ann", stored.user.name);
        assertEquals("push-token", stored.notificationsToken);
        String prefs = context.getSharedPreferences("UserStorage", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(prefs.equals("{}"));
        assertFalse(prefs.contains("access-token-1234") || prefs.contains("refresh-token-5678"));
    }

    @Test
    public void sessionWhoseKeyIsGoneReadsAsNull() throws Exception {
        userManager.saveToStorage();
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        for (String alias : Collections.list(keyStore.aliases())) {
            keyStore.deleteEntry(alias);
        }

        assertNull(new UserStorageImpl(context).getUserManager());
    }
}
