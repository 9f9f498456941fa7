package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

/**
 * Yields a NotificationIdStorage from AppModule.createNotificationIdStorage, which makes the cmo.b call
 * on the context itself.
 */
public final class ViewModelFactoryProvider implements Factory {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    @Override
    public final Object get() {
        Context context = (Context)this.contextProvider.get();
        NotificationHelper.NotificationIdStorage storage = AppModule.createNotificationIdStorage(context);
        return (NotificationHelper.NotificationIdStorage)Preconditions.checkNotNull(storage, "Cannot return null from a non-@Nullable @Provides method");
    }

    public ViewModelFactoryProvider(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
