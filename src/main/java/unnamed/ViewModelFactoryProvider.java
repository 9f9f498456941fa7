package unnamed;

import android.content.Context;

/**
 * Yields a NotificationIdStorage from AppModule.createViewModelFactory, which makes the cmo.b call
 * on the context itself.
 */
public final class ViewModelFactoryProvider implements ccg {
    private final AppModule module;
    private final cjk<Context> contextProvider;

    @Override
    public final Object a() {
        Context context = (Context)this.contextProvider.a();
        NotificationHelper.NotificationIdStorage storage = AppModule.createViewModelFactory(context);
        return (NotificationHelper.NotificationIdStorage)ccj.a(storage, "Cannot return null from a non-@Nullable @Provides method");
    }

    public ViewModelFactoryProvider(AppModule module, cjk<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
