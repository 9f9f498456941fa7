package unnamed;

public abstract class SessionObservableContract {
  /**
   * Dagger injector for DaldeLinFragment, with its Builder declared inside.
   */
  public interface SessionObservable extends AndroidInjector<DaldeLinFragment> {
    abstract class Builder extends AndroidInjector.Builder<DaldeLinFragment> {
    }
  }
}
