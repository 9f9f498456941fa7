package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each call to get() creates a new ApiClient; it needs no other dependency.
 */
public final class WebServiceProvider implements Factory {
    private final AppModule module;

    @Override
    public final Object get() {
        ApiClient webService = new ApiClient();
        return Preconditions.checkNotNull(webService, "Cannot return null from a non-@Nullable @Provides method");
    }

    public WebServiceProvider(AppModule module) {
        this.module = module;
    }
}
