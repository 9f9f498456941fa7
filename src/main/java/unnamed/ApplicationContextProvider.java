package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Supplies the Application itself, upcast to Context; a() makes no new object.
 */
public final class ApplicationContextProvider implements ccg {
    private final AppModule module;
    private final cjk<Application> applicationProvider;

    @Override
    public final Object a() {
        Application application = (Application)this.applicationProvider.a();
        cmo.b(application, "application");
        return (Context) ccj.a((Context)application, "Cannot return null from a non-@Nullable @Provides method");
    }

    public ApplicationContextProvider(AppModule module, cjk<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }
}
