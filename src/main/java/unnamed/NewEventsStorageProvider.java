package unnamed;

import android.content.Context;

import com.daldelin.data.storage.NewEventsDatabaseStorage;

/**
 * Provides an EventDao as NewEventsDatabaseStorage; every call to a() builds a new storage from
 * the supplied context.
 */
public final class NewEventsStorageProvider implements ccg {
    private final AppModule module;
    private final cjk<Context> contextProvider;

    @Override
    public final Object a() {
        Context context = (Context)this.contextProvider.a();
        cmo.b(context, "context");
        return (EventDao) ccj.a((EventDao)(new NewEventsDatabaseStorage(context)), "Cannot return null from a non-@Nullable @Provides method");
    }

    public NewEventsStorageProvider(AppModule module, cjk<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
