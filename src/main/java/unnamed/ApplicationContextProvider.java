/*
 * A Factory whose get() returns the Application from its provider as the Context, failing on a
 * null value.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import android.app.Application;

/**
 * Supplies the Application itself, upcast to Context; get() makes no new object.
 */
public final class ApplicationContextProvider implements Factory {
    private final AppModule module;
    private final Provider<Application> applicationProvider;

    @Override
    public final Object get() {
        Application application = this.applicationProvider.get();
        // A null Application fails here, in the Kotlin parameter check, before the Dagger check is
        // reached.
        Intrinsics.checkParameterIsNotNull(application, "application");
        // checkNotNull returns its argument, so the caller gets the very same Application
        // reference.
        return Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
    }

    public ApplicationContextProvider(AppModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }
}
