/*
 * Stores and restores the signed-in UserManager in one round trip. setUserManager serializes it
 * with Gson, encrypts it through KeyStoreManager under one fixed alias and writes both Base64
 * strings in a single commit. getUserManager runs the same steps in reverse. Both methods must
 * agree on the alias, the preference keys, UTF-8 and the NO_WRAP flag, or stored sessions stop
 * decoding.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.daldelin.data.UserManager;
import com.google.gson.Gson;

import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the session (token, refresh token, user, notifications token) as Gson JSON of the
 * UserManager, whose userApi and userStorage are transient and so left out. The JSON is encrypted
 * with a key from the AndroidKeyStore, and the cipher output and iv are kept in SharedPreferences
 * as Base64.
 */
public final class UserStorageImpl implements UserStorage {
    /**
     * The same alias is used on both paths, so stored bytes only decrypt with the key held under
     * this alias.
     */
    private static final String KEY_ALIAS = "UserStorage";
    private static final String DATA = "user_manager";
    private static final String IV = "user_manager_iv";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final SharedPreferences prefs;
    private final KeyStoreManager keyStoreManager;
    private final Gson gson = new Gson();

    public UserStorageImpl(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The preference file name is a separate literal that only happens to equal KEY_ALIAS, so
        // changing one does not change the other.
        this.prefs = context.getSharedPreferences("UserStorage", Context.MODE_PRIVATE);
        this.keyStoreManager = new KeyStoreManager(context);
    }

    /**
     * Null when nothing is stored or the stored session cannot be read. The returned manager only
     * carries the session fields: its userApi and userStorage are null.
     */
    @Override
    public final UserManager getUserManager() {
        // Only the data entry decides whether a session exists; a missing iv is passed on as null
        // rather than treated as a failure here.
        String data = this.prefs.getString(DATA, null);
        if (data == null) {
            return null;
        }
        String iv = this.prefs.getString(IV, null);
        try {
            // NO_WRAP has to match the flag used when writing, or the decoded bytes will not
            // decrypt.
            EncryptedData encryptedData = new EncryptedData(Base64.decode(data, Base64.NO_WRAP),
                    iv != null ? Base64.decode(iv, Base64.NO_WRAP) : null);
            byte[] json = this.keyStoreManager.decrypt(KEY_ALIAS, encryptedData);
            return this.gson.fromJson(new String(json, UTF_8), UserManager.class);
        } catch (Throwable e) {
            // Bad Base64, a key that no longer decrypts and malformed JSON all end here and read
            // as no session rather than an exception.
            return null;
        }
    }

    /**
     * Written at once (commit), since CrashSaveHandler saves here just before the process ends.
     */
    @Override
    public final void setUserManager(UserManager userManager) {
        Intrinsics.checkParameterIsNotNull(userManager, "userManager");
        EncryptedData encryptedData;
        try {
            encryptedData = this.keyStoreManager.encrypt(KEY_ALIAS, this.gson.toJson(userManager).getBytes(UTF_8));
        } catch (KeyCreationException | EncryptionException e) {
            // Key and encryption failures become an unchecked IllegalStateException, and nothing
            // is written in that case, so the previous session stays stored.
            throw new IllegalStateException(e.getMessage(), e);
        }
        this.prefs.edit()
                .putString(DATA, Base64.encodeToString(encryptedData.data, Base64.NO_WRAP))
                .putString(IV, encryptedData.iv != null ? Base64.encodeToString(encryptedData.iv, Base64.NO_WRAP) : null)
                .commit();
    }
}
