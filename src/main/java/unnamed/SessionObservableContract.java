package unnamed;

import dagger.android.AndroidInjector;

public abstract class SessionObservableContract {
  /**
   * Dagger injector for DaldeLinFragment, with its Builder declared inside.
   */
  public interface SessionObservable extends AndroidInjector<DaldeLinFragment> {
    abstract class BuilderImpl extends AndroidInjector.Builder<DaldeLinFragment> {
    }
  }
}
