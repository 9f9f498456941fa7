package unnamed;

public abstract class DataObservableContract {
  /**
   * Dagger injector for AttendeesDialogFragment, with its Builder declared inside.
   */
  public interface DataObservable extends AndroidInjector<AttendeesDialogFragment> {
    abstract class Builder extends AndroidInjector.Builder<AttendeesDialogFragment> {
    }
  }
}
