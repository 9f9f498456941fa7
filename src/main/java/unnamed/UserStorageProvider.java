package unnamed;

import android.content.Context;

/**
 * Provides UserStorage as a UserStorageImpl, built anew from the context on every call.
 */
public final class UserStorageProvider implements ccg {
    private final AppModule module;
    private final cjk<Context> contextProvider;

    @Override
    public final Object a() {
        Context context = (Context)this.contextProvider.a();
        cmo.b(context, "context");
        return (UserStorage)ccj.a((UserStorage)(new UserStorageImpl(context)), "Cannot return null from a non-@Nullable @Provides method");
    }

    public UserStorageProvider(AppModule module, cjk<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
