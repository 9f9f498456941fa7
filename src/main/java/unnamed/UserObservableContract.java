package unnamed;

import dagger.android.AndroidInjector;

public abstract class UserObservableContract {
   /**
    * Dagger injector for EventsFragment, with its Builder declared inside.
    */
   public interface UserObservable extends AndroidInjector<EventsFragment> {
      abstract class BuilderImpl extends AndroidInjector.Builder<EventsFragment> {
      }
   }
}
