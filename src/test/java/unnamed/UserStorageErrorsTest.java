package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.daldelin.AppHost;
import com.daldelin.CheersApplication;
import com.daldelin.data.UserManager;
import com.daldelin.data.http.UserApi;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyStore;

/** The app's saved session when its stored form is damaged, and when its key is gone before the next save. */
@RunWith(RobolectricTestRunner.class)
public class UserStorageErrorsTest {
    @BeforeClass
    public static void host() throws Exception {
        AppHost.start();
    }

    @AfterClass
    public static void stopHost() {
        AppHost.stop();
    }

    @Test
    public void damagedSessionReadsAsNullAndAGoneKeyIsMadeAnewOnSave() throws Exception {
        UserManager userManager = ((CheersApplication) RuntimeEnvironment.getApplication()).userManager;
        userManager.login(new UserApi.LoginParams.CodeLoginParams("phone:+4915500000001", null, null)).blockingAwait();
        userManager.saveToStorage();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserStorage", Context.MODE_PRIVATE);
        byte[] data = Base64.decode(prefs.getString("user_manager", null), Base64.NO_WRAP);
        data[0] ^= 1;
        prefs.edit().putString("user_manager", Base64.encodeToString(data, Base64.NO_WRAP)).commit();
        assertNull(userManager.userStorage.getUserManager());


        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        keyStore.deleteEntry("UserStorage");
        userManager.saveToStorage();
        assertEquals(userManager.token, userManager.userStorage.getUserManager().token);
    }
}
