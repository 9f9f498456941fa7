/*
 * Dagger factory for the id storage that notifications use; each get asks the context provider
 * again and builds the storage through a static AppModule method.
 */
package unnamed;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import android.content.Context;

/**
 * Yields a NotificationIdStorage from AppModule.createNotificationIdStorage, built on the context.
 */
public final class NotificationIdStorageProvider implements Factory {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    @Override
    public final Object get() {
        // A fresh lookup on every get; nothing here keeps the context or the storage.
        Context context = this.contextProvider.get();
        NotificationHelper.NotificationIdStorage storage = AppModule.createNotificationIdStorage(context);
        // Dagger's check turns a null storage into a NullPointerException with this message, since
        // the provides method is not marked nullable.
        return Preconditions.checkNotNull(storage, "Cannot return null from a non-@Nullable @Provides method");
    }

    public NotificationIdStorageProvider(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }
}
