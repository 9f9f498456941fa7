package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;

public final class NotificationIdStoreProvider implements Factory {
  private final Provider<Context> contextProvider;
  private final Provider<NotificationHelper.NotificationIdStorage> storeCallbackProvider;

  public NotificationIdStoreProvider(Provider<Context> contextProvider,
                                     Provider<NotificationHelper.NotificationIdStorage> storeCallbackProvider) {
    this.contextProvider = contextProvider;
    this.storeCallbackProvider = storeCallbackProvider;
  }


  @Override
  public final Object get() {
    // Builds a new NotificationHelper on each call, from the context and id storage the providers
    // supply.
    return new NotificationHelper(contextProvider.get(), storeCallbackProvider.get());
  }
}
