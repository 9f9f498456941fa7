/*
 * Dagger factory that builds a new ForegroundTracker on each get(), taking the NotificationHelper
 * from its provider at that moment.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ForegroundTrackerProvider implements Factory {
  private final Provider<NotificationHelper> notificationHelperProvider;

  public ForegroundTrackerProvider(Provider<NotificationHelper> notificationHelperProvider) {
    this.notificationHelperProvider = notificationHelperProvider;
  }


  @Override
  public final Object get() {
    return new ForegroundTracker(this.notificationHelperProvider.get());
  }
}
