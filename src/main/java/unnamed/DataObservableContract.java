package unnamed;

import dagger.android.AndroidInjector;

public abstract class DataObservableContract {
  /**
   * Dagger injector for AttendeesDialogFragment, with its Builder declared inside.
   */
  public interface DataObservable extends AndroidInjector<AttendeesDialogFragment> {
    abstract class BuilderImpl extends AndroidInjector.Builder<AttendeesDialogFragment> {
    }
  }
}
