/*
 * Holds the Dagger Android subcomponent type for EventsListFragment; Dagger generates its
 * implementation.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class MainEventsListFragmentModule {
  /**
   * Dagger injector for EventsListFragment, with its Builder declared inside.
   */
  public interface EventsListFragmentSubcomponent extends AndroidInjector<EventsListFragment> {
    abstract class Builder extends AndroidInjector.Builder<EventsListFragment> {
    }
  }
}
