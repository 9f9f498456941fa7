package unnamed;

import android.content.Context;

import com.daldelin.data.storage.RemovedEventsDatabaseStorage;

/**
 * Provides a RemovedEventDao as RemovedEventsDatabaseStorage; every call to a() builds a new
 * storage from the supplied context.
 */
public final class RemovedEventsStorageProvider implements ccg {
    private final AppModule module;
    private final cjk<Context> contextProvider;

    @Override
    public final Object a() {
        Context context = (Context)this.contextProvider.a();
        cmo.b(context, "context");
        return (RemovedEventDao) ccj.a((RemovedEventDao)(new RemovedEventsDatabaseStorage(context)), "Cannot return null from a non-@Nullable @Provides method");
    }

    public RemovedEventsStorageProvider(AppModule module, cjk<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
