/*
 * A Factory whose get() builds a UserManager from a UserApi and a UserStorage. The UserApi is
 * created from the ApiClient's Retrofit instance. It then installs that manager as the client's
 * authSession, so the client and manager share state. Every call fetches both dependencies and
 * makes a new manager.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import com.daldelin.data.UserManager;
import com.daldelin.data.http.UserApi;

public final class UserManagerProvider implements Factory {
    private final AppModule module;
    private final Provider<ApiClient> apiClientProvider;
    private final Provider<UserStorage> userStorageProvider;

    @Override
    public final Object get() {
        // Both providers are called before either null check, so both run even when the first
        // returns null.
        ApiClient webService = this.apiClientProvider.get();
        UserStorage userStorage = this.userStorageProvider.get();
        Intrinsics.checkParameterIsNotNull(webService, "webService");
        Intrinsics.checkParameterIsNotNull(userStorage, "userStorage");
        // A new UserApi object is requested from Retrofit on each call.
        Object created = webService.retrofit.create(UserApi.class);
        Intrinsics.checkExpressionValueIsNotNull(created, "webService.retrofit.create(UserApi::class.java)");
        UserApi api = (UserApi)created;
        // Installing the manager is a side effect, so each call to get() overwrites authSession on
        // the client it receives.
        UserManager userManager = new UserManager(api, userStorage);
        // The user manager also serves as the web service's auth session
        webService.authSession = userManager;
        // The returned manager is the same object now stored in webService.authSession.
        return Preconditions.checkNotNull(userManager, "Cannot return null from a non-@Nullable @Provides method");
    }

    public UserManagerProvider(AppModule module, Provider<ApiClient> apiClientProvider, Provider<UserStorage> userStorageProvider) {
        this.module = module;
        this.apiClientProvider = apiClientProvider;
        this.userStorageProvider = userStorageProvider;
    }
}
