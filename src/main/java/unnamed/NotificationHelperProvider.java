/*
 * Dagger factory that builds NotificationHelper from a provided Context and NotificationIdStorage.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;

public final class NotificationHelperProvider implements Factory {
  /**
   * Supplies the context handed to each new helper.
   */
  private final Provider<Context> contextProvider;
  /**
   * Supplies the id storage handed to each new helper.
   */
  private final Provider<NotificationHelper.NotificationIdStorage> notificationIdStorageProvider;

  /**
   * The providers are only stored, so the context and storage are resolved when get runs and not
   * before.
   */
  public NotificationHelperProvider(Provider<Context> contextProvider,
                                     Provider<NotificationHelper.NotificationIdStorage> notificationIdStorageProvider) {
    this.contextProvider = contextProvider;
    this.notificationIdStorageProvider = notificationIdStorageProvider;
  }


  @Override
  public final Object get() {
    // Builds a new NotificationHelper on each call, from the context and id storage the providers
    // supply.
    return new NotificationHelper(contextProvider.get(), notificationIdStorageProvider.get());
  }
}
