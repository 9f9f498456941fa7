package unnamed;

public abstract class EventObservableContract {
  /**
   * Dagger injector for AddEventFragment, with its Builder declared inside.
   */
  public interface EventObservable extends AndroidInjector<AddEventFragment> {
    abstract class Builder extends AndroidInjector.Builder<AddEventFragment> {
    }
  }
}
