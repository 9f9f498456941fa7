/*
 * A Factory whose get() builds a new UserStorageImpl from the Context its provider supplies.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class UserStorageProvider implements Factory {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    @Override
    public final Object get() {
        // The context is fetched per call; null stops get() before any storage is created.
        Context context = this.contextProvider.get();
        Intrinsics.checkParameterIsNotNull(context, "context");
        return Preconditions.checkNotNull(new UserStorageImpl(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public UserStorageProvider(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
