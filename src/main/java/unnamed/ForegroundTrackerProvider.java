package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ForegroundTrackerProvider implements Factory {
  private final Provider<NotificationHelper> provider;

  public ForegroundTrackerProvider(Provider<NotificationHelper> provider) {
    this.provider = provider;
  }


  @Override
  public final Object get() {
    // Builds a new tracker on each call, using the helper from the provider.
    return new ForegroundTracker(this.provider.get());
  }
}
