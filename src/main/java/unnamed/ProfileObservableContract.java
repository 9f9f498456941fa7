package unnamed;

public abstract class ProfileObservableContract {
  /**
   * Dagger injector for EventsListFragment, with its Builder declared inside.
   */
  public interface ProfileObservable extends AndroidInjector<EventsListFragment> {
    abstract class Builder extends AndroidInjector.Builder<EventsListFragment> {
    }
  }
}
