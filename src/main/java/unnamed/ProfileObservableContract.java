package unnamed;

import dagger.android.AndroidInjector;

public abstract class ProfileObservableContract {
  /**
   * Dagger injector for EventsListFragment, with its Builder declared inside.
   */
  public interface ProfileObservable extends AndroidInjector<EventsListFragment> {
    abstract class BuilderImpl extends AndroidInjector.Builder<EventsListFragment> {
    }
  }
}
