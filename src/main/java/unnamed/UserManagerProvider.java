package unnamed;

import com.daldelin.data.UserManager;
import com.daldelin.data.http.UserApi;

/**
 * Builds a UserManager from a UserApi and the user storage, and installs it as the ApiClient's
 * auth session.
 */
public final class UserManagerProvider implements ccg {
    private final AppModule module;
    private final cjk<ApiClient> webServiceProvider;
    private final cjk<UserStorage> userStorageProvider;

    @Override
    public final Object a() {
        ApiClient webService = (ApiClient)this.webServiceProvider.a();
        UserStorage userStorage = (UserStorage)this.userStorageProvider.a();
        cmo.b(webService, "webService");
        cmo.b(userStorage, "userStorage");
        Object created = webService.retrofit.a(UserApi.class);
        cmo.a(created, "webService.retrofit.create(UserApi::class.java)");
        UserApi api = (UserApi)created;
        // Installing the manager is a side effect, so each call to a() overwrites authSession on
        // the client it receives.
        UserManager userManager = new UserManager(api, userStorage);
        // The user manager also serves as the web service's auth session
        webService.authSession = (AuthSession)userManager;
        return (UserManager)ccj.a(userManager, "Cannot return null from a non-@Nullable @Provides method");
    }

    public UserManagerProvider(AppModule module, cjk<ApiClient> webServiceProvider, cjk<UserStorage> userStorageProvider) {
        this.module = module;
        this.webServiceProvider = webServiceProvider;
        this.userStorageProvider = userStorageProvider;
    }
}
