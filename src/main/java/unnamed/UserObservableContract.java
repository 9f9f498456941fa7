package unnamed;

public abstract class UserObservableContract {
   /**
    * Dagger injector for EventsFragment, with its Builder declared inside.
    */
   public interface UserObservable extends AndroidInjector<EventsFragment> {
      abstract class Builder extends AndroidInjector.Builder<EventsFragment> {
      }
   }
}
