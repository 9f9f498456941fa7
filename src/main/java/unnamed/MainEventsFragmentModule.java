/*
 * Holds the Dagger Android subcomponent type for EventsFragment; Dagger generates its
 * implementation.
 */
package unnamed;

import dagger.android.AndroidInjector;

public abstract class MainEventsFragmentModule {
   /**
    * Dagger injector for EventsFragment, with its Builder declared inside.
    */
   public interface EventsFragmentSubcomponent extends AndroidInjector<EventsFragment> {
      abstract class Builder extends AndroidInjector.Builder<EventsFragment> {
      }
   }
}
