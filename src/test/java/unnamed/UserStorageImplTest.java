/*
 * Checks UserStorageImpl, which keeps a UserManager's session in the SharedPreferences file
 * UserStorage. The data is stored under key user_manager as Base64, encrypted with an
 * AndroidKeyStore key under alias UserStorage. The first test saves a hand-built session and reads
 * it back through a new UserStorageImpl, and checks that the raw preferences never hold either
 * token as plain text. The second test flips one bit of the stored bytes and expects the read to
 * give null. It then deletes the key and expects the next save to be readable again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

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


/** The session kept by UserStorageImpl, encrypted with a key of the (stand-in) AndroidKeyStore; damaged data and a gone key. */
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

    /**
     * Each test gets a UserManager built by hand around a UserApi from ApiClient and a new
     * UserStorageImpl, holding fixed tokens, a fixed user and a fixed push token, so the raw
     * preferences can be searched for those exact strings.
     */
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

        // A separate UserStorageImpl reads the data back, so the round trip goes through the
        // stored preferences rather than the instance that saved them.
        UserManager stored = new UserStorageImpl(context).getUserManager();
        assertEquals("access-token-1234", stored.token);
        assertEquals("refresh-token-5678", stored.refreshToken);
        assertEquals("user-1", stored.user.id);
        assertEquals("Ann", stored.user.name);
        assertEquals("push-token", stored.notificationsToken);
        // An empty map prints as {}, so the first check shows something was written, and the
        // second shows neither token appears in it as plain text.
        String prefs = context.getSharedPreferences("UserStorage", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(prefs.equals("{}"));
        assertFalse(prefs.contains("access-token-1234") || prefs.contains("refresh-token-5678"));
    }

    @Test
    public void damagedSessionReadsAsNullAndAGoneKeyIsMadeAnewOnSave() throws Exception {
        // This time the session comes from a real login and is saved through the storage that this
        // UserManager holds.
        UserManager userManager = AppHost.appLogin("+4915500000001");
        userManager.saveToStorage();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserStorage", Context.MODE_PRIVATE);
        byte[] data = Base64.decode(prefs.getString("user_manager", null), Base64.NO_WRAP);
        // XOR with 1 flips the lowest bit of the first decoded byte, for example 0x41 to 0x40, so
        // the bytes are damaged but still re-encode to valid Base64; commit writes them
        // synchronously before the read, which must give null rather than throw.
        data[0] ^= 1;
        prefs.edit().putString("user_manager", Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        assertNull(userManager.userStorage.getUserManager());

        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // A KeyStore must be loaded before use, and AndroidKeyStore takes null as its load
        // parameter.
        keyStore.load(null);
        keyStore.deleteEntry("UserStorage");
        // With the key under alias UserStorage deleted, this save must create a new key, because
        // the read right after must return the current token.
        userManager.saveToStorage();
        assertEquals(userManager.token, userManager.userStorage.getUserManager().token);
    }
}
