package unnamed;

import android.content.Context;

import com.daldelin.data.storage.EventResponsesDatabaseStorage;

/**
 * Provides an EventResponseDao as EventResponsesDatabaseStorage; each call to a() builds a new
 * storage from the supplied context.
 */
public final class EventResponsesStorageProvider implements ccg {
    private final AppModule module;
    private final cjk<Context> contextProvider;

    @Override
    public final Object a() {
        Context context = (Context)this.contextProvider.a();
        cmo.b(context, "context");
        return (EventResponseDao) ccj.a((EventResponseDao)(new EventResponsesDatabaseStorage(context)), "Cannot return null from a non-@Nullable @Provides method");
    }

    public EventResponsesStorageProvider(AppModule module, cjk<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
