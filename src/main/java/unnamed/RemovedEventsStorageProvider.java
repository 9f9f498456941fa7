/*
 * A Factory for the removed-events storage, built from the Context its provider supplies.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.daldelin.data.storage.RemovedEventsDatabaseStorage;

/**
 * Provides a RemovedEventDao as RemovedEventsDatabaseStorage; every call to get() builds a new
 * storage from the supplied context.
 */
public final class RemovedEventsStorageProvider implements Factory {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    @Override
    public final Object get() {
        // The context is fetched per call; null stops get() before the storage constructor runs,
        // so no partial storage exists.
        Context context = this.contextProvider.get();
        Intrinsics.checkParameterIsNotNull(context, "context");
        return Preconditions.checkNotNull(new RemovedEventsDatabaseStorage(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public RemovedEventsStorageProvider(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
