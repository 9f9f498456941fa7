package unnamed;

public abstract class AttendeeObservableContract {
  /**
   * Dagger injector for ProfileFragment, with its Builder declared inside.
   */
  public interface AttendeeObservable extends AndroidInjector<ProfileFragment> {
    abstract class Builder extends AndroidInjector.Builder<ProfileFragment> {
    }
  }
}
