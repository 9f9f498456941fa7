package unnamed;

import dagger.android.AndroidInjector;

public abstract class AttendeeObservableContract {
  /**
   * Dagger injector for ProfileFragment, with its Builder declared inside.
   */
  public interface AttendeeObservable extends AndroidInjector<ProfileFragment> {
    abstract class BuilderImpl extends AndroidInjector.Builder<ProfileFragment> {
    }
  }
}
