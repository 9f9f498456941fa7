package unnamed;

import dagger.android.AndroidInjector;

public abstract class EventObservableContract {
  /**
   * Dagger injector for AddEventFragment, with its Builder declared inside.
   */
  public interface EventObservable extends AndroidInjector<AddEventFragment> {
    abstract class BuilderImpl extends AndroidInjector.Builder<AddEventFragment> {
    }
  }
}
