/*
 * A Factory for the event-response storage, built from the Context its provider supplies.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

import com.daldelin.data.storage.EventResponsesDatabaseStorage;

/**
 * Provides an EventResponseDao as EventResponsesDatabaseStorage; each call to get() builds a new
 * storage from the supplied context.
 */
public final class EventResponsesStorageProvider implements Factory {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    @Override
    public final Object get() {
        // The context is fetched on every call and null fails at the next check, so no storage is
        // built without one.
        Context context = this.contextProvider.get();
        Intrinsics.checkParameterIsNotNull(context, "context");
        return Preconditions.checkNotNull(new EventResponsesDatabaseStorage(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public EventResponsesStorageProvider(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
